/*
 * Sends a request to undo (recall) one message and turns the parent request's result into UI and
 * caller notifications. On success, the chat message handler found through ServiceRouter is told
 * that the message at peerId and serverSeq was undone, and then the callback succeeds. On failure,
 * an error is logged and the callback gets code 201023.
 */
package com.meltara.zh.sdk.im.logic.black.service.message;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.im.logic.black.service.dispatch.IChatMsgHandler;
import com.meltara.zh.sdk.im.logic.black.service.dispatch.ServiceRouter;
import com.meltara.zh.sdk.im.protocol.message.UndoMessageRequest;

public class UndoMsgReq extends UndoMessageRequest {
    /**
     * Kept so the result hooks can name which message was undone.
     */
    private long peerId;
    private long serverSeq;
    private ResultCallback<Void> callback;


    UndoMsgReq(long userId, long peerId, long serverSeq, int subType, ResultCallback<Void> callback) {
        super(userId, peerId, serverSeq, subType);
        this.peerId = peerId;
        this.serverSeq = serverSeq;
        this.callback = callback;
    }

    @Override
    protected void onUndoMessageOK() {
        //通知更新UI
        ServiceRouter.getHandler(IChatMsgHandler.class).onMsgUndo(peerId, serverSeq, null);
        callback.onSuccess(null);
    }

    @Override
    protected void onUndoMessageFailed() {
        ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_UNDO_MSG)
                .content("撤回消息失败，serverSeq=" + serverSeq + " peerId=" + peerId));
        if (callback != null) {
            callback.onFailed(201023, "撤回消息请求失败");
        }
    }
}
