/*
 * Fetches the offline notifications queued for one session, sorts them by kind and reports them
 * through abstract callbacks; a second request then clears sequences on the server.
 * FetchOfflineRequest walks each response body, parses a per-target detail, then reads each nested
 * notification's type header (10) and clear sequence (header 22), and collects results into
 * per-kind lists and into succeeded and failed sequence lists. Chat payloads go through
 * MessageCodec, which calls back onMsg during the loop. onMsg reads the clearSeq field, so the
 * loop must set that field before each decode. ClearMessageRequest sends a current sequence plus
 * two sequence lists and reports the outcome through onClearMsgOk or onClearMsgFailed.
 */
package app.msg.sync;

import com.meltara.zh.sdk.baselib.cinmessage.CinBody;
import com.meltara.zh.sdk.baselib.cinmessage.CinHeader;
import com.meltara.zh.sdk.baselib.cinmessage.CinHelper;
import com.meltara.zh.sdk.baselib.cinmessage.CinMessage;
import com.meltara.zh.sdk.baselib.cinmessage.CinRequest;
import com.meltara.zh.sdk.baselib.cinmessage.CinResponse;
import com.meltara.zh.sdk.baselib.log.BusinessEvent;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.utils.ZHUtils;
import com.meltara.zh.sdk.baselib.utils.android.DeviceUtil;
import com.meltara.zh.sdk.im.api.friend.model.ApplyDirection;
import com.meltara.zh.sdk.im.api.friend.model.ApplyStatus;
import com.meltara.zh.sdk.im.api.friend.model.ReadStatus;
import com.meltara.zh.sdk.im.api.message.MsgLogUtil;
import com.meltara.zh.sdk.im.api.message.constant.MsgAlertType;
import com.meltara.zh.sdk.im.api.message.model.IMsgReadInfo;
import com.meltara.zh.sdk.im.api.user.model.UserRelation;
import com.meltara.zh.sdk.im.logic.black.service.api.model.FriendApply;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHGroup;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHUser;
import com.meltara.zh.sdk.im.logic.black.service.message.model.ApplyInfo;
import com.meltara.zh.sdk.im.logic.black.service.message.model.CustomAdditionInfo;
import com.meltara.zh.sdk.im.logic.black.service.message.model.NoticeInfo;
import com.meltara.zh.sdk.im.logic.black.service.message.model.RedPacketInfo;
import com.meltara.zh.sdk.im.logic.black.service.session.event.ReadReceiptInfo;
import com.meltara.zh.sdk.im.protocol.message.CheckCode;
import com.meltara.zh.sdk.im.protocol.message.CinException;
import com.meltara.zh.sdk.im.protocol.message.DetailFactory;
import com.meltara.zh.sdk.im.protocol.message.MessageCodec;
import com.meltara.zh.sdk.im.protocol.message.MessageInfo;
import com.meltara.zh.sdk.im.protocol.message.model.info.IEntityDetail;

import app.context.ImClient;
import request.BaseRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Subclasses supply every callback. Both request classes are inner, non-static classes, so each
 * must be created from a listener instance, and its results go to that instance.
 */
public abstract class OfflineMessageListener {
    /**
     * Receives the byte return code of a failed ClearMessageRequest, widened to int.
     */
    public abstract void onClearMsgFailed(int resp);
    public abstract void onClearMsgOk();

    /**
     * Doubles as the MessageCodec listener for itself, so decoded messages arrive in onMsg while
     * onResponseOk is still looping. msgs and seqByKey are fields filled during that loop and
     * passed to onGetMsgOk as the same objects.
     */
    public class FetchOfflineRequest extends BaseRequest implements MessageCodec.MsgListener {
        private long sessionId;
        /**
         * Maps each decoded message's tag to the clear sequence of the notification that carried
         * it. A later message with the same tag overwrites the earlier entry.
         */
        private Map<String, Long> seqByKey = new HashMap<>();
        private List<MessageInfo> msgs = new ArrayList<>();
        /**
         * Rewritten for every nested notification before its payload is handled. onMsg reads it,
         * which is what ties a message to its notification. After the loop it holds the last
         * notification's value, which may be zero or negative.
         */
        private long clearSeq;

