/*
 * Appends tracking events as JSON lines to a per-day text file and later uploads those files. The
 * log methods build a TrackingLogBean and pass it to writeLog, which appends to logDir plus
 * yyyy-MM-dd.txt. uploadPendingLogs uploads files already staged in tempDir. Only when none are
 * staged does it copy each daily log into tempDir under a name carrying the device id, delete the
 * original and upload the copy. Uploads run on a bounded thread pool; uploadingFiles blocks a
 * second upload of the same name until the server call ends.
 */
package app.note.util;

import android.text.TextUtils;
import android.util.Log;

import com.meldenix.amofficebase.utils.LocaleUtils;
import com.meldenix.ystnote.base.NoteUserHelper;
import com.meldenix.ystnote.model.bean.CommonResponseBean;
import com.meldenix.ystnote.model.bean.TrackingLogBean;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.util.Date;
import java.util.HashSet;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.log4j.Logger;

import app.network.callback.ApiCallback;
import app.note.service.LoginHelper;
import app.note.service.NoteApi;

/**
 * 埋点日志工具类
 *
 */
public class StatisticLogger {

    private static final Logger logger = Logger.getLogger(StatisticLogger.class);

    /**
     * The holder class creates the single instance on the first getInstance call, with class
     * initialization making that creation thread-safe.
     */
    private static class InstanceHolder {

        private static final StatisticLogger INSTANCE = new StatisticLogger();
    }

    public static StatisticLogger getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private StatisticLogger() {

    }

    /**
     * Computed when the class loads, so the config from LocaleUtils must be available before
     * StatisticLogger is first used.
     */
    private static final String              logDir            = LocaleUtils.getConfigBean().getStorageRoot()
                                                                   + "/ystnote/logs/";

    private static final String              tempDir           = LocaleUtils.getConfigBean().getStorageRoot()
                                                                   + "/ystnote/logs/temp/";

    /**
     * Bare file names, not paths, of uploads in progress. readAndUpload and the upload callbacks
     * change it only while synchronized on the set.
     */
    private static final HashSet<String>     uploadingFiles    = new HashSet<>();

    private static final int                 cpuCount          = Runtime.getRuntime()
                                                                   .availableProcessors();

    private static final int                 corePoolSize      = cpuCount + 1;

    /**
     * With 4 cores: 5 core threads and at most 9; threads above the core count end after 1 second
     * idle.
     */
    private static final int                 maxPoolSize       = cpuCount * 2 + 1;

    private static final ThreadFactory       threadFactory     = new ThreadFactory() {

                                                                   private final AtomicInteger counter = new AtomicInteger(
                                                                                                   1);

                                                                   public Thread newThread(Runnable r) {
                                                                       return new Thread(
                                                                                       r,
                                                                                       "StatisticUtils #"
                                                                                                       + counter.getAndIncrement());
                                                                   }
                                                               };

    /**
     * The pool grows past its core size only once these 128 slots are full. When they are full and
     * every thread is busy, execute throws RejectedExecutionException under the default policy.
     */
    private static final BlockingQueue<Runnable> workQueue         = new LinkedBlockingQueue<>(128);

    private static Executor                  executor          = new ThreadPoolExecutor(
                                                                                               corePoolSize,
                                                                                               maxPoolSize,
                                                                                               1L,
                                                                                               TimeUnit.SECONDS,
                                                                                               workQueue,
                                                                                               threadFactory);
    private Gson                             gson              = new Gson();

    public void logNormal(String cmd) {
        long now = System.currentTimeMillis();
        // Begin and end times are equal for events that have no duration.
        writeLog(TrackingLogBean.createNormalLog(now, now, cmd));
    }

    public void logNormalWithExtra(String cmd, String extra) {
        long now = System.currentTimeMillis();
        writeLog(TrackingLogBean.createNormalLog(now, now, cmd, extra));
    }

    public void logNetwork(long beginTime, String url, String errorMessage) {
        // The event spans from the caller's beginTime to now.
        writeLog(TrackingLogBean.createNetworkLog(beginTime, System.currentTimeMillis(),
                errorMessage, url));
    }

