/*
 * Lets a reader consume a PCM file while a recorder is still writing it. setFilePath stores the
 * path in static state and raises the appending flag, and getInstance binds a new stream to that
 * path. read polls every WAIT_MILLIS while the file is missing or at its end and the flag is up.
 * It returns -1 only after notifyFileStopAppending has cleared the flag and no bytes remain, or
 * after close.
 */
package com.meldenix.ystnote.note.voice;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

/**
 * 识别引擎的音频输入（参数 infile 指向 getInstance()）：读取录音器正在写入的 PCM 文件。
 * 读到文件末尾时，若录音仍在追加则等待新数据，直到 notifyFileStopAppending() 后才返回结束。
 */
public class FileAudioInputStream extends InputStream {

    private static final String TAG = "FileAudioInputStream";
    /**
     * 等待录音器写入新数据的间隔，毫秒
     */
    private static final long WAIT_MILLIS = 20;

    /**
     * Shared by every instance. A later setFilePath affects only streams made after it, because
     * each stream copies the path when it is built.
     */
    private static volatile String filePath;
    private static volatile boolean fileAppending = false;

    private final String path;
    private RandomAccessFile file;
    private boolean closed = false;

    private FileAudioInputStream(String path) {
        this.path = path;
    }

    /**
     * 设置下一次识别读取的文件，并标记该文件正在被追加
     */
    public static void setFilePath(String path) {
        filePath = path;
        fileAppending = true;
    }

    /**
     * 录音停止后调用：读完文件剩余数据即结束
     */
    public static void notifyFileStopAppending() {
        fileAppending = false;
    }

    /**
     * 识别引擎开始识别时通过反射调用，每次返回读取当前文件的新流
     */
    public static InputStream getInstance() {
        return new FileAudioInputStream(filePath);
    }

    @Override
    public int read() throws IOException {
        byte[] one = new byte[1];
        int n = read(one, 0, 1);
        // The mask keeps the byte in 0–255, so a 0xFF sample is not mistaken for the -1 end
        // marker.
        return n == -1 ? -1 : one[0] & 0xff;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        if (length == 0) {
            return 0;
        }
        while (!closed) {
            // The flag is read before the file. If it reads as false, the read that follows still
            // sees the data written before the stop, so the tail is not lost.
            boolean appending = fileAppending;
            // A missing file is not an error while recording is on; the loop waits for the
            // recorder to create it.
            if (file == null && !openFile()) {
                if (!appending) {
                    return -1;
                }
                sleep();
                continue;
            }
            // RandomAccessFile.read returns -1 at the current end but keeps its position, so the
            // next pass picks up bytes appended since.
            int n = file.read(buffer, offset, length);
            if (n > 0) {
                return n;
            }
            if (!appending) {
                return -1;
            }
            sleep();
        }
        return -1;
    }

    private boolean openFile() {
        if (path == null || !new File(path).exists()) {
            return false;
        }
        try {
            file = new RandomAccessFile(path, "r");
            return true;
        } catch (IOException e) {
            Log.w(TAG, "open fail: " + e.getMessage());
            return false;
        }
    }

    private void sleep() throws IOException {
        try {
            Thread.sleep(WAIT_MILLIS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            // Interruption ends the read with an IOException and keeps the thread's interrupt
            // status set.
            throw new IOException("interrupted", e);
        }
    }

    @Override
    public void close() throws IOException {
        // From here on read returns -1, even if the file keeps growing.
        closed = true;
        if (file != null) {
            file.close();
            file = null;
        }
    }
}
