/*
 * Common base for meeting-server requests. It records a code naming the server call, a callId and
 * a start time, then logs each reply with its elapsed time. A success goes through onResponCallOK
 * to the subclass's onResponseOk; a failure goes through onRespNotOk to the callback. Set the
 * callback before a reply arrives, or the result is dropped.
 */
package com.meltara.zh.sdk.rtc.meetingserver.protocol.model;

import android.support.annotation.Keep;

import com.meltara.zh.sdk.baselib.aop.GetCheck;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.log.OperationEvent;
import com.meltara.zh.sdk.baselib.log.ZhLog;

import meeting.request.RequestRegistry;
import app.util.StringUtil;

@Keep
@GetCheck
public abstract class BaseReq<T> {
    /**
     * Marked transient, like currentTime, so default field serialization leaves it out while code
     * and callId stay in.
     */
    protected transient ResultCallback<T> callback;
    private String code;
    private String callId;

    private transient long currentTime;

    /**
     * Gets its callId by registering with RequestRegistry; the public constructor below instead
     * reuses a callId from the caller.
     */
    BaseReq(String code) {
        this.code = code;
        callId = RequestRegistry.register(this);
        currentTime = System.currentTimeMillis();
    }

    public BaseReq(String code, String callId) {
        this.callId = callId;
        this.code = code;
        currentTime = System.currentTimeMillis();
    }

    public void setCallback(ResultCallback<T> callback) {
        this.callback = callback;
    }

    public void onResponCallOK(String body) {
        // "1" marks a successful call, followed by the elapsed time in ms
        ZhLog.operate(ZhLog.OprBuilder.create(OperationEvent.INVOKE_INTERFACE)
                .param(code)
                .result(StringUtil.join("1", "", "" + (System.currentTimeMillis() - currentTime))));
        onResponseOk(body);
    }

    public void onRespNotOk(int code, String des) {
        // "2" marks a failed call, followed by the elapsed time in ms
        ZhLog.operate(ZhLog.OprBuilder.create(OperationEvent.INVOKE_INTERFACE)
                .param(this.code)
                .result(StringUtil.join("2", "", "" + (System.currentTimeMillis() - currentTime))));
        if (callback != null) {
            // server error codes are reported below -10000
            callback.onFailed(-10000 - Math.abs(code), des);
        }
    }

    abstract void onResponseOk(String body);
}
