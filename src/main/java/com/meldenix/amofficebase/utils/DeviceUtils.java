/*
 * Collects device and app facts for callers: app version name and code, OS release, Wi-Fi MAC,
 * telephony device id, a manufacturer-plus-model string, a phone or tablet label, and a root
 * check. The version getters check a cache in the ApplicationData singleton first. They query the
 * package manager only when the cache holds an empty name or a zero code. The root check combines
 * three probes: build tags, a known APK path and a list of su locations, where each su file found
 * spawns an ls process.
 */
package com.meldenix.amofficebase.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.log4j.Logger;

import app.data.ApplicationData;

public class DeviceUtils {

    private static final Logger logger = Logger.getLogger(DeviceUtils.class);

    /**
     * 获取-版本名*
     */
    public static String getAppVersionName(Context context) {
        // The version name is cached in ApplicationData through its session token field; an empty
        // value there means it has not been loaded yet.
        String sessionToken = ApplicationData.getInstance().getSessionToken();

        if (TextUtils.isEmpty(sessionToken)) {
            try {
                PackageInfo packageInfo = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), 0);
                sessionToken = packageInfo.versionName;
                ApplicationData.getInstance().setSessionToken(sessionToken);
            } catch (Exception e) {
                logger.error("获取应用版本号失败，原因["+e.getMessage()+"]",e);
            }
        }
        return sessionToken;
    }

    /**
     * 获取-版本代码*
     */
    public static int getAppVersionCode(Context context) {
        int state = ApplicationData.getInstance().getState();

        // Zero counts as not cached, so a real version code of 0 is read from the package manager
        // on every call.
        if (state == 0) {
            try {
                PackageInfo packageInfo = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), 0);
                state = packageInfo.versionCode;
                ApplicationData.getInstance().setState(state);
            } catch (Exception e) {
                logger.error("获取应用版本号失败，原因["+e.getMessage()+"]",e);
            }
        }

        return state;
    }

    /**
     * 获取-安卓系统版本*
     */
    public static String getOsVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * 获取-当前连接的WiFi的物理地址*
     */
    public static String getWifiMacAddress(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        // Returns an empty string instead of null when the Wi-Fi service, connection info or MAC
        // is unavailable.
        WifiInfo info = (wifi == null) ? null : wifi.getConnectionInfo();

        return ((info == null) || TextUtils.isEmpty(info.getMacAddress())) ? "" : info.getMacAddress();
    }

    /**
     * 获取-设备标识*
     */
    public static String getDeviceId2(Context context) {
        // Without the READ_PHONE_STATE permission, an empty string is returned and
        // TelephonyManager is never queried.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return "";
        }

        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getDeviceId();
    }

    /**
     * 获取-设备型号*
     */
    public static String getDeviceModel() {
        StringBuilder deviceName = new StringBuilder();
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;

        if (!TextUtils.isEmpty(manufacturer)) {
            deviceName.append(manufacturer).append(" ");
        }
        if (!TextUtils.isEmpty(model)) {
            deviceName.append(model).append(" ");
        }
        // When both fields are empty, the fixed fallback label is used. Otherwise, for example,
        // manufacturer A and model B give "A B" once trim removes the trailing space.
        if (deviceName.length() == 0) {
            deviceName.append("未知设备型号");
        }

        return deviceName.toString().trim();
    }

    /**
     * 获取-设备类型*
     */
    public static String getDeviceType(Context context) {
        return AppUtils.isTablet(context) ? "anpad" : "anphone";
    }

    /**
     * 检测设备是否root*
     */
    public static boolean isDeviceRooted() {
        // The probes run in this order and stop at the first hit, so the process-spawning su check
        // runs only when the first two find nothing.
        return (checkTestKeys() || checkSuperuserApk() || checkSuBinary());
    }

    private static boolean checkTestKeys() {
        String tags = android.os.Build.TAGS;
        // Builds signed with test keys carry "test-keys" in their tags.
        return (tags != null && tags.contains("test-keys"));
    }

    private static boolean checkSuperuserApk() {
        File file = new File("/system/app/Superuser.apk");
        return file.exists();
    }

    private static boolean checkSuBinary() {
        boolean result = false;

        String path;
        String[] places = {"/system/bin/su", "/system/xbin/su",
                "/system/bin/failsafe/su", "/system/sd/xbin/su", "/sbin/su",
                "/data/local/xbin/su", "/data/local/bin/su", "/data/local/su"};

        for (String place : places) {
            path = place;
            // A path counts only if the file exists and its ls listing shows it as executable; the
            // first such path ends the search.
            if ((new File(path)).exists() && isSuBinaryExecutable(path)) {
                result = true;
                break;
            }
        }

        return result;
    }

    private static boolean isSuBinaryExecutable(String path) {
        Process p = null;
        try {
            // Runs ls -l on the path and reads the first line of output, which starts with the
            // mode string.
            p = Runtime.getRuntime().exec("ls -l " + path);
            BufferedReader in = new BufferedReader(new InputStreamReader(
                    p.getInputStream()));
            char c;
            String line = in.readLine();
            if (!TextUtils.isEmpty(line) && line.length() >= 4) {
                // Index 3 is the owner execute slot of the mode string. For example, "-rwsr-xr-x"
                // has 's' (setuid plus execute) and "-rwxr-xr-x" has 'x'.
                c = line.charAt(3);
                return ((c == 's') || (c == 'x'));
            } else {
                return false;
            }
        } catch (IOException e) {
            // An I/O failure is logged and treated as not executable.
            logger.error("执行Process异常",e);
        } finally {
            if (p != null) {
                // The child process is destroyed on every path, including after a return from
                // inside the try block.
                p.destroy();
            }
        }
        return false;
    }
}
