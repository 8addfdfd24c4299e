/*
 * Converts dp lengths to pixels using the display density of the given context's resources.
 */
package com.meltara.zh.yst.common;

import android.content.Context;

/**
 * dp / px conversion with the screen density.
 */
public final class DensityUtils {

    private DensityUtils() {
    }

    public static int dipToPx(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds non-negative results to the nearest pixel, e.g. 3dp
        // at density 1.5 gives 4.5 + 0.5 = 5.0, so 5px.
        return (int) (dpValue * density + 0.5f);
    }
}
