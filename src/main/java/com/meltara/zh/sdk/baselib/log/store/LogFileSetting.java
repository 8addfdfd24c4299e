/*
 * Produces serial numbers for log entries from two counters, each kept as text on the first line
 * of its own file in the app's files directory. generateSerialNo increments the operation counter
 * and joins it with the awake counter; for example, operation 7 and awake 3 give "7_3".
 * increaseAwakeNo bumps the awake counter and deletes the operation file so operations count from
 * 1 again, and reset deletes both files. Increments hold a file lock so processes share one
 * sequence, and on failure the code falls back to 1 or to the last value produced.
 */
package com.meltara.zh.sdk.baselib.log.store;

import android.content.Context;
import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.log.ctrl.DefSupplier;
import com.meltara.zh.sdk.baselib.log.ctrl.LogKit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.charset.Charset;

/**
 * 日志环境设置
 *
 */
public class LogFileSetting {

    private static final String TAG = "LogSetting";
    private static final String SPLIT_SERIAL_NO = "_";

    /****************************************
     *   Awake序列号
     ****************************************/
    private static final String FILE_NAME_AWAKE_SERIAL = "awake_log";

    /****************************************
     *   模块操作序列号
     ****************************************/
    private static final String FILE_NAME_OPERATE_SERIAL = "op_log";
    /**
     * One in-memory fallback serves both counters, so a failed increment returns whichever counter
     * was produced last in this process, or 1 if none was.
     */
    private static long lastSerialNo = 1;
    private static final int DEFAULT_NO = 1;

    /**
     * 生成序列号,该序列号为模块操作序列号和awake序列号拼接形成
     *
     * @return 序列号
     */
    public static String generateSerialNo() {

        // The operation counter advances on every call; the awake counter is only read here, or
        // started at 1 if its file is empty or missing.
        long operateNo = readAndIncrease(FILE_NAME_OPERATE_SERIAL);
        return operateNo + SPLIT_SERIAL_NO + readAwakeNo();
    }

    /**
     * 重置流水号
     * 仅在im进程中执行
     */
    public static void reset() {
        // Only the process for which LogKit.isImProcess() is true may delete the counter files.
        if (!LogKit.isImProcess()) {
            return;
        }

        delete(FILE_NAME_AWAKE_SERIAL);
        delete(FILE_NAME_OPERATE_SERIAL);
    }

