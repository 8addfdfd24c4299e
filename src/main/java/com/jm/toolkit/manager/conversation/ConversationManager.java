/*
 * Exposes conversation operations to Java by pairing each request with a native call: the caller's
 * callback is registered through ResponseUtils.addCallbackHandler, and the int it returns is
 * handed to the matching JNI method as the callback ID. Push notifications flow the other way:
 * initialize registers two JNICallback listeners with CallbacksManager and gives their IDs to
 * native code. Each listener then turns its JSON payload into an event posted on JMToolkit.
 * initialize must run before push updates can arrive, and shutdown unregisters the same listener
 * instances.
 */
package com.jm.toolkit.manager.conversation;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.jm.toolkit.JMResult;
import com.jm.toolkit.JMToolkit;
import com.jm.toolkit.callbacks.CallbacksManager;
import com.jm.toolkit.callbacks.IJMCallback;
import com.jm.toolkit.callbacks.JNICallback;
import com.jm.toolkit.manager.conversation.entity.Conversation;
import com.jm.toolkit.manager.conversation.entity.ConversationContainer;
import com.jm.toolkit.manager.conversation.event.DeleteConversationEvent;
import com.jm.toolkit.manager.conversation.event.UpdateConversationEvent;
import com.jm.toolkit.utils.ResponseUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话相关接口
 */
public class ConversationManager {

    private static String TAG = "ConversationManager";

    /**
     * Registers each listener first and passes the returned ID straight into the native setter;
     * the native return values are ignored.
     */
    public void initialize() {
        JNIsetUpdateConversationListener(CallbacksManager.instance().registerCallback(conversationUpdateListener));
        JNIsetDeleteConversationListener(CallbacksManager.instance().registerCallback(conversationDeleteListener));
    }

    /**
     * Unregisters the same listener objects that initialize registered; no native call is made
     * here.
     */
    public void shutdown() {
        CallbacksManager.instance().unregisterCallback(conversationUpdateListener);
        CallbacksManager.instance().unregisterCallback(conversationDeleteListener);
    }

    // 会话改变时的回调
    private JNICallback conversationUpdateListener = new JNICallback() {
        @Override
        public void onEvent(String paramsStr) {
            super.onEvent(paramsStr);
            try {
                UpdateConversationEvent event =
                        JSON.parseObject(paramsStr, UpdateConversationEvent.class);
                // Posting happens inside the try, so an exception thrown while posting is also
                // caught and logged.
                JMToolkit.instance().postEvent(event);
            } catch (Exception e) {
                Log.e(TAG, "handle update conversation event failed:" + e);
            }
        }
    };
    /**
     * Receives the CallbacksManager ID of the update listener and is called from initialize.
     */
    native int JNIsetUpdateConversationListener(int listenerCallbackId);

    // 会话删除时的回调
    private JNICallback conversationDeleteListener = new JNICallback() {
        @Override
        public void onEvent(String paramsStr) {
            super.onEvent(paramsStr);
            try {
                // The payload is a JSON array of session IDs; for example, ["a","b"] becomes a
                // two-element list set on a new DeleteConversationEvent.
                List<String> sessions = JSON.parseObject(paramsStr, new TypeReference<ArrayList<String>>(){});
                DeleteConversationEvent event = new DeleteConversationEvent();
                event.setDelSessions(sessions);
                JMToolkit.instance().postEvent(event);
            } catch (Exception e) {
                Log.e(TAG, "handle delete conversation event failed:" + e);
            }
        }
    };
    native int JNIsetDeleteConversationListener(int listenerCallbackId);

    /**
     * 获取所有会话
     * @param callback 回调函数
     * @return 等待队列中的序号
     */
    public int getAllConversations(IJMCallback<List<Conversation>, JMResult> callback) {
        // The wrapper registers ConversationContainer.class as the response type and passes only
        // its getConvs() list on, so the caller sees a List<Conversation> rather than the
        // container.
        int arrayPos = ResponseUtils.addCallbackHandler("getAllConversations", ConversationContainer.class,
                new IJMCallback<ConversationContainer, JMResult>() {
                    @Override
                    public void onSuccess(ConversationContainer result) {
                        callback.onSuccess(result.getConvs());
                    }
                    @Override
                    public void onError(JMResult errInfo) {
                        callback.onError(errInfo);
                    }
                });
        // Returns whatever the native call returns, not arrayPos itself.
        return this.JNIgetAllConversations(arrayPos);
    }
    native int JNIgetAllConversations(int callbackId);

