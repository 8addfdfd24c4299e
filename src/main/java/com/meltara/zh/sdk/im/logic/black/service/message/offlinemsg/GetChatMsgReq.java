/*
 * Runs the offline chat message sync as a loop of fetch and clear requests. start sends a
 * FetchOfflineRequest, and each page comes back through onGetMsgOk. That handler dispatches the
 * messages, applies batch revokes, then either ends the loop or sends a ClearMessageRequest.
 * onClearMsgOk fetches again while the server reported hasNext, and otherwise reports the merged
 * read seqs in syncInfoMap. Fetch and clear failures with codes 1 or 3 are retried, and
 * tellStart/tellOver publish the start and end events. The other callbacks forward session, group,
 * friend, receipt and alert data to router handlers as it arrives.
 */
package com.meltara.zh.sdk.im.logic.black.service.message.offlinemsg;

import android.text.TextUtils;

import app.context.ImClient;
import app.msg.sync.MessageRecord;
import app.msg.sync.OfflineMessageListener;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.api.ZHResult;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.im.api.message.constant.MsgStatus;
import com.meltara.zh.sdk.im.api.message.model.IMsgPayload;
import com.meltara.zh.sdk.im.api.message.model.IMsgReadInfo;
import com.meltara.zh.sdk.im.api.system.constant.OfflineMSGNotice;
import com.meltara.zh.sdk.im.logic.black.service.api.ChatMsgService;
import com.meltara.zh.sdk.im.logic.black.service.api.model.FriendApply;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHGroup;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHUser;
import com.meltara.zh.sdk.im.logic.black.service.dispatch.IChatMsgHandler;
import com.meltara.zh.sdk.im.logic.black.service.dispatch.IFriendHandler;
import com.meltara.zh.sdk.im.logic.black.service.dispatch.IGroupHandler;
import com.meltara.zh.sdk.im.logic.black.service.dispatch.IUserHandler;
import com.meltara.zh.sdk.im.logic.black.service.dispatch.ServiceRouter;
import com.meltara.zh.sdk.im.logic.black.service.message.MsgDispatcher;
import com.meltara.zh.sdk.im.logic.black.service.message.ZHMessage;
import com.meltara.zh.sdk.im.logic.black.service.message.model.ApplyInfo;
import com.meltara.zh.sdk.im.logic.black.service.message.model.CustomAdditionInfo;
import com.meltara.zh.sdk.im.logic.black.service.message.model.NoticeInfo;
import com.meltara.zh.sdk.im.logic.black.service.message.model.RedPacketInfo;
import com.meltara.zh.sdk.im.logic.black.service.message.payloads.AtTextPayload;
import com.meltara.zh.sdk.im.logic.black.service.message.payloads.TextPayload;
import com.meltara.zh.sdk.im.logic.black.service.session.event.ReadReceiptEventList;
import com.meltara.zh.sdk.im.logic.black.service.session.event.ReadReceiptInfo;
import com.meltara.zh.sdk.im.logic.black.service.system.event.OfflineMsgNoticeEvent;
import com.meltara.zh.sdk.im.protocol.message.MessageInfo;
import com.meltara.zh.sdk.im.protocol.message.model.info.GroupDetail;
import com.meltara.zh.sdk.im.protocol.message.model.info.IEntityDetail;
import com.meltara.zh.sdk.im.protocol.message.model.info.UserDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.meltara.zhaohu.godseye.GodsEye;

public class GetChatMsgReq extends OfflineMessageListener
{
    /**
     * Each retry counter is compared against this and never reset, so fetch and clear can each be
     * retried once per object, not once per page.
     */
    private static final int RETRY_MAX_COUNT = 1;

    private int curCountGet = 0;
    private int curCountClr = 0;

    /**
     * Highest read seq per target, merged across all pages. It is reported when onClearMsgOk or
     * onGetMsgEmpty ends the loop.
     */
    private Map<Long, Long> syncInfoMap = new HashMap<>();

    /**
     * Null until the first page. Holds the list last sent in a ClearMessageRequest. It is compared
     * with the next page's list to spot a page that cleared nothing new, and it is resent if the
     * clear is retried.
     */
    private List<Long> clrSeqList;
    private List<Long> errSeqList;

    private long userId;
    private ResultCallback<List<IMsgReadInfo.ReadInfo>> callback;

    /**
     * Copied from the latest onGetMsgOk and read by onClearMsgOk to decide whether to fetch again.
     */
    private boolean hasNext = false;

