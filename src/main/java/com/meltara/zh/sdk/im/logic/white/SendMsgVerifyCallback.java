/*
 * Handles the reply to a send that was flagged for verification. It logs the same MESSAGE subtype
 * "03" business event as SendMsgCallback and remaps failures the same way.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.log.BusinessEvent;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.im.api.message.MsgLogUtil;
import com.meltara.zh.sdk.im.api.message.model.IMessage;

/**
 * Constructed only by sendMsgOnlyWithVerify$original, after validation and after setVerify(true),
 * so message is non-null here.
 */
class SendMsgVerifyCallback implements ResultCallback<Void> {
    final MsgManagerExtImpl manager;
    final IMessage message;
    final ResultCallback callback;

    SendMsgVerifyCallback(MsgManagerExtImpl manager, IMessage message, ResultCallback callback) {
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
        // The code is mapped to a tag: 201108 gives "3", 201109 "1", 201110 "2", anything else
        // "4". For example, code 201110 is logged as "0|2".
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
            // The incoming code and text are replaced by 201103, so the caller cannot tell the
            // failure reasons apart.
            callback.onFailed(201103, "发送消息请求失败");
        }
    }

    public void notifySuccess(Void res) {
        // The log result "1" marks success, while failures log "0|" plus a tag.
        ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.MESSAGE)
                .subType("03")
                .target(message.getId())
                .param(MsgLogUtil.getMessageParams(message))
                .result("1"));
        if (callback != null) {
            callback.onSuccess(null);
        }
    }
}
