/*
 * Static logger that sends each message to logcat and also appends it, as a timestamped line, to a
 * log file on external storage. openLogFile must be called first; until then, or after
 * closeLogFile, file writes are skipped. Writes share writeLock and a byte counter that triggers
 * rollover to a new file. The tagless methods log under this class's simple name.
 */
package log2;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Logger2 {

    private static final String tag = Logger2.class.getSimpleName();

    /**
     * Switches for the two outputs and for logElapsed; only timingEnabled starts off.
     */
    private static boolean logcatEnabled = true;
    private static boolean fileEnabled = true;
    private static boolean timingEnabled = false;

    private static RandomAccessFile logWriter;
    private static int writtenBytes;
    /**
     * Rollover threshold in UTF-8 bytes, compared against writtenBytes before each write.
     */
    private static int maxFileSize = 2000000;
    private static Object writeLock = new Object();

    private static String logDir;

    /**
     * Each level method returns logcat's result, or 0 when logcat output is off.
     */
    public static int verbose(String tag, String msg) {
        int res = 0;
        if (logcatEnabled) {
            res = Log.v(tag, msg);
        }
        if (fileEnabled) {
            writeToFile(tag, msg, "v");
        }
        return res;
    }

    public static int debug(String tag, String msg) {
        int res = 0;
        if (logcatEnabled) {
            res = Log.d(tag, msg);
        }
        if (fileEnabled) {
            writeToFile(tag, msg, "d");
        }
        return res;
    }

    public static int info(String tag, String msg) {
        int res = 0;
        if (logcatEnabled) {
            res = Log.i(tag, msg);
        }
        if (fileEnabled) {
            writeToFile(tag, msg, "i");
        }
        return res;
    }

    public static int error(String tag, String msg) {
        int res = 0;
        if (logcatEnabled) {
            res = Log.e(tag, msg);
        }
        if (fileEnabled) {
            writeToFile(tag, msg, "e");
        }
        return res;
    }

    /**
     * One-argument forms, for callers without a tag of their own: logged under this class's tag.
     */
    public static int debug(String msg) {
        return debug(tag, msg);
    }

    public static int info(String msg) {
        return info(tag, msg);
    }

    public static int error(String msg) {
        return error(tag, msg);
    }

    public static int log(String msg) {
        return verbose(tag, msg);
    }

    public static int logDebug(String tag, String msg) {
        return debug(tag, msg);
    }

    public static int logError(String tag, String msg) {
        return error(tag, msg);
    }

    public static void openLogFile() {
        // The default folder is "test" under external storage, replaced by logDir when that is
        // set; mkdir creates only the last level.
        String logDir = Environment.getExternalStorageDirectory().getPath() + "/test";
        if(!TextUtils.isEmpty(Logger2.logDir)){
              logDir=Logger2.logDir;
        }
        File Folder = new File(logDir);
        if (!Folder.exists()) {
            Folder.mkdir();
        }
        // Names are second-resolution timestamps, so a second open within the same second deletes
        // the file just created.
        String logPath = logDir + "/Log_" + fileNameTimestamp() + ".txt";

        try {
            File f = new File(logPath);
            if (f.isFile() && f.exists()) {
                f.delete();
            }
            logWriter = new RandomAccessFile(logPath, "rw");
        } catch (FileNotFoundException e) {
            Log.e(tag, e.toString());
        }
    }

    public static void writeToFile(String tag, String msg, String level) {
        if (logWriter != null) {
            synchronized (writeLock) {
                try {
                    String line = formatLine(tag, msg, level);
                    byte[] data = line.getBytes("utf-8");
                    int len = data.length;
                    // The check runs before the new line is counted, so a file ends just past the
                    // limit: at 1,999,990 bytes a 50-byte line is still written there, and the
                    // next write starts a new file.
                    if (writtenBytes > maxFileSize) {
                        closeLogFile();
                        openLogFile();
                        writtenBytes = 0;
                    }
                    // Read again after a possible reopen, because openLogFile may have failed and
                    // left it null.
                    RandomAccessFile writer = logWriter;
                    if (writer == null) {
                        return;
                    }
                    writtenBytes += len;
                    writer.write(data, 0, len);
                } catch (IOException e) {
                    Log.e(Logger2.tag, e.toString());
                }
            }
        }
    }

    public static synchronized void closeLogFile() {
        // Does nothing when file output is off or no file is open; the field is nulled even if
        // close throws.
        if (!fileEnabled || logWriter == null) {
            return;
        }
        try {
            logWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            logWriter = null;
        }
    }


    public static String fileNameTimestamp() {
        java.util.Date date = new java.util.Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        return sdf.format(date);
    }

    private static String formatLine(String tag, String msg, String level) {
        String logTime = formatTime();
        // The line format is [time][tag][level]msg plus a newline, with time as yyyy-MM-dd, two
        // spaces, HH:mm:ss and milliseconds.
        return "[" + logTime + "][" + tag + "][" + level + "]" + msg + "\n";
    }

    private static String formatTime() {
        java.util.Date date = new java.util.Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss SSS");
        return sdf.format(date);
    }

    public static void logElapsed(long startTime, String msg) {
        if (timingEnabled) {
            // Logs the milliseconds since startTime at debug level under tag PREF: a start 250 ms
            // ago gives "[250]msg".
            Logger2.debug("PREF", "[" + (System.currentTimeMillis() - startTime) + "]" + msg);
        }
    }

    public static void logThrowable(Throwable e) {
        if (e != null) {
            e.printStackTrace();
        }
    }

}