    /**
     * 获取会话
     * @param conversationId 会话的ID
     * @param callback 回调函数
     * @return 等待队列中的序号
     */
    public int getConversation(String conversationId, IJMCallback<Conversation, JMResult> callback) {
        // Registered with Conversation.class; the wrapper forwards success and error unchanged to
        // the caller's callback.
        int arrayPos = ResponseUtils.addCallbackHandler("getConversation", Conversation.class,
                new IJMCallback<Conversation, JMResult>() {
                    @Override
                    public void onSuccess(Conversation result) {
                        callback.onSuccess(result);
                    }
                    @Override
                    public void onError(JMResult errInfo) {
                        callback.onError(errInfo);
                    }
                });

        return this.JNIgetConversation(conversationId, arrayPos);
    }
    native int JNIgetConversation(String conversationId, int callbackId);

    /**
     * 删除会话
     * @param conversationId 会话的ID
     * @param callback 回调函数
     * @return 等待队列中的序号
     */
    public int deleteConversation(String conversationId, IJMCallback<Void, JMResult> callback) {
        // Void results need no unwrapping, so the caller's callback is registered directly without
        // a wrapper; the remaining request methods follow the same pattern.
        int arrayPos = ResponseUtils.addCallbackHandler("deleteConversation", callback);

        return this.JNIdeleteConversation(conversationId, arrayPos);
    }
    native int JNIdeleteConversation(String conversationId, int callbackId);

    /**
     * 删除所有会话
     * @param callback 回调函数
     * @return 等待队列中的序号
     */
    public int deleteAllConversations(IJMCallback<Void, JMResult> callback) {
        // Takes no conversation ID; only the callback position is passed to native code.
        int arrayPos = ResponseUtils.addCallbackHandler("deleteAllConversations", callback);

        return this.JNIdeleteAllConversations(arrayPos);
    }
    native int JNIdeleteAllConversations(int callbackId);

    /**
     * 设置置顶
     * @param conversationId 会话的ID
     * @param callback 回调函数
     * @return 等待队列中的序号
     */
    public int setConversationTop(String conversationId, IJMCallback<Void, JMResult> callback) {
        int arrayPos = ResponseUtils.addCallbackHandler("setConversationTop", callback);

        return this.JNIsetConversationTop(conversationId, arrayPos);
    }
    native int JNIsetConversationTop(String conversationId, int callbackId);

    /**
     * 取消置顶
     * @param conversationId 会话的ID
     * @param callback 回调函数
     * @return 等待队列中的序号
     */
    public int cancelConversationTop(String conversationId, IJMCallback<Void, JMResult> callback) {
        int arrayPos = ResponseUtils.addCallbackHandler("cancelConversationTop", callback);

        return this.JNIcancelConversationTop(conversationId, arrayPos);
    }
    native int JNIcancelConversationTop(String conversationId, int callbackId);

    /**
     * 更新草稿
     * @param conversationId 会话的ID
     * @param draft 草稿内容
     * @param callback 回调函数
     * @return 等待队列中的序号
     */
    public int setDraft(String conversationId, String draft, IJMCallback<Void, JMResult> callback) {
        int arrayPos = ResponseUtils.addCallbackHandler("setDraft", callback);

        // The draft content is passed to native code unchanged, together with the conversation ID.
        return this.JNIsetDraft(conversationId, draft, arrayPos);
    }
    native int JNIsetDraft(String conversationId, String draft, int callbackId);

    /**
     * 删除草稿
     * @param conversationId 会话的ID
     * @param callback 回调函数
     * @return 等待队列中的序号
     */
    public int deleteDraft(String conversationId, IJMCallback<Void, JMResult> callback) {
        int arrayPos = ResponseUtils.addCallbackHandler("deleteDraft", callback);

        return this.JNIdeleteDraft(conversationId, arrayPos);
    }
    native int JNIdeleteDraft(String conversationId, int callbackId);
}
