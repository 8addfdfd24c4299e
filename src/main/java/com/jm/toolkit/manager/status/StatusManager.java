/*
 * Bridges presence data between native code and the app. initialize registers presenceCallback
 * with CallbacksManager and gives the returned id to native code; each presence push is then
 * parsed into OnlineStatus and posted through JMToolkit as two events, one typed and one carrying
 * the raw JSON. The query and subscription methods register the caller's callback with
 * ResponseUtils and pass its id to a native call. Subscribe and unsubscribe for users or chat
 * rooms differ only in which list field of SubscribeStatusParam they fill. shutdown unregisters
 * the presence callback.
 */
package com.jm.toolkit.manager.status;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.jm.toolkit.JMResult;
import com.jm.toolkit.JMToolkit;
import com.jm.toolkit.callbacks.CallbacksManager;
import com.jm.toolkit.callbacks.IJMCallback;
import com.jm.toolkit.callbacks.JNICallback;
import com.jm.toolkit.manager.status.entity.OnlineStatus;
import com.jm.toolkit.manager.status.event.UpdateOnlineStatusEvent;
import com.jm.toolkit.manager.status.event.UpdateOnlineStatusRawEvent;
import com.jm.toolkit.manager.status.param.SubscribeStatusParam;
import com.jm.toolkit.utils.ResponseUtils;

import java.util.List;

public class StatusManager {
    private static final String TAG = "StatusManager";
    /**
     * Any exception while parsing or posting is caught and only logged, so a push that fails to
     * parse as OnlineStatus posts neither event.
     */
    private JNICallback presenceCallback = new JNICallback() {
        public void onEvent(String data) {
            try {
                OnlineStatus delegate = JSON.parseObject(data, OnlineStatus.class);
                UpdateOnlineStatusEvent event = new UpdateOnlineStatusEvent();
                event.setStatus(delegate);
                JMToolkit.instance().postEvent(event);
                // The raw event carries the string exactly as received, posted after the typed
                // event.
                UpdateOnlineStatusRawEvent eventRaw = new UpdateOnlineStatusRawEvent();
                eventRaw.setRawData(data);
                JMToolkit.instance().postEvent(eventRaw);
            } catch (Exception e) {
                Log.e("StatusManager", "handle presence event failed." + e);
            }

        }
    };

    public StatusManager() {
    }

    public void initialize() {
        // The int id from registerCallback is the only link handed to native code for presence
        // pushes, so pushes reach presenceCallback only after this runs.
        int listener = CallbacksManager.instance().registerCallback(this.presenceCallback);
        this.JNIsetPresenceListener(listener);
    }

    public void shutdown() {
        CallbacksManager.instance().unregisterCallback(this.presenceCallback);
    }

    public int getStatus(String userId, IJMCallback<OnlineStatus, JMResult> callback) {
        // Unlike the search calls, the caller's callback is registered directly with OnlineStatus
        // as the result type, with no wrapping callback in between.
        int callbackId = ResponseUtils.addCallbackHandler("getStatus", OnlineStatus.class, callback);
        return this.JNIgetStatus(userId, callbackId);
    }

    public int subscribeUsers(List<String> users, IJMCallback<Void, JMResult> callback) {
        // Registered without a result class since success carries no data; the param's chat room
        // list is left unset.
        int callbackId = ResponseUtils.addCallbackHandler("subscribeUsers", callback);
        SubscribeStatusParam param = new SubscribeStatusParam();
        param.setUsers(users);
        return this.JNIsubscribeStatus(JSON.toJSONString(param), callbackId);
    }

    public int subscribeChatRoomUsers(List<String> chatrooms, IJMCallback<Void, JMResult> callback) {
        // Same native call as subscribeUsers; only the chat room list is filled, leaving users
        // unset.
        int callbackId = ResponseUtils.addCallbackHandler("subscribeChatRoomUsers", callback);
        SubscribeStatusParam param = new SubscribeStatusParam();
        param.setChatRooms(chatrooms);
        return this.JNIsubscribeStatus(JSON.toJSONString(param), callbackId);
    }

    public int unsubscribeUsers(List<String> users, IJMCallback<Void, JMResult> callback) {
        // Mirrors subscribeUsers but goes to the unsubscribe native call.
        int callbackId = ResponseUtils.addCallbackHandler("unsubscribeUsers", callback);
        SubscribeStatusParam param = new SubscribeStatusParam();
        param.setUsers(users);
        return this.JNIunsubscribeStatus(JSON.toJSONString(param), callbackId);
    }

    public int unsubscribeChatRoomUsers(List<String> chatrooms, IJMCallback<Void, JMResult> callback) {
        int callbackId = ResponseUtils.addCallbackHandler("unsubscribeChatRoomUsers", callback);
        SubscribeStatusParam param = new SubscribeStatusParam();
        param.setChatRooms(chatrooms);
        return this.JNIunsubscribeStatus(JSON.toJSONString(param), callbackId);
    }

    native int JNIsetPresenceListener(int callbackId);

    public native int JNIsubscribeStatus(String paramStr, int callbackId);

    public native int JNIunsubscribeStatus(String paramStr, int callbackId);

    public native int JNIgetStatus(String userId, int callbackId);
}
