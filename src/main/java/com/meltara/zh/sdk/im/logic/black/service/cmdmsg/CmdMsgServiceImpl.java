/*
 * Handles signalling (command) messages in both directions, and registers itself as the signal
 * handler when constructed. Online messages are parsed, stored through the DAO and logged as
 * business events; when their content is a SignalDetail, they are also republished as a
 * message-layer command object. Offline batches are converted the same way without being stored,
 * and are published as one event. Outgoing commands are sent through the message worker, logged
 * and stored. Call-history messages are rewritten from their payload and handed to the chat
 * message service, which on success triggers receive events.
 */
package com.meltara.zh.sdk.im.logic.black.service.cmdmsg;

import app.context.ImClient;

import android.text.TextUtils;

import app.card.SignalDetail;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.api.ZHResult;
import com.meltara.zh.sdk.baselib.log.BusinessEvent;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.frame.aop.ZHService;
import com.meltara.zh.sdk.im.api.message.ICmdMsg;
import com.meltara.zh.sdk.im.api.message.MsgLogUtil;
import com.meltara.zh.sdk.im.api.message.constant.MsgDirection;
import com.meltara.zh.sdk.im.api.message.constant.MsgStatus;
import com.meltara.zh.sdk.im.api.message.model.IMsgPayload;
import com.meltara.zh.sdk.im.api.message.model.IMsgReceiveEvent;
import com.meltara.zh.sdk.im.api.message.payloads.ICallHistoryPayload;
import com.meltara.zh.sdk.im.logic.black.service.api.ChatMsgService;
import com.meltara.zh.sdk.im.logic.black.service.api.CmdMsgService;
import com.meltara.zh.sdk.im.logic.black.service.dispatch.EventDispatcher;
import com.meltara.zh.sdk.im.logic.black.service.dispatch.ISignalHandler;
import com.meltara.zh.sdk.im.logic.black.service.dispatch.ServiceRouter;
import com.meltara.zh.sdk.im.logic.black.service.message.MessageParser;
import com.meltara.zh.sdk.im.logic.black.service.message.MsgWorker;
import com.meltara.zh.sdk.im.logic.black.service.message.OfflineCmdMsgReceiveEvent;
import com.meltara.zh.sdk.im.logic.black.service.message.ZHMessage;
import com.meltara.zh.sdk.im.logic.black.service.message.event.MsgReceiveEvent;
import com.meltara.zh.sdk.im.logic.black.service.message.payloads.SignalPayload;
import com.meltara.zh.sdk.im.protocol.message.MessageInfo;

import java.util.ArrayList;
import java.util.List;

import org.meltara.zhaohu.godseye.GodsEye;

/**
 * 信令消息service实现类
 */
@ZHService
public class CmdMsgServiceImpl implements CmdMsgService, ISignalHandler {

    //构造方法
    public CmdMsgServiceImpl() {
        // Constructing an instance registers it with ServiceRouter as the ISignalHandler.
        init();
    }

    private void init() {
        //注册命令处理类;
        ServiceRouter.registerHandler(ISignalHandler.class, this);
    }

