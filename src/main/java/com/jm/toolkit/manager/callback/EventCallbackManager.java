/*
 * Bridges subscription events and queries between native code and Java callers. initialize
 * registers two JNICallback listeners with CallbacksManager and hands their ids to native setters.
 * Whenever a listener's onEvent receives JSON, it parses it into an add or delete subscription
 * event and posts it through JMToolkit. getCallbackEventTypes and reportCallbackEvent register a
 * response handler with ResponseUtils and pass its id to native calls.
 */
package com.jm.toolkit.manager.callback;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.jm.toolkit.JMResult;
import com.jm.toolkit.JMToolkit;
import com.jm.toolkit.callbacks.CallbacksManager;
import com.jm.toolkit.callbacks.IJMCallback;
import com.jm.toolkit.callbacks.JNICallback;
import com.jm.toolkit.manager.callback.entity.SubscriptionEvent;
import com.jm.toolkit.manager.callback.event.AddSubscriptionEvent;
import com.jm.toolkit.manager.callback.event.DeleteSubscriptionEvent;
import com.jm.toolkit.utils.ResponseUtils;

import java.util.List;

public class EventCallbackManager {
    private static final String TAG = "EventCallbackManager";

    public void initialize() {
        // Each call to initialize registers the same listener again under a new id.
        JNIsetAddCallbackEventListener(CallbacksManager.instance().registerCallback(addSubscriptionCallback));
        JNIsetDeleteCallbackEventListener(CallbacksManager.instance().registerCallback(deleteSubscriptionCallback));
    }

    public void shutdown() {
        // unregisterCallback matches by identity, so it finds these entries only because the same
        // field instances were registered in initialize.
        CallbacksManager.instance().unregisterCallback(addSubscriptionCallback);
        CallbacksManager.instance().unregisterCallback(deleteSubscriptionCallback);
    }

    public int getCallbackEventTypes(final IJMCallback<List<SubscriptionEvent>, JMResult> callback) {
        // Wraps the caller's callback: the response is parsed as EventTypeList and only its
        // getTypes() list is forwarded; a null caller callback is allowed, and results are then
        // dropped.
        int callbackId = ResponseUtils.addCallbackHandler("getCallbackEventTypes", SubscriptionEvent.EventTypeList.class,
                new IJMCallback<SubscriptionEvent.EventTypeList, JMResult>() {

                    @Override
                    public void onSuccess(SubscriptionEvent.EventTypeList data) {
                        if (null != callback) {
                            callback.onSuccess(data.getTypes());
                        }
                    }

                    @Override
                    public void onError(JMResult e) {
                        if (null != callback) {
                            callback.onError(e);
                        }
                    }
                });
        return JNIgetCallbackEventTypes(callbackId);
    }

    public int reportCallbackEvent(String eventType, String eventData, IJMCallback<Void, JMResult> callback) {
        // Registered without a result class, matching the callback's Void success type.
        int callbackId = ResponseUtils.addCallbackHandler("reportCallbackEvent", callback);
        return JNIreportCallbackEvent(eventType, eventData, callbackId);
    }

    private JNICallback addSubscriptionCallback = new JNICallback() {
        @Override
        public void onEvent(String data) {
            // Any exception from parsing or posting is logged and swallowed, so a malformed
            // payload never leaves onEvent.
            try {
                AddSubscriptionEvent addSubscriptionEvent = JSON.parseObject(data, AddSubscriptionEvent.class);
                JMToolkit.instance().postEvent(addSubscriptionEvent);
            } catch (Exception e) {
                Log.e(TAG, "handle add subscription event failed:" + e);
            }
        }
    };

    private JNICallback deleteSubscriptionCallback = new JNICallback() {
        @Override
        public void onEvent(String data) {
            try {
                DeleteSubscriptionEvent deleteSubscriptionEvent = JSON.parseObject(data, DeleteSubscriptionEvent.class);
                JMToolkit.instance().postEvent(deleteSubscriptionEvent);

            } catch (Exception e) {
                Log.e(TAG, "handle delete subscription event failed:" + e);
            }
        }
    };

    /**
     * Each native method takes a callback id obtained from CallbacksManager or ResponseUtils.
     */
    native int JNIgetCallbackEventTypes(int callbackId);
    native int JNIsetAddCallbackEventListener(int callbackId);
    native int JNIsetDeleteCallbackEventListener(int callbackId);
    native int JNIreportCallbackEvent(String eventType, String eventData, int callbackId);
}
