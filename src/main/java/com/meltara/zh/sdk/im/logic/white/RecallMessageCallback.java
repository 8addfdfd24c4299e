/*
 * Wraps a caller's callback for a message recall so that each outcome is first recorded in the
 * business log and then forwarded. Both paths write an MSG event of subtype 04 that targets the
 * message id and carries its params. Failure writes result 0 with an error text and reports code
 * 201007; success writes result 1 and passes null.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.log.BusinessEvent;
import com.meltara.zh.sdk.frame.utils.BusinessLog;
import com.meltara.zh.sdk.im.api.message.MsgLogUtil;
import com.meltara.zh.sdk.im.api.message.model.IMessage;

class RecallMessageCallback implements ResultCallback {

    final MsgManagerImpl manager;
    final BusinessLog log;
    final IMessage message;
    final ResultCallback callback;

    RecallMessageCallback(MsgManagerImpl manager, BusinessLog log, IMessage message, ResultCallback callback) {
        this.manager = manager;
        this.log = log;
        this.message = message;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object o) {
        // The cast value is not used: notifySuccess always forwards null.
        notifySuccess((Void) o);
    }

    @Override
    public void onFailed(int code, String msg) {
        // 埋点日志
        log.eventId(BusinessEvent.MSG)
                .subType("04")
                .target(message.getId())
                .params(MsgLogUtil.getMessageParams(message))
                .result("0")
                .err("撤回消息失败")
                .write();

        // The original code and msg are not passed on. The log entry is written even when callback
        // is null.
        if (callback != null) {
            callback.onFailed(201007, "撤回消息失败");
        }
    }

    public void notifySuccess(Void result) {
        // 埋点日志
        log.eventId(BusinessEvent.MSG)
                .subType("04")
                .target(message.getId())
                .params(MsgLogUtil.getMessageParams(message))
                .result("1")
                .write();

        if (callback != null) {
            callback.onSuccess(null);
        }
    }
}
