/*
 * Answers questions about this app's processes and tasks through ActivityManager: whether a named
 * process is running, or in front with the screen on; what the current process is called; whether
 * it is the main process; and whether an activity is on top of the front task. When
 * getRunningAppProcesses returns null, the running and foreground checks fall back to the process
 * list from AndroidProcesses. Process ids and names cached in ZHConst are read first.
 * isMainProcess writes PID_MAIN when the name lookup matches the package, so later calls skip that
 * lookup. setActivityTop uses the two top-task checks before restarting an activity with
 * single-top flags.
 */
package com.meltara.zh.sdk.baselib.utils.processes;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;
import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.utils.ZHConst;
import com.jaredrummler.android.processes.models.AndroidAppProcess;
import com.jaredrummler.android.processes.AndroidProcesses;

import java.lang.reflect.Method;
import java.util.List;

/**
 * 功能描述：进程工具
 */
public class ProcessUtil {
    /**
     * Reflective handle for PowerManager.isScreenOn, looked up on the first isScreenOn call and
     * reused by every later call.
     */
    private static Method mReflectScreenState;

    /**
     * 判断进程是否在前台且屏幕点亮
     */
    public static boolean isProcessInFront(Context context, String pkg) {
        boolean isProcessInFront = false;
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        try {
            String topActivityPkg = null;
            // SDK_INT above 20 means API 21 and later, which scan the process list; older versions
            // read the package of the top activity of the most recent task.
            if (Build.VERSION.SDK_INT > 20) {
                List<ActivityManager.RunningAppProcessInfo> procList = am.getRunningAppProcesses();
                if (procList != null) {
                    for (ActivityManager.RunningAppProcessInfo procInfo : procList) {
                        // Importance 0 is accepted as well as IMPORTANCE_FOREGROUND. Only a
                        // foreground entry whose process name equals pkg exactly counts as a
                        // match.
                        if ((procInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                                || procInfo.importance == 0)
                                && TextUtils.equals(procInfo.processName, pkg)) {
                            topActivityPkg = procInfo.processName;
                            break;
                        }
                    }
                } else {
                    // A null process list switches to the AndroidProcesses listing, and the result
                    // still requires the screen to be on.
                    return isProcessInFront(pkg) && isScreenOn(context);
                }
            } else {
                List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(1);
                if (taskList != null && taskList.size() > 0) {
                    topActivityPkg = taskList.get(0).topActivity.getPackageName();
                }
            }
            // On the process-list path topActivityPkg is only ever set to a name equal to pkg, so
            // this test decides mainly for the task path; for example, top package "com.a" with
            // pkg "com.b" gives false without querying the screen.
            if (!TextUtils.isEmpty(topActivityPkg)
                    && topActivityPkg.equals(pkg)) {
                isProcessInFront = isScreenOn(context);

            } else {
                isProcessInFront = false;
            }
        } catch (Exception e) {
            // Any failure here, such as a null topActivity, leaves the result false.
            e.printStackTrace();
        }
        return isProcessInFront;
    }


    /**
     * 屏幕是否点亮
     */
    private static boolean isScreenOn(Context context) {
        PowerManager mPm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        boolean screenOn = false;
        try {
            if (null == mReflectScreenState) {
                mReflectScreenState = PowerManager.class.getMethod("isScreenOn");
            }
            // Any failure to look up or invoke the method, including a null PowerManager, is
            // swallowed and leaves screenOn false.
            screenOn = (Boolean) mReflectScreenState.invoke(mPm);
        } catch (Exception e) {
        }
        return screenOn;
    }

