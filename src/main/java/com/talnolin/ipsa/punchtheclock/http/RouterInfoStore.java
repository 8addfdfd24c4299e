/*
 * Persists six RouterInfo string fields in the private "story_c_conf" shared preferences and
 * rebuilds a RouterInfo from them. saveRouterInfo writes under the same keys that loadRouterInfo
 * reads, so the key names in the two methods must stay in step.
 */
package com.talnolin.ipsa.punchtheclock.http;

import android.content.Context;

import com.talnolin.ipsa.punchtheclock.bean.RouterInfo;

public class RouterInfoStore {
    /**
     * A null cert writes nothing and leaves earlier values in place. Each field is committed on
     * its own with a synchronous commit, so the calling thread waits for six writes.
     */
    public static void saveRouterInfo(Context context,RouterInfo cert){
        if (cert != null) {
            // The token is stored under the key "routerinfo_imat".
            context.getSharedPreferences("story_c_conf", Context.MODE_PRIVATE).edit().putString("routerinfo_imat", cert.token).commit();
            context.getSharedPreferences("story_c_conf", Context.MODE_PRIVATE).edit().putString("routerinfo_userNo", cert.userNo).commit();
            context.getSharedPreferences("story_c_conf", Context.MODE_PRIVATE).edit().putString("routerinfo_realName", cert.realName).commit();
            context.getSharedPreferences("story_c_conf", Context.MODE_PRIVATE).edit().putString("routerinfo_applicationId", cert.applicationId).commit();
            context.getSharedPreferences("story_c_conf", Context.MODE_PRIVATE).edit().putString("routerinfo_uuid", cert.uuid).commit();
            context.getSharedPreferences("story_c_conf", Context.MODE_PRIVATE).edit().putString("routerinfo_versionName", cert.versionName).commit();
        }
    }

    /**
     * Always returns a new RouterInfo. Any key that was never saved reads back as null instead of
     * throwing, so callers such as fetchClockInfo get a null token in that case.
     */
    public static RouterInfo loadRouterInfo(Context context) {
        RouterInfo info = new RouterInfo();
        info.token = context.getSharedPreferences("story_c_conf", Context.MODE_PRIVATE).getString("routerinfo_imat", null);
        info.userNo = context.getSharedPreferences("story_c_conf", Context.MODE_PRIVATE).getString("routerinfo_userNo", null);
        info.realName = context.getSharedPreferences("story_c_conf", Context.MODE_PRIVATE).getString("routerinfo_realName", null);
        info.applicationId = context.getSharedPreferences("story_c_conf", Context.MODE_PRIVATE).getString("routerinfo_applicationId", null);
        info.uuid = context.getSharedPreferences("story_c_conf", Context.MODE_PRIVATE).getString("routerinfo_uuid", null);
        info.versionName = context.getSharedPreferences("story_c_conf", Context.MODE_PRIVATE).getString("routerinfo_versionName", null);
        return info;
    }
}
