/*
 * Registers a listener on the RecordApi service so that each String result is pushed to the page
 * while the page is alive. mActivity is set here, cleared by releaseRes and read by the callback.
 * Once it is null, results are dropped. No activity is started, so the result hook is empty.
 */
package com.meldenix.amoffice.jsapi;

import android.content.Intent;

import app.rtc.RecordApi;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.yst.api.zhnative.ZhServiceLocator;
import com.meldenix.amoffice.ui.activity.WebViewActivity;

import java.util.HashMap;

public class GetScreenshot extends BaseJsapi {
    /**
     * Volatile so the callback sees the null written by releaseRes.
     */
    private volatile WebViewActivity mActivity;

    public GetScreenshot(HashMap<String, String> paramsMap) {
        super(paramsMap);
    }

    @Override
    public boolean checkParams(WebViewActivity activity) {
        return true;
    }

    @Override
    public void handleJsapi(final WebViewActivity activity, Object... params) {
        // Each call registers a listener, which replaces the one before it. Every String result is
        // sent as {"id": result} while the page is open.
        mActivity = activity;
        ZhServiceLocator.getService(RecordApi.class)
                .registerListener(new ResultCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        // Read once into a local, so the null check and the use see the same value
                        // even if releaseRes runs in between.
                        WebViewActivity target = mActivity;
                        if (target != null && result != null && result instanceof String) {
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("id", result);
                            // Every push reuses this request's paramsMap, so every reply echoes
                            // the original request.
                            shareSuccessInfo(target, paramsMap, map);
                        }
                    }

                    @Override
                    public void onFailed(int code, String message) {

                    }
                });
    }

    @Override
    public void handleActivityResult(WebViewActivity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void releaseRes() {
        // Clearing the activity makes the listener drop any further results.
        mActivity = null;
    }
}
