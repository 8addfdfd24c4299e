/*
 * Tells whether a picture is a GIF over the 10485760-byte limit.
 */
package com.meltara.zh.yst.commutil;

import java.util.Locale;

/**
 * 聊天中发送图片的限制：GIF 图片不超过 10MB。
 */
public class PictureFileUtil {

    private static final int MAX_GIF_SIZE = 10 * 1024 * 1024;

    public static boolean isGifOversize(String path, int size) {
        // The extension match ignores case, and a file of exactly the limit passes.
        return path != null && path.toLowerCase(Locale.ROOT).endsWith(".gif") && size > MAX_GIF_SIZE;
    }
}
