package com.meldenix.amoffice.jsapi;

import android.content.Intent;

import app.rtc.RecordApi;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.yst.api.zhnative.ZhServiceLocator;
import com.meldenix.amoffice.ui.activity.WebViewActivity;

import java.util.HashMap;

/**
 * Reports recording ids from RecordApi to the page.
 */
public class GetScreenshot extends BaseJsapi {
    public GetScreenshot(HashMap<String, String> paramsMap) {
        super(paramsMap);
    }

    @Override
    public boolean checkParams(WebViewActivity activity) {
        return true;
    }

    @Override
    public void handleJsapi(final WebViewActivity activity, Object... params) {
        // Each call registers another listener. Every String result is sent as {"id": result}.
        ZhServiceLocator.getService(RecordApi.class)
                .registerListener(new ResultCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        // Results that are not Strings, and failures, send no reply at all.
                        if (result != null && result instanceof String) {
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("id", result);
                            shareSuccessInfo(activity, paramsMap, map);
                        }
                    }

                    @Override
                    public void onFailed(int i, String s) {

                    }
                });
    }

    @Override
    public void handleActivityResult(WebViewActivity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void releaseRes() {

    }
}
