/*
 * Links emoticon features to native code in two directions. initialize registers two JNICallback
 * objects with CallbacksManager and hands their ids to the native listener setters; event strings
 * arriving there are parsed with fastjson into ChangePackageStateEvent or DoCollectEvent and
 * passed to every registered EmoticonListener. shutdown unregisters both callbacks, so initialize
 * must run first for events to reach listeners. Request methods register the caller's callback
 * with ResponseUtils and pass the resulting id to a native call.
 */
package com.jm.toolkit.manager.emoticon;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.jm.toolkit.JMResult;
import com.jm.toolkit.callbacks.CallbacksManager;
import com.jm.toolkit.callbacks.IJMCallback;
import com.jm.toolkit.callbacks.JNICallback;
import com.jm.toolkit.manager.emoticon.entity.CollectParam;
import com.jm.toolkit.manager.emoticon.entity.EmoticonPackage;
import com.jm.toolkit.manager.emoticon.entity.GetCollectionsResponse;
import com.jm.toolkit.manager.emoticon.entity.GetPackageByIdResponse;
import com.jm.toolkit.manager.emoticon.entity.GetPackagesResponse;
import com.jm.toolkit.manager.emoticon.event.ChangePackageStateEvent;
import com.jm.toolkit.manager.emoticon.event.DoCollectEvent;
import com.jm.toolkit.manager.emoticon.event.EmoticonListener;
import com.jm.toolkit.utils.ResponseUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：表情管理器
 */
public class EmoticonManager {
    private static final String TAG = "EmoticonManager";
    /**
     * Adding the same listener twice makes it get each event twice, and unregisterListener removes
     * only the first matching copy.
     */
    private List<EmoticonListener> listeners = new ArrayList<>();

    private JNICallback changePackageStateCallback = new JNICallback() {
        @Override
        public void onEvent(String event) {
            // Parsing and listener calls share one try, so an exception from one listener ends
            // delivery to the listeners after it for that event; it is logged and never reaches
            // the caller of onEvent.
            try {
                Log.i(TAG, "receive change package state event:" + event);
                ChangePackageStateEvent changePackageStateEvent = JSON.parseObject(event, ChangePackageStateEvent.class);
                for (EmoticonListener listener : listeners) {
                    listener.onChangePackageState(changePackageStateEvent);
                }
            } catch (Exception e) {
                Log.e(TAG, "handle change package state event failed:", e);
            }
        }
    };

    private JNICallback doCollectCallback = new JNICallback() {
        @Override
        public void onEvent(String event) {
            try {
                Log.i(TAG, "receive do collect event:" + event);
                DoCollectEvent doCollectEvent = JSON.parseObject(event, DoCollectEvent.class);
                for (EmoticonListener listener : listeners) {
                    listener.onDoCollectEvent(doCollectEvent);
                }
            } catch (Exception e) {
                Log.e(TAG, "handle do collect event failed:", e);
            }
        }
    };

    public void registerListener(EmoticonListener listener) {
        listeners.add(listener);
    }

    public void unregisterListener(EmoticonListener listener) {
        listeners.remove(listener);
    }

    public void initialize() {
        // Each callback is registered before its id is passed to native code, so the id already
        // resolves when native code first uses it.
        int changePackageStateListenerId = CallbacksManager.instance().registerCallback(changePackageStateCallback);
        JNIsetPackageStateListener(changePackageStateListenerId);
        int doCollectListenerId = CallbacksManager.instance().registerCallback(doCollectCallback);
        JNIsetDoCollectListener(doCollectListenerId);
    }

    public void shutdown() {
        // Only the Java-side registrations are removed here; no native call clears the listener
        // ids set in initialize.
        CallbacksManager.instance().unregisterCallback(changePackageStateCallback);
        CallbacksManager.instance().unregisterCallback(doCollectCallback);
    }

    /**
     * 功能描述：获取表情包列表
     */
    public void getPackages(String param, IJMCallback<GetPackagesResponse, JMResult> callback) {
        JNIgetPackages(param, ResponseUtils.addCallbackHandler("getPackages", GetPackagesResponse.class, callback));
    }

    /**
     * 功能描述：获取表情包信息
     */
    public void getPackageById(String param, String packageId, final IJMCallback<EmoticonPackage, JMResult> callback) {
        // The handler is registered for GetPackageByIdResponse and wrapped, so the caller receives
        // only the package from getPkg(); a null caller callback is skipped on both success and
        // error.
        JNIgetPackageById(param, packageId, ResponseUtils.addCallbackHandler("getPackageById", GetPackageByIdResponse.class, new IJMCallback<GetPackageByIdResponse, JMResult>() {
            @Override
            public void onSuccess(GetPackageByIdResponse data) {
                if (callback != null) {
                    callback.onSuccess(data.getPkg());
                }
            }

            @Override
            public void onError(JMResult jmResult) {
                if (callback != null) {
                    callback.onError(jmResult);
                }
            }
        }));
    }

    /**
     * 功能描述：获取收藏列表
     */
    public void getCollections(String param, IJMCallback<GetCollectionsResponse, JMResult> callback) {
        JNIgetCollections(param, ResponseUtils.addCallbackHandler("getCollections", GetCollectionsResponse.class, callback));
    }

    /**
     * 功能描述：收藏表情
     */
    public void collect(CollectParam param, IJMCallback<Void, JMResult> callback) {
        // The handler is registered before fastjson serializes the param; the Void type means a
        // successful callback carries no payload.
        int callbackId = ResponseUtils.addCallbackHandler("collect", callback);
        JNIcollect(JSON.toJSONString(param), callbackId);
    }

    /**
     * Each native method returns int, but every public method in this class discards that value,
     * unlike CtiManager, which returns it.
     */
    native int JNIsetPackageStateListener(int listenerId);

    native int JNIsetDoCollectListener(int listenerId);

    native int JNIgetPackages(String param, int callbackId);

    native int JNIgetPackageById(String param, String packageId, int callbackId);

    native int JNIgetCollections(String param, int callbackId);

    native int JNIcollect(String param, int callbackId);
}