    /**
     * 上传未保存的日志文件
     */
    public void uploadPendingLogs() {
        // File.list returns null when the directory is missing, which the null check below covers.
        String[] tempNames = new File(tempDir).list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.endsWith(".txt");
            }
        });
        if (tempNames != null && tempNames.length != 0) {
            for (final String fileName : tempNames) {
                // Only an early filter; readAndUpload checks the set again under its lock before
                // uploading.
                if (!uploadingFiles.contains(fileName)) {
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            readAndUpload(tempDir + fileName);
                        }
                    });
                }
            }
        } else {
            // Daily logs are moved only when no staged file remains, so earlier copies are
            // uploaded before new ones are staged.
            String[] names = new File(logDir).list(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    return name.endsWith(".txt");
                }
            });
            if (names == null || names.length == 0) {
                return;
            }
            for (final String fileName : names) {
                // Puts "-" and the device id before each dot; daily names have one dot, so
                // yyyy-MM-dd.txt becomes yyyy-MM-dd-<id>.txt.
                final String newName = fileName.replace(".", "-" + NoteUserHelper.getDeviceId()
                                + ".");
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        copyToTemp(fileName, newName);
                    }
                });
            }
        }
    }

    /**
     * Synchronized on the instance so concurrent appends don't interleave; copyToTemp holds the
     * same lock, so copying never overlaps writing.
     */
    private synchronized void writeLog(TrackingLogBean trackingLogBean) {
        File logDirFile = new File(logDir);
        if (!logDirFile.exists()) {
            logDirFile.mkdirs();
        }
        // Named by the local date when the event is written, so events after midnight go to the
        // next day's file.
        String fileName = logDir + DateUtils2.formatDate(new Date(), "yyyy-MM-dd") + ".txt";
        RandomAccessFile rf = null;
        try {
            rf = new RandomAccessFile(fileName, "rw");
            // Seeking to the end makes "rw" mode append instead of overwrite.
            rf.seek(rf.length());
            String content = gson.toJson(trackingLogBean);
            // getBytes uses the platform default charset; each record ends with CRLF.
            rf.write((content + "\r\n").getBytes());
        } catch (IOException e) {
            Log.e("StatisticUtils", e.getMessage(), e);
        } finally {
            if (rf != null) {
                try {
                    rf.close();
                } catch (IOException e) {
                    Log.e("StatisticUtils", "RandomAccessFile 关闭错误", e);
                }
            }
        }
    }

    private synchronized void copyToTemp(String fileName, String newName) {
        String targetName = tempDir + newName;
        File tempDirFile = new File(tempDir);
        if (!tempDirFile.exists()) {
            tempDirFile.mkdirs();
        }
        File file = new File(logDir + fileName);
        OutputStreamWriter outputStreamWriter = null;
        BufferedWriter bufferedWriter = null;
        FileOutputStream fileOutputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        FileInputStream fileInputStream = null;
        try {
            // Opened in append mode, so copying a daily log again under the same name adds to the
            // staged file.
            fileOutputStream = new FileOutputStream(targetName, true);
            outputStreamWriter = new OutputStreamWriter(fileOutputStream);
            bufferedWriter = new BufferedWriter(outputStreamWriter);
            fileInputStream = new FileInputStream(file);
            inputStreamReader = new InputStreamReader(fileInputStream);
            bufferedReader = new BufferedReader(inputStreamReader);
            String line;
            // Stops at end of file or at the first empty line; writeLog never writes empty lines.
            while (!TextUtils.isEmpty(line = bufferedReader.readLine())) {
                bufferedWriter.write(line + "\r\n");
            }
        } catch (IOException e) {
            Log.e("StatisticUtils", e.getMessage(), e);
        } finally {
            try {
                if (bufferedWriter != null) {
                    bufferedWriter.close();
                }
                if (outputStreamWriter != null) {
                    outputStreamWriter.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
                if (inputStreamReader != null) {
                    inputStreamReader.close();
                }
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
                // Runs in finally after the streams close, whether or not the copy loop threw; the
                // upload then runs on this pool thread while it still holds the instance lock.
                file.delete();
                readAndUpload(targetName);
            } catch (IOException e) {
                Log.e("StatisticUtils", "IO流关闭错误", e);
            }
        }
    }

    private void readAndUpload(String targetName) {
        // The upload key is the part after the last slash, matching the names that
        // uploadPendingLogs filters on.
        String fileName = targetName.substring(targetName.lastIndexOf("/") + 1);
        StringBuffer stringBuffer = new StringBuffer();
        synchronized (uploadingFiles) {
            // add returns false when the name is already present, meaning another upload of it is
            // in progress.
            if (!uploadingFiles.add(fileName)) {
                return;
            }
        }
        File logFile = new File(targetName);
        FileInputStream fileInputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        try {
            fileInputStream = new FileInputStream(logFile);
            inputStreamReader = new InputStreamReader(fileInputStream);
            bufferedReader = new BufferedReader(inputStreamReader);
            String line;
            while (!TextUtils.isEmpty(line = bufferedReader.readLine())) {
                stringBuffer.append(line).append("\r\n");
            }
        } catch (IOException e) {
            Log.e("StatisticUtils", e.getMessage(), e);
        } finally {
            try {
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
                if (inputStreamReader != null) {
                    inputStreamReader.close();
                }
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (IOException e) {
                Log.e("StatisticUtils", "IO流关闭错误", e);
            }
            // Runs in finally, so whatever text was read, possibly none, is still uploaded.
            final String content = stringBuffer.toString();
            uploadLog(content, fileName, logFile);
        }
    }

    private void uploadLog(final String content, final String fileName, final File file) {
        NoteApi.shareNote(content, new NoteApi.NoteApiListener<CommonResponseBean>() {

            @Override
            public void onSuccess(CommonResponseBean response) {
                Log.i("StatisticUtils", "上传日志文件成功");
                // The file is deleted only on success; on any failure it stays in tempDir for the
                // next uploadPendingLogs call.
                file.delete();
                synchronized (uploadingFiles) { uploadingFiles.remove(fileName); }
            }

            @Override
            public void onError(String retCode, String retMsg) {
                logger.error("上传日志文件失败, retCode=[" + retCode + "], retMsg=[" + retMsg + "]");
                synchronized (uploadingFiles) { uploadingFiles.remove(fileName); }
            }

            @Override
            public void onSessionExpired() {
                // Refreshes the token and retries with the same content; the name stays in
                // uploadingFiles until the retry finishes.
                LoginHelper.refreshAccessToken(new ApiCallback() {
                    @Override
                    public void onSuccess() {
                        uploadLog(content, fileName, file);
                    }

                    @Override
                    public void onError(String retCode, String retMsg) {
                        logger.error("上传日志文件失败, 刷新access_token失败, retCode=[" + retCode
                                        + "], retMsg=[" + retMsg + "]");
                        synchronized (uploadingFiles) { uploadingFiles.remove(fileName); }
                    }
                });
            }

            @Override
            public void onTokenInvalid() {
                logger.error("上传日志文件失败, access_token失效");
                // An invalid token gets no retry; clearing the name lets a later call try again.
                synchronized (uploadingFiles) { uploadingFiles.remove(fileName); }
            }
        });
    }
}
