/*
 * Tells the page whether a call is active, answering at once with nothing to validate and no
 * activity to wait for; the state comes from the RecordApi service found through ZhServiceLocator
 * and is sent through shareSuccessInfo.
 */
package com.meldenix.amoffice.jsapi;

import android.content.Intent;

import app.rtc.RecordApi;

import com.meltara.zh.yst.api.zhnative.ZhServiceLocator;
import com.meldenix.amoffice.ui.activity.WebViewActivity;

import java.util.HashMap;

public class FetchCallState extends BaseJsapi {
    public FetchCallState(HashMap<String, String> paramsMap) {
        super(paramsMap);
    }

    @Override
    public boolean checkParams(WebViewActivity activity) {
        return true;
    }

    @Override
    public void handleJsapi(WebViewActivity activity, Object... params) {
        HashMap<String, Object> data_map = new HashMap<>();
        // The encoding is inverted: 0 means a call is in progress and 1 means none.
        int callState = ZhServiceLocator.getService(RecordApi.class).isInCall() ? 0 : 1;
        data_map.put("callState", callState);
        shareSuccessInfo(activity, paramsMap, data_map);
    }

    @Override
    public void handleActivityResult(WebViewActivity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void releaseRes() {

    }
}
