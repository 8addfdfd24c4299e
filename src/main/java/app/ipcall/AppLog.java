/*
 * Thin static wrapper over android.util.Log with one method per level. Each call is dropped while
 * the shared enabled flag is false, and a null message is logged as an empty string.
 */
package app.ipcall;

import android.util.Log;

public class AppLog {


    /**
     * Global switch checked by all four methods, so setting it false silences every level at once.
     */
    public static boolean enabled = true;

    public static void debug(String tag, String msg) {
        if (enabled) {
            if (msg == null) msg = "";
            Log.d(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        if (enabled) {
            if (msg == null) msg = "";
            Log.i(tag, msg);
        }
    }

    public static void warn(String tag, String msg) {
        if (enabled) {
            if (msg == null) msg = "";
            Log.w(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        if (enabled) {
            if (msg == null) msg = "";
            Log.e(tag, msg);
        }

    }


}
