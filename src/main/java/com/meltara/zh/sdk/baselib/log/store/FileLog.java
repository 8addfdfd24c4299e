/*
 * Appends log text to per-type files in the log directory and reads those files back line by line.
 * write(content, type) builds a file name from LogSetting.getCurrentDate(), the connector and the
 * first character of the type's string form. The private writer then refuses files already over
 * the size cap, takes an exclusive file lock, and appends a newline followed by the text.
 * getLogFileList finds files by the same connector-plus-letter fragment, and readLog returns their
 * non-empty lines, so the newline added before each entry never shows up as an entry.
 */
package com.meltara.zh.sdk.baselib.log.store;

import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.log.LogType;
import com.meltara.zh.sdk.baselib.utils.ContextUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * 本文件负责本地日志读写
 *
 */
public class FileLog {
    private static final String TAG = "LogKit";
    /**
     * The cap is 20 * 1024 = 20480 bytes and is checked before writing, so the last accepted entry
     * may push a file past it; only later writes are refused.
     */
    private static final long FILE_MAX_SIZE = 20 * 1024;// 日志文件最大20K
    /**
     * Written before every entry, so entries are separated by newlines and a new file starts with
     * an empty line.
     */
    private static final byte[] LINE_SWITCH = {'\n'};
    private static final String LOG_EXT = ".log";

    /**
     * 日志文件名中连接日期和类型的连接符
     */
    public static final String LOG_FILE_NAME_CONNECTOR = "_";

    /**
     *  日志文件名时间格式
     */
    public static final String LOG_DATE_FORMAT = "yyyyMMdd";

    /**
     * 写日志
     */
    public static void write(final String content, LogType type) {
        final String logFileName = getLogFileName(type);
        // The private writer's boolean result is dropped, so callers cannot tell that a write was
        // skipped or failed.
        write(content, logFileName);
    }

    /**
     * 获取目录下指定类型的日志文件
     *
     * @return 日志文件列表
     */
    public static List<File> getLogFileList(LogType type) {
        List<File> list = new ArrayList<>();
        if (TextUtils.isEmpty(ContextUtil.DirectoryBuilder.DIR_DATA_LOG)) {
            return list;
        }

        File fileLogPath = new File(ContextUtil.DirectoryBuilder.DIR_DATA_LOG);
        // listFiles returns null when the directory is missing or unreadable, and that case falls
        // through to the empty list.
        File[] files = fileLogPath.listFiles();
        if (files != null && files.length > 0) {
            for (File file : files) {
                String fileName = file.getName();
                if (TextUtils.isEmpty(fileName)) {
                    continue;
                }

                // Matches a fragment such as "_X" for a type whose string starts with X, so every
                // file containing that fragment is included, whichever type produced it.
                if (fileName.contains(LOG_FILE_NAME_CONNECTOR + type.toString().substring(0, 1))) {
                    list.add(file);
                }
            }
        }

        return list;
    }

    /**
     * 生成日志文件名
     *
     * @param type 日志文件类型 {@link LogType}
     * @return 文件名
     */
    private static String getLogFileName(LogType type) {
        StringBuilder stringBuilder = new StringBuilder();
        // For a date string D and a type whose string form starts with X, the resulting name is
        // D_X.log.
        stringBuilder.append(LogSetting.getCurrentDate())
                .append(LOG_FILE_NAME_CONNECTOR)
                .append(type.toString(), 0, 1)
                .append(LOG_EXT);
        return stringBuilder.toString();
    }

    /**
     * 写文件
     *
     * @param data    要写入的数据
     * @param logName 文件名字
     */
    private static boolean write(final String data, String logName) {

        String logRoot = ContextUtil.DirectoryBuilder.DIR_DATA_LOG;
        // 创建主文件夹
        final File file = new File(logRoot);
        if (!file.exists() && !file.isDirectory()) {
            file.mkdirs();
        }
        final File tmpFile = new File(logRoot, logName);

        // A 20481-byte file is skipped, while a 20480-byte file still takes this entry.
        if (tmpFile.exists() && tmpFile.length() > FILE_MAX_SIZE) {
            return false;
        }

        FileLock fileLock = null;
        RandomAccessFile randomFile = null;
        FileChannel fileChannel = null;

        // 最多尝试5次打开并锁定文件
        for (int i = 0; i < 5; i++) {
            try {
                try {
                    // Mode rws creates the file if it is absent and makes each write reach
                    // storage, content and metadata, before returning.
                    randomFile = new RandomAccessFile(tmpFile, "rws");
                } catch (FileNotFoundException e0) {
                    // Opening failed, so the file is created explicitly if it is missing, and the
                    // next of the five attempts runs after a 10 ms pause.
                    if (!tmpFile.exists()) {
                        try {
                            tmpFile.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    Thread.sleep(10);
                    continue;
                }
                fileChannel = randomFile.getChannel();
                try {
                    // lock() blocks while another process holds the file; an exception here, such
                    // as an overlapping lock already held in this JVM, closes the file and retries
                    // after 10 ms.
                    fileLock = fileChannel.lock();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    fileLock = null;
                    try {
                        // Closing the file also closes its channel.
                        randomFile.close();
                    } catch (IOException closeEx) {
                        closeEx.printStackTrace();
                    }
                    Thread.sleep(10);
                    continue;
                }
                break;
            } catch (Exception e) {
                // Any other exception, including an interrupt during one of the sleeps, ends the
                // retries without a lock.
                e.printStackTrace();
                fileLock = null;
                break;
            }
        }

        // A null lock here means every attempt failed or was aborted, so anything still open is
        // closed and nothing is written.
        if (fileLock == null) {
            if (fileChannel != null) {
                try {
                    fileChannel.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            if (randomFile != null) {
                try {
                    randomFile.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            return false;
        }

        // The seek to the current length happens while the lock is held, so concurrent writers
        // cannot interleave inside one entry.
        try {

            //跳转到文件末尾，在尾部添加
            randomFile.seek(tmpFile.length());
            //写入日志
            randomFile.write(LINE_SWITCH);
            randomFile.write(data.getBytes());

        } catch (IOException ex) {
            ex.printStackTrace();
            return false;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        } finally {
            try {
                // Lock, channel and file are released in this order whether or not the write
                // succeeded; fileLock cannot be null here because that case returned above.
                fileLock.release();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (fileChannel != null) {
                try {
                    fileChannel.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            try {
                randomFile.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return true;
    }

    /**
     * 读取日志文件信息
     *
     * @param file 日志文件
     * @return 日志内容
     */
    public static List<String> readLog(File file) {
        List<String> data = new ArrayList<>();
        // A missing file gives an empty list; on a read error, the lines read before the failure
        // are still returned.
        if (!file.exists()) {
            return data;
        }

        BufferedReader bufferedReader = null;
        try {
            String line;
            bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(file), Charset.forName("UTF-8")));
            while ((line = bufferedReader.readLine()) != null) {
                // Skips blank lines, including the one each write places before its entry.
                if (TextUtils.isEmpty(line)) {
                    continue;
                }
                data.add(line);
            }
            // The close here and the one in finally do not conflict, because closing an already
            // closed reader has no effect.
            bufferedReader.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return data;
    }
}
