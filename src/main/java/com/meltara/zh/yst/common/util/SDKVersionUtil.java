/*
 * Checks whether the running Android version is at least the one each method names.
 */
package com.meltara.zh.yst.common.util;

import android.os.Build;

/**
 * 系统版本判断
 */
public class SDKVersionUtil {

    /**
     * Android 2.2（API 8）及以上
     */
    public static boolean hasFroyo() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
    }
}
