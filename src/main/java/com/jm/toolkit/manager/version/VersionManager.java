/*
 * Delivers application version data from the native layer. initialize registers a listener and
 * gives its handle to the native setter. Each pushed notification is parsed into a VersionInfo,
 * wrapped in an UpdateVersionEvent and posted through JMToolkit; shutdown unregisters the
 * listener. queryVersion asks the native side for version data for a given platform and passes the
 * parsed VersionInfo to the caller.
 */
package com.jm.toolkit.manager.version;

import com.alibaba.fastjson.JSON;
import com.jm.toolkit.JMResult;
import com.jm.toolkit.JMToolkit;
import com.jm.toolkit.Log;
import com.jm.toolkit.callbacks.CallbacksManager;
import com.jm.toolkit.callbacks.IJMCallback;
import com.jm.toolkit.callbacks.JNICallback;
import com.jm.toolkit.manager.version.entity.VersionInfo;
import com.jm.toolkit.manager.version.event.UpdateVersionEvent;
import com.jm.toolkit.utils.ResponseUtils;

public class VersionManager {
    private static final String TAG = "VersionManager";

    private JNICallback versionUpdateCallback = new JNICallback() {
        @Override
        public void onEvent(String result) {
            // Failures are logged through the toolkit's own Log class and swallowed.
            try {
                VersionInfo info = JSON.parseObject(result, VersionInfo.class);
                UpdateVersionEvent event = new UpdateVersionEvent();
                event.setVersionInfo(info);
                JMToolkit.instance().postEvent(event);
            } catch (Exception e) {
                Log.e(TAG, "handle version update event failed." +e);
            }
        }
    };

    public VersionManager() {
    }

    public void initialize() {
        int callbackHandle = CallbacksManager.instance().registerCallback(versionUpdateCallback);
        JNIsetVersionUpdateListener(callbackHandle);
    }

    public void shutdown() {
        CallbacksManager.instance().unregisterCallback(versionUpdateCallback);
    }

    /**
     * Uses "android" as the default platform.
     */
    public int queryVersion(IJMCallback<VersionInfo, JMResult> callback) {
        return queryVersion("android", callback);
    }

    public int queryVersion(String platform, IJMCallback<VersionInfo, JMResult> callback) {
        // The caller's callback receives the parsed VersionInfo directly, and the native call's
        // int is returned.
        int callbackHandle = ResponseUtils.addCallbackHandler("queryVersion", VersionInfo.class, callback);
        return JNIqueryVersion(platform, callbackHandle);
    }

    native int JNIsetVersionUpdateListener(int callbackHandle);

    native int JNIqueryVersion(String platform, int callbackHandle);
}