        public FetchOfflineRequest(long sessionId) {
            this.sessionId = sessionId;
        }

        @Override
        public CinRequest createRequest() {
            // Header 13 gets 52 only when the profile flag isCmbMobile is false and the device is
            // a pad; every other case gets 13.
            CinRequest request = new CinRequest((byte) 2);
            if (!ImClient.getConfig().functionProfile.isCmbMobile && DeviceUtil.isPadDevice(ImClient.getContext())) {
                request.addHeader(new CinHeader((byte) 13, (byte) 52));
            } else {
                request.addHeader(new CinHeader((byte) 13, (byte) 13));
            }
            // The session id goes into both header 1 and header 2.
            request.addHeader(new CinHeader((byte) 1, sessionId));
            request.addHeader(new CinHeader((byte) 2, sessionId));
            return request;
        }

        @Override
        public void onResponseOk(CinResponse cinResponse) {
            // An empty response ends here, and none of the collecting callbacks run.
            if (cinResponse.getBodys().isEmpty()) {
                onGetMsgEmpty();
                return;
            }

            // isAll is true only when header 19 is absent. It is passed unchanged to onGetMsgOk.
            boolean isAll = !cinResponse.containsHeader((byte) 19);

            List<Long> clrSeqList = new ArrayList<>();//接口成功的消息序列号

            List<Long> seqList = new ArrayList<>();//解析失败消息序列号

            Map<Long, List<Long>> revokeSeqMap = new HashMap<>();//会话ID=>撤回消息序列号

            List<Long> groupIdList = new ArrayList<>();//退群ID列表

            // One collector per notification kind. Each is handed to its callback after the loop.
            List<ApplyInfo> applyInfos = new ArrayList<>();
            List<NoticeInfo> noticeInfos = new ArrayList<>();
            List<RedPacketInfo> redPacketInfos = new ArrayList<>();
            List<ReadReceiptInfo> readReceiptInfos = new ArrayList<>();
            List<IEntityDetail> entityDetails = new ArrayList<>();
            List<CustomAdditionInfo> customAdditionInfos = new ArrayList<>();
            List<IMsgReadInfo.ReadInfo> readInfos = new ArrayList<>();
            // Risk-alert records grouped by target id, filled by type 10.
            Map<Long, List<MessageRecord>> messageRecords = new HashMap<>();

            // Declared outside the loop so that a type-5 notification can remove the detail parsed
            // for its enclosing message.
            IEntityDetail detail = null;

            for (CinBody body : cinResponse.getBodys()) {
                // Outer bodies that do not parse are skipped without logging.
                CinMessage msg = CinHelper.parseMsgFromBody(body);
                if (msg != null) {
                    // Header 1 carries the target id, with a default of 0. Each later case uses
                    // this one value for every notification nested in this message.
                    long targetId = msg.getInt64Header((byte) 1, 0);
                    // Reset so a detail from an earlier message can never be removed or reused by
                    // this message's notifications.
                    detail = null;
                    if (ZHUtils.isGroupId(targetId)) {
                        detail = DetailFactory.parseGroupDetail(msg, false);
                    } else if (ZHUtils.isUserId(targetId)) {
                        detail = DetailFactory.parseUserDetail(msg, false);
                    }
                    // Only details with a positive id are kept. A positive read version also
                    // yields a ReadInfo for onReadSync.
                    if (detail != null && detail.getId() > 0) {
                        entityDetails.add(detail);
                        if (detail.getReadVersion() > 0) {
                            readInfos.add(new IMsgReadInfo.ReadInfo(detail.getId(), detail.getReadVersion()));
                        }
                    }


                    // Each inner body wraps one notification. Its headers give the type and clear
                    // sequence, and its own body holds the payload.
                    for (CinBody innerBody : msg.getBodys()) {
                        CinMessage cinNotifyMsg = CinHelper.parseMsgFromBody(innerBody);
                        if (cinNotifyMsg == null) {
                            continue;
                        }
                        //离线通知类型
                        int notifyType = (int) cinNotifyMsg.getInt64Header((byte) 10, 0);
                        //解析消息清除序列
                        clearSeq = cinNotifyMsg.getInt64Header((byte) 22, 0);
                        // A non-positive clear sequence is logged and not counted as succeeded.
                        // Processing still goes on, and the same value can still be added to
                        // seqList below or recorded by onMsg.
                        if (clearSeq <= 0) {
                            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_FETCH_OFFLINE_MSG)
                                    .content("聊天离线消息清除序列错误，clrSeq=" + clearSeq));
                        } else {
                            clrSeqList.add(clearSeq);
                        }

                        // The payload is nested one level deeper, inside the notification's body.
                        CinMessage cinMsg = CinHelper.parseMsgFromBody(cinNotifyMsg.getBody());

                        // The clear sequence was already added above, so a notification with no
                        // payload still counts as succeeded.
                        if (cinMsg == null) {
                            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_FETCH_OFFLINE_MSG)
                                    .content("聊天离线消息CinMessage为空！"));
                            continue;
                        }

