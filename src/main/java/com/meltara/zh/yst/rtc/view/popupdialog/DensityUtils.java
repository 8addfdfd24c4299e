/*
 * Converts a dp value to pixels by multiplying it by the display density, using the SDK
 * application context when the given context is null.
 */
package com.meltara.zh.yst.rtc.view.popupdialog;

import android.content.Context;
import android.util.DisplayMetrics;

import com.meltara.zh.yst.api.zhnative.SDKApi;

public class DensityUtils {
    public static int defaultHeight = 55;
    public static float dpToPx(Context context ,int dpValue) {
        if(context == null){
            context = SDKApi.inst().getAppContext();
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return dpValue * metrics.density;
    }
}
