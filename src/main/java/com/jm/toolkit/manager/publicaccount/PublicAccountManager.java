/*
 * Connects a native public-account service to Java callbacks and events. Each request method
 * registers a handler with ResponseUtils or CallbacksManager, which returns an integer id. It
 * passes that id to a native call so the native reply can be routed back, and returns the native
 * call's int result to the caller. List requests unwrap a PublicAccountList into a plain List
 * before the caller's callback sees it. Native create, update and delete notifications reach the
 * three listener fields only after initialize has run; the listeners parse JSON into event objects
 * and post them through JMToolkit, and shutdown unregisters them.
 */
package com.jm.toolkit.manager.publicaccount;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.jm.toolkit.JMResult;
import com.jm.toolkit.JMToolkit;
import com.jm.toolkit.callbacks.CallbacksManager;
import com.jm.toolkit.callbacks.IJMCallback;
import com.jm.toolkit.callbacks.JNICallback;
import com.jm.toolkit.manager.publicaccount.entity.PublicAccount;
import com.jm.toolkit.manager.publicaccount.event.CreatePublicAccountEvent;
import com.jm.toolkit.manager.publicaccount.event.DeletePublicAccountEvent;
import com.jm.toolkit.manager.publicaccount.event.UpdatePublicAccountEvent;
import com.jm.toolkit.utils.ResponseUtils;

import java.util.List;

public class PublicAccountManager {
    private final static String TAG = "PublicAccountManager";

    /**
     * Registers each listener field with CallbacksManager and hands the returned id to the
     * matching native setter, so native notifications of that kind are dispatched to that
     * listener's onEvent.
     */
    public void initialize() {
        int id;
        id = CallbacksManager.instance().registerCallback(createPublicAccountListener);
        JNIsetCreatePublicAccountListener(id);
        id = CallbacksManager.instance().registerCallback(updatePublicAccountListener);
        JNIsetUpdatePublicAccountListener(id);
        id = CallbacksManager.instance().registerCallback(deletePublicAccountListener);
        JNIsetDeletePublicAccountListener(id);
    }

    /**
     * Removes the same three listeners from CallbacksManager; it makes no native call, so only the
     * Java-side registration is undone.
     */
    public void shutdown() {
        CallbacksManager.instance().unregisterCallback(createPublicAccountListener);
        CallbacksManager.instance().unregisterCallback(updatePublicAccountListener);
        CallbacksManager.instance().unregisterCallback(deletePublicAccountListener);
    }

    public int getMyPublicAccounts(final IJMCallback<List<PublicAccount>, JMResult> callback) {
        // The wrapper receives the parsed PublicAccountList and forwards getPublicAccounts(),
        // which substitutes an empty list for a missing one, so a reply with no accounts reaches
        // the caller as an empty list rather than null. A null callback is allowed: the request is
        // still sent and its result is dropped.
        int id = ResponseUtils.addCallbackHandler("getMyPublicAccounts", PublicAccount.PublicAccountList.class, new IJMCallback<PublicAccount.PublicAccountList, JMResult>() {
            @Override
            public void onSuccess(PublicAccount.PublicAccountList accountList) {
                if (callback != null) {
                    callback.onSuccess(accountList.getPublicAccounts());
                }
            }

            @Override
            public void onError(JMResult result) {
                if (callback != null) {
                    callback.onError(result);
                }
            }
        });

        // The int returned here comes straight from the native call; the accounts themselves
        // arrive later through the handler registered under id.
        return JNIgetMyPublicAccounts(id);
    }

    public int getPublicAccounts(final IJMCallback<List<PublicAccount>, JMResult> callback) {
        // Same unwrapping wrapper as getMyPublicAccounts, registered under its own method name.
        int id = ResponseUtils.addCallbackHandler("getPublicAccounts", PublicAccount.PublicAccountList.class, new IJMCallback<PublicAccount.PublicAccountList, JMResult>() {
            @Override
            public void onSuccess(PublicAccount.PublicAccountList accountList) {
                if (callback != null) {
                    callback.onSuccess(accountList.getPublicAccounts());
                }
            }

            @Override
            public void onError(JMResult result) {
                if (callback != null) {
                    callback.onError(result);
                }
            }
        });

        // Always sends offset 0, limit 0 and null jids, so the caller cannot page or filter
        // through this method.
        return JNIgetPublicAccounts(0, 0, null, id);
    }

