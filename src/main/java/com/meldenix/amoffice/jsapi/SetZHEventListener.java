package com.meldenix.amoffice.jsapi;

import android.content.Intent;

import app.rtc.RecordApi;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.yst.api.zhnative.ZhServiceLocator;
import com.meldenix.amoffice.ui.activity.WebViewActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class SetZHEventListener extends BaseJsapi {
    private volatile WebViewActivity mActivity;

    public SetZHEventListener(HashMap<String, String> map) {
        super(map);
    }

    @Override
    public boolean checkParams(WebViewActivity mWebviewActivity) {
        return true;
    }

    @Override
    public void handleJsapi(final WebViewActivity activity, Object... params) {
        // A new listener is registered on every call. Each event it receives sends another reply
        // to the same callback while the page is open.
        mActivity = activity;
        ZhServiceLocator.getService(RecordApi.class).registerListener(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                // Null results and results that are not strings are ignored, and so is everything
                // once the page has closed. Failures send nothing.
                WebViewActivity target = mActivity;
                if (target != null && result != null && (result instanceof String)) {
                    HashMap map = new HashMap<>();
                    try {
                        Gson gson = new Gson();
                        // If the JSON does not parse, the empty map is sent instead.
                        map = gson.fromJson((String)result, (new TypeToken<HashMap>() {
                        }).getType());

                    }catch (Exception e){
                        // 解析失败时返回空数据
                    }
                    // Event replies use code "1", unlike the immediate success reply.
                    target.setResultToWebView(paramsMap,getCallbackJsonStr(paramsMap,"1", "", map));
                }
            }
            @Override
            public void onFailed(int errorCode, String failedDesc) {
                
            }
        });
        // Success is reported right after registering, before any event arrives.
        shareSuccessInfo(activity, paramsMap, null);
    }

    @Override
    public void handleActivityResult(WebViewActivity webviewActivity,
                                     int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void releaseRes() {
        mActivity = null;
    }
}
