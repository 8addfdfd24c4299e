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
class SendMessageCallback implements ResultCallback {

    final MsgManagerImpl manager;
    final IMessage message;
    final BusinessLog log;
    final ResultCallback callback;

    SendMessageCallback(MsgManagerImpl manager, IMessage message, BusinessLog log, ResultCallback callback) {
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
        // Only three codes get their own result code; any other logs as 4. Example: code 201109
        // gives resultcode 1, so the business log records "0|1" and the MSG entry's err is "1".
        if (code == 201108) {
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

        // Unlike the business log, this entry omits the message params and carries the mapped code
        // in err.
        log.eventId(BusinessEvent.MSG)
                .subType("02")
                .target(message.getId())
                .result("0")
                .err(resultcode)
                .write();

        // The caller gets 201103 and a fixed text whatever the cause. The mapped result code only
        // reaches the logs.
        if (callback != null) {
            callback.onFailed(201103, "发送消息失败");
        }
    }

    public void notifySuccess(Void result) {
        // 业务日志
        ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.MESSAGE)
                .subType("03")
                .target(message.getId())
                .param(MsgLogUtil.getMessageParams(message))
                .result("1"));

        // Params is set to an empty string here, whereas the failure entry sets none. Both log
        // writes happen before the callback, so they run even if it is null.
        log.eventId(BusinessEvent.MSG)
                .subType("02")
                .target(message.getId())
                .params("")
                .result("1")
                .write();

        if (callback != null) {
            callback.onSuccess(null);
        }
    }
}
