/*
 * Exposes utility queries and server-pushed notifications from the native layer. initialize
 * registers two JNICallback listeners with CallbacksManager and passes their handles to native
 * setters. Config-item updates and log-upload requests then arrive as strings, which are parsed
 * into events and posted through JMToolkit; shutdown unregisters both listeners. Each query method
 * registers a response handler with ResponseUtils and passes its handle to a native call, adapting
 * the parsed result when the caller expects a simpler type.
 */
package com.jm.toolkit.manager.utils;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.jm.toolkit.JMResult;
import com.jm.toolkit.JMToolkit;
import com.jm.toolkit.callbacks.CallbacksManager;
import com.jm.toolkit.callbacks.IJMCallback;
import com.jm.toolkit.callbacks.JNICallback;
import com.jm.toolkit.manager.utils.entity.ConfigItem;
import com.jm.toolkit.manager.utils.entity.ServerTime;
import com.jm.toolkit.manager.utils.entity.UrlInfo;
import com.jm.toolkit.manager.utils.event.UpdateConfigItemsEvent;
import com.jm.toolkit.manager.utils.event.UploadLogEvent;
import com.jm.toolkit.utils.ResponseUtils;

import java.util.List;

public class UtilsManager {
    private static String TAG = "UtilsManager";

    public UtilsManager() {
    }

    /**
     * Both listener fields are set by their initializers during construction, so they are non-null
     * here even though they are declared further down the class.
     */
    public void initialize() {
        int callbackHandle = CallbacksManager.instance().registerCallback(updateConfigItemsListener);
        JNIsetUpdateConfigItemsListener(callbackHandle);
        {
            int callbackHandler = CallbacksManager.instance().registerCallback(uploadLogListener);
            JNIsetUploadLogListener(callbackHandler);
        }
    }

    public void shutdown() {
        CallbacksManager.instance().unregisterCallback(updateConfigItemsListener);
        CallbacksManager.instance().unregisterCallback(uploadLogListener);
    }

    /**
     * Unwraps ServerTime to just its utcTime string. The callback is invoked without a null check,
     * so callers must pass a non-null callback.
     */
    public void getServerTime(final IJMCallback<String, JMResult> callback) {
        int callbackHandle = ResponseUtils.addCallbackHandler("getServerTime", ServerTime.class, new IJMCallback<ServerTime, JMResult>() {
            @Override
            public void onSuccess(ServerTime result) {
                callback.onSuccess(result.getUtcTime());
            }

            @Override
            public void onError(JMResult result) {
                callback.onError(result);
            }
        });
        JNIgetServerTime(callbackHandle);
    }

    /**
     * A null callback drops both outcomes. A null parsed result is logged, and the callback then
     * receives neither onSuccess nor onError.
     */
    public void getConfigItems(final IJMCallback<List<ConfigItem>, JMResult> callback) {
        int calbackHandle = ResponseUtils.addCallbackHandler("getConfigItems", ConfigItem.ConfigItems.class, new IJMCallback<ConfigItem.ConfigItems, JMResult>() {
            @Override
            public void onSuccess(ConfigItem.ConfigItems result) {
                if(null != callback) {
                    if (result == null) {
                        Log.e(TAG, "UtilsManager getConfigItems : result is null");
                    } else {
                        callback.onSuccess(result.getItems());
                    }
                }
            }

            @Override
            public void onError(JMResult result) {
                if(null != callback) {
                    callback.onError(result);
                }
            }
        });
        JNIgetConfigItems(calbackHandle);
    }

    /**
     * Passes the caller's callback straight to ResponseUtils with no adapter, so the parsed
     * UrlInfo is delivered as-is.
     */
    public void getUrlInfo(String urlId, final IJMCallback<UrlInfo, JMResult> callback) {
        int callbackHandle = ResponseUtils.addCallbackHandler("getUrlInfo", UrlInfo.class, callback);
        JNIgetUrlInfo(urlId, callbackHandle);
    }

    /**
     * Registers the callback with an empty name and no result class, matching its Void success
     * type. Unlike the other queries in this class, it returns the native call's int.
     */
    public int reportEvent(String client, String token, String jsonEvent, String userData,
                           final IJMCallback<Void, JMResult> callback){
        int callbackHandle = ResponseUtils.addCallbackHandler("", callback);
        return JNIreportEvent(client, token, jsonEvent, userData, callbackHandle);
    }

    // 服务器配置项
    private JNICallback updateConfigItemsListener = new JNICallback() {
        @Override
        public void onEvent(String result) {
            // Parse or post failures are logged and swallowed, so no exception leaves onEvent.
            try {
                UpdateConfigItemsEvent event = JSON.parseObject(result, UpdateConfigItemsEvent.class);
                JMToolkit.instance().postEvent(event);
            } catch (Exception e) {
                Log.e(TAG, "handle update config items event failed." +e);
            }
        }
    };

    /**
     * Same pattern for log-upload requests: the string is parsed into an UploadLogEvent and
     * posted.
     */
    private JNICallback uploadLogListener = new JNICallback() {
        @Override
        public void onEvent(String s) {
            try {
                UploadLogEvent event = JSON.parseObject(s, UploadLogEvent.class);
                JMToolkit.instance().postEvent(event);
            } catch (Exception e) {
                Log.e(TAG, "handle upload log event failed." + e);
            }
        }
    };

    /**
     * The setters take CallbacksManager handles; the query methods take ResponseUtils handles.
     */
    native int JNIsetUpdateConfigItemsListener(int callbackHandle);

    native int JNIsetUploadLogListener(int callbackHandle);

    native int JNIgetServerTime(int callbackHandle);

    native int JNIgetConfigItems(int callbackHandle);

    native int JNIgetUrlInfo(String urlId, int callbackHandle);

    native int JNIreportEvent(String client, String token, String jsonEvent, String userData, int callbackHandle);
}
