/*
 * Queries the package and activity managers about this app or another one: whether a market app
 * can open this app's store page, and whether this app's process is in the background or the
 * screen is locked. It also launches another installed app, reads the version name and tells a
 * fresh install from an updated one. The version name is cached in a static field shared by every
 * caller, so the package manager is asked only until a non-empty name is stored. The methods work
 * independently, and none needs another to be called first.
 */
package com.meltara.zh.sdk.baselib.utils.lang;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.utils.log.ZLog;

import java.util.List;

public class PackageUtils {

    /**
     * Empty means not yet loaded; a failed lookup or a null version name leaves it empty, so the
     * next call retries.
     */
    private static String APP_VERSION = "";
    /**
     * 支持判断本地是否有市场类app
     */
    public static boolean isMarketSupport(Context context) {
        boolean installed = false;
        String packageName = context.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
        // One or more activities that resolve the market details view intent for this package
        // count as a market app being installed.
        if (list != null && list.size() > 0) {
            installed = true;
        }
        return installed;
    }

    /**
     * 判断app是否在后台运行
     */
    public static boolean isBackgroundRunning(Context context) {
        String packageName = context.getPackageName();
        boolean isBackgroundRunning = false;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        if (activityManager == null) {
            return isBackgroundRunning;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        // 枚举进程
        for (ActivityManager.RunningAppProcessInfo appProcessInfo : processes) {
            if (appProcessInfo.processName.startsWith(packageName)) {
                // Any importance other than foreground or visible counts as background, and a
                // locked keyguard also counts even when the process is in front.
                boolean isBackground = appProcessInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && appProcessInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;

                boolean isLockedState = keyguardManager
                        .inKeyguardRestrictedInputMode();

                if (isBackground || isLockedState) {
                    //后台运行
                    isBackgroundRunning = true;
                } else {
                    isBackgroundRunning = false;
                }
                break;
            }
        }
        return isBackgroundRunning;
    }


    /**
     * 打开app
     *
     * @param packagename 包名
     */
    public static boolean RunApp(Context context, String packagename) {
        boolean b = false;
        try {
            // The lookup throws NameNotFoundException for a package that is not installed. That case
            // returns false, as does a package with no ACTION_MAIN activity.
            PackageInfo pi = context.getPackageManager().getPackageInfo(packagename, 0);
            // Any ACTION_MAIN activity in the package is accepted; when several resolve, only the
            // first one returned is started through an explicit component intent.
            Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
            resolveIntent.setPackage(pi.packageName);

            //通过getPackageManager()的queryIntentActivities方法遍历
            List<ResolveInfo> resolveinfoList = context.getPackageManager()
                    .queryIntentActivities(resolveIntent, 0);

            if (resolveinfoList.isEmpty()) {
                return false;
            }
            ResolveInfo resolveinfo = resolveinfoList.iterator().next();
            if (resolveinfo != null) {
                //packagename = 参数packname
                String packageName = resolveinfo.activityInfo.packageName;
                //这个就是我们要找的该APP的Activity[组织形式：packagename.mainActivityname]
                String className = resolveinfo.activityInfo.name;
                Intent intent = new Intent(Intent.ACTION_MAIN);

                //setComponent
                ComponentName cn = new ComponentName(packageName, className);

                intent.setComponent(cn);
                context.startActivity(intent);
            }
            // Only NameNotFoundException is caught, so an exception thrown by startActivity
            // reaches the caller instead of producing false.
            b = true;
        } catch (PackageManager.NameNotFoundException e) {
            b = false;
            e.printStackTrace();
        }


        return b;
    }

    public static String getVersionName(Context c) {
        // Returns the cached name at once when it is set; on an exception the field is left as it
        // was, and that empty or null value is returned.
        if (TextUtils.isEmpty(APP_VERSION)) {
            try {
                PackageManager packageManager = c.getPackageManager();
                PackageInfo packageInfo = packageManager.getPackageInfo(
                        c.getPackageName(), 16384);
                APP_VERSION = packageInfo.versionName;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return APP_VERSION;
    }

    /**
     * 判断是不是初次安装/解压覆盖安装
     */
    public static boolean isFirstInstall(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            long firstInstallTime = packageInfo.firstInstallTime;
            long lastUpdateTime = packageInfo.lastUpdateTime;
            ZLog.D("testli","shibushi zheli1 "+(lastUpdateTime == firstInstallTime));
            // Equal install and update timestamps mean the package has not been updated since it
            // was installed; a lookup failure falls through to false.
            if (lastUpdateTime == firstInstallTime) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return false;

    }
}
