// Stand-in for org.jmav.Logging (org.jmav media engine): its log calls, handed to android.util.Log.
package org.jmav;

import android.util.Log;

public class Logging {
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void w(String tag, String message) {
        Log.w(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
