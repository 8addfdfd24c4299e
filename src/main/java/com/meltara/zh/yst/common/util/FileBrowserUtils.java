/*
 * Sorts a path into a FileType category. A directory on disk comes first, then the lowercased
 * extension, then the MIME type MimeTypeMap reports for that extension.
 */
package com.meltara.zh.yst.common.util;

import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

/**
 * 按扩展名判断文件类别
 */
public class FileBrowserUtils {

    public static FileType getFileType(String path) {
        if (path == null) {
            return FileType.other;
        }
        // Only a path that exists as a directory gives floder, so a missing folder falls through
        // to the extension checks.
        if (new File(path).isDirectory()) {
            return FileType.floder;
        }
        int dot = path.lastIndexOf('.');
        // A name with no dot, or one ending in a dot such as "notes.", has no extension and counts
        // as other.
        if (dot < 0 || dot == path.length() - 1) {
            return FileType.other;
        }
        String ext = path.substring(dot + 1).toLowerCase(Locale.ROOT);
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        // When the platform knows no MIME type for the extension, only these four extensions count
        // as documents.
        if (mime == null) {
            return ext.equals("txt") || ext.equals("doc") || ext.equals("docx") || ext.equals("pdf")
                    ? FileType.doc : FileType.other;
        }
        if (mime.startsWith("image/")) {
            return FileType.image;
        }
        if (mime.startsWith("audio/")) {
            return FileType.audio;
        }
        if (mime.startsWith("video/")) {
            return FileType.video;
        }
        // Office formats are matched by substrings of their MIME types. Any other known type, such
        // as an archive, counts as application.
        if (mime.startsWith("text/") || mime.contains("word") || mime.contains("pdf")
                || mime.contains("excel") || mime.contains("powerpoint") || mime.contains("officedocument")) {
            return FileType.doc;
        }
        return FileType.application;
    }
}
