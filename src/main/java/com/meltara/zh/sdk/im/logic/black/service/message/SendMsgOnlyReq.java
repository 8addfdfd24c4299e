/*
 * Sends a message and reports only through the callback, leaving the local message status
 * untouched.
 */
package com.meltara.zh.sdk.im.logic.black.service.message;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.im.protocol.message.MessageInfo;
import com.meltara.zh.sdk.im.protocol.message.SendMsgRequest;

/**
 * 只发送消息的请求，不更新本地消息状态
 */

class SendMsgOnlyReq extends SendMsgRequest
{
    private ResultCallback<Void> callback;

    SendMsgOnlyReq(MessageInfo msg, ResultCallback<Void> callback){
        super(msg);
        this.callback = callback;
    }

    @Override
    public void onSendOk(long time, long no) {
        callback.onSuccess(null);
    }

    @Override
    public void onSendFailed(byte reason, byte subReason) {
        // Reason 1 maps to 201108 (server answered not OK), 3 to 201109 (server timeout), and any
        // other value to 201110; subReason is ignored here.
        if (reason == 1)
        {
            callback.onFailed(201108, "服务端响应NotOk");
        }
        else if (reason == 3)
        {
            callback.onFailed(201109, "服务端超时未响应");
        }
        else
        {
            callback.onFailed(201110, "其他异常导致发送消息失败");
        }
    }
}
