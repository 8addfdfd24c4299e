/*
 * Reads device and window facts from a Context: screen size class, status bar height, and whether
 * an Activity can still show windows.
 */
package com.meltara.zh.yst.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;

/**
 * 设备和窗口信息
 */
public class SystemUtils {

    /**
     * 平板：屏幕尺寸类别为 large 及以上
     */
    public static boolean isPadDevice(Context context) {
        // Masks out the size bits of screenLayout, so LARGE and XLARGE return true while SMALL and
        // NORMAL return false.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the system dimen by name; an id of 0 means it is not defined, and then the
        // height is 0.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    /**
     * context 所属的 Activity 是否还在（未结束、未销毁），可以弹出窗口。
     */
    public static boolean isActivityRunning(Context context) {
        // Unwraps ContextWrapper layers until an Activity or a non-wrapper is reached. An
        // application context therefore returns false.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (!(context instanceof Activity)) {
            return false;
        }
        Activity activity = (Activity) context;
        return !activity.isFinishing() && !activity.isDestroyed();
    }
}
