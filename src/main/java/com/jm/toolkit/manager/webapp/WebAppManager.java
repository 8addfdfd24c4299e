/*
 * Bridges a native web app service to Java. initialize() registers six JNICallback objects with
 * CallbacksManager and passes each returned integer id to a matching native setter. When the
 * native side reports a change as a JSON string, the callback parses it into an event object and
 * posts it through JMToolkit.instance().postEvent. Request methods first register a response
 * handler with ResponseUtils.addCallbackHandler, which takes a name and the class to decode the
 * reply into, and then pass the handler id to a native call. shutdown() unregisters the same
 * callback objects that initialize() registered, so both must be called on the same instance, and
 * initialize() must run before any notification can arrive.
 */
package com.jm.toolkit.manager.webapp;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.jm.toolkit.JMResult;
import com.jm.toolkit.JMToolkit;
import com.jm.toolkit.callbacks.CallbacksManager;
import com.jm.toolkit.callbacks.IJMCallback;
import com.jm.toolkit.callbacks.JNICallback;
import com.jm.toolkit.manager.webapp.entity.WebAppCombinedList;
import com.jm.toolkit.manager.webapp.entity.WebAppExt;
import com.jm.toolkit.manager.webapp.entity.WebAppExtList;
import com.jm.toolkit.manager.webapp.entity.WebAppInfo;
import com.jm.toolkit.manager.webapp.entity.WebAppMessageItem;
import com.jm.toolkit.manager.webapp.entity.WebAppUrl;
import com.jm.toolkit.manager.webapp.event.CreateWebAppEvent;
import com.jm.toolkit.manager.webapp.event.DeleteWebAppEvent;
import com.jm.toolkit.manager.webapp.event.LoadWebAppFinishEvent;
import com.jm.toolkit.manager.webapp.event.UpdateWebAppEvent;
import com.jm.toolkit.manager.webapp.event.UpdateWebAppNewStateEvent;
import com.jm.toolkit.manager.webapp.event.UpdateWebAppNoticeEvent;
import com.jm.toolkit.utils.ResponseUtils;

import java.util.List;

public class WebAppManager {

    private static final String TAG = "WebAppManager";

    /**
     * Each listener field is registered by object reference in initialize() and removed by the
     * same reference in shutdown(), so it must not be replaced between the two calls; a payload
     * that fails to parse is logged and dropped, and no event is posted.
     */
    private JNICallback createWebAppCallback = new JNICallback() {
        @Override
        public void onEvent(String eventInfo) {
            try {
                CreateWebAppEvent event = JSON.parseObject(eventInfo, CreateWebAppEvent.class);
                JMToolkit.instance().postEvent(event);
            } catch (Exception e) {
                Log.e(TAG,"handle create web app event failed:" + e);
            }
        }
    };

    private JNICallback updateWebAppCallback = new JNICallback() {
        @Override
        public void onEvent(String eventInfo) {
            try {
                UpdateWebAppEvent event = JSON.parseObject(eventInfo, UpdateWebAppEvent.class);
                JMToolkit.instance().postEvent(event);
            } catch (Exception e) {
                Log.e(TAG,"handle update web app event failed:" + e);
            }
        }
    };

    private JNICallback deleteWebAppCallback = new JNICallback() {
        @Override
        public void onEvent(String eventInfo) {
            try {
                DeleteWebAppEvent event = JSON.parseObject(eventInfo, DeleteWebAppEvent.class);
                JMToolkit.instance().postEvent(event);
            } catch (Exception e) {
                Log.e(TAG,"handle delete web app event failed:" + e);
            }
        }
    };

    private JNICallback updateWebAppNoticeCallback = new JNICallback() {
        @Override
        public void onEvent(String eventInfo) {
            try {
                UpdateWebAppNoticeEvent event = JSON.parseObject(eventInfo, UpdateWebAppNoticeEvent.class);
                JMToolkit.instance().postEvent(event);
            } catch (Exception e) {
                Log.e(TAG,"handle update web app notice event failed:" + e);
            }
        }
    };

    private JNICallback updateWebAppNewStateCallback = new JNICallback() {
        @Override
        public void onEvent(String eventInfo) {
            try {
                UpdateWebAppNewStateEvent event = JSON.parseObject(eventInfo, UpdateWebAppNewStateEvent.class);
                JMToolkit.instance().postEvent(event);
            } catch (Exception e) {
                Log.e(TAG,"handle update web app new state event failed:" + e);
            }
        }
    };

    /**
     * Unlike the other listeners, the payload is not the event itself: it is decoded as a
     * WebAppCombinedList and then wrapped in a new LoadWebAppFinishEvent before posting.
     */
    private JNICallback loadWebAppFinishCallback = new JNICallback() {
        @Override
        public void onEvent(String eventInfo) {
            try {
                WebAppCombinedList apps = JSON.parseObject(eventInfo, WebAppCombinedList.class);
                LoadWebAppFinishEvent event = new LoadWebAppFinishEvent();
                event.setCombinedList(apps);
                JMToolkit.instance().postEvent(event);
            } catch (Exception e) {
                Log.e(TAG,"handle load web app finish event failed:" + e);
            }
        }
    };