    /**
     * True between the start and end events. compareAndSet ensures each event is published at most
     * once until the other one fires.
     */
    private AtomicBoolean flag = new AtomicBoolean(false);

    GetChatMsgReq(long userId, ResultCallback<List<IMsgReadInfo.ReadInfo>> callback) {
        this.userId = userId;
        this.callback = callback;
    }

    public void start() {
        FetchOfflineRequest request = new FetchOfflineRequest(userId);
        request.send();
    }

    @Override
    public void onGetMsgEmpty() {
        // The read info gathered from earlier pages is passed on here.
        List<IMsgReadInfo.ReadInfo> syncInfoList = new ArrayList<>();
        for (long targetId : syncInfoMap.keySet()) {
            syncInfoList.add(new IMsgReadInfo.ReadInfo(targetId, syncInfoMap.get(targetId)));
        }
        // If no page ever carried messages, flag is still false, so no end event is published.
        // This matches the missing start event.
        tellOver();
        callback.onSuccess(syncInfoList);
    }

    @Override
    public void onGetMsgFailed(int errCode) {
        // Example: errCode 3 on the first failure finds curCountGet at 0, which is below 1, so it
        // refetches. A second failure, or any other code, fails with 201075.
        if((errCode == 1 || errCode == 3) && curCountGet < RETRY_MAX_COUNT) {
            curCountGet++;

            FetchOfflineRequest request = new FetchOfflineRequest(userId);
            request.send();
        } else {
            tellOver();
            callback.onFailed(201075, "聊天离线消息GetMsg失败！");
        }
    }

    @Override
    public void onSesInfo(List<IEntityDetail> list) {
        // 更新会话表单信息
        for(IEntityDetail detail : list) {
            // Only user and group details are routed. Any other IEntityDetail subtype is ignored.
            if(detail instanceof UserDetail) {
                ServiceRouter.getHandler(IUserHandler.class).onInfo(detail);
            } else if(detail instanceof GroupDetail) {
                ServiceRouter.getHandler(IGroupHandler.class).onInfo(detail);
            }
        }
    }

    @Override
    public void onReadSync(List<IMsgReadInfo.ReadInfo> list) {
        // 更新会话消息已读水位线
        for(IMsgReadInfo.ReadInfo readInfo : list) {
            Long seq = syncInfoMap.get(readInfo.targetId);
            // Example: with 10 stored for a target, an incoming 8 or 10 is skipped and 12 replaces
            // it. The map therefore keeps the maximum across all pages.
            if(seq != null && readInfo.latestSeq <= seq) {// 水位线只会升高不会下降，这里防止服务器发过来比本地记录还低的水位线
                continue;
            }

            syncInfoMap.put(readInfo.targetId, readInfo.latestSeq);
        }
    }

    @Override
    public void onGrpQuit(List<Long> list) {
        // Empty lists are not forwarded, and the same check appears in the handlers below.
        if(!list.isEmpty()) {
            ServiceRouter.getHandler(IGroupHandler.class).onGroupQuit(list);
        }
    }

    @Override
    public void onApplyInfo(List<ApplyInfo> applyInfos) {
        if (!applyInfos.isEmpty()) {
            ServiceRouter.getHandler(IGroupHandler.class).onApplyInfo(applyInfos);
        }
    }

    @Override
    public void onNoticeInfo(List<NoticeInfo> noticeInfos) {
        if (!noticeInfos.isEmpty()) {
            ServiceRouter.getHandler(IGroupHandler.class).onNoticeInfo(noticeInfos);
        }
    }

    @Override
    public void onReadReceipt(List<ReadReceiptInfo> list) {
        if(!list.isEmpty()){
            ReadReceiptEventList event = new ReadReceiptEventList();
            event.setList((List) list);
            GodsEye.global().publish(GodsEye.possessOn(event));
        }
    }

    @Override
    public void onRedPacketInfo(List<RedPacketInfo> list) {
        if(!list.isEmpty()) {
            for (RedPacketInfo msg : list) {
                ServiceRouter.getHandler(IChatMsgHandler.class).onRedPacketReceivedByOther(msg.targetId,
                        msg.receiverId, msg.msgId, msg.url, msg.isLast);
            }
        }
    }

    @Override
    public void onCustomAdditionChanged(List<CustomAdditionInfo> list) {
        // Unlike the sibling callbacks, this one also tolerates a null list.
        if (list != null && !list.isEmpty()) {
            for (CustomAdditionInfo addition : list) {
                ServiceRouter.getHandler(IChatMsgHandler.class).onCustomAdditionChanged(addition.targetId,
                        addition.sequence, addition.addition);
            }
        }
    }

