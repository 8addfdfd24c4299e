/*
 * Adds the chat UI's file helpers to the inherited SDK FileUtils. They write bitmaps and byte
 * arrays to disk, turn image Uris into paths, list images in a folder, read text files and save
 * into the photo album. saveToAlbum chains the inherited getFileType and copyFile with
 * refreshAlbum. Failures are returned as null, an empty string or a message, except in the two
 * save methods, which throw IOException.
 */
package com.meltara.zh.yst.common.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 招乎界面的文件工具：SDK 的 FileUtils 之外，再加图片路径解析、相册保存、读文本文件等。
 */
public class FileUtils extends com.meltara.zh.sdk.baselib.utils.file.FileUtils {

    /**
     * Lowercase extensions with a leading dot; getImageFilesByPath keeps files whose getFileType
     * result equals one of these.
     */
    private static final List<String> IMAGE_EXTENSIONS = Arrays.asList(".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp");

    /**
     * 把图片以 JPEG 写到 path（相对路径放在应用的 files 目录下），返回 path
     *
     * @throws IOException 写入失败
     */
    public static String saveByteToData(Context context, Bitmap bitmap, String path) throws IOException {
        if (bitmap == null) {
            throw new IOException("no bitmap to save");
        }
        File file = new File(path);
        // A relative path such as "img/a.jpg" resolves under getFilesDir(), yet the method still
        // returns the relative string it was given.
        if (!file.isAbsolute()) {
            file = new File(context.getFilesDir(), path);
        }
        // Creates any missing parent folders so the stream can open. The mkdirs result is not
        // checked, so a failure shows up as an exception from FileOutputStream.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream fos = new FileOutputStream(file);
        try {
            // Writes JPEG at quality 99. A false result from compress becomes an IOException, and
            // the finally block still closes the stream.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 99, fos)) {
                throw new IOException("compress failed: " + path);
            }
            fos.flush();
        } finally {
            fos.close();
        }
        return path;
    }

    /**
     * 把数据写到存储卡上的 file
     *
     * @throws IOException 存储卡不可用或写入失败
     */
    public static void saveByteToSDCard(Context context, File file, byte[] data) throws IOException {
        // Throws before touching the file unless external storage is mounted read-write.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            throw new IOException("sdcard not mounted");
        }
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream fos = new FileOutputStream(file);
        try {
            fos.write(data);
            fos.flush();
        } finally {
            fos.close();
        }
    }

    public static boolean isFileExists(String path) {
        // Null and empty paths give false without any file-system access.
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static Uri getUri(File file) {
        return Uri.fromFile(file);
    }

    /**
     * 把 file:// 或 content:// 的图片 Uri 解析成本地文件路径，解析不到时为 null。
     */
    public static String getImagePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // A Uri with no scheme is treated as a plain file path.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = null;
            try {
                // Asks the provider for the DATA column only. The first row holds the path, if the
                // provider supplies one.
                cursor = context.getContentResolver().query(uri,
                        new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    // A negative index means the provider lacks the column, so the method falls
                    // through to null.
                    if (index >= 0) {
                        return cursor.getString(index);
                    }
                }
            } catch (Exception e) {
                // A provider error or a denied permission gives null, like an unresolved Uri. The
                // finally block still closes the cursor.
                return null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return null;
    }

    /**
     * 目录下的图片文件，按修改时间从新到旧；目录不存在时为空表。
     */
    public static List<File> getImageFilesByPath(String dirPath) {
        List<File> images = new ArrayList<>();
        if (TextUtils.isEmpty(dirPath)) {
            return images;
        }
        // listFiles returns null for a path that is not a readable directory, and that case gives
        // the empty list.
        File[] files = new File(dirPath).listFiles();
        if (files == null) {
            return images;
        }
        for (File file : files) {
            // Only regular files are kept, so subfolders are skipped even when their names end in
            // an image extension.
            if (file.isFile() && IMAGE_EXTENSIONS.contains(getFileType(file.getName()))) {
                images.add(file);
            }
        }
        // Comparing b to a sorts by lastModified in descending order, so the newest file comes
        // first.
        java.util.Collections.sort(images, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        return images;
    }

    /**
     * 读出整个文本文件（UTF-8），读不到时为空串。
     */
    public static String readFile(File file) {
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = null;
        try {
            // Decodes as UTF-8 in 4096-char chunks until read returns -1.
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            char[] buf = new char[4096];
            int len;
            while ((len = reader.read(buf)) != -1) {
                sb.append(buf, 0, len);
            }
        } catch (IOException e) {
            // Any read failure, including a missing file, gives "" instead of partial content. The
            // finally block still closes the reader.
            return "";
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
        return sb.toString();
    }

    /**
     * 通知媒体库扫描该文件，使其出现在相册中。
     */
    public static void refreshAlbum(Context context, File file) {
        // Missing arguments or a file that does not exist are ignored silently.
        if (context == null || file == null || !file.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(file));
        context.sendBroadcast(intent);
    }

    /**
     * 把 src 以 fileName 存到 dir 下并刷新相册，返回给用户看的结果提示。
     */
    public static String saveToAlbum(Context context, String dir, String fileName, File src) {
        if (src == null || !src.exists()) {
            return "保存失败，文件不存在";
        }
        String name = fileName;
        String ext = getFileType(src.getName());
        // Adds the extension taken from src only when fileName has no dot, e.g. "photo" plus
        // ".jpg" gives "photo.jpg".
        if (!TextUtils.isEmpty(ext) && !name.contains(".")) {
            name = name + ext;
        }
        File dst = new File(dir, name);
        // When the target is the source itself, no copy is made, but the album is still refreshed.
        if (!dst.getAbsolutePath().equals(src.getAbsolutePath())) {
            dst.getParentFile().mkdirs();
            // The inherited copyFile must return true on success; false ends with the failure
            // message, and refreshAlbum is not called.
            if (!copyFile(src, dst)) {
                return "保存失败";
            }
        }
        refreshAlbum(context, dst);
        return "已保存到" + dst.getAbsolutePath();
    }
}
