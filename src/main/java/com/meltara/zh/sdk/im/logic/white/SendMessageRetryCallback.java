/*
 * Wraps a caller's message callback and writes the same two log events as SendMessageCallback,
 * ZhLog MESSAGE subtype 03 and BusinessLog MSG subtype 02, before forwarding. Failure handling
 * differs: 201050 also maps to log code 3, the caller's error code depends on whether the failure
 * was 201050, and the incoming msg is passed through instead of fixed text.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.log.BusinessEvent;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.frame.utils.BusinessLog;
import com.meltara.zh.sdk.im.api.message.MsgLogUtil;
import com.meltara.zh.sdk.im.api.message.model.IMessage;

/**
 * 发送消息回调
 */
class SendMessageRetryCallback implements ResultCallback {

    final MsgManagerImpl manager;
    final IMessage message;
    final BusinessLog log;
    final ResultCallback callback;

    SendMessageRetryCallback(MsgManagerImpl manager, IMessage message, BusinessLog log, ResultCallback callback) {
        this.manager = manager;
        this.message = message;
        this.log = log;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object o) {
        notifySuccess((Void) o);
    }

    @Override
    public void onFailed(int code, String msg) {
        // 错误码转换为日志结果码
        String resultcode = "4";
        // Example: code 201050 gives resultcode 3, logs "0|3" and later reports 201102 to the
        // caller. Code 201110 gives 2 and reports 201103.
        if (code == 201108
                || code == 201050) {
            resultcode = "3";
        } else if (code == 201109) {
            resultcode = "1";
        } else if (code == 201110) {
            resultcode = "2";
        }

        // 业务日志
        ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.MESSAGE)
                .subType("03")
                .target(message.getId())
                .param(MsgLogUtil.getMessageParams(message))
                .result("0|" + resultcode));

        log.eventId(BusinessEvent.MSG)
                .subType("02")
                .target(message.getId())
                .result("0")
                .err(resultcode)
                .write();

        if (callback != null) {
            // Only 201050 becomes 201102. Every other code becomes 201103, including 201108, which
            // shares log code 3. The incoming msg is kept in both cases.
            if (code == 201050) {
                callback.onFailed(201102, msg);
            } else {
                callback.onFailed(201103, msg);
            }
        }
    }

    public void notifySuccess(Void result) {
        // 业务日志
        ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.MESSAGE)
                .subType("03")
                .target(message.getId())
                .param(MsgLogUtil.getMessageParams(message))
                .result("1"));

        // No params are set here, unlike SendMessageCallback's success entry, which sets an empty
        // string.
        log.eventId(BusinessEvent.MSG)
                .subType("02")
                .target(message.getId())
                .result("1")
                .write();

        if (callback != null) {
            callback.onSuccess(null);
        }
    }
}
