/*
 * Static helpers for local file work: taking extensions, names and sizes from paths, preparing
 * directories, writing byte arrays and bitmaps to disk, reading files into memory, copying, and
 * deleting recursively. The methods share no state beyond constants. Many failures are absorbed
 * and reported through return values such as false, null or 0, some also logged through ZhLog
 * under the file I/O error code, so callers must check results rather than expect exceptions.
 */
package com.meltara.zh.sdk.baselib.utils.file;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.Locale;

public class FileUtils {
    private static final String TAG = FileUtils.class.getSimpleName();
    /**
     * Chunk size for the copy loops in both copyFile overloads.
     */
    private final static int BUF_SIZE = 2048;

    public static final String FILE_EXTENSION_JPG = ".jpg";
    public static final String FILE_EXTENSION_GIF = ".gif";
    public static final String FILE_EXTENSION_AMR = ".amr";
    public static final String FILE_EXTENSION_MP4 = ".mp4";

    public static String getFileType(String fileName) {
        return getFileType(fileName, "");
    }

    /**
     * Returns the extension with its dot, lowercased, from the last dot onward: "Photo.JPG" gives
     * ".jpg", and a name with no dot gives defaultType, which is "" in the one-argument form.
     */
    public static String getFileType(String fileName, String defaultType) {
        return (!TextUtils.isEmpty(fileName) && fileName.contains(".")) ? fileName.toLowerCase(Locale.getDefault())
                .substring(fileName.lastIndexOf(".")) : defaultType;
    }

