package util;

import android.util.Log;

/**
 * Debug log of the attendance helpers, under one tag.
 */
public class LogUtil {

    private static final String TAG = "IPSA";

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void logMessage(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
