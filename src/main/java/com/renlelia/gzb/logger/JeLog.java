/*
 * Java front end to the native "jelog" logging library: the static block loads it and sets level
 * 5, init records the log directory and file name, passes them to native code, creates the
 * directory and prunes expired files. Each v/d/i/w/e/stackTrace call first lets FileLogUtils
 * rotate an oversized log file, then forwards pid, thread id, tag and text to the matching native
 * method.
 */
package com.renlelia.gzb.logger;

import java.io.File;

public class JeLog {
    /**
     * Stays empty until init runs; FileLogUtils skips its rotation and expiry work while it is
     * empty.
     */
    static String LOGFILE_PATH = "";
    static String LOGFILE_NAME = "log.txt";

    static {
        // Runs once at class initialisation, so the library is loaded before any native method,
        // including setLogLevel just below, can be called.
        android.util.Log.i("JeLog", "JeLog init");
        System.loadLibrary("jelog");
        setLogLevel(5);
    }

    /**
     * 创建日志目录
     */
    public static void init(String strLogPath, String strLogName){
        // The fields are set first because detectExpiredFile at the end reads LOGFILE_PATH.
        LOGFILE_PATH = strLogPath;
        LOGFILE_NAME = strLogName;
        JNI_SdcardPath(strLogPath, LOGFILE_NAME);
        try{
            File logFile = new File(strLogPath);
            if (!logFile.exists()){
                // mkdirs also returns false if the directory appeared meanwhile, so an error is
                // logged only when it still is not a directory.
                if (!logFile.mkdirs() && !logFile.isDirectory()){
                    android.util.Log.e("JeLog", "Cannot create log directory: " + strLogPath);
                }
            }
        }catch (Exception e){
            android.util.Log.e("JeLog", "Cannot create log directory: " + strLogPath, e);
        }
        FileLogUtils.detectExpiredFile();
    }

    private static native void JNI_SdcardPath(String strLogPath, String strLogName);

    public static native void setLogLevel(int level);
    public static native int getLogLevel();

    public static native void setLogWriteType(int loggertype);

    public static native void JNI_v(int nPid, int nThreadId, String Tag, String Content);

    public static native void JNI_d(int nPid, int nThreadId, String Tag, String Content);

    public static native void JNI_i(int nPid, int nThreadId, String Tag, String Content);

    public static native void JNI_w(int nPid, int nThreadId, String Tag, String Content);

    public static native void JNI_e(int nPid, int nThreadId, String Tag, String Content);

    public static native void JNI_fflush();

    public static native void JNI_close();

    private static native String JNI_renameLogFile();

    public static void v(String Tag, String Content) {
        // 文件写入日志功能验证
        FileLogUtils.detectLogMaxLimit();
        JNI_v(getCurrentPid(), getCurrentTid(), Tag, Content);
    }

    public static void d(String Tag, String Content){
        // 文件写入日志功能验证
        FileLogUtils.detectLogMaxLimit();
        JNI_d(getCurrentPid(), getCurrentTid(), Tag, Content);
    }

    public static void i(String Tag, String Content){
        // 文件写入日志功能验证
        FileLogUtils.detectLogMaxLimit();
        JNI_i(getCurrentPid(), getCurrentTid(), Tag, Content);
    }

    public static void w(String Tag, String Content){
        // 文件写入日志功能验证
        FileLogUtils.detectLogMaxLimit();
        JNI_w(getCurrentPid(), getCurrentTid(), Tag, Content);
    }

    public static void e(String Tag, String Content){
        // 文件写入日志功能验证
        FileLogUtils.detectLogMaxLimit();
        JNI_e(getCurrentPid(), getCurrentTid(), Tag, Content);
    }

    /** 异常日志打印 */
    public static void stackTrace(String Tag, Throwable e) {
        FileLogUtils.detectLogMaxLimit();
        // One header line plus one line per stack frame: three frames give four JNI_e calls. A
        // null message prints as the text null.
        JNI_e(getCurrentPid(), getCurrentTid(), Tag, e.getClass().getName() + " : " + e.getMessage());
        for (StackTraceElement element : e.getStackTrace()) {
            JNI_e(getCurrentPid(), getCurrentTid(), Tag, "    at " + element.toString());
        }
    }

    public static String renameLogFile() {
        // Returns the path string from native code; detectLogMaxLimit compresses and deletes
        // whatever file sits at that path.
        return JNI_renameLogFile();
    }

    private static int getCurrentPid() {
        return android.os.Process.myPid();
    }

    private static int getCurrentTid() {
        return android.os.Process.myTid();
    }
}
