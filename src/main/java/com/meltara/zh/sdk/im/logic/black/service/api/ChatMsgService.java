/*
 * Message storage and transport operations, keyed mostly by a chat or user id plus either a string
 * message id or a long sequence number. Database-style calls return a ZHResult directly. Calls
 * that send, undo, fetch history, sync sent entities, feed back or upload read and unread state
 * are void and report through a ResultCallback.
 */
package com.meltara.zh.sdk.im.logic.black.service.api;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.api.ZHResult;
import com.meltara.zh.sdk.im.api.message.FeedbackParam;
import com.meltara.zh.sdk.im.api.message.MsgDeleteParam;
import com.meltara.zh.sdk.im.api.message.MsgQueryParam;
import com.meltara.zh.sdk.im.api.message.QuickDeleteParam;
import com.meltara.zh.sdk.im.api.message.QuickQueryParam;
import com.meltara.zh.sdk.im.api.message.constant.MsgStatus;
import com.meltara.zh.sdk.im.logic.black.service.message.ZHMessage;

import java.util.List;
import java.util.Map;

/**
 * 消息相关
 */
public interface ChatMsgService {

    ZHResult<Void> insertOrReplaceMessage(ZHMessage zhMessage);
    
    ZHResult<List<ZHMessage>> queryQuickMsg(QuickQueryParam quickQueryParam);

    ZHResult<List<ZHMessage>> queryMessagesByDateList(MsgQueryParam param);

    ZHResult<List<ZHMessage>> queryTopMessage(MsgQueryParam param);
    
    ZHResult<List<ZHMessage>> queryMessagesByParam(MsgQueryParam param);

    /**
     * Messages are found here by string id within a user's chat; queryMsgBySequence finds them by
     * server sequence instead.
     */
    ZHResult<ZHMessage> queryMessageById(long userId, String messageId);

    ZHResult<Integer> checkOverdueUnreadMsg(MsgQueryParam param);
    
    ZHResult<Void> deleteMsgTable(long userId);

    /**
     * The map goes from a long key to a list of longs, so one call can carry entries for several
     * keys.
     */
    ZHResult<Void> updateBatchRevoke(Map<Long, List<Long>> map);

    ZHResult<Void> updatePayload(ZHMessage msg);

    /**
     * This has the same keyed batch shape as updateBatchRevoke, but each key maps to whole
     * ZHMessage objects.
     */
    ZHResult<Void> updateBatchPayload(Map<Long, List<ZHMessage>> map);

    void sendMsg(ZHMessage zhMessage, ResultCallback<Void> result);

    void sendMsgOnly(ZHMessage zhMessage, ResultCallback<Void> result);

    void undoMsg(ZHMessage zhMessage, ResultCallback<Void> result);

    /**
     * Takes an end sequence and a count, and the callback receives a Long rather than the messages
     * themselves.
     */
    void fetchMsgHistory(long userId, long endSequence, int count, ResultCallback<Long> result);

    ZHResult<Void> updateAllMsgRead(long chatId);

    /**
     * Both read-state uploads take a list of longs and hand a list of longs back through the
     * callback.
     */
    void uploadMsgReadState(List<Long> receiverIds, ResultCallback<List<Long>> result);

    void uploadPublicReadState(List<Long> pushTime, ResultCallback<List<Long>> result);

    ZHResult<Void> resetSendingMsg(long userId);

    ZHResult<Void> deleteQuickMsg(QuickDeleteParam quickDeleteParam);

    ZHResult<Void> deleteMessagesWithoutDraft(long userId);

    void uploadUnread(long chatId, int unReadCount, ResultCallback<Void> result);

    ZHResult<Long> getMsgSequence(ZHMessage zhMessage);

    ZHResult<ZHMessage> getLastMsg(long chatId);

    ZHResult<Integer> getUnReadMsgCount(long chatId);
    
    /**
     * Status is a raw int here, while updateStatusByServerSequence takes the MsgStatus type.
     */
    ZHResult<Void> updateZHMessageStatus(int status, long chatId, String messageId, long serverSequence);

    /**
     * Given a chat id and a uuid string, this yields a Long local sequence, which is separate from
     * the server sequence used by queryMsgBySequence.
     */
    ZHResult<Long> queryMsgLocalSeqById(long chatId, String uuid);
    
    ZHResult<MsgStatus> queryMessageStatus(long chatId, String uuid);

    ZHResult<Void> updateStatusByServerSequence(MsgStatus status, long cmdId, long userId);
    
    ZHResult<ZHMessage> queryMsgBySequence(long chatId, long serverSequence);

    void syncSendMsgEntities(List<ZHMessage> messageList, ResultCallback<Void> result);

    ZHResult<Void> deleteMsg(long userId, String messageId);

    ZHResult<Void> deleteMsgByParam(MsgDeleteParam msgDeleteParam);

    ZHResult<Void> deleteDraftMessage(long chatId);
    
    void feedbackMsg(FeedbackParam feedbackParam, ResultCallback<Void> result);
}
