// Stand-in for com.zenrimex.cloud.JCLog (the JusTalk/Juphoon cloud SDK's logger, beside lemon and zmf):
// formats its message (String.format with the arguments) and hands it to android.util.Log.
package com.zenrimex.cloud;

import android.util.Log;

import java.util.IllegalFormatException;

public class JCLog {
    public static void info(String tag, String format, Object... args) {
        Log.i(tag, format(format, args));
    }

    public static void error(String tag, String format, Object... args) {
        Log.e(tag, format(format, args));
    }

    private static String format(String format, Object... args) {
        if (format == null) return "null";
        if (args == null || args.length == 0) return format;
        try {
            return String.format(format, args);
        } catch (IllegalFormatException e) {
            return format;
        }
    }
}
