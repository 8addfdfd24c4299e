package com.zenmerel.barcode;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * State and small helpers shared by the scanner: the debug switch for saving scanned frames,
 * dp to pixel conversion and the timestamp of debug file names.
 */
public class Cache {

    /**
     * When true, each decoded frame (cut and original) is written to /sdcard for debugging.
     */
    public static boolean FILE_RO = false;

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Current time as yyyyMMddHHmmss, for file names.
     */
    public static String getStringDate() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }
}
