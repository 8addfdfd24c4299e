package com.meltara.zh.sdk.baselib.utils.android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.UUID;

/**
 * Facts about this device: ids, make and model, kind (phone or pad), memory.
 */
public class DeviceUtil {
    private static final String PREF = "zh_device";
    private static final String KEY_DEVICE_ID = "device_id";
    private static String deviceId;

    /**
     * The client type the IM server knows this device as (header 10 of the logon).
     */
    public enum DeviceType {
        DEVICE_TYPE_ANDROID(2),
        DEVICE_TYPE_ANDROID_PAD(6);

        private final int value;

        DeviceType(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    /**
     * A large or extra-large screen counts as a pad.
     */
    public static boolean isPadDevice(Context context) {
        if (context == null) {
            return false;
        }
        int layout = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return layout >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static DeviceType getDeviceType(Context context) {
        return isPadDevice(context) ? DeviceType.DEVICE_TYPE_ANDROID_PAD : DeviceType.DEVICE_TYPE_ANDROID;
    }

    /**
     * A stable id of this installation on this device: ANDROID_ID where the system gives one,
     * else a random id kept in preferences.
     */
    @SuppressLint("HardwareIds")
    public static synchronized String getDeviceId(Context context) {
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        SharedPreferences sp = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
        String id = sp.getString(KEY_DEVICE_ID, null);
        if (TextUtils.isEmpty(id)) {
            String androidId = null;
            try {
                androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception ignore) {
            }
            id = !TextUtils.isEmpty(androidId) && !"9774d56d682e549c".equals(androidId)
                    ? androidId : UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(KEY_DEVICE_ID, id).apply();
        }
        deviceId = id;
        return id;
    }

    /**
     * The IMEI where the app may read it, else "".
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Lower case, so that callers can match "huawei", "xiaomi", ...
     */
    public static String getManufacturer() {
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getRelease() {
        return Build.VERSION.RELEASE;
    }

    public static String getDISPLAY() {
        return Build.DISPLAY;
    }

    /**
     * Total memory in GB (rounded up), from /proc/meminfo; 0 when it cannot be read.
     */
    public static long getRamSize() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            String line = reader.readLine();
            if (line != null) {
                String[] parts = line.trim().split("\\s+");
                long kb = Long.parseLong(parts[1]);
                return (kb + 1024L * 1024L - 1) / (1024L * 1024L);
            }
        } catch (Exception ignore) {
        }
        return 0;
    }
}
