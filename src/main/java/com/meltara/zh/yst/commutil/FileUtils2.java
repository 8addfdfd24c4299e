/*
 * Small file helpers that measure a file or a whole directory tree in bytes, turn a byte count
 * into a short readable string, and judge whether a GIF is too heavy by its byte size and its
 * pixel rate.
 */
package com.meltara.zh.yst.commutil;

import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.log.ErrLevel;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;

import pl.droidsonroids.gif.GifAnimationMetaData;

public class FileUtils2 {
    /**
     * Any exception during the walk, including one from a nested directory, is logged, and 0 is
     * returned because size is only assigned once the whole walk completes.
     */
    public static long getFileSize(String filePath) {
        File file = new File(filePath);
        long size = 0;
        try {
            if (file.isDirectory()) {
                size = getDirSize(file);
            } else {
                size = getFileLength(file);
            }
        } catch (Exception e) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_IO_SUBTYPE_FILE)
                    .content("获取文件大小失败 filePath=" + filePath).stack(e)
                    .level(ErrLevel.ERROR));
        }
        return size;
    }

    private static long getFileLength(File file) throws Exception {
        return file.length();
    }

    /**
     * Walks the tree depth first and adds each regular file's length; directory entries themselves
     * add nothing.
     */
    private static long getDirSize(File dir) throws Exception {
        File tmp = dir;
        long size = 0;
        File[] subFiles = tmp.listFiles();
        for (int i = 0; i < subFiles.length; i++) {
            if (subFiles[i].isDirectory()) {
                size = size + getDirSize(subFiles[i]);
            } else {
                size = size + getFileLength(subFiles[i]);
            }
        }
        return size;
    }

    /**
     * Picks the largest binary unit that keeps the quotient at 1 or more and prints two decimals.
     * Example: 1536 gives 1536 / 1024 = 1.5, printed as 1.50KB, and 500 gives 500.00B.
     */
    public static String formatFileSize(long fileSize) {
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        if (fileSize == 0) {
            fileSizeString = "0B";
        } else if (fileSize < 1024) {
            fileSizeString = df.format((double) fileSize) + "B";
        } else if (fileSize < 1048576) {
            fileSizeString = df.format((double) fileSize / 1024) + "KB";
        } else if (fileSize < 1073741824) {
            fileSizeString = df.format((double) fileSize / 1048576) + "MB";
        } else {
            fileSizeString = df.format((double) fileSize / 1073741824) + "GB";
        }
        return fileSizeString;
    }

    /**
     * Only names ending in .gif, in any letter case, are checked; anything else returns false. The
     * metadata is parsed before the size test, so an unreadable GIF throws IOException and is
     * reported as not oversize even when size is large.
     */
    public static boolean isGifOversize(String inFile, long size) {
        boolean oversize = true;
        try {
            if (!TextUtils.isEmpty(inFile) && inFile.toLowerCase().endsWith(".gif")) {
                GifAnimationMetaData gifAnimationMetaData = new GifAnimationMetaData(inFile);

                // size is the byte count supplied by the caller, and 5 * 1024 * 1024 is 5,242,880
                // bytes.
                if (size > 5 * 1024 * 1024) { // 5M
                    return oversize;
                }

                int frames = gifAnimationMetaData.getNumberOfFrames();
                int duration = gifAnimationMetaData.getDuration();
                int width = gifAnimationMetaData.getWidth();
                int height = gifAnimationMetaData.getHeight();
                // Pixels per millisecond of animation, since the library reports duration in
                // milliseconds; a zero duration scores 0. Example: 200 x 200 pixels and 50 frames
                // over 1000 ms give 2,000,000 / 1000 = 2000, below the 5000 limit.
                int size2 = duration > 0 ? width * height * frames / duration : 0;
                if (size2 > 5000) {
                    return oversize;
                }
            }
            oversize = false;
        } catch (IOException e) {
            e.printStackTrace();
            oversize = false;
        }
        return oversize;
    }
}
