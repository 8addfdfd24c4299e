/*
 * Forwards each call-related request to a native method together with an integer id that
 * ResponseUtils.addCallbackHandler returns after storing the caller's callback under an operation
 * name. Each public method hands back the native call's int result directly, and the response is
 * routed to the callback through that id. The two config lookups also pass an entity class,
 * SipConfig or CallRuleConfig, as the response type. initialize and shutdown are empty, so this
 * class needs no setup order.
 */
package com.jm.toolkit.manager.cti;

import com.alibaba.fastjson.JSON;
import com.jm.toolkit.JMResult;
import com.jm.toolkit.callbacks.IJMCallback;
import com.jm.toolkit.manager.cti.entity.CallRuleConfig;
import com.jm.toolkit.manager.cti.entity.SipConfig;
import com.jm.toolkit.utils.ResponseUtils;

/**
 * CTI 管理器
 */
public class CtiManager {
    private static final String TAG = "CtiManager";

    public void initialize() {
    }

    public void shutdown() {
    }

    /**
     * 开始录音
     * @param sessionId
     * @param callback
     */
    public int startRecord(String sessionId, IJMCallback<Void, JMResult> callback) {
        return JNIstartCallRecord(sessionId,
                ResponseUtils.addCallbackHandler("startRecord", callback));
    }

    /**
     * 结束录音
     * @param sessionId
     * @param callback
     */
    public int stopRecord(String sessionId, IJMCallback<Void, JMResult> callback) {
        return JNIstopCallRecord(sessionId,
                ResponseUtils.addCallbackHandler("stopRecord", callback));
    }

    /**
     * 获取Sip配置信息
     * @param callback
     */
    public int getPrivacySipConfig(IJMCallback<SipConfig, JMResult> callback) {
        return JNIgetPrivacySipConfig(
                ResponseUtils.addCallbackHandler("getPrivacySipConfig", SipConfig.class, callback));
    }

    /**
     * 提交呼叫请求
     * @param callParam
     */
    public int makeCallRequest(String callParam, IJMCallback<Void, JMResult> callback) {
        return JNImakeCallRequest(callParam,
                ResponseUtils.addCallbackHandler("makeCallRequest", callback));
    }

    /**
     * 获取CTI呼叫相关规则
     * @param callback
     */
    public int getCallRule(IJMCallback<CallRuleConfig, JMResult> callback) {
        return JNIgetCallRule(ResponseUtils.addCallbackHandler("getCallRule", CallRuleConfig.class, callback));
    }

    /**
     * 设置CTI呼叫相关规则
     * @param call
     * @param callback
     */
    public int setCallRule(CallRuleConfig call,IJMCallback<Void, JMResult> callback) {
        // The handler is registered first and the rule is then serialized with fastjson, so the
        // native side receives both the request text and an id already mapped to the callback.
        int callbackId = ResponseUtils.addCallbackHandler("setCallRule", callback);
        return JNIsetCallRule(JSON.toJSONString(call), callbackId);
    }

    /**
     * Every native method takes the callback id as its last argument; its int return is what the
     * public wrapper returns unchanged.
     */
    native int JNIstartCallRecord(String sessionId, int callbackId);
    native int JNIstopCallRecord(String sessionId, int callbackId);
    native int JNIgetPrivacySipConfig(int callbackId);
    native int JNImakeCallRequest(String callParam, int callbackId);
    native int JNIgetCallRule(int callbackId);
    native int JNIsetCallRule(String request, int callbackId);
}