    @Override
    public void onFriendInfoNew(ZHUser initor, FriendApply newApply) {
        // Friend and group events carry one item each and are passed straight to their handler.
        IFriendHandler handler = ServiceRouter.getHandler(IFriendHandler.class);
        handler.onFriendApplyReceive(initor, newApply);
    }

    @Override
    public void onFriendInfoAgree(ZHUser newFds, FriendApply apply) {
        IFriendHandler handler = ServiceRouter.getHandler(IFriendHandler.class);
        handler.onFriendApplyAgree(newFds, apply);
    }

    @Override
    public void onInNewGroup(long gid, ZHGroup group) {
        IGroupHandler handler = ServiceRouter.getHandler(IGroupHandler.class);
        handler.onGroupCreate(gid, group);
    }

    @Override
    public void onGetMsgOk(boolean hasNext, Map<String, Long> userBaseSeqs,
                           List<MessageInfo> msgInfos, Map<Long, List<Long>> btsRevoke,
                           List<Long> clrSeqList, List<Long> errSeqList)
    {
        // Saved before any early return, because onClearMsgOk depends on it.
        this.hasNext = hasNext;

        // The start event fires on the first page that actually contains messages, not at start().
        if (msgInfos.size() > 0) tellStart();

        // 处理离线消息，并从clrSeqList中移除返回的消息对应的seq
        List<String> clrMsgIds = MsgDispatcher.onMsg(hasNext, msgInfos);
        if (clrMsgIds != null) {
            for (String clrMsgId : clrMsgIds) {
                // Removes, from the list the server supplied, the seqs of messages the dispatcher
                // returned. Example: [3,4,5] with one id mapped to 4 becomes [3,5]. The argument
                // is a Long, so remove(Object) runs, not remove(int index). An id missing from
                // userBaseSeqs gives null and removes nothing.
                clrSeqList.remove(userBaseSeqs.get(clrMsgId));
            }
        }

        // 处理批量撤回
        if (btsRevoke.size() > 0) {
            ChatMsgService service = ImClient.lookupService(ChatMsgService.class);
            service.updateBatchRevoke(btsRevoke);
        }

        // Comparing against the previous page's list stops the loop when the server keeps
        // returning the same clear list. Success is then reported with an empty list.
        if(isSameList(this.clrSeqList, clrSeqList)) {// 列表不变时不需要再发ClearMsgRequest
            tellOver();
            callback.onSuccess(new ArrayList<IMsgReadInfo.ReadInfo>());

        } else {
            // Stored before sending so a clear retry resends the same lists, and so the next page
            // can be compared with these.
            this.clrSeqList = clrSeqList;
            this.errSeqList = errSeqList;

            // get消息成功。清除已拉取成功的离线消息
            ClearMessageRequest request = new ClearMessageRequest(userId, clrSeqList, errSeqList);
            request.send();
        }
    }

    private void tellStart() {
        if (flag.compareAndSet(false, true)) {
            GodsEye.global().publish(GodsEye.possessOn(new OfflineMsgNoticeEvent(OfflineMSGNotice.START_FETCH_MSG)));
        }
    }

    private void tellOver() {
        // Moves flag back to false, so a later tellStart in this object could publish a start
        // event again.
        if (flag.compareAndSet(true, false)) {
            GodsEye.global().publish(GodsEye.possessOn(new OfflineMsgNoticeEvent(OfflineMSGNotice.FETCH_MSG_OVER)));
        }
    }

    private boolean isSameList(List<Long> list1, List<Long> list2) {
        // A null list on either side counts as different, so the first page always proceeds to a
        // clear.
        if(list1 == null || list2 == null || list1.size()!= list2.size()) {
            return false;
        }

        int size = list1.size();
        if(size > 0) {
            if(size == 1) {
                return list1.get(0).equals(list2.get(0));
            }

            // 只比较首尾两个元素
            if(!(list1.get(0).equals(list2.get(0)) && list1.get(size-1).equals(list2.get(size-1)))) {
                return false;
            }
        }

        return true;
    }

    @Override
    public void onClearMsgOk() {
        // 继续Get。hasNext=true代表服务器的离线消息暂时还没清理完
        if (hasNext) {
            FetchOfflineRequest request = new FetchOfflineRequest(userId);
            request.send();
        } else {
            List<IMsgReadInfo.ReadInfo> syncInfoList = new ArrayList<>();

            for (long targetId : syncInfoMap.keySet()) {
                long seq = syncInfoMap.get(targetId);
                IMsgReadInfo.ReadInfo readInfo = new IMsgReadInfo.ReadInfo(targetId, seq);
                syncInfoList.add(readInfo);
            }

            // 离线消息已全部Get完成
            tellOver();
            callback.onSuccess(syncInfoList);
        }
    }

