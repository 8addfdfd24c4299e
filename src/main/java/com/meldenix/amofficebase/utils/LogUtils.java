/*
 * Writes debug messages to the Android log at error level under a fixed tag, gated by a public
 * static switch.
 */
package com.meldenix.amofficebase.utils;

import android.util.Log;

public class LogUtils {
    public static boolean debugEnabled = true;
    public static void logMessage(String message) {
        if (debugEnabled) {
            Log.e("way", message);
        }
    }
}
