/*
 * Static entry points for the message module's server requests. Each method builds one request
 * object from its arguments and fires it at once, so results reach the caller only through the
 * callback passed in.
 */
package com.meltara.zh.sdk.im.logic.black.service.message;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.im.api.message.model.IMsgReadInfo;
import com.meltara.zh.sdk.im.logic.black.service.message.offlinemsg.GetHistoryMsgReq;
import com.meltara.zh.sdk.im.protocol.message.MessageInfo;

import java.util.List;

/**
 * 消息模块工人，负责调用各种请求
 */

public class MsgWorker
{

    public MsgWorker()
    {

    }

    public static void feedback(long accountId, long messageId, long targetId, int targetType,
                                boolean okOrNot, String reason, String jumpUrl, ResultCallback<Void> callback)
    {
        new FeedbackReq(accountId, messageId, targetId, targetType, okOrNot, reason, jumpUrl, callback).send();
    }

    /**
     * SendMsgReq also writes the success or failure status back to the local message before the
     * callback runs.
     */
    public static void sendMsg(MessageInfo msg, ResultCallback<Void> callback)
    {
        new SendMsgReq(msg, callback).send();
    }

    /**
     * Sends without touching the local message status; only the callback reports the outcome.
     */
    public static void sendMsgOnly(MessageInfo msg, ResultCallback<Void> callback)
    {
        new SendMsgOnlyReq(msg, callback).send();
    }

    public static void undoMsg(long seqNo, long taregetId, long messageId, int type, ResultCallback<Void> callback)
    {
        new UndoMsgReq(seqNo, taregetId, messageId, type, callback).send();
    }

    /**
     * On success the returned read info is forwarded to the chat handler before the callback
     * fires.
     */
    public static void synReadMsg(long selfId, List<Long> messageIds, ResultCallback<Void> callback) {
        new SyncReadMsgReq(selfId, messageIds, callback).send();
    }

    public static void uploadOtherReadState(long selfId, List<IMsgReadInfo.ReadInfo> players,
                                       ResultCallback<List<Long>> callback) {
        new UploadReadMsgReq(selfId, players, callback).send();
    }

    public static void uploadPublicReadState(long selfId, List<IMsgReadInfo.ReadInfo> players,
                                             ResultCallback<List<Long>> callback) {
        new UploadReadMsgReq(selfId, players, callback).send();
    }

    public static void uploadUnread(long userId, int totalUnread, ResultCallback<Void> callback)
    {
        new UploadUnreadReq(userId, totalUnread, callback).send();
    }

    /**
     * Unlike the other methods, this request is begun with start() rather than send(), and its
     * constructor takes targetId before selfId.
     */
    public static void fetchHistoryMsg(long selfId, long targetId, long startTime, int pullCount, ResultCallback<Long> callback)
    {
        new GetHistoryMsgReq(targetId, selfId, startTime, pullCount, callback).start();
    }

}