    /**
     * 新来了命令消息
     *
     * @param messageInfo 信令消息实体类
     * @param bRealTime   是否是实时消息
     */
    private void newCommandComeIn(MessageInfo messageInfo, boolean bRealTime) {

        // The wire message is parsed first; its id, time and local sequence feed the stored row,
        // the log entries and the published command object.
        ZHMessage message = MessageParser.parseReceived(messageInfo);

        long rowId = CmdMsgDAO.insertCommandMsg(convertMessage(message));
        // rowId selects between result 1 (success) and result 0|4 (failure) in the business log;
        // sub-type 01 marks real-time delivery and 02 marks everything else.
        if (rowId > 0) {
            ZLog.I("video_chat------->", "new command : save to sql succeed");
            if (bRealTime == true) {
                ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.MESSAGE)
                        .subType("01")
                        .target(message.getId())
                        .param(MsgLogUtil.getMessageParams(message))
                        .result("1"));
            } else {
                ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.MESSAGE)
                        .subType("02")
                        .target(message.getId())
                        .param(MsgLogUtil.getMessageParams(message))
                        .result("1"));
            }


        } else {
            if (bRealTime) {

                ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.MESSAGE)
                        .subType("01")
                        .target(message.getId())
                        .param(MsgLogUtil.getMessageParams(message))
                        .result("0|4"));

            } else {
                ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.MESSAGE)
                        .subType("02")
                        .target(message.getId())
                        .param(MsgLogUtil.getMessageParams(message))
                        .result("0|4"));

            }
        }

        // Only SignalDetail content is republished; null content or any other content type ends
        // here, after storage and logging.
        if (messageInfo.getContent() != null) {

            if (messageInfo.getContent() instanceof SignalDetail) {
                SignalDetail signalDetail = (SignalDetail) messageInfo.getContent();
                // This is the message-layer CmdMsg, not the persistence bean in this package; its
                // target id is the wire seqNo and its body is the raw signal body.
                com.meltara.zh.sdk.im.logic.black.service.message.CmdMsg cmdMsg = new com.meltara.zh.sdk.im.logic.black.service.message.CmdMsg();
                cmdMsg.setTargetId(messageInfo.seqNo);
                cmdMsg.setStrContent(signalDetail.body);
                cmdMsg.setmServerSendTime(message.getTime());
                cmdMsg.setmLocalSequence(message.getLocalSequence());
                // Subscribers on the global GodsEye bus receive the command object.
                GodsEye.global().publish(GodsEye.possessOn(cmdMsg));

                // The last argument tags the video-chat log entry: 24 for real-time and 25 for
                // offline, while sending uses 26.
                if (bRealTime == true) {
                    MsgLogUtil.createP2pVideoChat(BusinessEvent.MEETING_P2P_VIDEO_CHAT, messageInfo.getContent().getMessageType() + "", "", "", "", "", "", signalDetail.body, "24");
                } else {
                    MsgLogUtil.createP2pVideoChat(BusinessEvent.MEETING_P2P_VIDEO_CHAT, messageInfo.getContent().getMessageType() + "", "", "", "", "", "", signalDetail.body, "25");
                }
            }
        }
    }

    /**
     * Parses a decimal long; any parse failure, including null or non-numeric input, yields 0,
     * which the caller treats as an invalid group id.
     */
    private long longValueFromString(String groupIdStr, long defaultValue) {
        Long ret;
        try {
            ret = Long.valueOf(groupIdStr);
        } catch (Exception e) {
            ret = 0l;
        }
        return ret;
    }

    /**
     * 插入或更新通话记录消息
     *
     * @param message 消息实体类
     */
    @Override
    public ZHResult<Integer> insertOrUpdateCallHistoryMsg(ZHMessage message) {
        // The rewriting applies only to an ICallHistoryPayload; a message with any other payload
        // is stored with just its sequence reset to its time.
        IMsgPayload payload = message.getPayload();
        if (payload instanceof ICallHistoryPayload) {
            ICallHistoryPayload serverPayload = (ICallHistoryPayload) payload;
            String groupIdStr = serverPayload.getGroupId();

            // A positive server send time overrides both the time and the sequence; for example, a
            // value of 5000 sets both to 5000, while zero or a negative value keeps the parsed
            // time.
            if (serverPayload.getServerSendCmdTime() > 0) {
                message.setTime(serverPayload.getServerSendCmdTime());
                message.setSequence(serverPayload.getServerSendCmdTime());
                ZLog.I("[video_chat]", "getServerSendCmdTime = " + serverPayload.getServerSendCmdTime() + ", getLocalSequcence" + serverPayload.getLocalSequcence());
            }

            // A non-empty group id makes this a group record and the target becomes the group. On
            // the left side (received) the sender becomes the original target; on the right side
            // (sent) it stays the original sender.
            if (!TextUtils.isEmpty(groupIdStr)) {
                // The original ids are saved before the target is overwritten, because the sender
                // choice below needs them.
                Long oldTargetid = message.getTargetId();
                Long oldSenderid = message.getSenderId();

                long groupId = longValueFromString(groupIdStr, 0);
                // An unparseable or zero group id ends the call with -1 before anything is stored.
                if (groupId == 0) {
                    return new ZHResult<Integer>(-1);
                }
                message.setTargetId(groupId);


                if (serverPayload.isbShowOnLeftSide()) {
                    message.setDirection(MsgDirection.RECEIVE);
                    message.setSenderId(oldTargetid);
                } else {
                    message.setDirection(MsgDirection.SEND);
                    message.setSenderId(oldSenderid);
                }
            } else {
                // Without a group id, a left-side record becomes a received message whose sender
                // and target are both the original target; a right-side record keeps its ids and
                // is marked as sent.
                if (serverPayload.isbShowOnLeftSide()) {
                    message.setDirection(MsgDirection.RECEIVE);
                    Long temp = message.getTargetId();
                    message.setSenderId(temp);
                    message.setTargetId(temp);
                } else {
                    message.setDirection(MsgDirection.SEND);
                }
            }

            // The payload's unread flag maps to status UNREAD or READ.
            if (serverPayload.isUnread()) {
                message.setStatus(MsgStatus.UNREAD);
            } else {
                message.setStatus(MsgStatus.READ);
            }

            // Id priority: a meeting id, when present, overrides the call-history message id,
            // which in turn overrides the parsed id.
            if (!TextUtils.isEmpty(serverPayload.getStrCallHistoryMessageId())) {
                message.setId(serverPayload.getStrCallHistoryMessageId());
            }
            if (!TextUtils.isEmpty(serverPayload.getMeetingId())) {
                message.setId(serverPayload.getMeetingId());
            }
        }

        // This runs for every payload type and after the rewrite above, so the sequence always
        // equals the final time.
        message.setSequence(message.getTime());
        ZHResult<Void> result = ImClient.lookupService(ChatMsgService.class).insertOrReplaceMessage(message);
        // Only a successful insert-or-replace publishes an ONLINE receive event, both on the
        // GodsEye bus and through EventDispatcher.
        if (result.isSuc()) {
            MsgReceiveEvent msgReceiveEvent = new MsgReceiveEvent(IMsgReceiveEvent.ReceiveType.ONLINE, message);
            GodsEye.global().publish(GodsEye.possessOn(msgReceiveEvent));
            EventDispatcher.notifyMsgReceive(msgReceiveEvent);
        }

        // Every path that reaches here returns a null value, whether or not the store succeeded;
        // only the bad-group-id path returns -1.
        return new ZHResult<>(null);
    }

    @Override
    public void sendCmdMsg(ZHMessage message, ResultCallback<Void> resultCallback) {
        // The send is started before logging and storing; the stored row takes whatever status the
        // message holds when convertMessage runs.
        sendCommandMsgEntity(message, resultCallback);

        if (message.getPayload() != null) {

            // Only sends with a SignalPayload are logged, with tag 26.
            if (message.getPayload() instanceof SignalPayload) {
                SignalPayload signalPayload = (SignalPayload) message.getPayload();
                MsgLogUtil.createP2pVideoChat(BusinessEvent.MEETING_P2P_VIDEO_CHAT, message.getPayload().getType() + "", "", "", "", "", "", signalPayload.getContent(), "26");
            }
        }

        long rowId = CmdMsgDAO.insertCommandMsg(convertMessage(message));
        if (rowId > 0) {
            ZLog.I("video_chat------->", "sendCommandMsg : save to sql succeed");
        }

    }

    private void sendCommandMsgEntity(ZHMessage message, ResultCallback<Void> resultCallback) {
        // The message is formatted to its wire form; the wrapper callback sets the message status
        // to FAILED or SUCCESS before it forwards the result to the caller's callback.
        MsgWorker.sendMsgOnly(MessageParser.format(message), new ResultCallback<Void>() {

            @Override
            public void onFailed(int code, String reason) {
                ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_SEND_MSG)
                        .content(",msgId:" + message.getId() + ",targetID:" + message.getTargetId()));

                message.setStatus(MsgStatus.FAILED);

                // A null caller callback is allowed; the status update above still happens.
                if (resultCallback != null) {
                    resultCallback.onFailed(code, reason);
                }
            }

            @Override
            public void onSuccess(Void sendResult) {
                ZLog.D("shanchuan", "shangchuan chenggong:" + (message.getPayload() == null ? null : message.getPayload().getType()));
                //设置消息发送成功的状态
                message.setStatus(MsgStatus.SUCCESS);

                if (resultCallback != null) {
                    resultCallback.onSuccess(null);
                }
            }
        });
    }

    /**
     * Maps a parsed message to the persistence bean, putting the sender into senderUserId. The
     * payload must be null or a SignalPayload, because it is cast without a check.
     */
    private CmdMsg convertMessage(ZHMessage message) {
        CmdMsg commandMsgEntity = new CmdMsg();
        commandMsgEntity.setMessageId(message.getId());
        // getDirection and getStatus are dereferenced directly, so both must be set on the
        // message.
        commandMsgEntity.setDirection(message.getDirection().getValue());
        commandMsgEntity.setSenderUserId(message.getSenderId());
        commandMsgEntity.setTo(message.getTargetId());
        commandMsgEntity.setMsgStatus(message.getStatus().getValue());
        commandMsgEntity.setSequence(message.getSequence());
        commandMsgEntity.setLocalSequence(message.getLocalSequence());
        SignalPayload signalPayload = (SignalPayload) message.getPayload();
        if (signalPayload != null) {
            commandMsgEntity.setContent(signalPayload.getContent());
        }
        return commandMsgEntity;
    }

    @Override
    public boolean onMsgOnline(MessageInfo messageInfo) {
        // Online delivery always reports the message as handled.
        newCommandComeIn(messageInfo, true);
        return true;
    }

    @Override
    public List<String> onMsgOffline(boolean hasNext, List<MessageInfo> msgInfoList) {
        // The whole batch becomes one event that carries the given hasNext flag; nothing on the
        // offline path is stored.
        OfflineCmdMsgReceiveEvent event = new OfflineCmdMsgReceiveEvent();
        event.setHasNext(hasNext);
        event.setMsgList(handleCmdOfflineMsg(msgInfoList));
        GodsEye.global().publish(GodsEye.possessOn(event));
        ZLog.I("RTC_LOG", "onMsgOffline publish");
        return null;
    }

    /**
     * Builds the same message-layer command objects as the online path, keeping only SignalDetail
     * content; a null list yields an empty list, and items without signal content are dropped.
     */
    private List<ICmdMsg> handleCmdOfflineMsg(List<MessageInfo> messageInfoList) {
        List<ICmdMsg> commandMsgEntityList = new ArrayList<>();
        if (messageInfoList != null) {
            for (MessageInfo messageInfo : messageInfoList) {
                // Each item is parsed here only to read its time and local sequence for the
                // command object.
                ZHMessage message = MessageParser.parseReceived(messageInfo);
                if (messageInfo.getContent() != null) {

                    if (messageInfo.getContent() instanceof SignalDetail) {
                        SignalDetail signalDetail = (SignalDetail) messageInfo.getContent();
                        com.meltara.zh.sdk.im.logic.black.service.message.CmdMsg cmdMsg = new com.meltara.zh.sdk.im.logic.black.service.message.CmdMsg();
                        cmdMsg.setTargetId(messageInfo.seqNo);
                        cmdMsg.setStrContent(signalDetail.body);
                        cmdMsg.setmServerSendTime(message.getTime());
                        cmdMsg.setmLocalSequence(message.getLocalSequence());
                        commandMsgEntityList.add(cmdMsg);
                    }
                }
            }
        }
        return commandMsgEntityList;
    }
}
