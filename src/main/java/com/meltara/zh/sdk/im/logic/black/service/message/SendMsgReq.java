/*
 * Sends a message and writes its outcome back to the local store through ChatMsgService before
 * telling the caller. In both paths, a failed local update is logged as an error. After a
 * successful send, a failed local update also turns the report into a callback failure.
 */
package com.meltara.zh.sdk.im.logic.black.service.message;

import app.context.ImClient;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.api.ZHResult;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.utils.date.CurTime;
import com.meltara.zh.sdk.im.api.message.constant.MsgStatus;
import com.meltara.zh.sdk.im.logic.black.service.api.ChatMsgService;
import com.meltara.zh.sdk.im.protocol.message.MessageInfo;
import com.meltara.zh.sdk.im.protocol.message.SendMsgRequest;

/**
 * 发送消息请求
 */
class SendMsgReq extends SendMsgRequest
{
    private ResultCallback<Void> callback;

    SendMsgReq(MessageInfo msg, ResultCallback<Void> callback)
    {
        super(msg);

        this.callback = callback;
    }

    @Override
    public void onSendOk(long time, long no)
    {
        // Aligns local time to the server's first, so the clock is adjusted even if the status
        // update that follows fails.
        CurTime.alignServer(time);

        // Marks the message SUCCESS, located by msg.seqNo and msg.tag, and stores the server
        // sequence number no.
        ZHResult result = ImClient.lookupService(ChatMsgService.class).updateZHMessageStatus(MsgStatus.SUCCESS.getValue(), msg.seqNo, msg.tag, no);

        if (!result.isSuc()) {
            //重要的错误要打日志
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_SEND_MSG)
                                        .content("更新消息状态失败，返回值reCode：" + result
                                                .code() + ",status=" + MsgStatus.SUCCESS + ",targetId=" + msg.seqNo + ",messageID=" + msg
                                                .tag + ",serverSeq=" + no + ",dateTime=" + time));
        }

        if (result.isSuc())
        {
            callback.onSuccess(null);
        } else {
            // The send itself went through; 201046 tells the caller that only the local status
            // write failed.
            callback.onFailed(201046, "发送消息成功，更新消息失败");
        }
    }

    @Override
    public void onSendFailed(byte reason, byte subReason)
    {
        // The failed path passes 0 as the server sequence number.
        ZHResult result = ImClient.lookupService(ChatMsgService.class).updateZHMessageStatus(MsgStatus.FAILED.getValue(), msg.seqNo, msg.tag, 0L);

        if (!result.isSuc()) {
            //重要的错误要打日志
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_SEND_MSG)
                    .content("更新消息状态失败，返回值reCode：" + result
                            .code() + ",status=" + MsgStatus.FAILED + ",targetId=" + msg.seqNo + ",messageID=" + msg
                            .tag));
        }

        // The callback fires whether or not the status update worked. Reason 1 with subReason -127
        // reports 201050 (recipient not a friend); any other reason-1 failure gives 201108, reason
        // 3 gives 201109, and anything else 201110.
        if (reason == 1)
        {
            if (subReason == -127)
            {
                callback.onFailed(201050, "对方不是您的好友，无法发送消息");
            }
            else
            {
                callback.onFailed(201108, "服务端响应NotOk");
            }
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
