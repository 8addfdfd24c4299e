/*
 * Static helpers that assemble the fields of a log record: process checks, a startup id, the
 * device id, type and description, the app version, the network type, trimmed log text, and code
 * locations or stack excerpts. Text parts are joined with "|", and each stack frame entry ends
 * with ">>>>". Device and process values are looked up through DefSupplier.inst().getAppContext(),
 * so that context must be available before the first call to any of them. Several results are
 * cached in static fields after the first successful lookup.
 */
package com.meltara.zh.sdk.baselib.log.ctrl;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.meltara.zh.sdk.baselib.log.store.LogSetting;
import com.meltara.zh.sdk.baselib.utils.android.DeviceUtil;
import com.meltara.zh.sdk.baselib.utils.lang.PackageUtils;
import com.meltara.zh.sdk.baselib.utils.net.NetworkUtils;
import com.meltara.zh.sdk.baselib.utils.processes.ProcessUtil;

import java.lang.reflect.Method;

/**
 * LogKit工具
 *
 */
public class LogKit {

    public static final String TAG = "LogKit";
    public static final String SHARE_KEY = "SHARE_KEY_ZH_LOG";

    private static final String LOG_CLASS_SEP = ">>>>";
    private static final String LOG_INFO_SEP = "|";

    private static final int LOG_DEPTH = 10;
    private static final int MAX_LOG_SIZE = 15 * 1024;

    private static final String DEFAULT_LOG_ID = "1234567890ABCDEF";

    private static String DEVICE_TYPE = "";
    private static String DEVICE_ID = "";
    private static String PHONE_INFO = "";

    /**
     * Boxed so that null can mean not yet checked; after the first check the answer is reused for
     * the life of the process.
     */
    private static Boolean isMain = null;
    private static Boolean isIm = null;

    /**
     * 是否主进程
     *
     * @return true,其他返回false
     */
    public static boolean isMainProcess() {
        if (isMain == null) {
            isMain = ProcessUtil.isMainProcess(DefSupplier.inst().getAppContext());
        }
        return isMain;
    }

    /**
     * 是否IM进程
     *
     * @return true,其他返回false
     */
    public static boolean isImProcess() {
        if (isIm == null) {
            String name = ProcessUtil.getProcessName(DefSupplier.inst().getAppContext());
            // A null or empty process name gives false, as does any name not ending in
            // ":CMCoreService".
            isIm = !TextUtils.isEmpty(name) && name.endsWith(":CMCoreService");
        }
        return isIm;
    }

