/*
 * Chooses a power-of-two bitmap decode sample size.
 */
package com.meltara.zh.ui.lib.edit.core.util;

/**
 * 图片解码工具
 */
public class IMGUtils {

    /**
     * 解码时的缩小倍数（2 的幂），使图片宽高都不超过 maxWidth、maxHeight
     */
    public static int calculateInSampleSize(int width, int height, int maxWidth, int maxHeight) {
        int inSampleSize = 1;
        if (width <= 0 || height <= 0) {
            return inSampleSize;
        }
        // Doubles until both truncated quotients fit. For example, 4000x3000 against 1080x1920
        // tries 1, then 2, then 4. A zero or negative image size returns 1 without looping.
        while (width / inSampleSize > maxWidth || height / inSampleSize > maxHeight) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }
}
