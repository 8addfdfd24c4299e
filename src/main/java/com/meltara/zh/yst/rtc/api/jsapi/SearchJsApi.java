/*
 * Handles a search call from a web page by passing the keyword and target id from its JSON
 * arguments to SearchWebLauncher, then reporting success at once.
 */
package com.meltara.zh.yst.rtc.api.jsapi;

import android.app.Activity;

import com.meltara.zh.yst.api.zhnative.BaseJsApi;
import com.meltara.zh.yst.api.zhnative.SDKApi;
import com.meltara.zh.yst.session.search.SearchWebLauncher;

import org.json.JSONObject;

public class SearchJsApi extends BaseJsApi {
    public SearchJsApi(String methodName) {
        super(methodName);
    }

    @Override
    public void handle(Activity activity, String method, JSONObject jsonObject, SDKApi.OpenZHResult result) {
        // A missing key falls back to "" or 0 through the org.json opt methods.
        SearchWebLauncher.openSearchWeb(activity, jsonObject.optString("keyWord"), jsonObject.optLong("targetID"));
        callbackSuccess(result, null);
    }
}
