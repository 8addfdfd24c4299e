package com.meltara.zh.sdk.baselib.utils.android;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Conversions between dp and pixels, and the size of the screen.
 */
public class DipPixUtil {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * The width and height of the screen in pixels, in its current orientation.
     */
    public static DisplayRect getWindowDisplay(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new DisplayRect(metrics.widthPixels, metrics.heightPixels);
    }

    public static class DisplayRect {
        private final int width;
        private final int height;

        public DisplayRect(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