    @Override
    public void onClearMsgFailed(int errCode) {
        // Same rule as the fetch retry, with its own counter. It resends the lists stored by the
        // last onGetMsgOk.
        if((errCode == 1 || errCode == 3) && curCountClr < RETRY_MAX_COUNT) {
            curCountClr++;

            ClearMessageRequest request = new ClearMessageRequest(userId, clrSeqList, errSeqList);
            request.send();
        } else {
            tellOver();
            callback.onFailed(201075, "聊天离线消息ClearMsg失败！");
        }
    }

    @Override
    public void onMsgAlert(Map<Long, List<MessageRecord>> recordMap) {
        // Keeps the last record's content. It is assigned per record before use and is not read
        // across records.
        String msgKey = "";
        Map<Long, List<ZHMessage>> map = new HashMap<>();//key=targetId
        for (Long targetId : recordMap.keySet()) {
            List<MessageRecord> recordList = recordMap.get(targetId);
            List<ZHMessage> messageList = map.get(targetId);
            // A list is created for every target before its records are checked, so targets whose
            // records are all skipped still appear in map with an empty list.
            if (messageList == null) {
                messageList = new ArrayList<>();
                map.put(targetId, messageList);
            }
            for (MessageRecord record : recordList) {
                msgKey = record.getContent();
                // Records without content are logged and skipped, because the content becomes the
                // alert value.
                if (TextUtils.isEmpty(msgKey)) {
                    ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_FETCH_OFFLINE_MSG)
                            .content("离线接收风险消息content为空，messageid = " + record.getMessageId() + ",targetId =" + record.getSeq()));
                    continue;
                }
                ChatMsgService service = ImClient.lookupService(ChatMsgService.class);
                // The record's seq is passed as the first argument and also appears as targetId in
                // the log lines.
                ZHResult<ZHMessage> result = service.queryMessageById(record.getSeq(), record.getMessageId());
                if (result.isSuc()) {
                    ZHMessage message = result.result();
                    IMsgPayload payload = message.getPayload();
                    if (payload instanceof TextPayload) {
                        TextPayload textPayload = (TextPayload) payload;
                        // An alert is applied only if the payload has none yet and the message is
                        // neither revoked nor deleted. An existing alert value is never
                        // overwritten.
                        if (TextUtils.isEmpty(textPayload.getMsgAlertValue()) &&
                                (message.getStatus() != MsgStatus.REVOKED) && (message.getStatus() != MsgStatus.DELETE)) {
                            textPayload.setMsgAlertType(record.getAlertType());
                            textPayload.setMsgAlertValue(msgKey);
                            messageList.add(message);
                        } else {
                            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_FETCH_OFFLINE_MSG)
                                    .content("离线接收风险消息，状态错误,messageid = " + record.getMessageId() + ",targetId =" + record.getSeq() +",msgsatus = "+message.getStatus()));
                        }

                    } else if (payload instanceof AtTextPayload) {
                        AtTextPayload textPayload = (AtTextPayload) payload;
                        if (TextUtils.isEmpty(textPayload.getMsgAlertValue())
                                && (message.getStatus() != MsgStatus.REVOKED) && (message.getStatus() != MsgStatus.DELETE)) {
                            textPayload.setMsgAlertType(record.getAlertType());
                            textPayload.setMsgAlertValue(msgKey);
                            messageList.add(message);
                        } else {
                            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_FETCH_OFFLINE_MSG)
                                    .content("离线接收风险消息，状态错误,messageid = " + record.getMessageId() + ",targetId =" + record.getSeq() +",msgsatus = "+message.getStatus()));
                        }

                    } else {
                        ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_FETCH_OFFLINE_MSG)
                                .content("离线接收风险消息，消息类型错误,messageid = " + record.getMessageId() + ",targetId =" + record.getSeq()));
                    }

                } else {
                    ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_FETCH_OFFLINE_MSG)
                            .content("离线接收风险消息，消息不存在,messageid = " + record.getMessageId() + ",targetId =" + record.getSeq()));
                }
            }

        }

        // map is non-empty whenever recordMap had any key, so the batch update can run with only
        // empty lists.
        if(map.size() > 0) {
            ChatMsgService service = ImClient.lookupService(ChatMsgService.class);
            service.updateBatchPayload(map);
        }
    }

}