    /**
     * Returns 0 for an empty path, a missing path or a directory, so 0 can't tell those apart from
     * an empty file.
     */
    public static long getFileSize(String filePath) {
        long fileSize = 0;
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists() && file.isFile()) {
                fileSize = file.length();
            }
        }
        return fileSize;
    }

    /**
     * Only a path ending in the separator is treated as a directory; any other path returns false
     * without touching disk. An already existing directory counts as success.
     */
    public static boolean prepareDir(String filePath) {
        boolean isSuccess = false;
        if (filePath.endsWith(File.separator)) {
            File file = new File(filePath);
            if (!file.exists() && !file.mkdirs()) {
                ZLog.D(TAG, "prepareDir_create folder:" + filePath + ",result:false");
            } else {
                ZLog.D(TAG, "prepareDir_create folder:" + filePath + ",result:true");
                isSuccess = true;
            }
        }
        return isSuccess;
    }

    public static String getFileSize(long fileSize) {
        DecimalFormat decimalFormat = new DecimalFormat("#.00 ");
        // 1048576 is 1024*1024, so 1572864 bytes gives "1.50 MB"; the pattern's trailing space
        // sits before the unit.
        if (fileSize >= 1048576) {
            return decimalFormat.format((float) (fileSize) / 1048576) + "MB";
        } else if (fileSize < 1048576 && fileSize > 1024) {
            return decimalFormat.format((float) fileSize / 1024) + "KB";
        } else if (fileSize > 0 && fileSize <= 1024) {
            return new DecimalFormat("0.00 ").format((float) fileSize / 1024) + "KB";
        } else {
            return "0.00KB";
        }
    }

    /**
     * Uses only the Uri's path component, so it suits file Uris; null comes back when the Uri or
     * its path is null.
     */
    public static File getFile(final Uri uri) {
        if (null != uri) {
            final String path = uri.getPath();
            if (path != null) {
                return new File(path);
            }
        }
        return null;

    }

    /**
     * Files inside a directory are deleted and subdirectories are walked recursively, but the
     * directory entries themselves are not removed; any exception is logged and ends that level of
     * the walk.
     */
    public static void delete(String path) {
        if (!TextUtils.isEmpty(path)) {
            try {
                File file = new File(path);
                if (file.exists()) {
                    if (file.isDirectory()) {
                        File[] files = file.listFiles();
                        for (File childFile : files) {
                            if (childFile.isDirectory()) {
                                delete(childFile.getAbsolutePath());
                            } else {
                                childFile.delete();
                            }
                        }
                    } else {
                        file.delete();
                    }
                }
            } catch (Exception e) {
                ZhLog.error(
                        (ZhLog.ErrBuilder.create(ErrorCode.SYS_IO_SUBTYPE_FILE).content("删除文件异常").stack(e)));
            }
        }
    }

    /**
     * Missing parent directories are created first, and the stream opens with append false, so
     * existing content is replaced. On a write error the partial file is deleted and false
     * returned; null arguments also give false.
     */
    public static boolean saveByteToFile(File file, byte[] data) {
        if (file != null && data != null) {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                if (!parent.mkdirs()) {
                    return false;
                }
            }
            try (FileOutputStream fos = new FileOutputStream(file, false)) {
                fos.write(data, 0, data.length);
                fos.flush();
                return true;
            } catch (Exception e) {
                file.delete();
                ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_IO_SUBTYPE_FILE)
                        .content("保存数据流到文件异常,path=" + file.getAbsolutePath()).stack(e));
            }
        }
        return false;
    }

    /**
     * Unlike saveByteToFile, parent directories are not created and the caller gets no result;
     * failures are only printed.
     */
    public static void saveByteToSDCard(File file, byte[] data) {
        try (FileOutputStream fos = new FileOutputStream(file)) {
            fos.write(data);
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String saveByteToData(Bitmap bitmap, String path) {
        try (FileOutputStream fos = new FileOutputStream(new File(path))) {
            // Quality 99 of 100; a false from compress returns null, as does any exception, so a
            // non-null result means the JPEG was written to path.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 99, fos)) {
                return null;
            }
            fos.flush();
            fos.close();
            return path;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Buffers the whole file in memory in 1 KB reads; null comes back on any error, out-of-memory
     * included, so callers must null-check.
     */
    public static byte[] getByteArrayByFile(File file) {
        byte[] byteArr = null;
        byte[] cache = new byte[1024];
        try {
            try (FileInputStream fIn = new FileInputStream(file);
                 BufferedInputStream fOutput = new BufferedInputStream(fIn);
                 ByteArrayOutputStream out = new ByteArrayOutputStream()) {
                int len;
                while ((len = fOutput.read(cache)) != -1) {
                    out.write(cache, 0, len);
                }
                byteArr = out.toByteArray();
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            //donothing
        }
        return byteArr;
    }

    /**
     * True only for an existing path whose length is above zero, so an empty file counts as
     * absent.
     */
    public static boolean checkFilePath(String path) {
        boolean isExist = false;
        if (!TextUtils.isEmpty(path)) {
            File source = new File(path);
            isExist = source.exists() && source.length() > 0;
        }
        return isExist;
    }

    /**
     * Rejects an empty source or a target equal to it as a string. Missing parent directories of
     * the target are created and the target is overwritten; true comes only after the whole stream
     * is copied, false with a log entry on an I/O error.
     */
    public static boolean copyFile(String fromPath, String toPath) {
        if (TextUtils.isEmpty(fromPath) || fromPath.equals(toPath)) {
            return false;
        }
        // 创建目标文件的父目录
        File targetFile = new File(toPath);
        if (targetFile.getParentFile() != null) {
            if (!targetFile.getParentFile().exists()) {
                targetFile.getParentFile().mkdirs();
            }
        } else {
            // With no parent directory the copy still goes ahead; the case is only logged.
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_IO_SUBTYPE_FILE)
                    .content("父文件为空，fromPath=" + fromPath + ",toPath=" + toPath));
        }
        byte[] buffer = new byte[BUF_SIZE];
        try (InputStream ins = new FileInputStream(fromPath);
             OutputStream outs = new FileOutputStream(toPath)) {
            while (true) {
                int len = ins.read(buffer);
                if (len == -1) {
                    break;
                }
                outs.write(buffer, 0, len);
            }
            return true;
        } catch (Exception e) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_IO_SUBTYPE_FILE)
                    .content("复制文件失败，fromPath=" + fromPath + ",toPath=" + toPath).stack(e));
            return false;
        }
    }

    /**
     * Same loop as the path form, but target parent directories are not created and the identity
     * check compares getPath strings only.
     */
    public static boolean copyFile(File fromFile, File toFile) {
        if (fromFile != null && toFile != null && !fromFile.getPath().equals(toFile.getPath())) {
            byte[] buffer = new byte[BUF_SIZE];
            try (InputStream ins = new FileInputStream(fromFile);
                 OutputStream outs = new FileOutputStream(toFile);) {
                while (true) {
                    int len = ins.read(buffer);
                    if (len == -1) {
                        break;
                    }
                    outs.write(buffer, 0, len);
                }
                return true;
            } catch (Exception e) {
                ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_IO_SUBTYPE_FILE)
                        .content("复制文件失败，fromPath=" + fromFile.getPath() + ",toPath=" + toFile.getPath()).stack(e));
            }
        }
        return false;
    }


    /**
     * filedir is joined to fileName by plain concatenation, so it must end with a separator. The
     * directory is created if absent; a free name is returned as is, otherwise a counter in
     * parentheses goes before the last extension: with "a.b.txt" taken, the result is
     * "a.b(1).txt", then "a.b(2).txt" and so on.
     */
    public static String getFileName(String filedir, String fileName) {
        int i = 0;
        File EPT = new File(filedir);

        if (!EPT.exists()) {
            EPT.mkdirs();
        }

        File file = new File(filedir + fileName);
        if (file.exists()) {
            // split drops trailing empty parts, so "note." becomes one part and is numbered as
            // "note.(1)".
            String[] names = fileName.split("\\.");
            String name = "";
            String lasttype = "";
            int pos = names.length;
            if (pos == 1) {
                name = fileName;
            } else {
                StringBuilder temp = new StringBuilder("");
                for (; i < pos - 1; i++) {
                    if (i > 0) {
                        temp.append(".");
                    }
                    temp.append(names[i]);
                }
                name = temp.toString();
                lasttype = names[pos - 1];
            }
            // i was used above for joining the name parts and must restart at 0 before counting
            // copies.
            i = 0;
            while (true) {
                fileName = name + "(" + (i + 1) + ")" + (TextUtils.isEmpty(lasttype) ? "" : "." + lasttype);
                file = new File(filedir + fileName);
                if (file.exists()) {
                    i++;
                } else {
                    break;
                }
            }
        }
        return fileName;
    }

    /**
     * Returns the text after the last '/', or the whole trimmed string when there is none.
     */
    public static String getFileName(String filePath) {
        String fileName = filePath.trim();
        return fileName.substring(fileName.lastIndexOf("/") + 1);
    }
}