    /**
     * 删除缓存流水号文件
     */
    private static void delete(String fileName) {
        final Context context = DefSupplier.inst().getAppContext();
        File file = new File(context.getFilesDir(), fileName);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 累加启动序列号
     */
    public static void increaseAwakeNo() {

        // 删除操作序列号文件，使操作序列号重新计数
        readAndIncrease(FILE_NAME_AWAKE_SERIAL);
        delete(FILE_NAME_OPERATE_SERIAL);
    }

    /**
     * 读取启动序列号
     *
     * @return 当前模块启动序列号
     */
    private static String readAwakeNo() {

        if (DefSupplier.inst().getAppContext() == null) {
            return String.valueOf(DEFAULT_NO);
        }

        final Context context = DefSupplier.inst().getAppContext();
        // 获取保存启动序列号的文件
        final File file = new File(context.getFilesDir(), FILE_NAME_AWAKE_SERIAL);
        // Read without a lock; a null result from an empty file and "" from a missing one both
        // count as empty below.
        String awakeNo = getByteArrayByFile(file);

        if (!TextUtils.isEmpty(awakeNo)) {
            awakeNo = awakeNo.trim();
        }

        if (TextUtils.isEmpty(awakeNo)) {
            // With no stored value, the increment creates the file holding 1, or returns the
            // in-memory fallback, and that result becomes the awake number.
            awakeNo = "" + readAndIncrease(FILE_NAME_AWAKE_SERIAL);
        }
        return awakeNo;
    }


    /**
     * 读取上一次的流水号，并增量1保存到本地文件中
     *
     * @param fileName 文件名
     */
    private static long readAndIncrease(String fileName) {
        // Without an app context there is no files directory, so 1 is returned and nothing is
        // stored.
        if (DefSupplier.inst().getAppContext() == null) {
            return 1;
        }
        final Context context = DefSupplier.inst().getAppContext();
        File file = new File(context.getFilesDir(), fileName);
        // 上锁获取Serial
        FileLock fileLock = null;
        RandomAccessFile randomFile = null;
        FileChannel fileChannel = null;
        try {
            // 打开一个可读，可写的文档流来读取文件
            randomFile = new RandomAccessFile(file, "rws");
            fileChannel = randomFile.getChannel();
            // 连续尝试3次锁定，若3次都无法锁定则锁定失败,采用上一次的流水号
            for (int i = 0; i < 3; i++) {

                try {
                    // tryLock returns null at once while another process holds the lock and the
                    // loop retries immediately; only an exception waits 10 ms before the next try.
                    fileLock = fileChannel.tryLock();
                    if (fileLock != null) {
                        break;
                    }
                } catch (Exception ex) {
                    Thread.sleep(10);
                }
            }

            // 未能锁定文件时采用上一次的流水号
            if (fileLock == null) {
                return lastSerialNo;
            }

            StringBuilder sb = new StringBuilder();
            // The value is read through a separate stream, so the RandomAccessFile position stays
            // at 0 and the write below overwrites the file from its start.
            String serial = getByteArrayByFile(file);
            String serialNo;
            if (!TextUtils.isEmpty(serial) && !TextUtils.isEmpty(serial.trim())) {
                // Non-numeric content makes parseLong throw, and the catch below then returns
                // lastSerialNo with the file unchanged.
                serialNo = String.valueOf(Long.parseLong(serial.trim()) + 1);
            } else {
                serialNo = String.valueOf(1);
            }

            //如果读取不到值，说明是第一次使用，也就写入Serial起始值
            if (TextUtils.isEmpty(serial)) {
                sb.append(serialNo);
                //如果新的serial占用长度比原来文件中要长，那么需要整块替换拼接
            } else if (serialNo.length() > serial.length()) {
                // A longer value, for example 9 becoming 10, fully covers the old text, so no
                // padding is needed.
                sb.append(serialNo);
                //否则对应位替换，保持和原长度一致
            } else {
                // The write does not truncate the file, so the old text's digits become spaces and
                // the new value covers the front. For example, old "8 " and new "9" give "9 ",
                // which trim() reads back as 9, while 10 becoming 11 simply overwrites.
                sb.append(serial.replaceAll("\\d", " "));
                sb.replace(0, serialNo.length(), serialNo);
            }
            randomFile.write(sb.toString().getBytes(Charset.forName("UTF-8")));
            // The fallback is updated only after the write has succeeded.
            lastSerialNo = Long.parseLong(serialNo);
            return lastSerialNo;
        } catch (Exception ex) {
            return lastSerialNo;
        } finally {
            // Lock, channel and file are released on every path, including the early return of
            // lastSerialNo when no lock was obtained.
            if (fileLock != null) {
                try {
                    fileLock.release();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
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
        }
    }

    /**
     * 读取文件首行内容
     *
     * @param file 文件
     * @return 数据
     */
    private static String getByteArrayByFile(File file) {
        // Returns the first line without its terminator, null for an empty file, and "" when the
        // file is missing or any read error occurs.
        String result;
        try (FileInputStream fis = new FileInputStream(file);
             InputStreamReader inputStreamReader = new InputStreamReader(fis, Charset.forName("UTF-8"));
             BufferedReader reader = new BufferedReader(inputStreamReader)) {
            String tempString;
            tempString = reader.readLine();
            result = tempString;
        } catch (Exception e) {
            result = "";
        }
        return result;
    }
}
