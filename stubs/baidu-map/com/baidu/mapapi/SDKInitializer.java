// Stand-in for com.baidu.mapapi.SDKInitializer (Baidu Map SDK): keeps the application context that the
// search stand-ins (GeoCoder, PoiSearch) hand to android.location.Geocoder.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static volatile Context context;

    public static void initialize(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context getContext() {
        return context;
    }
}
