/*
 * Lenient string converters that swallow parse errors and return a fallback value instead.
 */
package com.meltara.zh.sdk.baselib.gson;

import android.graphics.Color;
import android.text.TextUtils;

public class JsonConverter {
    public static int toColor(String str) {
        // Opaque black is returned whenever parseColor throws.
        int res = 0xFF000000;
        try {
            res = Color.parseColor(str);
        } catch (Exception e) {

        }
        return res;
    }

    public static int toColor(String str, int defaultValue) {
        int res = defaultValue;
        if (!TextUtils.isEmpty(str)) {
            try {
                res = Color.parseColor(str);
            } catch (Exception e) {

            }
        }
        return res;
    }

    public static boolean toBool(String str) {
        // The check ignores case, so "TRUE" gives true; null, empty and every other string give
        // false.
        if (!TextUtils.isEmpty(str) && "true".equals(str.toLowerCase())) {
            return true;
        } else {
            return false;
        }
    }

    public static long toLong(String str) {
        long res = 0;
        try {
            // Parsing as a double accepts decimals and truncates toward zero, so "12.9" gives 12
            // and "-3.7" gives -3; input that cannot be parsed gives 0.
            double d = Double.parseDouble(str);
            res = (long) d;
        } catch (Exception e) {
        }
        return res;
    }
}
