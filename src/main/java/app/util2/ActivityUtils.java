/*
 * Queries and trims the activity list kept by ActivityStack. hasContainerActivity and finishToHome
 * choose the container class with HailStateHelper.isOptionDisabled: ContainerActivity when it
 * returns true, SimplifiedContainerActivity otherwise. backToSystem and finishToHome walk the list
 * from its end, collecting activities until they reach a target. Only if the target is found do
 * they finish the collected activities in order, stopping at the first unfinished WebViewActivity
 * and handing control to its own backToSys or backToHome. isWebViewAbsent and isNoWebViewOpen
 * report whether any web view activity is in the list.
 */
package app.util2;

import android.app.Activity;
import android.text.TextUtils;

import com.meltara.zh.yst.webview.BaseWebViewActivity;
import com.meldenix.amoffice.application.MainApplication;
import com.meldenix.amoffice.ui.activity.ContainerActivity;
import com.meldenix.amoffice.ui.activity.SimplifiedContainerActivity;
import com.meldenix.amoffice.ui.activity.WebViewActivity;
import com.meldenix.amofficebase.utils.ActivityStack;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 文件描述: Activity相关工具类
 */

public class ActivityUtils {

    /**
     * 是否存在容器Activity
     */
    public static boolean hasContainerActivity() {
        boolean result = false;
        List<Activity> activityList = ActivityStack.getActivities();
        int index = 0;
        // Scans from index 0 and returns true at the first match. The option is read again for
        // each activity. An empty list gives false.
        while (index < activityList.size()) {
            Activity curActivity = activityList.get(index);
            Class clazz = curActivity.getClass();
            if (HailStateHelper.isOptionDisabled(MainApplication.getInstance())) {
                if (clazz.equals(ContainerActivity.class)) {
                    result = true;
                    break;
                }
            } else {
                if (clazz.equals(SimplifiedContainerActivity.class)) {
                    result = true;
                    break;
                }
            }
            index++;
        }
        return result;
    }

    /**
     * 返回到指定的系统菜单
     */
    public static boolean backToSystem(String sysId) {
        boolean result = false;
        // A null or empty sysId returns false without reading the list.
        if (!TextUtils.isEmpty(sysId)) {
            boolean isExist = false;
            List<Activity> activityList = ActivityStack.getActivities();
            List<Activity> finishList = new ArrayList<Activity>();
            // Walks from the end of the list toward the start and collects each activity until a
            // WebViewActivity with a matching sysId appears.
            int index = activityList.size() - 1;
            while (index >= 0) {
                Activity curActivity = activityList.get(index);
                if (curActivity instanceof WebViewActivity) {
                    WebViewActivity webViewActivity = (WebViewActivity) curActivity;
                    if (sysId.equals(webViewActivity.getSysId())) {
                        isExist = true;
                        break;
                    } else {
                        finishList.add(curActivity);
                    }
                } else {
                    finishList.add(curActivity);
                }
                index--;
            }
            // When no activity matches, nothing is finished and false is returned.
            if (isExist) {
                if (finishList.size() > 0) {
                    Iterator<Activity> iterator = finishList.iterator();
                    while (iterator.hasNext()) {
                        Activity activity = iterator.next();
                        if (!activity.isFinishing()) {
                            // The first unfinished WebViewActivity gets backToSys and ends the
                            // loop, so entries after it stay open. For example, with [Main,
                            // Web(A), Other, Web(B), Plain] and sysId A, finishList is [Plain,
                            // Web(B), Other]: Plain finishes, Web(B).backToSys runs, and Other is
                            // left.
                            if (activity instanceof WebViewActivity) {
                                ((WebViewActivity) activity).backToSys(sysId);
                                break;
                            } else {
                                activity.finish();
                            }
                        }
                    }
                }
                // Returns true once the target exists, even when nothing was collected above it.
                result = true;
            }
        }
        return result;
    }

    /**
     * 关闭所有webview到首页
     */
    public static boolean finishToHome() {
        boolean result = false;
        List<Activity> activityList = ActivityStack.getActivities();
        List<Activity> finishList = new ArrayList<Activity>();
        int index = activityList.size() - 1;
        boolean isExist = false;
        while (index >= 0) {
            Activity curActivity = activityList.get(index);
            // The option is checked for each activity, in the same way as in hasContainerActivity.
            if (HailStateHelper.isOptionDisabled(MainApplication.getInstance())) {
                if (curActivity instanceof ContainerActivity) {
                    isExist = true;
                    break;
                } else {
                    finishList.add(curActivity);
                }
            } else {
                if (curActivity instanceof SimplifiedContainerActivity) {
                    isExist = true;
                    break;
                } else {
                    finishList.add(curActivity);
                }
            }

            index--;
        }
        // Without a container activity, nothing is finished and false is returned.
        if (isExist) {
            if (finishList.size() > 0) {
                Iterator<Activity> iterator = finishList.iterator();
                while (iterator.hasNext()) {
                    Activity activity = iterator.next();
                    if (!activity.isFinishing()) {
                        // As in backToSystem, the first unfinished WebViewActivity takes over with
                        // backToHome, and later entries are not finished here.
                        if (activity instanceof WebViewActivity) {
                            ((WebViewActivity) activity).backToHome();
                            break;
                        } else {
                            activity.finish();
                        }
                    }
                }
            }
            result = true;
        }
        return result;
    }

    /**
     * 判断是否当前无webview视图
     * @param bothOpen 是否同时检测WebViewActivity和BaseWebViewActivity
     */
    public static boolean isWebViewAbsent(boolean bothOpen) {
        List<Activity> activityList = ActivityStack.getActivities();
        // An empty list yields true. WebViewActivity always counts, and BaseWebViewActivity counts
        // only when bothOpen is true.
        boolean result = true;
        for (Activity activity : activityList) {
            if (activity instanceof WebViewActivity) {
                result = false;
                break;
            }
            if (bothOpen && activity instanceof BaseWebViewActivity) {
                result = false;
                break;
            }
        }
        return result;
    }

    /**
     * 当前视图中是否不存在WebViewActivity
     */
    public static boolean isNoWebViewOpen() {
        // Counts only WebViewActivity.
        return isWebViewAbsent(false);
    }
}
