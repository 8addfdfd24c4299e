/*
 * Sends four requests to native code. Each public method registers the caller's callback with
 * ResponseUtils under a request name, adding a result class when a typed body is expected. It then
 * passes the returned callback id to the matching native method and returns that method's int
 * result unchanged.
 */
package com.jm.toolkit.manager.JSONRPC;

import com.jm.toolkit.JMResult;
import com.jm.toolkit.callbacks.IJMCallback;
import com.jm.toolkit.manager.JSONRPC.entity.GetDomainResponse;
import com.jm.toolkit.utils.ResponseUtils;

public class JSONRPCManager {
    private static final String TAG = "JSONRPCManager";

    /**
     * Both lifecycle methods are empty; unlike the other managers here, this one registers no
     * event listeners.
     */
    public void initialize() {

    }

    public void shutdown() {

    }

    public int getServerInfo(String domain, IJMCallback<GetDomainResponse, JMResult> cb) {
        int callbackId = ResponseUtils.addCallbackHandler("getServerInfo", GetDomainResponse.class, cb);
        return JNIgetServerInfo(domain, callbackId);
    }

    public int getGeneralConfig(IJMCallback<JMResult, JMResult> cb) {
        int callbackId = ResponseUtils.addCallbackHandler("getGeneralConfig", JMResult.class, cb);
        return JNIgetGeneralConfig(callbackId);
    }

    /**
     * Void-typed callbacks use the addCallbackHandler overload that takes no result class.
     */
    public int applyAuthCode(String user, String mode, String operation, String channel, IJMCallback<Void, JMResult> cb) {
        int callbackId = ResponseUtils.addCallbackHandler("applyAuthCode", cb);
        return JNIapplyAuthCode(user, mode, operation, channel, callbackId);
    }

    public int callContinue(String callId, String data, IJMCallback<Void, JMResult> cb) {
        int callbackId = ResponseUtils.addCallbackHandler("callContinue", cb);
        return JNIcallContinue(callId, data, callbackId);
    }

    native int JNIgetServerInfo(String domain, int callbackId);
    native int JNIgetGeneralConfig(int callbackId);
    native int JNIapplyAuthCode(String user, String mode, String operation, String channel, int callbackId);
    native int JNIcallContinue(String callId, String data, int callbackId);
}
