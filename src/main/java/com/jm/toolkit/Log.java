/*
 * Mirrors android.util.Log's static methods but sends each message to the native logger through
 * the shared toolkit's SystemManager, returning whatever the native call returns. Every call goes
 * through JMToolkit.instance(), so the first log call creates the toolkit and loads its native
 * library if nothing else has.
 */
package com.jm.toolkit;

public final class Log {

    private Log() {
    }

    /**
     * Level numbers passed to setLevel and JNIwriteLog, rising from the most verbose level,
     * VERBOSE, to OFF as the highest value.
     */
    public static final int VERBOSE = 0;
    public static final int DEBUG = 1;
    public static final int INFO = 2;
    public static final int WARN = 3;
    public static final int ERROR = 4;
    public static final int CRITICAL = 5;
    public static final int OFF = 6;

    /**
     * Passes the level number, expected to be one of the constants above, to native code and
     * returns its result.
     */
    public static int setLevel(int level) {
        return JMToolkit.instance().getSystemManager().JNIsetLogLevel(level);
    }

    public static int flush() {
        return JMToolkit.instance().getSystemManager().JNIflushLog();
    }

    public static int v(String tag, String msg) {
        return JMToolkit.instance().getSystemManager().JNIwriteLog(VERBOSE, tag, msg);
    }

    /**
     * The stack trace is joined straight onto msg with no separator; with a null tr,
     * getStackTraceString returns an empty string and msg is logged unchanged. The other Throwable
     * overloads below build their text the same way.
     */
    public static int v(String tag, String msg, Throwable tr) {
        String logStr = msg + android.util.Log.getStackTraceString(tr);
        return JMToolkit.instance().getSystemManager().JNIwriteLog(VERBOSE, tag, logStr);
    }

    public static int d(String tag, String msg) {
        return JMToolkit.instance().getSystemManager().JNIwriteLog(DEBUG, tag, msg);
    }

    public static int d(String tag, String msg, Throwable tr) {
        String logStr = msg + android.util.Log.getStackTraceString(tr);
        return JMToolkit.instance().getSystemManager().JNIwriteLog(DEBUG, tag, logStr);
    }

    public static int i(String tag, String msg) {
        return JMToolkit.instance().getSystemManager().JNIwriteLog(INFO, tag, msg);
    }

    public static int i(String tag, String msg, Throwable tr) {
        String logStr = msg + android.util.Log.getStackTraceString(tr);
        return JMToolkit.instance().getSystemManager().JNIwriteLog(INFO, tag, logStr);
    }

    public static int w(String tag, String msg) {
        return JMToolkit.instance().getSystemManager().JNIwriteLog(WARN, tag, msg);
    }

    public static int w(String tag, String msg, Throwable tr) {
        String logStr = msg + android.util.Log.getStackTraceString(tr);
        return JMToolkit.instance().getSystemManager().JNIwriteLog(WARN, tag, logStr);
    }

    public static int e(String tag, String msg) {
        return JMToolkit.instance().getSystemManager().JNIwriteLog(ERROR, tag, msg);
    }

    public static int e(String tag, String msg, Throwable tr) {
        String logStr = msg + android.util.Log.getStackTraceString(tr);
        return JMToolkit.instance().getSystemManager().JNIwriteLog(ERROR, tag, logStr);
    }
}
