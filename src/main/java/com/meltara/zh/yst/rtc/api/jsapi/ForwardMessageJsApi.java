/*
 * Bridges a web page call to native chat: it reads a target id and message id from the call's JSON
 * arguments, asks the ChatNavigator service to open that chat, and reports success at once.
 */
package com.meltara.zh.yst.rtc.api.jsapi;

import android.app.Activity;

import app.chat.ChatNavigator;

import com.meltara.zh.yst.api.zhnative.BaseJsApi;
import com.meltara.zh.yst.api.zhnative.SDKApi;
import com.meltara.zh.yst.api.zhnative.ZhServiceLocator;

import org.json.JSONObject;

public class ForwardMessageJsApi extends BaseJsApi {
    public ForwardMessageJsApi(String methodName) {
        super(methodName);
    }

    @Override
    public void handle(Activity activity, String method, JSONObject jsonObject, SDKApi.OpenZHResult result) {
        // optLong gives 0 and optString gives "" for a missing key, so a call without arguments
        // still reaches openChat with those values.
        long targetID = jsonObject.optLong("targetID");
        String msgId = jsonObject.optString("msgId");
        ZhServiceLocator.getService(ChatNavigator.class).openChat(activity, targetID, msgId);
        callbackSuccess(result, null);
    }
}
