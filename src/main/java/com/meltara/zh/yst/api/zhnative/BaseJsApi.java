/*
 * Base class for JS-bridge handlers that are bound to one function name. A subclass gets its name
 * through the constructor and implements handle. It reports back through callbackSuccess or
 * callbackError, which post to the main handler and deliver a JSON string with responseCode,
 * zhFunc, and either responseData or errmsg.
 */
package com.meltara.zh.yst.api.zhnative;

import android.app.Activity;

import com.meltara.zh.sdk.baselib.gson.GSON;
import com.meltara.zh.sdk.frame.ZHOpenSDK;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public abstract class BaseJsApi {
    protected String funcName;

    public BaseJsApi(String func) {
        this.funcName = func;
    }

    public abstract void handle(Activity activity, String action, JSONObject params, final SDKApi.OpenZHResult result);

    /**
     * Success always carries code "200". With null data, the JSON holds only responseCode and
     * zhFunc. The map is built inside the posted Runnable, so result.result runs on the main
     * handler's thread.
     */
    protected void callbackSuccess(final SDKApi.OpenZHResult result, final Object data) {
        if (result != null) {
            ZHOpenSDK.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    Map<String, Object> map = new HashMap<>();
                    map.put("responseCode", "200");
                    map.put("zhFunc", funcName);
                    if (data != null) {
                        map.put("responseData", data);
                    }
                    result.result(GSON.global().toJson(map));
                }
            });
        }
    }

    /**
     * Built the same way as the success reply, but with the caller's errorCode, and errmsg is left
     * out when msg is null. A null result makes either callback do nothing.
     */
    protected void callbackError(final SDKApi.OpenZHResult result, final String errorCode, final String msg) {
        if (result != null) {
            ZHOpenSDK.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    Map<String, Object> map = new HashMap<>();
                    map.put("responseCode", errorCode);
                    map.put("zhFunc", funcName);
                    if (msg != null) {
                        map.put("errmsg", msg);
                    }
                    result.result(GSON.global().toJson(map));
                }
            });
        }
    }
}