    /**
     * 获取启动ID
     *
     * @return 启动ID
     */
    public static String getStartUuid() {
        String id = null;
        try {
            id = LogSetting.get("LOG_START_UUID");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A failed or empty settings read falls back to DEFAULT_LOG_ID, so the result is never
        // empty.
        if (TextUtils.isEmpty(id)) {
            id = DEFAULT_LOG_ID;
        }
        return id;
    }

    /**
     * 获取机器码
     *
     * @return 机器码
     */
    public static String getDeviceId() {
        // The cache test is emptiness, so an empty result from DeviceUtil is looked up again on
        // the next call.
        if (TextUtils.isEmpty(DEVICE_ID)) {
            DEVICE_ID = DeviceUtil.getDeviceId(DefSupplier.inst().getAppContext());
        }
        return DEVICE_ID;
    }

    /**
     * 获取异常位置
     *
     * @param e 异常
     * @return 异常位置
     */
    public static String getErrorLocation(Throwable e) {
        if (null != e) {
            StackTraceElement[] stackTrace = e.getStackTrace();
            // Only the top frame is reported, for example "Foo.java|run|42>>>>"; an empty trace
            // gives "".
            if (stackTrace.length <= 0) {
                return "";
            }
            StringBuilder builder = new StringBuilder();
            builder.append(stackTrace[0].getFileName()).append(LOG_INFO_SEP).append(stackTrace[0].getMethodName()).append(LOG_INFO_SEP).append(stackTrace[0].getLineNumber()).append(LOG_CLASS_SEP);
            return builder.toString();
        } else {
            // With no throwable, the location of the code that called this method is reported
            // instead.
            return getErrorLocation();
        }
    }

    /**
     * 获取版本名称
     *
     * @return 版本名称
     */
    public static String getVersionName() {
        return PackageUtils.getVersionName(DefSupplier.inst().getAppContext());
    }

    /**
     * 获取设备类型
     *
     * @return 设备类型
     */
    public static String getDeviceType() {
        if (TextUtils.isEmpty(DEVICE_TYPE)) {
            if (DeviceUtil.isPadDevice(DefSupplier.inst().getAppContext())) {
                // Pads are coded "6" and every other device "1"; the code is fixed after the first
                // call.
                DEVICE_TYPE = "6";
            } else {
                DEVICE_TYPE = "1";
            }
        }
        return DEVICE_TYPE;
    }

    /**
     * 获取设备信息
     *
     * @return 设备信息
     */
    public static String getDeviceInfo() {
        if (TextUtils.isEmpty(PHONE_INFO)) {
            StringBuilder builder = new StringBuilder();
            // Gives brand|model|release|rom version, with "|pad" added for pads.
            builder.append(Build.BRAND).append(LOG_INFO_SEP).append(Build.MODEL).append(LOG_INFO_SEP).append(Build.VERSION.RELEASE).append(LOG_INFO_SEP).append(getRomeVersion());
            if (DeviceUtil.isPadDevice(DefSupplier.inst().getAppContext())) {
                builder.append(LOG_INFO_SEP).append("pad");
            }
            PHONE_INFO = builder.toString();
        }
        return PHONE_INFO;
    }

    /**
     * 处理日志
     *
     * @param logStr 原始日志内容
     * @return 结果
     */
    public static String getLogString(String logStr) {
        if (TextUtils.isEmpty(logStr)) {
            logStr = "";
        } else if (logStr.length() > MAX_LOG_SIZE) {
            // Caps the text at 15 * 1024 = 15360 characters; null or empty input becomes "".
            logStr = logStr.substring(0, MAX_LOG_SIZE);
        }
        return logStr;
    }

    /**
     * 获取网络信息
     *
     * @return 网络信息
     */
    public static String getNetWork() {
        String[] types = NetworkUtils.getNetWorkTypes(DefSupplier.inst().getAppContext());
        // Reads the first two entries of the returned array, joined as "a|b".
        return types[0] + LOG_INFO_SEP + types[1];
    }

    /**
     * 获取异常描述
     *
     * @param e 异常
     * @return 异常描述
     */
    public static String getExceptionDescription(Throwable e) {
        StringBuilder builder = new StringBuilder();
        String description;
        if (null != e) {
            description = Log.getStackTraceString(e);
            try {
                String[] arr = description.split("\n");
                // Keeps at most LOG_DEPTH (10) lines, each ending in a newline; a 25-line trace
                // keeps its first 10 and a 4-line trace keeps all 4.
                int len = LOG_DEPTH > arr.length ? arr.length : LOG_DEPTH;
                for (int index = 0; index < len; index++) {
                    builder.append(arr[index]).append("\n");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            description = builder.toString();
        } else {
            // With no throwable, the current call chain is described instead.
            description = getAllTraceInfo();
        }
        return description;
    }

    @SuppressLint("PrivateApi")
    private static String getRomeVersion() {
        String version = "";
        Method getIntMethod;
        Class<?> proClass = null;
        try {
            proClass = Class.forName("android.os.SystemProperties");
            // If the hidden SystemProperties.get(String) cannot be found, getIntMethod stays null,
            // and Huawei or Xiaomi devices then get "".
            getIntMethod = proClass.getDeclaredMethod("get", String.class);
        } catch (Exception ignore) {
            getIntMethod = null;
        }
        // Makers are matched by lowercase substring; every other maker reports Build.DISPLAY, and
        // a failed invoke leaves the version as "".
        if (DeviceUtil.getManufacturer().contains("huawei") && getIntMethod != null) {
            try {
                version = (String) getIntMethod.invoke(proClass, "ro.build.version.emui");
            } catch (Exception ignore) {
            }
        } else if (DeviceUtil.getManufacturer().contains("xiaomi") && getIntMethod != null) {
            try {
                version = (String) getIntMethod.invoke(proClass, "ro.miui.ui.version.name");
            } catch (Exception ignore) {
            }
        } else {
            version = Build.DISPLAY;
        }
        return version;
    }

    /**
     * 获取异常位置
     *
     * @return 异常位置
     */
    private static String getErrorLocation() {
        // 获取异常堆栈
        StackTraceElement[] stack = (new Throwable()).getStackTrace();
        StringBuilder builder = new StringBuilder();
        // stack[0] is this method and stack[1] is getErrorLocation(Throwable), so stack[2] is the
        // code that asked for the location. Unlike the throwable form, no ">>>>" is appended.
        builder.append(stack[2].getFileName()).append(LOG_INFO_SEP).append(stack[2].getMethodName()).append(LOG_INFO_SEP).append(stack[2].getLineNumber());
        return builder.toString();
    }

    /**
     * 获取所有异常位置
     *
     * @return 异常位置
     */
    private static String getAllTraceInfo() {
        StackTraceElement[] stack = (new Throwable()).getStackTrace();
        StringBuilder builder = new StringBuilder();
        // Frames 0 and 1 are this method and getExceptionDescription, so output starts at frame 2.
        if (stack.length > 2) {
            int len = LOG_DEPTH > stack.length ? stack.length : LOG_DEPTH;
            String tmpInfo;
            // The end index is capped at LOG_DEPTH, so at most 8 frames (indices 2 to 9) are
            // written, each as "|file|method|line>>>>".
            for (int index = 2; index < len; ++index) {
                tmpInfo = stack[index].getFileName();
                if (TextUtils.isEmpty(tmpInfo)) {
                    // When a frame has no file name, the simple class name takes its place.
                    tmpInfo = extractSimpleClassName(stack[index].getClassName());
                }
                builder.append(LOG_INFO_SEP).append(tmpInfo).append(LOG_INFO_SEP).append(stack[index].getMethodName()).append(LOG_INFO_SEP).append(stack[index].getLineNumber()).append(LOG_CLASS_SEP);
            }
        }
        return builder.toString();
    }

    /**
     * 提取简单类名
     *
     * @param className 类名
     * @return 简单类名
     */
    private static String extractSimpleClassName(String className) {
        if (TextUtils.isEmpty(className)) {
            className = "";
        } else {
            int pos = className.lastIndexOf('.');
            if (pos >= 0) {
                // For example, "a.b.Foo" becomes "Foo"; a name with no dot is kept as is.
                className = className.substring(pos + 1);
            }
        }
        return className;
    }
}