    public int searchPublicAccounts(final IJMCallback<List<PublicAccount>, JMResult> callback) {
        // Takes no search terms; only the callback id reaches the native search call.
        int id = ResponseUtils.addCallbackHandler("searchPublicAccounts", PublicAccount.PublicAccountList.class, new IJMCallback<PublicAccount.PublicAccountList, JMResult>() {
            @Override
            public void onSuccess(PublicAccount.PublicAccountList accountList) {
                if (callback != null) {
                    callback.onSuccess(accountList.getPublicAccounts());
                }
            }

            @Override
            public void onError(JMResult result) {
                if (callback != null) {
                    callback.onError(result);
                }
            }
        });

        return JNIsearchPublicAccounts(id);
    }

    public int getChatAvailablePublicAccounts(final IJMCallback<List<PublicAccount>, JMResult> callback) {
        int id = ResponseUtils.addCallbackHandler("getChatAvailablePublicAccounts", PublicAccount.PublicAccountList.class, new IJMCallback<PublicAccount.PublicAccountList, JMResult>() {
            @Override
            public void onSuccess(PublicAccount.PublicAccountList accountList) {
                if (callback != null) {
                    callback.onSuccess(accountList.getPublicAccounts());
                }
            }

            @Override
            public void onError(JMResult result) {
                if (callback != null) {
                    callback.onError(result);
                }
            }
        });

        return JNIgetChatAvailablePublicAccounts(id);
    }

    /**
     * unitID is passed through unchanged as the native tenementID argument.
     */
    public int getBroadcastAccountsWithTenement(String unitID, final IJMCallback<List<PublicAccount>, JMResult> callback) {
        int id = ResponseUtils.addCallbackHandler("getBroadcastAccountsWithTenement", PublicAccount.PublicAccountList.class, new IJMCallback<PublicAccount.PublicAccountList, JMResult>() {
            @Override
            public void onSuccess(PublicAccount.PublicAccountList accountList) {
                if (callback != null) {
                    callback.onSuccess(accountList.getPublicAccounts());
                }
            }

            @Override
            public void onError(JMResult result) {
                if (callback != null) {
                    callback.onError(result);
                }
            }
        });

        return JNIgetBroadcastAccountsWithTenement(unitID, id);
    }

    public int getPublicAccountInfo(String jid, IJMCallback<PublicAccount, JMResult> callback) {
        // The caller's callback is registered directly, with no unwrapping and no null check here,
        // and the reply is parsed as a single PublicAccount.
        int id = ResponseUtils.addCallbackHandler("getPublicAccountInfo", PublicAccount.class, callback);
        return JNIgetPublicAccountInfo(jid, id);
    }

    public int getPublicAccountWithCallNum(String callnum, IJMCallback<PublicAccount, JMResult> callback) {
        int id = ResponseUtils.addCallbackHandler("getPublicAccountWithCallNum", PublicAccount.class, callback);
        return JNIgetPublicAccountWithCallNum(callnum, id);
    }

    public int subscribePublicAccount(String jid, IJMCallback<Void, JMResult> callback) {
        // No result class is given, which matches the Void success type of the callback.
        int id = ResponseUtils.addCallbackHandler("subscribePublicAccount", callback);
        return JNIsubscribePublicAccount(jid, id);
    }

    public int unsubscribePublicAccount(String jid, IJMCallback<Void, JMResult> callback) {
        int id = ResponseUtils.addCallbackHandler("unsubscribePublicAccount", callback);
        return JNIunsubscribePublicAccount(jid, id);
    }

    // Asynchronous type interface
    public int getPublicAccountHistroyURL(String publicAccountJid, final IJMCallback<String, JMResult> callback) {
        // Uses CallbacksManager.setCallback rather than ResponseUtils, so the native reply's value
        // string is passed to onSuccess as is, name is ignored, and onError is never called from
        // this path.
        int id = CallbacksManager.instance().setCallback(new JNICallback() {
            @Override
            public void onCallback(String name, String value) {
                if (callback != null) {
                    callback.onSuccess(value);
                }
            }
        });
        return JNIgetPublicAccountHistoryURL(publicAccountJid, id);
    }