    /**
     * 判断指定进程是否已运行
     */
    public static boolean isRunning(final Context context, String processName) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> pids = am.getRunningAppProcesses();
            if (pids != null) {
                for (ActivityManager.RunningAppProcessInfo info : pids) {
                    // Names must match exactly; an entry with a null processName throws here,
                    // which is logged below and yields false.
                    if (info.processName.equals(processName)) {
                        return true;
                    }
                }
            } else {
                // A null process list is answered by scanning the AndroidProcesses listing
                // instead.
                return isRunning(processName);
            }
        } catch (Exception e) {
            // Errors are logged under the SYS_IO_SUBTYPE_AIDL code, and the method returns false.
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_IO_SUBTYPE_AIDL).stack(e));
        }
        return false;
    }

    /**
     * 判断当前进程是否为主进程
     */
    public static boolean isMainProcess(Context context) {
        boolean bResult = false;
        // A positive cached PID_MAIN returns true at once. Otherwise a positive PID_CORE returns
        // false. Only when both are zero or below is the process name compared with the package
        // name.
        if (ZHConst.ProcessID.PID_MAIN > 0) // 用当前pid来验证
            bResult = true;
        else if (ZHConst.ProcessID.PID_CORE > 0)
            bResult = false;
        else {// 根据进程名来验证
            String processName = ProcessUtil.getProcessName(context);
            if (context.getPackageName().equals(processName)) {
                bResult = true;
                // Storing the pid makes later calls take the first branch. It also lets
                // getProcessName answer from PROCESS_MAIN for this pid when that name is set.
                ZHConst.ProcessID.PID_MAIN = android.os.Process.myPid(); //他自己就是主进程了，当然也要赋值
            }
        }
        return bResult;
    }

    /**
     * 获取进程名
     */
    public static String getProcessName(Context context) {
        String processName = null;
        int myPid = android.os.Process.myPid();

        // A cached name answers only when its cached pid equals this process's pid and the name is
        // non-empty; otherwise the running processes are scanned by pid.
        if (ZHConst.ProcessID.PID_MAIN == myPid && !TextUtils.isEmpty(ZHConst.ProcessName.PROCESS_MAIN)) {
            return ZHConst.ProcessName.PROCESS_MAIN;
        }
        if (ZHConst.ProcessID.PID_CORE == myPid && !TextUtils.isEmpty(ZHConst.ProcessName.PROCESS_CORE)) {
            return ZHConst.ProcessName.PROCESS_CORE;
        }

        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> infos = am.getRunningAppProcesses();
            // A null list throws here; the exception is printed and null is returned. Null is also
            // returned when no entry has this pid.
            for (ActivityManager.RunningAppProcessInfo info : infos) {
                if (info.pid == myPid) {
                    processName = info.processName;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return processName;
    }

    /**
     * 判断进程是否已在前台
     */
    private static boolean isProcessInFront(String processName) {
        try {
            // The first entry whose name matches decides, and its foreground flag is returned; no
            // match or any error gives false.
            List<AndroidAppProcess> procList = AndroidProcesses.getRunningAppProcesses();
            for (AndroidAppProcess procInfo : procList) {
                if (procInfo.name != null && procInfo.name.equals(processName)) {
                    return procInfo.foreground;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 判断进程是否正在运行
     */
    private static boolean isRunning(String processName) {
        try {
            List<AndroidAppProcess> procList = AndroidProcesses.getRunningAppProcesses();
            for (AndroidAppProcess procInfo : procList) {
                // Only presence matters here; the foreground state of the matching entry is not
                // checked.
                if (procInfo.name != null && procInfo.name.equals(processName)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 当前进程处于栈顶而传进来的Activity不在栈顶时，尝试将其拉入栈顶。
     */
    public static int setActivityTop(Activity unknowActivity) {
        // Returns 1 only when a restart was started, which needs three things: this app owns the
        // top task, the given activity is not that task's top activity, and an application context
        // exists. Otherwise it returns 0.
        int nResultLevel = 0;
        if (isProcessTop(unknowActivity)) {
            if (!isCurActivityTop(unknowActivity)) {// 获取当前栈顶的activity，判断是否当前Activity
                Context applicationContext = unknowActivity.getApplicationContext();
                if (null != applicationContext) {
                    Intent setTopIntent = new Intent(applicationContext, unknowActivity.getClass());
                    // NEW_TASK is required because the intent starts from the application context
                    // rather than an activity. CLEAR_TOP with SINGLE_TOP brings an existing
                    // instance in the task forward, finishing the activities above it, instead of
                    // stacking a new copy.
                    setTopIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    applicationContext.startActivity(setTopIntent);
                    nResultLevel = 1;
                }
            }
        }
        return nResultLevel;
    }

    /**
     * @return 最近一个task是不是当前进程
     */
    private static boolean isProcessTop(final Activity context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the most recent task is requested; an empty list would throw at get(0), and nothing
        // here catches it.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        ActivityManager.RunningTaskInfo topTask = runningTaskInfos.get(0);
        String topPackageName = topTask.topActivity.getPackageName();
        String curPackageName = context.getPackageName();
        return curPackageName.equals(topPackageName);
    }

    /**
     * @return 当前activity是不是在当前进程栈顶
     */
    public static boolean isCurActivityTop(Activity currentActivity) {
        ActivityManager activityManager = (ActivityManager) currentActivity.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        ActivityManager.RunningTaskInfo runningTaskInfo = runningTaskInfos.get(0);
        // The fully qualified class name of the top activity is compared with the argument's
        // runtime class, so a subclass instance does not match its parent's entry.
        String topActivityClass = runningTaskInfo.topActivity.getClassName();
        String currentClassName = currentActivity.getClass().getName();
        return currentClassName.equals(topActivityClass);
    }

    /**
     * Same top-activity test, but for a class given directly, so callers need no activity
     * instance; it likewise throws on an empty task list.
     */
    public static boolean isCurActivityTop(Context context, Class cls) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        ActivityManager.RunningTaskInfo runningTaskInfo = runningTaskInfos.get(0);
        String topActivityClass = runningTaskInfo.topActivity.getClassName();
        return topActivityClass.equals(cls.getName());
    }

    /**
     * 尝试带起在Back Stack里的Activity
     */
    public static void bringAppToFront(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        try {
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                // getAppTasks lists this app's own tasks, and each one is asked to move to the
                // front in list order; below Lollipop the method does nothing.
                List<ActivityManager.AppTask> tasksList = am.getAppTasks();
                for (ActivityManager.AppTask appTask : tasksList) {
                    appTask.moveToFront();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
