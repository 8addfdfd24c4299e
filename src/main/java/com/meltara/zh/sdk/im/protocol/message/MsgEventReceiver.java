/*
 * Turns incoming message-event requests into calls on the chat message handler. The dispatch layer
 * picks this receiver by its type and calls onRequestReceived with a transaction. That method
 * reads an event code and two ids from the request headers, then switches on the code. Each event
 * branch checks the fields it needs, logs a business event with result "0" and throws CinException
 * on bad data, or logs "1" and forwards the parsed values to the IChatMsgHandler from
 * ServiceRouter. The nested listener interface lists callbacks with the same names and arguments
 * as those handler calls.
 */
package com.meltara.zh.sdk.im.protocol.message;

import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.cinmessage.CinBody;
import com.meltara.zh.sdk.baselib.cinmessage.CinHelper;
import com.meltara.zh.sdk.baselib.cinmessage.CinMessage;
import com.meltara.zh.sdk.baselib.cinmessage.CinRequest;
import com.meltara.zh.sdk.baselib.log.BusinessEvent;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.utils.ZHUtils;
import com.meltara.zh.sdk.im.api.message.MsgLogUtil;
import com.meltara.zh.sdk.im.api.message.constant.MsgAlertType;
import com.meltara.zh.sdk.im.api.message.model.IMsgReadInfo;
import com.meltara.zh.sdk.im.logic.black.service.dispatch.DispatchApi;
import com.meltara.zh.sdk.im.logic.black.service.dispatch.IChatMsgHandler;
import com.meltara.zh.sdk.im.logic.black.service.dispatch.ServiceRouter;
import com.meltara.zh.sdk.im.transport.dispatch.ReceiverType;
import com.meltara.zh.sdk.im.transport.dispatch.AbstractReceiver;

import app.context.ImClient;
import transaction.Transaction;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息事件通知接收器
 */
public class MsgEventReceiver extends AbstractReceiver {

    /**
     * Binds this receiver to MSG_EVENT requests, so the dispatch layer sends only that request
     * type here.
     */
    @Override
    public ReceiverType getType() {
        return ReceiverType.MSG_EVENT;
    }

