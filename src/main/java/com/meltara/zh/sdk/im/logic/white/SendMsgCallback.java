/*
 * Reports the outcome of a single send to the caller's callback and writes a business log event
 * (MESSAGE, subtype "03") keyed by the message id for both outcomes. Failures are logged with a
 * short reason tag and reach the caller under one fixed code.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.log.BusinessEvent;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.im.api.message.MsgLogUtil;
import com.meltara.zh.sdk.im.api.message.model.IMessage;

/**
 * Within MsgManagerExtImpl, an instance is built only after the message has passed validation, so
 * message is non-null when getId is called.
 */
class SendMsgCallback implements ResultCallback<Void> {
    final MsgManagerExtImpl manager;
    final IMessage message;
    final ResultCallback callback;

    SendMsgCallback(MsgManagerExtImpl manager, IMessage message, ResultCallback callback) {
        this.manager = manager;
        this.message = message;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Void res) {
        notifySuccess(res);
    }

    @Override
    public void onFailed(int code, String message) {
        // The tag defaults to "4" for unlisted codes. For example, code 201109 gives "1", so the
        // logged result is "0|1".
        String error = "4";
        if (code == 201108) {
            error = "3";
        } else if (code == 201109) {
            error = "1";
        } else if (code == 201110) {
            error = "2";
        }
        ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.MESSAGE)
                .subType("03")
                .target(this.message.getId())
                .param(MsgLogUtil.getMessageParams(this.message))
                .result("0|" + error));
        if (callback != null) {
            // The caller always sees 201103 and a fixed text, whatever code arrived.
            callback.onFailed(201103, "发送消息请求失败");
        }
    }

    public void notifySuccess(Void res) {
        ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.MESSAGE)
                .subType("03")
                .target(message.getId())
                .param(MsgLogUtil.getMessageParams(message))
                .result("1"));
        if (callback != null) {
            // The caller receives null as the result, not the value passed in.
            callback.onSuccess(null);
        }
    }
}