    // Asynchronous type interface
    public int getPublicAccountVCardURL(String publicAccountJid, final IJMCallback<String, JMResult> callback) {
        // Same raw-string path as getPublicAccountHistroyURL, only for the vCard page URL.
        int id = CallbacksManager.instance().setCallback(new JNICallback() {
            @Override
            public void onCallback(String name, String value) {
                if (callback != null) {
                    callback.onSuccess(value);
                }
            }
        });
        return JNIgetPublicAccountVCardURL(publicAccountJid, id);
    }

    // Create Public Account
    private JNICallback createPublicAccountListener = new JNICallback() {
        @Override
        public void onEvent(String params) {
            // Any parse or posting exception is caught and logged, so a malformed payload drops
            // that one event instead of throwing back into the native callback path.
            try {
                CreatePublicAccountEvent event
                        = JSON.parseObject(params, CreatePublicAccountEvent.class);
                // Subscribers receive the event through JMToolkit rather than through a callback
                // passed to this class.
                JMToolkit.instance().postEvent(event);
            } catch (Exception ex) {
                Log.e(TAG, "handle create public account failed." + ex);
            }
        }
    };

    // Update Public Account
    private JNICallback updatePublicAccountListener = new JNICallback() {
        @Override
        public void onEvent(String params) {
            // Same parse-and-post pattern as the create listener, using UpdatePublicAccountEvent.
            try {
                UpdatePublicAccountEvent event
                        = JSON.parseObject(params, UpdatePublicAccountEvent.class);
                JMToolkit.instance().postEvent(event);
            } catch (Exception ex) {
                Log.e(TAG, "handle update public account failed." + ex);
            }
        }
    };

    // Delete Public Account
    private JNICallback deletePublicAccountListener = new JNICallback() {
        @Override
        public void onEvent(String params) {
            // Same parse-and-post pattern as the create listener, using DeletePublicAccountEvent.
            try {
                DeletePublicAccountEvent event
                        = JSON.parseObject(params, DeletePublicAccountEvent.class);
                JMToolkit.instance().postEvent(event);
            } catch (Exception ex) {
                Log.e(TAG, "handle delete public account failed." + ex);
            }
        }
    };


    // My general functions
    native int JNIgetMyPublicAccounts(int callbackId); // 获取订阅的公共账号

    /**
     * Gets public accounts; the only caller here passes 0, 0 and null for offset, limit and jids.
     */
    native int JNIgetPublicAccounts(int offset, int limit, String jids, int callbackId);

    native int JNIsearchPublicAccounts(int callbackId); // 搜索公共账号

    native int JNIgetChatAvailablePublicAccounts(int callbackId); // 获取对话可用的公共账号

    native int JNIgetBroadcastAccountsWithTenement(String tenementID, int callbackId); // 获取单位下可广播的账号

    native int JNIgetPublicAccountInfo(String jid, int callbackId); // 获取公共账号

    native int JNIgetPublicAccountWithCallNum(String callnum, int callbackId); // 根据总机号获取公共账号

    native int JNIsubscribePublicAccount(String jid, int callbackId); // 订阅公共账号

    native int JNIunsubscribePublicAccount(String jid, int callbackId); // 取消订阅公共账号

    native int JNIgetPublicAccountHistoryURL(String publicAccountJid, int callbackId); // 获取公共账号的历史记录页URL

    native int JNIgetPublicAccountVCardURL(String publicAccountJid, int callbackId); // 获取公共账号的简介页URL


    // Public Account Event
    native int JNIsetCreatePublicAccountListener(int callbackId);

    /**
     * Takes the id that initialize obtained by registering updatePublicAccountListener.
     */
    native int JNIsetUpdatePublicAccountListener(int callbackId);

    /**
     * Takes the id that initialize obtained by registering deletePublicAccountListener.
     */
    native int JNIsetDeletePublicAccountListener(int callbackId);
}