    /**
     * Returns false on every path that does not throw, whether the event was handled, skipped or
     * unknown. Invalid data ends in a CinException rather than a false result.
     */
    @Override
    public boolean onRequestReceived(Transaction transaction) throws CinException {
        CinRequest request = transaction.getRequest();
        // The event code sits in header 13 as a 64-bit value and is narrowed to int for the
        // switch. A missing header gives 0, which matches no case and falls to default.
        int event = (int) request.getInt64Header((byte) 13, 0L);
        // The two ids come from headers 1 and 2 and default to 0 when absent. Most branches reject
        // targetId <= 0, so a missing header 1 usually ends in an exception.
        long targetId = request.getInt64Header((byte) 1, 0L);
        long targetId1 = request.getInt64Header((byte) 2, 0L);

        switch (event) {

            case 113: //会话已读同步通知
                // Read sync is handled only when the client's function profile enables it;
                // otherwise the event is ignored and the method returns false.
                if (ImClient.getConfig().functionProfile.isSyncRead) {
                    List<CinBody> bodys = request.getBodys();
                    // An absent or empty body list returns early without logging or calling the
                    // handler.
                    if ( bodys == null || bodys.isEmpty()) {
                        return false;
                    }
                    List<IMsgReadInfo.ReadInfo> readList = new ArrayList<>();
                    for (CinBody body : bodys) {
                        CinMessage cinMsg = CinHelper.parseMsgFromBody(body);
                        // Bodies that fail to parse are skipped silently. If none parse,
                        // onReadSync is still called with an empty list.
                        if (cinMsg == null) {
                            continue;
                        }
                        long targetId2 = cinMsg.getLong((byte) 18);
                        long version = cinMsg.getLong((byte) 21);
                        // One bad entry aborts the whole batch. Entries already collected are
                        // dropped because the throw comes before onReadSync. For example, with
                        // bodies (id 5, version 3) and (id 7, version 0), the second throws and
                        // neither reaches the handler.
                        if (targetId2 <= 0 || version <= 0) {
                            ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.NOTIFY_MSG).subType("01")
                                    .target(String.valueOf(targetId)).param(MsgLogUtil.NOTIFY_MESSAGE_SYNC_NOTIFY).result("0"));
                            throw new CinException(CheckCode.BASE_LACK, "会话已读同步通知,数据非法，targetId=" + targetId2 + ",versionId=" + version);
                        }
                        readList.add(new IMsgReadInfo.ReadInfo(targetId2, version));
                        // A success record is logged for each valid entry, not once per request.
                        ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.NOTIFY_MSG).subType("01")
                                .target(String.valueOf(targetId)).param(MsgLogUtil.NOTIFY_MESSAGE_SYNC_NOTIFY).result("1"));
                    }
                    ServiceRouter.getHandler(IChatMsgHandler.class).onReadSync(readList);
                }
                break;

            case 114: //单聊消息已读回执通知
                if (ImClient.getConfig().functionProfile.isSyncRead) {
                    long version = request.getInt64Header((byte) 21, 0L);
                    // The version comes from header 21, and targetId must be a user id. targetId1
                    // is passed on as read from header 2, without any check.
                    if (!ZHUtils.isUserId(targetId) || version <= 0) {
                        ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.NOTIFY_MSG).subType("01")
                                .target(String.valueOf(targetId)).param(MsgLogUtil.NOTIFY_SINGLE_CHAT_SYNC_NOTIFY).result("0"));
                        throw new CinException(CheckCode.BASE_LACK, "单聊消息已读回执通知,数据非法，会话Id=" + targetId + ",version=" + version);
                    }
                    ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.NOTIFY_MSG).subType("01")
                            .target(String.valueOf(targetId)).param(MsgLogUtil.NOTIFY_SINGLE_CHAT_SYNC_NOTIFY).result("1"));
                    ServiceRouter.getHandler(IChatMsgHandler.class).onReadReceiptReceived(targetId, targetId1, version);
                }
                break;

            case 106://消息撤回通知
            // Codes 106 and 130 share one branch.
            case 130:
                if (targetId <= 0) {
                    ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.NOTIFY_MSG).subType("01")
                            .target(String.valueOf(targetId)).param(MsgLogUtil.NOTIFY_MESSAGE_UNDO_NOTIFY).result("0"));
                    throw new CinException(CheckCode.BASE_LACK, "消息撤回通知,招乎ID非法，招乎ID=" + targetId);
                }
                long msgIdL = 0;
                String msgIdH = "";
                // When header 10 equals 996, the only source for the id is the string header 18,
                // and only when header 36 equals 1. For instance, 996 with header 36 = 2 leaves
                // both ids empty and throws below. For any other header-10 value, the hex header
                // -126 and the numeric header 18 are read.
                if (996 == request.getInt64Header((byte) 10, 0L)) {
                    long undoType = request.getInt64Header((byte) 36, 0);
                    if (undoType == 1) {
                        msgIdH = request.getString((byte) 18);
                    }
                } else {
                    msgIdH = request.getHexStrHeader((byte) -126, "");
                    msgIdL = request.getInt64Header((byte) 18, 0L);
                }
                // Either id is enough: the request is rejected only when the numeric id is not
                // positive and the hex id is empty. The handler receives both, the numeric id as
                // msgId and the hex id as msgOrderId.
                if (msgIdL <= 0 && TextUtils.isEmpty(msgIdH)) {
                    ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.NOTIFY_MSG).subType("01")
                            .target(String.valueOf(targetId)).param(MsgLogUtil.NOTIFY_MESSAGE_UNDO_NOTIFY).result("0"));
                    throw new CinException(CheckCode.BASE_LACK, "消息撤回通知,消息id不正确，version=" + msgIdL + " msgId=" + msgIdH);
                }
                ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.NOTIFY_MSG).subType("01")
                        .target(String.valueOf(targetId)).param(MsgLogUtil.NOTIFY_MESSAGE_UNDO_NOTIFY).result("1"));
                ServiceRouter.getHandler(IChatMsgHandler.class).onMsgUndo(targetId, msgIdL, msgIdH);
                break;

            case 116:  //红包被他人领取通知
                if (targetId <= 0) {
                    ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.NOTIFY_MSG).subType("01")
                            .target(String.valueOf(targetId)).param(MsgLogUtil.NOTIFY_REDPACKET_RECEIVED).result("0"));
                    throw new CinException(CheckCode.BASE_LACK, "红包被他人领取通知,targetId非法=" + targetId);
                }
                // For a group target, the second id comes from header 22, defaulting to 0.
                // Otherwise targetId is reused, so both id arguments are equal.
                long targetId3 = ZHUtils.isGroupId(targetId) ? request.getInt64Header((byte) 22, 0L) : targetId;
                // hasReceived is true only when header -126, narrowed to int, equals 1. A missing
                // header gives 0 and so false.
                boolean hasReceived = (int) request.getInt64Header((byte) -126, 0L) == 1;
                String rpTitle = request.getStringBody("");
                // rpId defaults to null here rather than an empty string, and it is not checked
                // before the handler call.
                String rpId = request.getHexStrHeader((byte) 21, null);
                ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.NOTIFY_MSG).subType("01")
                        .target(String.valueOf(targetId)).param(MsgLogUtil.NOTIFY_REDPACKET_RECEIVED).result("1"));
                ServiceRouter.getHandler(IChatMsgHandler.class).onRedPacketReceivedByOther(targetId, targetId3, rpId, rpTitle, hasReceived);
                break;

            case 117: //自己领取到的红包通知
                if (targetId <= 0) {
                    ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.NOTIFY_MSG).subType("01")
                            .target(String.valueOf(targetId)).param(MsgLogUtil.NOTIFY_REDPACKET_RECEIVED).result("0"));
                    throw new CinException(CheckCode.BASE_LACK, "自己领取红包通知，targetId非法=" + targetId);
                }
                long targetId2 = ZHUtils.isGroupId(targetId) ? request.getInt64Header((byte) 22, 0L) : targetId;
                String rpId2 = request.getHexStrHeader((byte) 21, null);
                // The title and the second text are read from body positions 0 and 1, each
                // defaulting to an empty string when that body is missing.
                String title2 = request.getStringBody(0, "");
                String happyText2 = request.getStringBody(1, "");
                ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.NOTIFY_MSG).subType("01")
                        .target(String.valueOf(targetId)).param(MsgLogUtil.NOTIFY_REDPACKET_RECEIVED).result("1"));
                ServiceRouter.getHandler(IChatMsgHandler.class).onRedPacketReceivedBySelf(targetId, targetId2, rpId2, title2, happyText2);
                break;

            case 115:   //红包状态更新
                if (targetId <= 0) {
                    ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.NOTIFY_MSG).subType("01")
                            .target(String.valueOf(targetId)).param(MsgLogUtil.NOTIFY_REDPACKET_STATUS).result("0"));
                    throw new CinException(CheckCode.BASE_LACK, "红包状态通知,会话ID错误，from=" + targetId + ",to=" + targetId1);
                }
                // Unlike the other red-packet branches, this one takes the title from header 18
                // and forwards targetId1 directly rather than resolving it from header 22.
                String rpTitle2 = request.getString((byte) 18);
                String rpId3 = request.getHexStrHeader((byte) 21, null);
                // The hex id in header 21 is required. TextUtils.isEmpty covers both the null
                // default and an empty value.
                if (TextUtils.isEmpty(rpId3)) {
                    ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.NOTIFY_MSG).subType("01")
                            .target(String.valueOf(targetId)).param(MsgLogUtil.NOTIFY_REDPACKET_STATUS).result("0"));
                    throw new CinException(CheckCode.BASE_LACK, "红包状态通知,消息id为空");
                }
                // Header 10 is narrowed to int and forwarded unchanged as the status type.
                int subMsgType = (int) request.getInt64Header((byte) 10, 0L);
                ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.NOTIFY_MSG).subType("01")
                        .target(String.valueOf(targetId)).param(MsgLogUtil.NOTIFY_REDPACKET_STATUS).result("1"));
                ServiceRouter.getHandler(IChatMsgHandler.class).onRedPacketStatusChanged(targetId, targetId1, rpTitle2, rpId3, subMsgType);
                break;

            case 118: // 消息风险提示通知
                if (targetId <= 0) {
                    ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.NOTIFY_MSG).subType("01")
                            .target(String.valueOf(targetId)).param(MsgLogUtil.NOTIFY_MESSAGE_UNDO_NOTIFY).result("0"));
                    throw new CinException(CheckCode.BASE_LACK, "高风险提示消息,群ID非法，群ID=" + targetId);
                }

                // The success record is written before the message id and content are read, and
                // neither is checked. The hex id may reach the handler as an empty string.
                ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.NOTIFY_MSG).subType("01")
                        .target(String.valueOf(targetId)).param(MsgLogUtil.NOTIFY_MESSAGE_UNDO_NOTIFY).result("1"));
                request.getInt64Header((byte) 18, -1L);
                String msgIdH_ = request.getHexStrHeader((byte) -126, "");

                String content = request.getStringBody("");
                // The alert type is always RISK for this event code.
                ServiceRouter.getHandler(IChatMsgHandler.class).onMsgAlert(targetId, msgIdH_, content,MsgAlertType.RISK);
                break;

            // Java matches cases by value, not position, so default placed here still catches only
            // unknown codes. Its break leads to the final return false.
            default:
                break;
            case 119://群消息已读回执通知
                // Like the other receipt and sync branches, this runs only when read sync is
                // enabled.
                if (ImClient.getConfig().functionProfile.isSyncRead) {
                    long version = request.getInt64Header((byte) 21, 0L);
                    long userId = request.getInt64Header((byte) 18, 0L);
                    // All four fields are required: targetId must be a group id, both header 2 and
                    // header 18 must be user ids, and the version must be positive.
                    if (!ZHUtils.isGroupId(targetId)
                            || !ZHUtils.isUserId(targetId1)
                            || !ZHUtils.isUserId(userId) || version <= 0) {
                        ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.NOTIFY_MSG).subType("01")
                                .target(String.valueOf(targetId)).param(MsgLogUtil.NOTIFY_SINGLE_CHAT_SYNC_NOTIFY).result("0"));
                        throw new CinException(CheckCode.BASE_LACK, "群消息已读回执通知,数据非法，会话Id=" + targetId + ",version=" + version);
                    }
                    ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.NOTIFY_MSG).subType("01")
                            .target(String.valueOf(targetId)).param(MsgLogUtil.NOTIFY_SINGLE_CHAT_SYNC_NOTIFY).result("1"));
                    // The argument order matters. The header-18 user goes into the handler's
                    // second parameter slot and targetId1 from header 2 into the third.
                    ServiceRouter.getHandler(IChatMsgHandler.class).onGrpReadReceiptReceived(targetId, userId, targetId1, version);
                }
                break;
            // Same batch parsing and all-or-nothing validation as code 113, and it feeds the same
            // onReadSync callback. The only difference is that header 18 of each body is treated
            // as a subscription id.
            case 129: //订阅号会话已读同步通知
                if (ImClient.getConfig().functionProfile.isSyncRead) {
                    List<CinBody> bodys = request.getBodys();
                    if ( bodys == null || bodys.isEmpty()) {
                        return false;
                    }
                    List<IMsgReadInfo.ReadInfo> readList = new ArrayList<>();
                    for (CinBody body : bodys) {
                        CinMessage cinMsg = CinHelper.parseMsgFromBody(body);
                        if (cinMsg == null) {
                            continue;
                        }
                        long subscriptionId = cinMsg.getLong((byte) 18);
                        long version = cinMsg.getLong((byte) 21);
                        if (subscriptionId <= 0 || version <= 0) {
                            ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.NOTIFY_MSG).subType("01")
                                    .target(String.valueOf(targetId)).param(MsgLogUtil.NOTIFY_MESSAGE_SYNC_NOTIFY).result("0"));
                            throw new CinException(CheckCode.BASE_LACK, "订阅号会话已读同步通知,数据非法，targetId=" + subscriptionId + ",versionId=" + version);
                        }
                        readList.add(new IMsgReadInfo.ReadInfo(subscriptionId, version));
                        ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.NOTIFY_MSG).subType("01")
                                .target(String.valueOf(targetId)).param(MsgLogUtil.NOTIFY_MESSAGE_SYNC_NOTIFY).result("1"));
                    }
                    ServiceRouter.getHandler(IChatMsgHandler.class).onReadSync(readList);
                }
                break;
            case 144://审批状态更新事件
                if (targetId <= 0) {
                    ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.NOTIFY_MSG).subType("01")
                            .target(String.valueOf(targetId)).param(MsgLogUtil.NOTIFY_ADDITION_CHANGE).result("0"));
                    throw new CinException(CheckCode.BASE_LACK, "审批状态更新通知,targetId非法=" + targetId);
                }
                // The version is read from header 21 and must be positive, checked after the
                // target id.
                long meetingVersion =  request.getInt64Header((byte) 21, 0L);
                if (meetingVersion <= 0) {
                    ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.NOTIFY_MSG).subType("01")
                            .target(String.valueOf(targetId)).param(MsgLogUtil.NOTIFY_ADDITION_CHANGE).result("0"));
                    throw new CinException(CheckCode.BASE_LACK, "审批状态更新通知,Version非法=" + meetingVersion);
                }
                String action = null;
                // Bodies are scanned in order, and the string body of the first parsed message
                // whose method equals 5 becomes the action. Later matches are ignored.
                for (CinBody body : request.getBodys()) {
                    CinMessage cinMessage = CinHelper.parseMsgFromBody(body);
                    if (cinMessage == null) {
                        continue;
                    }
                    if (cinMessage.getMethod() == 5) {
                        // If no body matches, or the matching body has no string content, action
                        // stays null and is passed to the handler as null.
                        action = cinMessage.getStringBody(null);
                        break;
                    }
                }
                ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.NOTIFY_MSG).subType("01")
                        .target(String.valueOf(targetId)).param(MsgLogUtil.NOTIFY_ADDITION_CHANGE).result("1"));
                ServiceRouter.getHandler(IChatMsgHandler.class).onCustomAdditionChanged(targetId, meetingVersion,action);
                break;
        }
        return false;
    }

    /**
     * Declares callbacks whose names and argument orders match the handler calls made in
     * onRequestReceived. Both receipt methods take the conversation or sender id first and the
     * version last.
     */
    public interface MsgEventListener extends DispatchApi.IReadSyncHandler {

        void onReadReceiptReceived(long fromUserId, long targetUserId, long version);

        /**
         * msgId receives the numeric id and msgOrderId the hex or string id. The undo branch fills
         * only one of the two in the 996 case.
         */
        void onMsgUndo(long targetId, long msgId, String msgOrderId);

        void onRedPacketReceivedByOther(long fromUserId, long targetUserId, String msgOrderId, String title, boolean hasReceived);

        void onRedPacketReceivedBySelf(long fromUserId, long targetUserId, String tradeNo, String rpTitle, String happyText);

        void onMsgAlert(long targetId, String msgOrderId, String content, MsgAlertType msgAlertType);

        void onRedPacketStatusChanged(long sendUserId, long toUserId, String title, String msgOrderId, int type);

        /**
         * Here fromUserId receives the header-18 user and targetUserId the header-2 user, matching
         * the call in the code-119 branch.
         */
        void onGrpReadReceiptReceived(long targetId, long fromUserId, long targetUserId, long version);
        /**
         * 审批状态等附加信息更新通知
         */
        void onCustomAdditionChanged(long targetId, long version, String action_data);
    }
}