                        // Reset for each notification so values do not carry over between cases.
                        long recvSeq = 0;//解析消息seq
                        long groupId = 0;//通知消息groupId

                        switch (notifyType) {
                            case 0:
                                //消息接收通知
                                recvSeq = cinMsg.getInt64Header((byte) 21, 0);
                                try {
                                    // handleMessage reports decoded messages through onMsg.
                                    // Catching every exception here keeps one bad message from
                                    // stopping the rest of the response.
                                    MessageCodec.handleMessage(cinMsg, this);
                                } catch (Exception e) {
                                    StringBuilder builder = new StringBuilder();
                                    if (e instanceof CinException) {
                                        //校验失败，从序列号中移除
                                        if (CheckCode.DECODE_FAILED == ((CinException) e).getCode()) {
                                            // clearSeq is a long, so this calls remove(Object) on
                                            // a boxed Long and drops only the first equal entry;
                                            // for example, [5, 7, 7] with clearSeq 7 becomes [5,
                                            // 7]. Other failure kinds leave the sequence counted
                                            // as succeeded.
                                            clrSeqList.remove(clearSeq);
                                        }
                                        builder.append("【消息校验失败】");
                                    } else {
                                        builder.append("【消息解析失败】");
                                    }
                                    builder.append("聊天离线消息解析异常！");
                                    ZhLog.error(ZhLog.ErrBuilder
                                            .create(ErrorCode.MESSAGE_SUBTYPE_FETCH_OFFLINE_MSG)
                                            .content(builder.toString()).stack(e));
                                    // Unlike the other cases, this failure records the message's
                                    // receive sequence, not the clear sequence.
                                    if (recvSeq > 0) {
                                        seqList.add(recvSeq);
                                    } else {
                                        ZhLog.error(ZhLog.ErrBuilder
                                                .create(ErrorCode.MESSAGE_SUBTYPE_FETCH_OFFLINE_MSG)
                                                .content("聊天离线消息seq错误，seq=" + recvSeq));
                                    }
                                }
                                break;
                            case 5:
                                //用户退群
                                if (ZHUtils.isGroupId(targetId)) {
                                    //群ID
                                    ZhLog.business(ZhLog.BizBuilder
                                            .create(BusinessEvent.NOTIFY_MSG).subType("02")
                                            .target(String.valueOf(targetId))
                                            .param(MsgLogUtil.NOTIFY_BUDDY_LEAVE)
                                            .result("1"));
                                    // The group id is reported later through onGrpQuit.
                                    groupIdList.add(targetId);
                                    //移除该离线通知
                                    entityDetails.remove(detail);
                                } else {
                                    //非群ID，记入失败序列
                                    ZhLog.business(ZhLog.BizBuilder
                                            .create(BusinessEvent.NOTIFY_MSG).subType("02")
                                            .target(String.valueOf(targetId))
                                            .param(MsgLogUtil.NOTIFY_BUDDY_LEAVE)
                                            .result("0"));
                                    // For a non-group target the notification's clear sequence
                                    // goes to the failed list, but it stays in clrSeqList too.
                                    seqList.add(clearSeq);
                                }
                                break;
                            case 6:
                                //撤回消息通知
                                recvSeq = cinMsg.getInt64Header((byte) 18, 0);

                                // Both values must be positive. Otherwise the clear sequence is
                                // marked failed and nothing is added to revokeSeqMap.
                                if (recvSeq <= 0 || targetId <= 0) {
                                    seqList.add(clearSeq);
                                    ZhLog.business(ZhLog.BizBuilder
                                            .create(BusinessEvent.NOTIFY_MSG)
                                            .subType("02")
                                            .target(String.valueOf(targetId))
                                            .param(MsgLogUtil.NOTIFY_MESSAGE_UNDO_NOTIFY)
                                            .result("0"));
                                    ZhLog.error(ZhLog.ErrBuilder
                                            .create(ErrorCode.MESSAGE_SUBTYPE_FETCH_OFFLINE_MSG)
                                            .content("聊天离线撤回通知seq错误或会话ID错误，seq=" + recvSeq
                                                    + "，targetId=" + targetId));
                                    break;
                                }
                                ZhLog.business(ZhLog.BizBuilder
                                        .create(BusinessEvent.NOTIFY_MSG).subType("02")
                                        .target(String.valueOf(targetId))
                                        .param(MsgLogUtil.NOTIFY_MESSAGE_UNDO_NOTIFY)
                                        .result("1"));
                                // The per-target list is created on first use; for example,
                                // revokes of sequences 3 and 9 in target 100 give {100: [3, 9]}.
                                if (revokeSeqMap.get(targetId) == null) {
                                    revokeSeqMap.put(targetId, new ArrayList<Long>());
                                }
                                List<Long> targetSeqList = revokeSeqMap.get(targetId);
                                targetSeqList.add(recvSeq);
                                break;
                            case 7:
                                //群申请通知
                                if (ZHUtils.isGroupId(targetId)) {
                                    // Header 23 carries the apply reason and header -5 the apply
                                    // id, with defaults "" and 0.
                                    String reason = cinMsg.getStringHeader((byte) 23, "");
                                    long applyId = cinMsg.getInt64Header((byte) -5, 0);
                                    applyInfos.add(new ApplyInfo(targetId, applyId, reason));
                                    ZhLog.business(ZhLog.BizBuilder
                                            .create(BusinessEvent.NOTIFY_MSG).subType("02")
                                            .target(String.valueOf(targetId))
                                            .param(MsgLogUtil.NOTIFY_APPLY_NOTIFY)
                                            .result("1"));
                                } else {
                                    ZhLog.business(ZhLog.BizBuilder
                                            .create(BusinessEvent.NOTIFY_MSG).subType("02")
                                            .target(String.valueOf(targetId))
                                            .param(MsgLogUtil.NOTIFY_APPLY_NOTIFY)
                                            .result("0"));
                                    seqList.add(clearSeq);
                                }
                                break;
                            case 8:
                                //群公告通知
                                if (ZHUtils.isGroupId(targetId)) {
                                    // The notice text is the payload body, and header -5 supplies
                                    // the version.
                                    String content = cinMsg.getStringBody("");
                                    long versionId = cinMsg.getInt64Header((byte) -5, 0);
                                    noticeInfos.add(new NoticeInfo(targetId, versionId, content));
                                    ZhLog.business(ZhLog.BizBuilder
                                            .create(BusinessEvent.NOTIFY_MSG).subType("02")
                                            .target(String.valueOf(targetId))
                                            .param(MsgLogUtil.NOTIFY_ANNOUNCEMENT_CHANGE)
                                            .result("1"));
                                } else {
                                    ZhLog.business(ZhLog.BizBuilder
                                            .create(BusinessEvent.NOTIFY_MSG).subType("02")
                                            .target(String.valueOf(targetId))
                                            .param(MsgLogUtil.NOTIFY_ANNOUNCEMENT_CHANGE)
                                            .result("0"));
                                    seqList.add(clearSeq);
                                }
                                break;
                            case 15:
                                //加入群聊通知
                                if (ZHUtils.isGroupId(targetId)) {
                                    // onInNewGroup fires right here inside the loop, before any
                                    // list callback and even when the response later ends in
                                    // onGetMsgEmpty.
                                    long createTime = cinMsg.getInt64Header((byte) 2, 0);
                                    ZHGroup group = new ZHGroup(targetId);
                                    group.setGroupType((int) cinMsg.getInt64Header((byte) -96, 0));
                                    group.setName(cinMsg.getStringHeader((byte) 23, ""));
                                    group.setAvatarId(cinMsg.getStringHeader((byte) 70, ""));
                                    group.setOwnerId(cinMsg.getInt64Header((byte) 18, 0));
                                    onInNewGroup(createTime, group);
                                } else {
                                    ZhLog.error(ZhLog.ErrBuilder
                                            .create(ErrorCode.FRIEND)
                                            .content("离线建群通知targetId非法=" + targetId));
                                    seqList.add(clearSeq);
                                }
                                break;
                            case 13:
                                //好友申请
                                if (ZHUtils.isUserId(targetId)) {
                                    // A friend request is reported at once through onFriendInfoNew
                                    // as a received, unread apply.
                                    ZHUser ZHUser = new ZHUser();
                                    ZHUser.setId(targetId);
                                    ZHUser.parseFromCin(cinMsg);

                                    FriendApply fApply = new FriendApply();
                                    fApply.setTargetId(targetId);
                                    fApply.setDirection(ApplyDirection.RECEIVE);
                                    // The status comes from header 23. Only AGREE also marks the
                                    // user as a friend.
                                    fApply.setApplyStatus(ApplyStatus.typeOfVal((int) cinMsg.getInt64Header((byte) 23, 0)));
                                    if (fApply.applyStatus() == ApplyStatus.AGREE) {
                                        ZHUser.setRelation(UserRelation.FRIEND);
                                    }
                                    fApply.setReadStatus(ReadStatus.UNREAD);
                                    String reason = cinMsg.getStringHeader((byte) 26, "");
                                    fApply.setSummary(reason);
                                    // Header 25 supplies both the create time and the update time.
                                    long createTime = cinMsg.getInt64Header((byte) 25, 0);
                                    fApply.setCreateTime(createTime);
                                    fApply.setUpdateTime(createTime);

                                    onFriendInfoNew(ZHUser, fApply);
                                } else {
                                    ZhLog.error(ZhLog.ErrBuilder
                                            .create(ErrorCode.FRIEND)
                                            .content("离线好友申请targetId非法=" + targetId));
                                    seqList.add(clearSeq);
                                }
                                break;
                            case 14:
                                //好友申请通过
                                if (ZHUtils.isUserId(targetId)) {
                                    // Same parsing as type 13, but recorded as a sent,
                                    // already-read apply and reported at once through
                                    // onFriendInfoAgree.
                                    ZHUser ZHUser = new ZHUser();
                                    ZHUser.setId(targetId);
                                    ZHUser.parseFromCin(cinMsg);

                                    FriendApply fApply = new FriendApply();
                                    fApply.setTargetId(targetId);
                                    fApply.setDirection(ApplyDirection.SEND);
                                    fApply.setApplyStatus(ApplyStatus.typeOfVal((int) cinMsg.getInt64Header((byte) 23, 0)));
                                    if (fApply.applyStatus() == ApplyStatus.AGREE) {
                                        ZHUser.setRelation(UserRelation.FRIEND);
                                    }
                                    fApply.setReadStatus(ReadStatus.READ);
                                    String reason = cinMsg.getStringHeader((byte) 26, "");
                                    fApply.setSummary(reason);
                                    long createTime = cinMsg.getInt64Header((byte) 25, 0);
                                    fApply.setCreateTime(createTime);
                                    fApply.setUpdateTime(createTime);

                                    onFriendInfoAgree(ZHUser, fApply);
                                } else {
                                    ZhLog.error(ZhLog.ErrBuilder
                                            .create(ErrorCode.FRIEND)
                                            .content("离线好友申请通过通知targetId非法=" + targetId));
                                    seqList.add(clearSeq);
                                }
                                break;
                            // Types 9 and 11 are handled alike. When isSyncRead is off they are
                            // dropped with no failure entry, while their clear sequence stays
                            // counted as succeeded.
                            case 9:
                            case 11:
                                //已读回执同步
                                if (ImClient.getConfig().functionProfile.isSyncRead) {
                                    long versionId = cinMsg.getInt64Header((byte) 21, 0);
                                    // An invalid target or version is only logged. It is not added
                                    // to seqList, unlike the invalid cases elsewhere.
                                    if (targetId > 0 && versionId > 0) {
                                        readReceiptInfos.add(new ReadReceiptInfo(targetId, versionId));
                                    } else {
                                        ZhLog.error(ZhLog.ErrBuilder
                                                .create(ErrorCode.MESSAGE_SUBTYPE_SYNC_READ)
                                                .content("已读回执,信息错误,targetId=" + targetId
                                                        + ",version=" + versionId));
                                    }
                                }
                                break;
                            case 16: {
                                //自定义扩展信息
                                long ver = cinMsg.getInt64Header((byte) 21, 0);
                                if (targetId <= 0 || ver <= 0) {
                                    seqList.add(clearSeq);
                                    ZhLog.business(ZhLog.BizBuilder
                                            .create(BusinessEvent.NOTIFY_MSG).subType("02")
                                            .target(String.valueOf(targetId))
                                            .param(MsgLogUtil.NOTIFY_ADDITION_CHANGE)
                                            .result("0"));
                                    ZhLog.error(ZhLog.ErrBuilder
                                            .create(ErrorCode.MESSAGE_SUBTYPE_FETCH_OFFLINE_MSG)
                                            .content("自定义扩展信息通知seq错误或会话ID错误，seq=" + ver
                                                    + "，targetId=" + targetId));
                                    break;
                                }
                                String notifyBody = null;
                                //下面是nodify对应的内容
                                for (CinBody cinBody : cinMsg.getBodys()) {
                                    CinMessage nodifyMsg = CinHelper.parseMsgFromBody(cinBody);
                                    if (nodifyMsg != null
                                            && nodifyMsg.getMethod() == 5) {
                                        notifyBody = nodifyMsg.getStringBody(null);
                                        break;
                                    }
                                }

                                customAdditionInfos.add(new CustomAdditionInfo(targetId,ver,notifyBody));

                                ZhLog.business(ZhLog.BizBuilder
                                        .create(BusinessEvent.NOTIFY_MSG).subType("02")
                                        .target(String.valueOf(targetId))
                                        .param(MsgLogUtil.NOTIFY_ADDITION_CHANGE)
                                        .result("1"));
                            }
                            break;
                            case 12: {
                                //红包领取通知
                                groupId = ZHUtils.isGroupId(targetId) ? cinMsg.getInt64Header((byte) 22, 0) : targetId;
                                // isLuck is true only when header -126 equals exactly 1.
                                boolean isLuck = (int) cinMsg.getInt64Header((byte) -126, 0) == 1;
                                long seq = cinMsg.getInt64Header((byte) 2, 0);
                                // The packet id is header 21 rendered as a hex string, or null
                                // when absent.
                                String packetId = cinMsg.getHexStrHeader((byte) 21, null);
                                String body0 = cinMsg.getStringBody("");
                                redPacketInfos.add(new RedPacketInfo(targetId, packetId, groupId, seq, body0, isLuck));
                                ZhLog.business(ZhLog.BizBuilder
                                        .create(BusinessEvent.NOTIFY_MSG).subType("02")
                                        .target(String.valueOf(targetId))
                                        .param(MsgLogUtil.NOTIFY_REDPACKET_RECEIVED)
                                        .result("1"));
                                break;
                            }
                            case 10: {
                                //风险提示通知
                                List<MessageRecord> messageList = messageRecords.get(targetId);
                                if (messageList == null) {
                                    messageList = new ArrayList<>();
                                    messageRecords.put(targetId, messageList);
                                }
                                // The message id defaults to -1 when header 18 is missing. The key
                                // comes from header -126 as hex.
                                long messageId = cinMsg.getInt64Header((byte) 18, -1L);
                                String msgKey = cinMsg.getHexStrHeader((byte) -126, "");
                                String content = cinMsg.getBody().getString();
                                MessageRecord record = new MessageRecord();
                                record.setContent(content);
                                record.setMsgKey(msgKey);
                                record.setId(messageId);
                                record.setAlertType(MsgAlertType.RISK);
                                // The record's seq field is set to the target id, not to a message
                                // sequence.
                                record.setSeq(targetId);
                                messageList.add(record);
                                break;
                            }
                            default:
                                // Unknown types are logged and dropped, yet their clear sequence
                                // stays in clrSeqList and none is added to seqList.
                                ZhLog.error(ZhLog.ErrBuilder
                                        .create(ErrorCode.MESSAGE_SUBTYPE_FETCH_OFFLINE_MSG)
                                        .content("聊天离线消息收到未知类别，丢弃！type=" + notifyType));
                        }
                    }

                }
            }

            // With no valid clear sequence the whole batch is reported as empty, and every
            // collected list and message is dropped. Callbacks already fired for types 13, 14 and
            // 15 are not undone.
            if (clrSeqList.isEmpty()) {
                onGetMsgEmpty();
                return;
            }

            // The callbacks run in this fixed order. Session details and read syncs are reported
            // before the messages in onGetMsgOk.
            onSesInfo(entityDetails);
            onApplyInfo(applyInfos);
            onNoticeInfo(noticeInfos);
            onReadSync(readInfos);
            onGetMsgOk(isAll, seqByKey, msgs, revokeSeqMap, clrSeqList, seqList);
            onReadReceipt(readReceiptInfos);
            onGrpQuit(groupIdList);
            onMsgAlert(messageRecords);
            onRedPacketInfo(redPacketInfos);
            onCustomAdditionChanged(customAdditionInfos);
        }

        @Override
        public void onRespNotOk(byte retCode, CinResponse cinResponse) {
            // Only the return code is passed on; the response itself is not.
            onGetMsgFailed(retCode);
        }

        @Override
        public void onMsg(MessageInfo msgInfo) {
            // Called from MessageCodec.handleMessage during the loop, once per decoded message.
            msgs.add(msgInfo);
            // Pairs the message with the notification being processed; for example, a notification
            // with clear sequence 42 that decodes to tag "a" gives seqByKey["a"] = 42.
            seqByKey.put(msgInfo.tag, clearSeq);
        }

    }


    /**
     * Called at once for each valid type-14 notification, with the user and a sent, read apply.
     */
    public abstract void onFriendInfoAgree(ZHUser user, FriendApply friendApply);

    /**
     * Called at once for each valid type-13 notification, with the user and a received, unread
     * apply.
     */
    public abstract void onFriendInfoNew(ZHUser user, FriendApply friendApply);

    /**
     * Gets the group ids from type-5 notifications, in arrival order, duplicates included.
     */
    public abstract void onGrpQuit(List<Long> grpIds);

    /**
     * Called at once for each type-15 group notification, with header 2 as the time.
     */
    public abstract void onInNewGroup(long time, ZHGroup group);

    /**
     * Gets the group apply entries from type 7, possibly an empty list.
     */
    public abstract void onApplyInfo(List<ApplyInfo> applyInfos);

    public abstract void onNoticeInfo(List<NoticeInfo> noticeInfos);

    /**
     * Gets the type-12 red packet entries, each with its resolved group id.
     */
    public abstract void onRedPacketInfo(List<RedPacketInfo> redPacketInfos);

    /**
     * Stays empty when isSyncRead is off.
     */
    public abstract void onReadReceipt(List<ReadReceiptInfo> rrInfos);

    /**
     * Receives the byte return code of a failed fetch, widened to int.
     */
    public abstract void onGetMsgFailed(int resp);

    /**
     * suceedSeqList holds the positive clear sequences minus decode failures. failedSeqList mixes
     * type-0 receive sequences with clear sequences from the other cases. Both maps and msgs are
     * the request's own collections.
     */
    public abstract void onGetMsgOk(boolean isAll,
                                    Map<String, Long> seqByKey,
                                    List<MessageInfo> msgs,
                                    Map<Long, List<Long>> rvkSeqMap,
                                    List<Long> suceedSeqList,
                                    List<Long> failedSeqList);

    /**
     * Called when the response has no bodies, or when no notification carried a positive clear
     * sequence.
     */
    public abstract void onGetMsgEmpty();

    /**
     * Holds the details with a positive id, minus those removed for type-5 group exits.
     */
    public abstract void onSesInfo(List<IEntityDetail> infos);

    public abstract void onReadSync(List<IMsgReadInfo.ReadInfo> readInfos);

    /**
     * Entries may carry a null body when no method-5 part was found.
     */
    public abstract void onCustomAdditionChanged(List<CustomAdditionInfo> infos);

    /**
     * Keys are target ids. Each record's seq also holds that target id.
     */
    public abstract void onMsgAlert(Map<Long,List<MessageRecord>> records);

    /**
     * Builds a method-4 request from the current sequence and two lists. The lists are stored as
     * given and read only when createRequest runs, so both must be non-null and hold no null
     * entries by then.
     */
    public class ClearMessageRequest extends BaseRequest{
        private long seq;
        private List<Long> seqList;
        private List<Long> ackSeqList;
        public ClearMessageRequest(long currSeq, List<Long> clrSeqList, List<Long> ackSeqList) {
            this.seq = currSeq;
            this.seqList = clrSeqList;
            this.ackSeqList = ackSeqList;
        }

        @Override
        public CinRequest createRequest() {
            CinRequest request = new CinRequest((byte) 4);
            // The same device test as the fetch picks 53 or 111 for header 13.
            if (!ImClient.getConfig().functionProfile.isCmbMobile && DeviceUtil.isPadDevice(ImClient.getContext())) {
                request.addHeader(new CinHeader((byte) 13, (byte) 53));
            } else {
                request.addHeader(new CinHeader((byte) 13, (byte) 111));
            }
            //更新同步序列
            request.addHeader(new CinHeader((byte) 1, seq));
            request.addHeader(new CinHeader((byte) 2, seq));
            // Each sequence to clear becomes its own header 19, in list order, so an empty list
            // adds none.
            for (Long recvSeq : seqList) {
                request.addHeader(new CinHeader((byte) 19, recvSeq.longValue()));
            }

            //确认序列
            for (Long ackSeq : ackSeqList) {
                // Each acknowledged sequence becomes its own header 24.
                request.addHeader(new CinHeader((byte) 24, ackSeq.longValue()));
            }
            return request;
        }

        @Override
        public void onResponseOk(CinResponse cinResponse) {
            // The response content is ignored; success alone is reported.
            onClearMsgOk();
        }

        @Override
        public void onRespNotOk(byte retCode, CinResponse cinResponse) {
            // Only the return code is reported, through onClearMsgFailed.
            onClearMsgFailed(retCode);
        }
    }
}
