package com.meltara.zh.sdk.baselib.utils.lang;

import android.webkit.MimeTypeMap;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The MIME type of a file extension ("gif" or ".gif"), or the wildcard type when it is unknown.
 */
public class MimeUtils {
    /**
     * Filled once by the static block and only read afterwards; keys are lower case without a dot.
     */
    private static final Map<String, String> COMMON = new HashMap<>();

    static {
        COMMON.put("gif", "image/gif");
        COMMON.put("jpg", "image/jpeg");
        COMMON.put("jpeg", "image/jpeg");
        COMMON.put("png", "image/png");
        COMMON.put("webp", "image/webp");
        COMMON.put("mp4", "video/mp4");
        COMMON.put("amr", "audio/amr");
        COMMON.put("mp3", "audio/mpeg");
        COMMON.put("pdf", "application/pdf");
        COMMON.put("txt", "text/plain");
    }

    public static String getMIMEType(String extension) {
        if (extension == null) {
            return "*/*";
        }
        // Locale.US keeps the lowering the same on every device language, so "GIF" and ".Gif" both
        // reach the key "gif".
        String ext = extension.toLowerCase(Locale.US);
        if (ext.startsWith(".")) {
            ext = ext.substring(1);
        }
        String type = COMMON.get(ext);
        if (type == null) {
            try {
                type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
            } catch (Throwable ignore) {
                type = null;
            }
        }
        return type == null ? "*/*" : type;
    }
}
