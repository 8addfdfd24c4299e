/*
 * Copies the logcat output of this process into one text file per day under the app's files
 * directory, on a daemon thread. startLogcatManager is synchronized and guarded by started, so one
 * copy runs at a time. copyLogcat runs until the logcat stream ends or fails, then destroys the
 * logcat process and clears started, so a later start call can begin a new copy.
 */
package com.meltara.zh.sdk.frame.statistics;

import android.content.Context;
import android.os.Process;

import com.meltara.zh.sdk.baselib.utils.ContextUtil;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Copies this process's logcat output into files/logcat/logcat_<date>.txt, for test environments
 * (ImAppClient starts it outside production). A file is started afresh each day.
 */
public class LogcatFileManager {
    private static final String TAG = "LogcatFileManager";
    private static final LogcatFileManager INSTANCE = new LogcatFileManager();

    /**
     * Volatile because the worker thread clears it outside the monitor that startLogcatManager
     * holds.
     */
    private volatile boolean started = false;

    public static LogcatFileManager inst() {
        return INSTANCE;
    }

    /**
     * Starts the copying thread once; later calls do nothing.
     */
    public synchronized void startLogcatManager() {
        if (started) {
            return;
        }
        final Context context = ContextUtil.getAppContext();
        // Without a context it returns before setting started, so a later call can try again.
        if (context == null) {
            return;
        }
        started = true;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                copyLogcat(new File(context.getFilesDir(), "logcat"));
            }
        }, "LogcatFileManager");
        // As a daemon, the copying thread does not keep the process alive.
        thread.setDaemon(true);
        thread.start();
    }

    private void copyLogcat(File dir) {
        java.lang.Process logcat = null;
        try {
            if (!dir.exists() && !dir.mkdirs()) {
                ZLog.E(TAG, "cannot create " + dir);
                return;
            }
            // "-v time" adds a timestamp to each line, and "--pid" limits the output to this
            // process.
            logcat = Runtime.getRuntime().exec(new String[]{"logcat", "-v", "time", "--pid=" + Process.myPid()});
            BufferedReader reader = new BufferedReader(new InputStreamReader(logcat.getInputStream()));
            SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.US);
            String currentDay = null;
            FileOutputStream out = null;
            String line;
            try {
                while ((line = reader.readLine()) != null) {
                    // The day is checked on every line. The first line read after the date changes
                    // closes the current file and opens the new day's file.
                    String today = day.format(new Date());
                    if (!today.equals(currentDay)) {
                        if (out != null) {
                            out.close();
                        }
                        currentDay = today;
                        // Append mode means a restart on the same day adds to that day's existing
                        // file.
                        out = new FileOutputStream(new File(dir, "logcat_" + today + ".txt"), true);
                    }
                    out.write((line + "\n").getBytes("UTF-8"));
                }
            } finally {
                if (out != null) {
                    out.close();
                }
            }
        } catch (Exception e) {
            ZLog.E(TAG, "logcat copy stopped", e);
        } finally {
            if (logcat != null) {
                logcat.destroy();
            }
            // Clearing the flag here, after any exit, lets startLogcatManager start the copy
            // again.
            started = false;
        }
    }
}