    /**
     * Each callback is registered first to obtain its id, and that id is what the native setter
     * receives, so native notifications reach Java only through the id returned here.
     */
    public void initialize() {
        int createListener = CallbacksManager.instance().registerCallback(createWebAppCallback);
        JNIsetCeationListener(createListener);
        int updateListener = CallbacksManager.instance().registerCallback(updateWebAppCallback);
        JNIsetUpdateListener(updateListener);
        int deleteListener = CallbacksManager.instance().registerCallback(deleteWebAppCallback);
        JNIsetDeleteListener(deleteListener);
        int updateNoticeListener = CallbacksManager.instance().registerCallback(updateWebAppNoticeCallback);
        JNIsetUpdateNoticeListener(updateNoticeListener);
        int updateNewStateListener = CallbacksManager.instance().registerCallback(updateWebAppNewStateCallback);
        JNIsetUpdateNewStateListener(updateNewStateListener);
        int loadFinishListener = CallbacksManager.instance().registerCallback(loadWebAppFinishCallback);
        JNIsetLoadFinishListener(loadFinishListener);
    }

    /**
     * Only removes the six callbacks from CallbacksManager; no native method is called here.
     */
    public void shutdown() {
        CallbacksManager.instance().unregisterCallback(createWebAppCallback);
        CallbacksManager.instance().unregisterCallback(updateWebAppCallback);
        CallbacksManager.instance().unregisterCallback(deleteWebAppCallback);
        CallbacksManager.instance().unregisterCallback(updateWebAppNoticeCallback);
        CallbacksManager.instance().unregisterCallback(updateWebAppNewStateCallback);
        CallbacksManager.instance().unregisterCallback(loadWebAppFinishCallback);
    }

    /**
     * The handler is registered before the native call so that the reply can be matched to it by
     * callbackId; the int returned is whatever JNIgetWebAppList returns.
     */
    public int getWebAppList(final IJMCallback<WebAppCombinedList, JMResult> callback) {
        int callbackId = ResponseUtils.addCallbackHandler("getWebAppList", WebAppCombinedList.class, callback);
        return JNIgetWebAppList(callbackId);
    }


    /**
     * type must not be null, since getValue() is called on it; Session sends 0 and Msg sends 1 to
     * the native call.
     */
    public int getWebAppExtList(final WebAppExt.ExtType type,final IJMCallback<WebAppExtList, JMResult> callback) {
        int callbackId = ResponseUtils.addCallbackHandler("getWebAppExtList", WebAppExtList.class, callback);
        return JNIgetWebAppExtList(type.getValue(),callbackId);
    }


    /**
     * Registered without a result class, so a successful reply carries no value to the caller
     * (Void).
     */
    public int readWebApp(String jid,final IJMCallback<Void, JMResult> callback) {
        int callbackId = ResponseUtils.addCallbackHandler("readWebApp", callback);
        return JNIreadWebApp(jid, callbackId);
    }


    /**
     * Wraps the caller's String callback: the reply is decoded as a WebAppUrl and only its url is
     * passed on; a null callback is allowed, and the result is then discarded.
     */
    public int getWebAppSessionExtUrl(String msessionid, String msg, final IJMCallback<String, JMResult> callback) {
        int callbackId = ResponseUtils.addCallbackHandler("getWebAppSessionExtUrl", WebAppUrl.class, new IJMCallback<WebAppUrl, JMResult>() {
            @Override
            public void onSuccess(WebAppUrl result) {
                if (callback != null) {
                    callback.onSuccess(result.getUrl());
                }
            }

            @Override
            public void onError(JMResult error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
        return JNIgetWebAppSessionExtUrl(msessionid,msg,callbackId);
    }

    /**
     * Same unwrapping as getWebAppSessionExtUrl; itemList is first wrapped in a
     * WebAppMessageItem.ItemList and serialized with fastjson, so the native side receives the
     * items as one JSON string.
     */
    public int getWebAppMessageExtUrl(String SessionId, String appid, List<WebAppMessageItem> itemList, final IJMCallback<String, JMResult> callback) {
        int callbackId = ResponseUtils.addCallbackHandler("getWebAppMessageExtUrl", WebAppUrl.class, new IJMCallback<WebAppUrl, JMResult>() {
            @Override
            public void onSuccess(WebAppUrl result) {
                if (callback != null) {
                    callback.onSuccess(result.getUrl());
                }
            }

            @Override
            public void onError(JMResult error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
        WebAppMessageItem.ItemList data = new WebAppMessageItem.ItemList();
        data.setItems(itemList);
        return JNIgetWebAppMessageExtUrl(SessionId,appid,JSON.toJSONString(data),callbackId);
    }


    /**
     * The reply is decoded as a WebAppInfo and passed to callback as is.
     */
    public int getWebAppInfo(String appJid,final IJMCallback<WebAppInfo, JMResult> callback) {
        int callbackId = ResponseUtils.addCallbackHandler("", WebAppInfo.class, callback);
        return JNIgetWebAppInfo(appJid, callbackId);
    }

    
    /**
     * Implemented in native code; each request method takes the callbackId that ties its reply to
     * a Java handler.
     */
    public native int JNIgetWebAppList2(int callbackId);
    public native int JNIsetCeationListener(int callbackId);
    public native int JNIsetUpdateListener(int callbackId);
    public native int JNIsetDeleteListener(int callbackId);
    public native int JNIsetUpdateNoticeListener(int callbackId);
    public native int JNIsetUpdateNewStateListener(int callbackId);
    public native int JNIsetLoadFinishListener(int callbackId);
    public native int JNIgetWebAppList(int callbackId);
    public native int JNIgetWebAppExtList(int extType,int callbackId);
    public native int JNIreadWebApp(String jid,int callbackId);
    public native int JNIgetWebAppSessionExtUrl(String msessionid,String msg,int callbackId);
    public native int JNIgetWebAppMessageExtUrl(String SessionId,String appid,String data,int callbackId);
    public native int JNIgetWebAppUrl(String appid,int callbackId);
    public native int JNIgetWebAppInfo(String appid,int callbackId);
}
