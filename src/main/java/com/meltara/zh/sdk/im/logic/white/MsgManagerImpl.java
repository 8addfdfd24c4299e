/*
 * Implements the message manager: it builds payloads and outgoing messages, sends, recalls,
 * deletes and marks messages, runs stored and quick queries, uploads read and unread state, and
 * offers observations that filter message events by session and message id. Each public operation
 * packs its arguments and an AspectJ JoinPoint into a ProceedingJoinPoint and hands it to
 * LoginAuthAspect's around advice. sendMsg and uploadReadMsg also carry ReqMerge, which their
 * ...Merged helpers pass to ReqMergeAspect. The working bodies are the private methods ending in
 * $original, each called by a static ...Impl or create... helper; they validate arguments, log
 * outcomes with BusinessLog, and delegate storage and network work to ChatMsgService,
 * SystemService and ExternalMsgService found through ImAppClient. The manager has no instance
 * fields: its shared state is static join point descriptors built once in static initializers and
 * annotations cached on first use.
 */
package com.meltara.zh.sdk.im.logic.white;

import java.lang.annotation.Annotation;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import com.meltara.zh.sdk.im.aop.LoginAuthAspect;
import com.meltara.zh.sdk.im.aop.ReqMergeAspect;
import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.api.Observation;
import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.api.ZHResult;
import com.meltara.zh.sdk.baselib.cinmessage.CinHelper;
import com.meltara.zh.sdk.baselib.gson.GSON;
import com.meltara.zh.sdk.baselib.log.BusinessEvent;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.utils.ZHUtils;
import com.meltara.zh.sdk.baselib.utils.date.CurTime;
import com.meltara.zh.sdk.frame.aop.ZHManager;
import com.meltara.zh.sdk.frame.api.BaseObservation;
import com.meltara.zh.sdk.frame.utils.BusinessLog;
import com.meltara.zh.sdk.im.aop.LoginAuth;
import com.meltara.zh.sdk.im.aop.ReqMerge;
import com.meltara.zh.sdk.im.api.message.MsgLogUtil;
import com.meltara.zh.sdk.im.api.message.MsgManager;
import com.meltara.zh.sdk.im.api.message.MsgQueryParam;
import com.meltara.zh.sdk.im.api.message.QuickDeleteParam;
import com.meltara.zh.sdk.im.api.message.QuickQueryParam;
import com.meltara.zh.sdk.im.api.message.SimpleQueryParam;
import com.meltara.zh.sdk.im.api.message.constant.MsgDirection;
import com.meltara.zh.sdk.im.api.message.constant.MsgStatus;
import com.meltara.zh.sdk.im.api.message.model.IExternalReceiveEvent;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.sdk.im.api.message.model.IMsgActor;
import com.meltara.zh.sdk.im.api.message.model.IMsgChangeEvent;
import com.meltara.zh.sdk.im.api.message.model.IMsgDeleteInfo;
import com.meltara.zh.sdk.im.api.message.model.IMsgPayload;
import com.meltara.zh.sdk.im.api.message.model.IMsgReadInfo;
import com.meltara.zh.sdk.im.api.message.model.IMsgReceiveEvent;
import com.meltara.zh.sdk.im.api.message.model.IMsgRevokeInfo;
import com.meltara.zh.sdk.im.api.message.model.IMsgUpdateInfo;
import com.meltara.zh.sdk.im.api.system.constant.LoginStatus;
import com.meltara.zh.sdk.im.logic.black.service.api.ChatMsgService;
import com.meltara.zh.sdk.im.logic.black.service.api.ExternalMsgService;
import com.meltara.zh.sdk.im.logic.black.service.api.SystemService;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHUser;
import com.meltara.zh.sdk.im.logic.black.service.message.ExternalModel;
import com.meltara.zh.sdk.im.logic.black.service.message.Payload;
import com.meltara.zh.sdk.im.logic.black.service.message.ZHMessage;
import com.meltara.zh.sdk.im.logic.black.service.message.event.ExternalReceiveEvent;
import com.meltara.zh.sdk.im.logic.black.service.message.event.MsgChangeEvent;
import com.meltara.zh.sdk.im.logic.black.service.message.event.MsgReadInfo;
import com.meltara.zh.sdk.im.logic.black.service.message.event.MsgReceiveEvent;
import com.meltara.zh.sdk.im.logic.black.service.message.event.MsgRevokeInfo;
import com.meltara.zh.sdk.im.logic.black.service.message.event.MsgUpdateInfo;
import com.meltara.zh.sdk.im.logic.black.service.message.payloads.AtTextPayload;
import com.meltara.zh.sdk.im.logic.black.service.message.payloads.CallHistoryPayload;
import com.meltara.zh.sdk.im.logic.black.service.message.payloads.CustomPayload;
import com.meltara.zh.sdk.im.logic.black.service.message.payloads.FileLinkPayload;
import com.meltara.zh.sdk.im.logic.black.service.message.payloads.ImagePayload;
import com.meltara.zh.sdk.im.logic.black.service.message.payloads.MergePayload;
import com.meltara.zh.sdk.im.logic.black.service.message.payloads.OuterNotifyPayload;
import com.meltara.zh.sdk.im.logic.black.service.message.payloads.PublicCardPayload;
import com.meltara.zh.sdk.im.logic.black.service.message.payloads.PublicForwardPayload;
import com.meltara.zh.sdk.im.logic.black.service.message.payloads.RedPacketPayload;
import com.meltara.zh.sdk.im.logic.black.service.message.payloads.ShortVideoPayload;
import com.meltara.zh.sdk.im.logic.black.service.message.payloads.SignalPayload;
import com.meltara.zh.sdk.im.logic.black.service.message.payloads.TextPayload;
import com.meltara.zh.sdk.im.logic.black.service.message.payloads.UserCardPayload;
import com.meltara.zh.sdk.im.logic.black.service.message.payloads.VoicePayload;
import com.meltara.zh.sdk.im.logic.black.service.message.payloads.WebLinkPayload;
import com.meltara.zh.sdk.im.logic.black.service.message.payloads.WelcomePayload;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.meltara.zhaohu.godseye.GodsEye;
import org.meltara.zhaohu.godseye.IWatching;
import org.meltara.zhaohu.godseye.annotation.ActionToken;
import org.meltara.zhaohu.godseye.annotation.Observer;
import com.meltara.zh.sdk.im.api.message.constant.PayloadTypeDef;

@ZHManager
public class MsgManagerImpl implements MsgManager {

    /**
     * Constructor-execution join point descriptor, built once by the static block below and used
     * by every constructor call to make the JoinPoint handed to ZHAspect.
     */
    private static org.aspectj.lang.JoinPoint.StaticPart ctorPart_w;

    static {
        // Factory ties descriptors to this class and its source file name; makeSJP then records
        // the public no-argument constructor signature as a static part. The trailing int is
        // passed through as given.
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("MsgManagerImpl.java", MsgManagerImpl.class);
        ctorPart_w = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "com.meltara.zh.sdk.im.logic.white.MsgManagerImpl", "", "", ""), 60);
    }

    /**
     * Construction is routed through ZHAspect.aroundInitManager: a constructor JoinPoint with this
     * as both this and target is wrapped by ClosureVoidNoArgs into a ProceedingJoinPoint and
     * handed to that advice. Any throwable from the advice, checked or not, leaves the constructor
     * unchanged through sneakyThrow_w.
     */
    public MsgManagerImpl() {
        try {
            org.aspectj.lang.JoinPoint point = org.aspectj.runtime.reflect.Factory.makeJP(ctorPart_w, this, this);
            com.meltara.zh.sdk.frame.aop.ZHAspect.aspectOf().aroundInitManager(new ClosureVoidNoArgs(new Object[]{this, point}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw MsgManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    /**
     * Original constructor body, run by ZHAspect's init advice.
     */
    static final void noOp(MsgManagerImpl self, org.aspectj.lang.JoinPoint point) {
    }

    /**
     * Maps a payload type constant to a fresh, empty payload object in a successful ZHResult.
     * Values of 0 or below fail with 201022 before the switch; a positive value matching no case
     * fails with 201016. T is chosen by the caller and not checked against the object built, so
     * passing PayloadTypeDef.TEXT while binding T to ImagePayload compiles and only throws
     * ClassCastException where the caller uses the value.
     */
    @Override
    public <T extends IMsgPayload> Result<T> newPayload(int type) {
        if (type <= 0) {
            return new ZHResult<>(201022, "构造负载参数错误");
        }
        // Raw type so that each case can hold a different payload class and still be returned as
        // Result<T>.
        ZHResult result;
        switch (type) {
            case PayloadTypeDef.TEXT:
                result = new ZHResult<>(new TextPayload());
                break;
            case PayloadTypeDef.IMAGE:
                result = new ZHResult<>(new ImagePayload());
                break;
            case PayloadTypeDef.VOICE:
                result = new ZHResult<>(new VoicePayload());
                break;
            case PayloadTypeDef.USER_CARD:
                result = new ZHResult<>(new UserCardPayload());
                break;
            case PayloadTypeDef.FILE_LINK:
                result = new ZHResult<>(new FileLinkPayload());
                break;
            case PayloadTypeDef.RED_PACKET:
                result = new ZHResult<>(new RedPacketPayload());
                break;
            case PayloadTypeDef.SIGNAL:
                result = new ZHResult<>(new SignalPayload());
                break;
            case PayloadTypeDef.CUSTOM:
                result = new ZHResult<>(new CustomPayload());
                break;
            case PayloadTypeDef.SHORT_VIDEO:
                result = new ZHResult<>(new ShortVideoPayload());
                break;
            case PayloadTypeDef.MERGE:
                result = new ZHResult<>(new MergePayload());
                break;
            case PayloadTypeDef.PUBLIC_CARD:
                result = new ZHResult<>(new PublicCardPayload());
                break;
            case PayloadTypeDef.WEB_LINK:
                result = new ZHResult<>(new WebLinkPayload());
                break;
            case PayloadTypeDef.PUBLIC_FORWARD:
                result = new ZHResult<>(new PublicForwardPayload());
                break;
            case PayloadTypeDef.AT_TEXT:
                result = new ZHResult<>(new AtTextPayload());
                break;
            case PayloadTypeDef.CALL_HISTORY_MSG:
                result = new ZHResult<>(new CallHistoryPayload());
                break;
            case PayloadTypeDef.WELCOME_TIPS:
                result = new ZHResult<>(new WelcomePayload());
                break;
            case PayloadTypeDef.OUTER_NOTIFY:
                result = new ZHResult<>(new OuterNotifyPayload());
                break;
            default:
                result = new ZHResult<>(201016, "不可构造该类型消息负载");
                break;
        }
        return result;
    }

    /**
     * Builds a new outgoing message in memory only; nothing is stored or sent here. Every exit
     * writes one BusinessLog record with event MSG and subtype 01, result 1 on success and 0 on
     * failure. The receiver must have a positive id and the payload a positive type, otherwise the
     * call fails with 201020 before any service is touched.
     */
    private Result<IMessage> newMsg$original(IMsgActor receiver, IMsgPayload payload) {
        BusinessLog log = new BusinessLog();
        if (receiver == null || receiver.getId() <= 0 || payload == null || payload.getType() <= 0) {
            log.eventId(BusinessEvent.MSG)
                    .subType("01")
                    .result("0")
                    .err("创建消息参数错误")
                    .write();
            return new ZHResult<>(201020, "创建消息参数错误");
        }
        // The sender id comes from the logged-in user, not from the caller; when SystemService
        // reports no login user the call fails with code -1, which is outside the 2010xx range
        // used elsewhere in this class.
        Result<ZHUser> userResult = ImAppClient.findService(SystemService.class).getLoginZHUser();
        if (!userResult.isSuc()) {
            log.eventId(BusinessEvent.MSG)
                    .subType("01")
                    .result("0")
                    .err("用户未登录")
                    .write();
            return new ZHResult<>(-1, "用户未登录");
        }
        long zhId = userResult.result().getId();
        // Each message gets a new hex UUID string from CinHelper as its id, so two calls with the
        // same receiver and payload produce two distinct messages sharing the same payload object.
        ZHMessage message = new ZHMessage(CinHelper.getHexUUID());
        message.setStatus(MsgStatus.NEW);
        message.setSenderId(zhId);
        message.setTargetId(receiver.getId());
        message.setTime(CurTime.time());
        message.setDirection(MsgDirection.SEND);
        // The cast requires payload to be a Payload subclass, such as the objects newPayload
        // builds; any other IMsgPayload implementation throws ClassCastException here, which the
        // public wrapper rethrows unchanged.
        message.setPayload((Payload) payload);
        // Verification runs after the message is filled in so that a failing payload can still be
        // logged with the message id and MsgLogUtil parameters; the payload's own code and
        // description are returned unchanged to the caller.
        Result verifyRes = ((Payload) payload).verify();
        if (!verifyRes.isSuc()) {
            log.eventId(BusinessEvent.MSG)
                    .subType("01")
                    .target(message.getId())
                    .params(MsgLogUtil.getMessageParams(message))
                    .result("0")
                    .err(verifyRes.description())
                    .write();
            return new ZHResult<>(verifyRes.code(), verifyRes.description());
        }
        log.eventId(BusinessEvent.MSG)
                .subType("01")
                .target(message.getId())
                .params(MsgLogUtil.getMessageParams(message))
                .result("1")
                .write();
        return new ZHResult<IMessage>(message);
    }

    /**
     * Convenience overload: it builds an empty payload of the given type and then calls the public
     * newMsg, so the payload overload's argument checks, login lookup, verification and logging
     * all apply and the call passes through LoginAuthAspect a second time. A newPayload failure
     * keeps its code, 201022 or 201016, with a prefix added to its description.
     */
    private Result<IMessage> newMsg$original(IMsgActor receiver, int payloadType) {
        Result<IMsgPayload> payloadResult = newPayload(payloadType);
        if (!payloadResult.isSuc()) {
            return new ZHResult<>(payloadResult.code(),
                    "创建消息失败：" + payloadResult.description());
        }
        return newMsg(receiver, payloadResult.result());
    }

    /**
     * Checks a message and hands it to ChatMsgService.sendMsg; the outcome arrives later through
     * SendMessageCallback, which receives this manager, the message, the log and the caller's
     * callback. Invalid input fails with 201101 and writes both a BusinessLog record with subtype
     * 02 and a ZhLog error.
     */
    private void sendMsg$original(IMessage msg, ResultCallback<Void> callback) {
        BusinessLog log = new BusinessLog();
        // Id must be non-empty, sender and target positive and payload present; all checks run
        // before any service lookup, so a rejected message causes no network or store work.
        if (msg == null || TextUtils.isEmpty(msg.getId())
                || msg.getSenderId() <= 0
                || msg.getTargetId() <= 0 || msg.getPayload() == null) {
            // With a non-null message the log records its id, target, target type value and sender
            // for tracing; the null case can only log a fixed text.
            if (msg != null) {
                log.eventId(BusinessEvent.MSG)
                        .subType("02")
                        .target(msg.getId())
                        .params(msg.getId(), "" + msg.getTargetId(),
                                "" + msg.getTargetType().getValue(), "" + msg.getSenderId())
                        .result("0")
                        .err("发送消息参数错误 messageId:" + msg.getId())
                        .write();
                ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_SEND_MSG)
                        .content("发送消息参数错误 messageId:" + msg.getId()));
            } else {
                log.eventId(BusinessEvent.MSG)
                        .subType("02")
                        .result("0")
                        .err("发送消息参数错误：message is null")
                        .write();
                ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_SEND_MSG)
                        .content("发送消息参数错误：message is null"));
            }
            // The callback is optional on every path; with null, failures are only written to the
            // logs.
            if (callback != null) {
                callback.onFailed(201101, "发送消息参数错误");
            }
            return;
        } else if (msg.getPayload().getType() == PayloadTypeDef.OUTER_NOTIFY) {
            // outer notify messages are receive-only
            log.eventId(BusinessEvent.MSG)
                    .subType("02")
                    .result("0")
                    .err("发外部通知消息不能发送")
                    .write();
            // Outer notify payloads are refused with the same code 201101 as bad arguments, so
            // callers cannot tell the two cases apart by code alone, only by description.
            if (callback != null) {
                callback.onFailed(201101, "外部通知消息不能发送");
            }
            return;
        }
        // The cast means only ZHMessage instances, such as those newMsg returns, can be sent;
        // other IMessage implementations throw ClassCastException.
        ImAppClient.findService(ChatMsgService.class).sendMsg((ZHMessage) msg,
                new SendMessageCallback(this, msg, log, callback));
    }

    /**
     * Same checks, failure codes and logs as sendMsg$original, then the message is flagged for
     * verification and sent with SendMessageRetryCallback instead of SendMessageCallback. Neither
     * this path nor the plain send writes a ZhLog error for the outer notify refusal.
     */
    private void sendMsgWithVerify$original(IMessage msg, ResultCallback<Void> callback) {
        BusinessLog log = new BusinessLog();
        if (msg == null || TextUtils.isEmpty(msg.getId())
                || msg.getSenderId() <= 0
                || msg.getTargetId() <= 0 || msg.getPayload() == null) {
            if (msg != null) {
                log.eventId(BusinessEvent.MSG)
                        .subType("02")
                        .target(msg.getId())
                        .params(msg.getId(), "" + msg.getTargetId(),
                                "" + msg.getTargetType().getValue(), "" + msg.getSenderId())
                        .result("0")
                        .err("发送消息参数错误 messageId:" + msg.getId())
                        .write();
                ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_SEND_MSG)
                        .content("发送消息参数错误 messageId:" + msg.getId()));
            } else {
                log.eventId(BusinessEvent.MSG)
                        .subType("02")
                        .result("0")
                        .err("发送消息参数错误：message is null")
                        .write();
                ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_SEND_MSG)
                        .content("发送消息参数错误：message is null"));
            }
            if (callback != null) {
                callback.onFailed(201101, "发送消息参数错误");
            }
            return;
        } else if (msg.getPayload().getType() == PayloadTypeDef.OUTER_NOTIFY) {
            log.eventId(BusinessEvent.MSG)
                    .subType("02")
                    .result("0")
                    .err("外部通知消息不能发送")
                    .write();
            if (callback != null) {
                callback.onFailed(201101, "外部通知消息不能发送");
            }
            return;
        }
        ((ZHMessage) msg).setVerify(true);
        // The setVerify(true) call just above changes the caller's message object itself;
        // sendMsg$original never clears the flag, so it stays set if the same object is later
        // passed there.
        ImAppClient.findService(ChatMsgService.class).sendMsg((ZHMessage) msg,
                new SendMessageRetryCallback(this, msg, log, callback));
    }

    /**
     * Recalls a sent message through ChatMsgService.undoMsg; the result is delivered later by
     * RecallMessageCallback, built with this manager, the log, the message and the caller's
     * callback. Unlike sending, no payload is required, but id, sender and target must be set; bad
     * input fails with 201006 and logs subtype 04 plus a ZhLog error.
     */
    private void undoMsg$original(IMessage message, ResultCallback<Void> callback) {
        BusinessLog log = new BusinessLog();
        if (message == null || TextUtils.isEmpty(message.getId())
                || message.getSenderId() <= 0
                || message.getTargetId() <= 0) {
            if (message != null) {
                log.eventId(BusinessEvent.MSG)
                        .subType("04")
                        .target(message.getId())
                        .params(MsgLogUtil.getMessageParams(message))
                        .result("0")
                        .err("撤回消息参数错误 messageId:" + message.getId())
                        .write();
                ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_UNDO_MSG)
                        .content("撤回消息参数错误 messageId:" + message.getId()));
            } else {
                log.eventId(BusinessEvent.MSG)
                        .subType("04")
                        .result("0")
                        .err("撤回消息失败 message is null")
                        .write();
                ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_UNDO_MSG)
                        .content("撤回消息失败 message is null"));
            }
            if (callback != null) {
                callback.onFailed(201006, "错误的撤回消息参数");
            }
            return;
        }
        // The cast restricts recall to ZHMessage instances, as with sending.
        ImAppClient.findService(ChatMsgService.class).undoMsg((ZHMessage) message,
                new RecallMessageCallback(this, log, message, callback));
    }

    /**
     * Synchronous delete by target id and message id. Only a non-empty id and a positive target
     * are required; sender and payload are not checked. Bad arguments give 201001 and every exit
     * logs subtype 05.
     */
    private Result<Void> deleteMsg$original(IMessage message) {
        BusinessLog log = new BusinessLog();
        if (message == null || TextUtils.isEmpty(message.getId())
                || message.getTargetId() <= 0) {
            log.eventId(BusinessEvent.MSG)
                    .subType("05")
                    .result("0")
                    .err("删除消息参数错误")
                    .write();
            return new ZHResult<>(201001, "删除消息参数错误");
        }
        // The check reads the status on the caller's copy; a message already in DELETE state there
        // is refused with 201002 without touching the store, while a copy with any other status is
        // always sent to the service.
        if (message.getStatus().equals(MsgStatus.DELETE)) {
            log.eventId(BusinessEvent.MSG)
                    .subType("05")
                    .target(message.getId())
                    .params(MsgLogUtil.getMessageParams(message))
                    .result("0")
                    .err("该消息已经是删除状态")
                    .write();
            return new ZHResult<>(201002, "该消息已经是删除状态");
        }
        // Any service failure is collapsed into 201003; the service's own code and description are
        // dropped.
        Result<Void> updateResult = ImAppClient.findService(ChatMsgService.class).deleteMsg(message.getTargetId(),
                message.getId());
        if (updateResult.isSuc()) {
            log.eventId(BusinessEvent.MSG)
                    .subType("05")
                    .target(message.getId())
                    .params(MsgLogUtil.getMessageParams(message))
                    .result("1")
                    .write();
            // Success carries no value, so callers test isSuc rather than the result.
            return new ZHResult<>(null);
        } else {
            log.eventId(BusinessEvent.MSG)
                    .subType("05")
                    .target(message.getId())
                    .params(MsgLogUtil.getMessageParams(message))
                    .result("0")
                    .err("删除消息失败")
                    .write();
            return new ZHResult<>(201003, "删除消息失败");
        }
    }

    /**
     * Marks one message read in the store through updateZHMessageStatus, passing the READ status
     * value, the target id, the message id and 0L. Unlike its neighbours it writes no BusinessLog
     * record. Bad arguments give 201005, a status already READ on the caller's copy gives 201023
     * without a store call, and a store failure gives 201004.
     */
    private Result<Void> readMsg$original(IMessage message) {
        if (message == null || TextUtils.isEmpty(message.getId())
                || message.getTargetId() <= 0) {
            return new ZHResult<>(201005, "设置消息已读");
        }
        if (message.getStatus().equals(MsgStatus.READ)) {
            return new ZHResult<>(201023, "该消息已经是已读状态");
        }
        Result<Void> updateResult = ImAppClient.findService(ChatMsgService.class).updateZHMessageStatus(MsgStatus.READ.getValue(),
                message.getTargetId(), message.getId(), 0L);
        if (updateResult.isSuc()) {
            return new ZHResult<>(null);
        } else {
            return new ZHResult<>(201004, "设置消息已读失败");
        }
    }

    /**
     * Marks a voice message as listened. It reloads the message by target id and id instead of
     * taking a caller's object, so only the stored copy changes and any IMessage the caller holds
     * keeps its old flag. Codes: 201024 for bad arguments or a non-voice payload, 201025 when the
     * message is missing or the update fails, 201026 when it is already listened. Each exit logs
     * subtype 08.
     */
    private Result<Void> setVoiceListen$original(String msgId, long targetId) {
        BusinessLog log = new BusinessLog();
        if (TextUtils.isEmpty(msgId) || targetId <= 0) {
            log.eventId(BusinessEvent.MSG)
                    .subType("08")
                    .result("0")
                    .err("设置语音已听参数错误")
                    .write();
            return new ZHResult<>(201024, "设置语音已听参数错误");
        }
        Result<ZHMessage> queryResult = ImAppClient.findService(ChatMsgService.class).queryMessageById(targetId, msgId);
        if (!queryResult.isSuc()) {
            log.eventId(BusinessEvent.MSG)
                    .subType("08")
                    .target(msgId)
                    .params(targetId + "")
                    .result("0")
                    .err("设置语音已听，该消息不存在")
                    .write();
            return new ZHResult<>(201025, "设置语音已听，该消息不存在");
        }
        ZHMessage message = queryResult.result();
        if (message.getPayload() == null || message.getPayload().getType() != PayloadTypeDef.VOICE) {
            log.eventId(BusinessEvent.MSG)
                    .subType("08")
                    .target(msgId)
                    .params(targetId + "")
                    .result("0")
                    .err("设置语音已听参数错误")
                    .write();
            return new ZHResult<>(201024, "设置语音已听参数错误");
        }
        VoicePayload payload = (VoicePayload) message.getPayload();
        if (payload.isListen()) {
            log.eventId(BusinessEvent.MSG)
                    .subType("08")
                    .target(msgId)
                    .params(targetId + "")
                    .result("0")
                    .err("该语音已经是已听状态")
                    .write();
            return new ZHResult<>(201026, "该语音已经是已听状态");
        }
        // The flag is set on the loaded payload before updatePayload persists the whole message;
        // if the update fails that loaded copy is simply dropped on return.
        payload.setListen(true);
        Result<Void> updateResult = ImAppClient.findService(ChatMsgService.class).updatePayload(message);
        if (updateResult.isSuc()) {
            log.eventId(BusinessEvent.MSG)
                    .subType("08")
                    .target(msgId)
                    .params(targetId + "")
                    .result("1")
                    .write();
            return new ZHResult<>(null);
        } else {
            log.eventId(BusinessEvent.MSG)
                    .subType("08")
                    .target(msgId)
                    .params(targetId + "")
                    .result("0")
                    .err("设置语音消息已听失败")
                    .write();
            return new ZHResult<>(201025, "设置语音消息已听失败");
        }
    }

    /**
     * Stores a web height on a custom payload. The caller's payload is changed in place and then
     * persisted, so after a store failure (201028) the caller's object already holds the new
     * height. Any long is accepted, including zero and negatives; 201027 covers missing message
     * fields or a payload that is not CUSTOM. No log is written.
     */
    private Result<Void> setCustomHeight$original(IMessage message, long webHeight) {
        if (message == null || message.getTargetId() <= 0 || TextUtils.isEmpty(message.getId())) {
            return new ZHResult<>(201027, "设置自定义高度参数错误");
        }
        if (message.getPayload() == null || message.getPayload().getType() != PayloadTypeDef.CUSTOM) {
            return new ZHResult<>(201027, "设置自定义高度参数错误");
        }
        CustomPayload payload = (CustomPayload) message.getPayload();
        payload.setWebHeight(webHeight);
        // The cast restricts this to ZHMessage instances.
        Result<Void> updateResult = ImAppClient.findService(ChatMsgService.class).updatePayload((ZHMessage) message);
        if (updateResult.isSuc()) {
            return new ZHResult<>(null);
        } else {
            return new ZHResult<>(201028, "设置消息高度失败");
        }
    }

    /**
     * Looks one message up in the store. Note the argument order msgId then sessionId, while
     * queryMessageById takes the session first. Bad arguments give 201009 plus a ZhLog error, a
     * lookup failure gives 201008 with the service's code dropped, and every path logs subtype 06
     * with the id and session.
     */
    private Result<IMessage> getMsg$original(String msgId, long sessionId) {
        BusinessLog log = new BusinessLog();
        if (sessionId <= 0 || TextUtils.isEmpty(msgId)) {
            log.eventId(BusinessEvent.MSG)
                    .subType("06")
                    .target(msgId)
                    .params(sessionId + "")
                    .result("0")
                    .err("获取单个消息参数错误")
                    .write();
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_GET_MSG_BY_ID)
                    .content("获取单个消息参数错误"));
            return new ZHResult<>(201009, "获取单个消息参数错误");
        }
        Result<ZHMessage> queryResult = ImAppClient.findService(ChatMsgService.class).queryMessageById(sessionId, msgId);
        if (!queryResult.isSuc()) {
            log.eventId(BusinessEvent.MSG)
                    .subType("06")
                    .target(msgId)
                    .params(sessionId + "")
                    .result("0")
                    .err("获取单个消息失败")
                    .write();
            return new ZHResult<>(201008, "获取单个消息失败");
        } else {
            log.eventId(BusinessEvent.MSG)
                    .subType("06")
                    .target(msgId)
                    .params(sessionId + "")
                    .result("1")
                    .write();
            return new ZHResult<>((IMessage) queryResult.result());
        }
    }

    /**
     * Runs a paged query described by MsgQueryParam and maps service failure codes: 201061 becomes
     * 201018 (no result), 201076 becomes 201015 (message table missing), anything else 201019. A
     * null param or a target id of 0 or below fails with 201017 before the query. Each branch logs
     * subtype 07 with count, direction and anchor id, writing a null direction as an empty string.
     */
    private Result<List<IMessage>> queryMessages$original(MsgQueryParam param) {
        BusinessLog log = new BusinessLog();
        if (param == null || param.targetId <= 0) {
            log.eventId(BusinessEvent.MSG)
                    .subType("07")
                    .result("0")
                    .err("批量获取消息参数错误")
                    .write();
            return new ZHResult<>(201017, "批量获取消息参数错误");
        }
        Result<List<ZHMessage>> queryResult = ImAppClient.findService(ChatMsgService.class).queryMessagesByParam(param);
        if (!queryResult.isSuc()) {
            if (queryResult.code() == 201061) {
                log.eventId(BusinessEvent.MSG)
                        .subType("07")
                        .target(param.targetId + "")
                        .params(param.count + "", param.msgDirection == null ? "" : param.msgDirection.getValue() + "", param.achorMsgId)
                        .result("0")
                        .err("查询消息无结果")
                        .write();
                return new ZHResult<>(201018, "查询消息无结果");
            } else if (queryResult.code() == 201076) {
                log.eventId(BusinessEvent.MSG)
                        .subType("07")
                        .target(param.targetId + "")
                        .params(param.count + "", param.msgDirection == null ? "" : param.msgDirection.getValue() + "", param.achorMsgId)
                        .result("0")
                        .err("查询消息，消息表不存在")
                        .write();
                return new ZHResult<>(201015, "查询消息，消息表不存在");
            } else {
                log.eventId(BusinessEvent.MSG)
                        .subType("07")
                        .target(param.targetId + "")
                        .params(param.count + "", param.msgDirection == null ? "" : param.msgDirection.getValue() + "", param.achorMsgId)
                        .result("0")
                        .err("查询消息失败")
                        .write();
                return new ZHResult<>(201019, "查询消息失败");
            }
        } else {
            log.eventId(BusinessEvent.MSG)
                    .subType("07")
                    .target(param.targetId + "")
                    .params(param.count + "", param.msgDirection == null ? "" : param.msgDirection.getValue() + "", param.achorMsgId)
                    .result("1")
                    .write();
            // The raw cast returns the service's List<ZHMessage> as List<IMessage> without
            // building a new list; it holds at runtime because every ZHMessage is an IMessage, as
            // newMsg$original's return shows.
            return (Result) queryResult;
        }
    }

    /**
     * Reports the listed peers' sessions as read, splitting ids by ZHUtils.isPublicId and sending
     * each group through its own ChatMsgService upload. A null or empty list fails with 201051.
     * Once the checks pass at least one group is non-empty, so at least one upload starts; with a
     * mixed list both start, each with its own wrapper around the same caller callback.
     */
    private void uploadReadMsg$original(List<Long> peerIds, ResultCallback<List<Long>> callback) {
        if (peerIds == null || peerIds.isEmpty()) {
            if (callback != null) {
                callback.onFailed(201051, "批量上传会话已读状态参数为空");
            }
            return;
        }
        Result<ZHUser> result = ImAppClient.findService(SystemService.class).getLoginZHUser();
        // List<Long>.contains with a long argument boxes it to Long. A list holding the user's
        // own id fails the call with no upload. If the login
        // user lookup fails, this check is skipped and all ids go out.
        if (result.isSuc() && peerIds.contains(result.result().getId())) {
            if (callback != null) {
                callback.onFailed(201051, "批量上传会话已读状态参数错误，不能包括自己");
            }
            return;
        }
        // public accounts and ordinary sessions are reported separately
        List<Long> publicIds = new ArrayList<>();
        List<Long> sessionIds = new ArrayList<>();
        for (Long peerId : peerIds) {
            // Example: for [p, s, s] where only p is public, uploadPublicReadState gets [p] and
            // uploadMsgReadState gets [s, s]; list order is kept and duplicates are not removed.
            if (ZHUtils.isPublicId(peerId)) {
                publicIds.add(peerId);
            } else {
                sessionIds.add(peerId);
            }
        }
        if (!publicIds.isEmpty()) {
            ImAppClient.findService(ChatMsgService.class).uploadPublicReadState(publicIds,
                    new PublicReadStateCallback(this, callback));
        }
        if (!sessionIds.isEmpty()) {
            ImAppClient.findService(ChatMsgService.class).uploadMsgReadState(sessionIds,
                    new BatchSessionStatusCallback(this, callback));
        }
    }

    /**
     * Simplified query: copies anchor id, count, query direction and target id into a new
     * MsgQueryParam and runs the same service query and code mapping as queryMessages, but writes
     * no log. Fields of MsgQueryParam that are not copied, such as msgDirection, keep whatever the
     * MsgQueryParam constructor gives them.
     */
    private Result<List<IMessage>> getMessages$original(SimpleQueryParam param) {
        if (param == null || param.targetId <= 0) {
            return new ZHResult<>(201017, "批量获取消息参数错误");
        }
        MsgQueryParam realParam = new MsgQueryParam();
        realParam.achorMsgId = param.achorMsgId;
        realParam.count = param.count;
        realParam.queryDir = param.queryDir;
        realParam.targetId = param.targetId;
        Result<List<ZHMessage>> queryResult = ImAppClient.findService(ChatMsgService.class).queryMessagesByParam(realParam);
        if (!queryResult.isSuc()) {
            if (queryResult.code() == 201061) {
                return new ZHResult<>(201018, "查询消息无结果");
            } else if (queryResult.code() == 201076) {
                return new ZHResult<>(201015, "查询消息，消息表不存在");
            } else {
                return new ZHResult<>(201019, "查询消息失败");
            }
        } else {
            return (Result) queryResult;
        }
    }

    /**
     * Reads every stored external message, wraps each in ExternalModel and delivers them as one
     * JSON array string built by GSON; two stored messages yield an array of two objects and none
     * yields an empty array. A null callback returns before the store is read. This method removes
     * nothing; the deletion in this class is done by ExternalReceiveObservation for messages
     * carried in a receive event. Failure gives 201038.
     */
    private void getExternalMessages$original(ResultCallback<String> callback) {
        if (callback == null) {
            return;
        }
        Result<List<ZHMessage>> messageResult = ImAppClient.findService(ExternalMsgService.class).getAllMessages();
        if (messageResult.isSuc()) {
            List<ExternalModel> externalList = new ArrayList<>();
            for (ZHMessage message : messageResult.result()) {
                externalList.add(new ExternalModel(message));
            }
            callback.onSuccess(GSON.toJson(externalList));
        } else {
            callback.onFailed(201038, "获取离线消息失败");
        }
    }

    /**
     * Asks ChatMsgService.checkOverdueUnreadMsg for an Integer about the session in
     * param.targetId. Invalid param gives 201017, and failures use the same mapping as
     * queryMessages: 201061 to 201018, 201076 to 201015, the rest to 201019. On success the
     * service's own result object is returned.
     */
    private Result<Integer> checkOverdueUnreadMsg$original(MsgQueryParam param) {
        if (param == null || param.targetId <= 0) {
            return new ZHResult<>(201017, "检查订阅号超过消息保留期限未读消息参数错误");
        }
        Result<Integer> queryResult = ImAppClient.findService(ChatMsgService.class).checkOverdueUnreadMsg(param);
        if (!queryResult.isSuc()) {
            if (queryResult.code() == 201061) {
                return new ZHResult<>(201018, "检查订阅号超过消息保留期限未读消息无结果");
            } else if (queryResult.code() == 201076) {
                return new ZHResult<>(201015, "查询消息，消息表不存在");
            } else {
                return new ZHResult<>(201019, "检查订阅号超过消息保留期限未读消息失败");
            }
        } else {
            return queryResult;
        }
    }

    /**
     * Passes straight through to ChatMsgService.uploadUnread with the caller's callback; no
     * argument checks or logging happen here, so any userId and unRead, and a null callback, reach
     * the service as given.
     */
    private void uploadUnread$original(long userId, int unRead, ResultCallback<Void> callback) {
        ImAppClient.findService(ChatMsgService.class).uploadUnread(userId, unRead, callback);
    }

    /**
     * Validates a QuickQueryParam and queries through findLocalService rather than findService.
     * Zero is accepted for target id, index, begin time and message type; only negatives fail,
     * each with 201120 and a reason naming the field. Checks run in that order, so with several
     * bad fields only the first is reported. A service failure keeps its description under code
     * 201121.
     */
    private Result<List<IMessage>> queryQuickMsg$original(QuickQueryParam param) {
        if (param == null) {
            return new ZHResult<>(201120, "查询参数不可为null");
        } else if (param.targetId < 0) {
            return new ZHResult<>(201120, "查询参数中会话ID不可<0");
        } else if (param.index < 0) {
            return new ZHResult<>(201120, "查询参数中起始位置不可<0");
        } else if (param.beginTime < 0) {
            return new ZHResult<>(201120, "查询参数中起始时间戳不可<0");
        } else if (param.msgType < 0) {
            return new ZHResult<>(201120, "查询参数中消息类型不合法");
        }
        Result<List<IMessage>> queryResult = (Result) ImAppClient.findLocalService(ChatMsgService.class).queryQuickMsg(param);
        if (!queryResult.isSuc()) {
            return new ZHResult<>(201121, queryResult.description());
        }
        return queryResult;
    }

    /**
     * Validates a QuickDeleteParam and deletes through findLocalService. Target id, message type
     * and end time may be zero; a negative one fails with 201130, checked in that order so only
     * the first bad field is named. A service failure keeps its description under 201131, and
     * success returns the service's own result.
     */
    private Result<Void> deleteQuickMsg$original(QuickDeleteParam param) {
        if (param == null) {
            return new ZHResult<>(201130, "参数不可为null");
        } else if (param.targetId < 0) {
            return new ZHResult<>(201130, "参数中会话ID不可<0");
        } else if (param.msgType < 0) {
            return new ZHResult<>(201130, "参数中消息类型不合法");
        } else if (param.endTime < 0) {
            return new ZHResult<>(201130, "参数中截止时间戳不可<0");
        }
        Result deleteResult = ImAppClient.findLocalService(ChatMsgService.class).deleteQuickMsg(param);
        if (!deleteResult.isSuc()) {
            return new ZHResult<>(201131, deleteResult.description());
        }
        return deleteResult;
    }

    /**
     * Registers a global GodsEye watch on MsgReceiveEvent and wraps it in MsgReceiveObservation,
     * which narrows each event to one session when sessionId is positive; zero or less receives
     * every event unfiltered.
     */
    @Override
    public Observation<IMsgReceiveEvent> observeReceiveMsg(long sessionId) {
        return new MsgReceiveObservation(sessionId,
                GodsEye.global().watch(GodsEye.focusOn(MsgReceiveEvent.class)).assignTo(null));
    }

    /**
     * Watches ExternalReceiveEvent globally; the observation forwards each event and then deletes
     * the delivered messages from external storage.
     */
    @Override
    public Observation<IExternalReceiveEvent> observeExternalReceiveMsg() {
        return new ExternalReceiveObservation(
                GodsEye.global().watch(GodsEye.focusOn(ExternalReceiveEvent.class)).assignTo(null));
    }

    /**
     * Watches message change events and leaves filtering by session and message id to
     * MsgChangeObservation. With a null type the watch is on the MsgChangeEvent class; otherwise
     * the focus is a MsgChangeEvent instance holding only the type and a null info. A sessionId of
     * 0 or less with an empty or null messageId forwards every event received.
     */
    @Override
    public Observation<IMsgChangeEvent> observeMsgChange(IMsgChangeEvent.ChangeType type,
                                                         long sessionId, String messageId) {
        if (type == null) {
            return new MsgChangeObservation(sessionId, messageId, GodsEye.global().watch(
                    GodsEye.focusOn(MsgChangeEvent.class)).assignTo(null));
        } else {
            return new MsgChangeObservation(sessionId, messageId,
                    GodsEye.global().watch(GodsEye.focusOn(new MsgChangeEvent(type, null))).assignTo(null));
        }
    }

    @Observer("ReceiveMsgObv")
    static class MsgReceiveObservation extends BaseObservation<IMsgReceiveEvent> {

        /**
         * Fixed at construction: a positive value selects one session, any other value turns
         * filtering off.
         */
        private long sessionId;

        MsgReceiveObservation(long sessionId, IWatching watching) {
            super(watching);
            this.sessionId = sessionId;
        }

        /**
         * Builds a new event holding only the chosen session's list instead of editing the
         * incoming map, which other observers may also read. For msgMap {5: [a, b], 9: [c]} and
         * sessionId 9 the listener gets {9: [c]}; for sessionId 7 nothing is sent.
         */
        @ActionToken(action = "*")
        void onMsgReceive(MsgReceiveEvent event) {
            if (sessionId <= 0) {
                notify(event);
            } else {
                // The long key is boxed to Long for the lookup; a session absent from the event
                // gives null, which ends the handler without notifying.
                List<IMessage> list = (List) event.msgMap().get(sessionId);
                if (list != null) {
                    // Capacity 1 because the filtered map holds exactly one entry.
                    Map<Long, List<IMessage>> map = new HashMap<>(1);
                    map.put(sessionId, list);
                    IMsgReceiveEvent realEvent = new MsgReceiveEvent(event.type(), (Map) map);
                    notify(realEvent);
                }
            }
        }
    }

    /**
     * Observation with no filter of its own: every external receive event is forwarded and then
     * its messages are removed from external storage.
     */
    @Observer("ReceiveExternalMsgObv")
    static class ExternalReceiveObservation extends BaseObservation<IExternalReceiveEvent> {
        ExternalReceiveObservation(IWatching watching) {
            super(watching);
        }

        /**
         * Listeners are notified before the delete is issued, so they handle the messages while
         * these are still stored. Each registered ExternalReceiveObservation issues its own delete
         * for the same ids.
         */
        @ActionToken(action = "*")
        void onExternalReceive(ExternalReceiveEvent event) {
            notify(event);
            // delivered external messages are removed from local storage
            List<String> deleteIds = new ArrayList<>();
            for (ZHMessage message : event.getMsgList()) {
                deleteIds.add(message.getId());
            }
            // An event with an empty message list still calls deleteExternalMessages, with an
            // empty id list.
            ImAppClient.findService(ExternalMsgService.class).deleteExternalMessages(deleteIds);
        }
    }

    /**
     * Observation filtering change events by session id and message id; a positive sessionId and a
     * non-empty msgId each narrow the events, and either or both may be unset.
     */
    @Observer("MsgChangeObv")
    static class MsgChangeObservation extends BaseObservation<IMsgChangeEvent> {
        private long sessionId;
        private String msgId;

        MsgChangeObservation(long sessionId, String msgId, IWatching watching) {
            super(watching);
            this.sessionId = sessionId;
            this.msgId = msgId;
        }

        /**
         * Each change type is filtered on its own shape of info, and a narrowed event is rebuilt
         * rather than the incoming one edited; events that match nothing are dropped without
         * notice. Once any filter is set, types other than REVOKE, DELETE, READ and UPDATE are
         * dropped.
         */
        @ActionToken(action = "*")
        void onMsgChange(MsgChangeEvent event) {
            // With neither filter set, every event passes through unchanged whatever its type.
            if (sessionId <= 0 && TextUtils.isEmpty(msgId)) {
                notify(event);
                return;
            }

            switch (event.type()) {
                case REVOKE:
                    // Entries for other sessions are removed from a copy of the event's detail list
                    // before any matching is done.
                    List<IMsgRevokeInfo.RevokeInfo> details = new ArrayList<>(((IMsgRevokeInfo) event.info()).detail());

                    // Filtering a copy through its iterator keeps the event's own detail list
                    // intact for other observers of the same event.
                    if (sessionId > 0) {
                        Iterator<IMsgRevokeInfo.RevokeInfo> iterator = details.iterator();
                        while (iterator.hasNext()) {
                            if (iterator.next().targetId != sessionId) {
                                iterator.remove();
                            }
                        }
                    }

                    IMsgChangeEvent msgChangeEvent;
                    // Example: details [(3, x), (4, y)] with sessionId 3 and no msgId leaves [(3,
                    // x)] and sends one event holding it; with msgId y instead, the only matching
                    // entry was removed by the session filter, so nothing is sent.
                    if (!details.isEmpty()) {
                        IMsgRevokeInfo realInfo = null;
                        if (!TextUtils.isEmpty(msgId)) {
                            for (IMsgRevokeInfo.RevokeInfo info : details) {
                                // Only the first entry with that id is kept, and the rebuilt event
                                // then carries a single RevokeInfo.
                                if (info.msg.getId().equals(msgId)) {
                                    realInfo = new MsgRevokeInfo(info);
                                    break;
                                }
                            }
                        } else {
                            realInfo = new MsgRevokeInfo(details);
                        }
                        if (realInfo != null) {
                            msgChangeEvent = new MsgChangeEvent(event.type(), realInfo);
                            notify(msgChangeEvent);
                        }
                    }
                    break;
                // Delete info names a single target id and message id, so this branch forwards the
                // incoming event as is when it matches.
                case DELETE:
                    IMsgDeleteInfo deleteInfo = (IMsgDeleteInfo) event.info();
                    if (sessionId > 0) {
                        if (deleteInfo.targetId() == sessionId &&
                                (TextUtils.isEmpty(msgId) || msgId.equals(deleteInfo.msgId()))) {
                            notify(event);
                        }
                    } else {
                        // Reached only when sessionId is zero or less, which by the early return
                        // means msgId is non-empty, so equals is called on a non-null string here.
                        if (msgId.equals(deleteInfo.msgId())) {
                            notify(event);
                        }
                    }
                    break;
                // Read details are filtered by session only; msgId plays no part in this branch,
                // so an observer with only msgId set receives every read event with all its
                // details.
                case READ:
                    List<IMsgReadInfo.ReadInfo> readDetails = new ArrayList<>(((IMsgReadInfo) event.info()).detail());
                    if (sessionId > 0) {
                        Iterator<IMsgReadInfo.ReadInfo> iterator = readDetails.iterator();
                        while (iterator.hasNext()) {
                            if (iterator.next().targetId != sessionId) {
                                iterator.remove();
                            }
                        }
                    }
                    if (!readDetails.isEmpty()) {
                        IMsgChangeEvent changeEvent = new MsgChangeEvent(event.type(), new MsgReadInfo(readDetails));
                        notify(changeEvent);
                    }
                    break;
                // Update info maps session ids to updated messages. With a positive sessionId a
                // one-entry map for that session is built, or left empty when the session is
                // absent, so the incoming map is read but never changed.
                case UPDATE:
                    IMsgUpdateInfo updateInfo = (IMsgUpdateInfo) event.info();
                    Map<Long, List<IMessage>> msgMap = updateInfo.msgMap();
                    if (sessionId > 0) {
                        msgMap = new HashMap<>(1);
                        for (long sId : updateInfo.msgMap().keySet()) {
                            // Keys are unboxed for the comparison; the break stops the scan once
                            // the one session is copied.
                            if (sessionId == sId) {
                                msgMap.put(sId, updateInfo.msgMap().get(sId));
                                break;
                            }
                        }
                    }
                    if (!msgMap.isEmpty()) {
                        if (TextUtils.isEmpty(msgId)) {
                            IMsgChangeEvent changeEvent = new MsgChangeEvent(event.type(), new MsgUpdateInfo(msgMap));
                            notify(changeEvent);
                        } else {
                            // With msgId set, each session's list is scanned and the first message
                            // with that id is sent alone in its own event; the inner break only
                            // ends the current session's scan, so with no session filter one event
                            // may be sent per session holding that id.
                            for (long sId : msgMap.keySet()) {
                                for (IMessage message : msgMap.get(sId)) {
                                    if (message.getId().equals(msgId)) {
                                        IMsgChangeEvent changeEvent = new MsgChangeEvent(event.type(),
                                                new MsgUpdateInfo(message));
                                        notify(changeEvent);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    // Join point descriptors of the woven methods below.
    private static JoinPoint.StaticPart newMsgPart_0;
    /**
     * Caches of the LoginAuth annotation on each public method, null until the first call reads it
     * by reflection; the _n suffix pairs each with its join point descriptor.
     */
    private static Annotation newMsgLoginAuthAnn_0;
    private static JoinPoint.StaticPart newMsgPart_1;
    private static Annotation newMsgLoginAuthAnn_1;
    private static JoinPoint.StaticPart sendMsgPart_2;
    private static Annotation sendMsgLoginAuthAnn_2;
    /**
     * Cache of the ReqMerge annotation on sendMsg, read and filled by sendMsgMerged.
     */
    private static Annotation sendMsgReqMergeAnn_2;
    private static JoinPoint.StaticPart sendMsgWithVerifyPart_3;
    private static Annotation sendMsgWithVerifyLoginAuthAnn_3;
    private static JoinPoint.StaticPart undoMsgPart_4;
    private static Annotation undoMsgLoginAuthAnn_4;
    private static JoinPoint.StaticPart deleteMsgPart_5;
    private static Annotation deleteMsgLoginAuthAnn_5;
    private static JoinPoint.StaticPart readMsgPart_6;
    private static Annotation readMsgLoginAuthAnn_6;
    private static JoinPoint.StaticPart setVoiceListenPart_7;
    private static Annotation setVoiceListenLoginAuthAnn_7;
    private static JoinPoint.StaticPart setCustomHeightPart_8;
    private static Annotation setCustomHeightLoginAuthAnn_8;
    private static JoinPoint.StaticPart getMsgPart_9;
    private static Annotation getMsgLoginAuthAnn_9;
    private static JoinPoint.StaticPart queryMessagesPart_10;
    private static Annotation queryMessagesLoginAuthAnn_10;
    private static JoinPoint.StaticPart uploadReadMsgPart_11;
    private static Annotation uploadReadMsgLoginAuthAnn_11;
    /**
     * Cache of the ReqMerge annotation on uploadReadMsg, read and filled by uploadReadMsgMerged.
     */
    private static Annotation uploadReadMsgReqMergeAnn_11;
    private static JoinPoint.StaticPart getMessagesPart_12;
    private static Annotation getMessagesLoginAuthAnn_12;
    private static JoinPoint.StaticPart getExternalMessagesPart_13;
    private static Annotation getExternalMessagesLoginAuthAnn_13;
    private static JoinPoint.StaticPart checkOverdueUnreadMsgPart_14;
    private static Annotation checkOverdueUnreadMsgLoginAuthAnn_14;
    private static JoinPoint.StaticPart uploadUnreadPart_15;
    private static Annotation uploadUnreadLoginAuthAnn_15;
    private static JoinPoint.StaticPart queryQuickMsgPart_16;
    private static Annotation queryQuickMsgLoginAuthAnn_16;
    private static JoinPoint.StaticPart deleteQuickMsgPart_17;
    private static Annotation deleteQuickMsgLoginAuthAnn_17;

    static {
        // Builds one method-execution descriptor per public operation, recording modifiers, name,
        // declaring type, parameter types and names, and return type; each wrapper passes its
        // descriptor to Factory.makeJP on every call. The trailing int after each signature is
        // passed through as given.
        Factory factory = new Factory("MsgManagerImpl.java", MsgManagerImpl.class);
        newMsgPart_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "newMsg", "com.meltara.zh.sdk.im.logic.white.MsgManagerImpl", "IMsgActor:IMsgPayload", "receiver:payload", "", "com.meltara.zh.sdk.baselib.api.Result"), 100);
        newMsgPart_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "newMsg", "com.meltara.zh.sdk.im.logic.white.MsgManagerImpl", "IMsgActor:int", "receiver:payloadType", "", "com.meltara.zh.sdk.baselib.api.Result"), 101);
        sendMsgPart_2 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "sendMsg", "com.meltara.zh.sdk.im.logic.white.MsgManagerImpl", "IMessage:ResultCallback", "msg:callback", "", "void"), 102);
        sendMsgWithVerifyPart_3 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "sendMsgWithVerify", "com.meltara.zh.sdk.im.logic.white.MsgManagerImpl", "IMessage:ResultCallback", "msg:callback", "", "void"), 103);
        undoMsgPart_4 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "undoMsg", "com.meltara.zh.sdk.im.logic.white.MsgManagerImpl", "IMessage:ResultCallback", "message:callback", "", "void"), 104);
        deleteMsgPart_5 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "deleteMsg", "com.meltara.zh.sdk.im.logic.white.MsgManagerImpl", "IMessage", "message", "", "com.meltara.zh.sdk.baselib.api.Result"), 105);
        readMsgPart_6 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "readMsg", "com.meltara.zh.sdk.im.logic.white.MsgManagerImpl", "IMessage", "message", "", "com.meltara.zh.sdk.baselib.api.Result"), 106);
        setVoiceListenPart_7 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setVoiceListen", "com.meltara.zh.sdk.im.logic.white.MsgManagerImpl", "String:long", "msgId:targetId", "", "com.meltara.zh.sdk.baselib.api.Result"), 107);
        setCustomHeightPart_8 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setCustomHeight", "com.meltara.zh.sdk.im.logic.white.MsgManagerImpl", "IMessage:long", "message:webHeight", "", "com.meltara.zh.sdk.baselib.api.Result"), 108);
        getMsgPart_9 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getMsg", "com.meltara.zh.sdk.im.logic.white.MsgManagerImpl", "String:long", "msgId:sessionId", "", "com.meltara.zh.sdk.baselib.api.Result"), 109);
        queryMessagesPart_10 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "queryMessages", "com.meltara.zh.sdk.im.logic.white.MsgManagerImpl", "MsgQueryParam", "param", "", "com.meltara.zh.sdk.baselib.api.Result"), 110);
        uploadReadMsgPart_11 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "uploadReadMsg", "com.meltara.zh.sdk.im.logic.white.MsgManagerImpl", "List:ResultCallback", "peerIds:callback", "", "void"), 111);
        getMessagesPart_12 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getMessages", "com.meltara.zh.sdk.im.logic.white.MsgManagerImpl", "SimpleQueryParam", "param", "", "com.meltara.zh.sdk.baselib.api.Result"), 112);
        getExternalMessagesPart_13 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getExternalMessages", "com.meltara.zh.sdk.im.logic.white.MsgManagerImpl", "ResultCallback", "callback", "", "void"), 113);
        checkOverdueUnreadMsgPart_14 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "checkOverdueUnreadMsg", "com.meltara.zh.sdk.im.logic.white.MsgManagerImpl", "MsgQueryParam", "param", "", "com.meltara.zh.sdk.baselib.api.Result"), 114);
        uploadUnreadPart_15 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "uploadUnread", "com.meltara.zh.sdk.im.logic.white.MsgManagerImpl", "long:int:ResultCallback", "userId:unRead:callback", "", "void"), 115);
        queryQuickMsgPart_16 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "queryQuickMsg", "com.meltara.zh.sdk.im.logic.white.MsgManagerImpl", "QuickQueryParam", "param", "", "com.meltara.zh.sdk.baselib.api.Result"), 116);
        deleteQuickMsgPart_17 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "deleteQuickMsg", "com.meltara.zh.sdk.im.logic.white.MsgManagerImpl", "QuickDeleteParam", "param", "", "com.meltara.zh.sdk.baselib.api.Result"), 117);
    }

    /**
     * Public entry: packs this, the arguments and a fresh JoinPoint into a state array, wraps it
     * with ClosureReturnActorPayload as a ProceedingJoinPoint, and returns whatever
     * LoginAuthAspect.aroundInvoke returns, cast to the declared type. The working body is
     * newMsg$original, which the static createMsg calls.
     */
    @LoginAuth(needUser = true)
    @Override
    public Result<IMessage> newMsg(IMsgActor receiver, IMsgPayload payload) {
        try {
            JoinPoint point = Factory.makeJP(newMsgPart_0, this, this, new Object[]{receiver, payload});
            Object[] state = {this, receiver, payload, point};
            ProceedingJoinPoint pjp = new ClosureReturnActorPayload(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = newMsgLoginAuthAnn_0;
            // The annotation is read by reflection once and kept in the static field, so later
            // calls skip getDeclaredMethod; a lookup failure such as NoSuchMethodException leaves
            // through the catch below unchanged.
            if (annotation == null) {
                annotation = MsgManagerImpl.class.getDeclaredMethod("newMsg", IMsgActor.class, IMsgPayload.class).getAnnotation(LoginAuth.class);
                newMsgLoginAuthAnn_0 = annotation;
            }
            // The cast is unchecked: a value that is not a Result fails with ClassCastException at
            // the caller's use rather than here, because of erasure.
            return (Result<IMessage>) LoginAuthAspect.aspectOf().aroundInvoke(pjp, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            // Every throwable from the advice or the lookup is passed on through sneakyThrow_w, so
            // checked exceptions reach the caller without being wrapped.
            throw MsgManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    /**
     * Static helper taking the manager explicitly; it ignores the JoinPoint and calls
     * newMsg$original.
     */
    static final Result<IMessage> createMsg(MsgManagerImpl self, IMsgActor receiver, IMsgPayload payload, JoinPoint point) {
        return self.newMsg$original(receiver, payload);
    }

    /**
     * Same pattern as the payload overload, with the int boxed by Conversions.intObject once for
     * the JoinPoint arguments and once for the closure state.
     */
    @LoginAuth(needUser = true)
    @Override
    public Result<IMessage> newMsg(IMsgActor receiver, int payloadType) {
        try {
            JoinPoint point = Factory.makeJP(newMsgPart_1, this, this, new Object[]{receiver, Conversions.intObject(payloadType)});
            Object[] state = {this, receiver, Conversions.intObject(payloadType), point};
            ProceedingJoinPoint pjp = new ClosureReturnActorInt(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = newMsgLoginAuthAnn_1;
            if (annotation == null) {
                annotation = MsgManagerImpl.class.getDeclaredMethod("newMsg", IMsgActor.class, int.class).getAnnotation(LoginAuth.class);
                newMsgLoginAuthAnn_1 = annotation;
            }
            return (Result<IMessage>) LoginAuthAspect.aspectOf().aroundInvoke(pjp, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw MsgManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    /**
     * Static helper that calls the int overload newMsg$original; the JoinPoint is unused.
     */
    static final Result<IMessage> createMsgByType(MsgManagerImpl self, IMsgActor receiver, int payloadType, JoinPoint point) {
        return self.newMsg$original(receiver, payloadType);
    }

    /**
     * Carries both LoginAuth and ReqMerge. Only the LoginAuth advice is applied in this method;
     * the ReqMerge step lives in sendMsgMerged. The advice's return value is ignored because the
     * method is void.
     */
    @LoginAuth(needUser = true)
    @ReqMerge(isAsync = true)
    @Override
    public void sendMsg(IMessage msg, ResultCallback<Void> callback) {
        try {
            JoinPoint point = Factory.makeJP(sendMsgPart_2, this, this, new Object[]{msg, callback});
            Object[] state = {this, msg, callback, point};
            ProceedingJoinPoint pjp = new ClosureVoidMessageAlt(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = sendMsgLoginAuthAnn_2;
            if (annotation == null) {
                annotation = MsgManagerImpl.class.getDeclaredMethod("sendMsg", IMessage.class, ResultCallback.class).getAnnotation(LoginAuth.class);
                sendMsgLoginAuthAnn_2 = annotation;
            }
            LoginAuthAspect.aspectOf().aroundInvoke(pjp, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw MsgManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    /**
     * Wraps the call again with ClosureVoidMessage and hands it to ReqMergeAspect.aroundRequest
     * with sendMsg's ReqMerge annotation. It reuses the JoinPoint made in sendMsg instead of
     * creating a new one.
     */
    static final void sendMsgMerged(MsgManagerImpl self, IMessage msg, ResultCallback<Void> callback, JoinPoint point) {
        try {
            ProceedingJoinPoint pjp = new ClosureVoidMessage(new Object[]{self, msg, callback, point}).linkClosureAndJoinPoint(69648);
            Annotation annotation = sendMsgReqMergeAnn_2;
            if (annotation == null) {
                annotation = MsgManagerImpl.class.getDeclaredMethod("sendMsg", IMessage.class, ResultCallback.class).getAnnotation(ReqMerge.class);
                sendMsgReqMergeAnn_2 = annotation;
            }
            ReqMergeAspect.aspectOf().aroundRequest(pjp, (ReqMerge) annotation);
        } catch (Throwable thrown) {
            throw MsgManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    /**
     * Static helper that calls sendMsg$original; the JoinPoint is unused.
     */
    static final void sendMsgImpl(MsgManagerImpl self, IMessage msg, ResultCallback<Void> callback, JoinPoint point) {
        self.sendMsg$original(msg, callback);
    }

    /**
     * LoginAuth only, with no ReqMerge, so verified sends pass through a single around advice.
     */
    @LoginAuth(needUser = true)
    @Override
    public void sendMsgWithVerify(IMessage msg, ResultCallback<Void> callback) {
        try {
            JoinPoint point = Factory.makeJP(sendMsgWithVerifyPart_3, this, this, new Object[]{msg, callback});
            Object[] state = {this, msg, callback, point};
            ProceedingJoinPoint pjp = new ClosureSendMessage(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = sendMsgWithVerifyLoginAuthAnn_3;
            if (annotation == null) {
                annotation = MsgManagerImpl.class.getDeclaredMethod("sendMsgWithVerify", IMessage.class, ResultCallback.class).getAnnotation(LoginAuth.class);
                sendMsgWithVerifyLoginAuthAnn_3 = annotation;
            }
            LoginAuthAspect.aspectOf().aroundInvoke(pjp, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw MsgManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    /**
     * Static helper that calls sendMsgWithVerify$original.
     */
    static final void sendMsgWithVerifyImpl(MsgManagerImpl self, IMessage msg, ResultCallback<Void> callback, JoinPoint point) {
        self.sendMsgWithVerify$original(msg, callback);
    }

    /**
     * Annotated with statusEq = CONNECT_SUCCESS instead of needUser = true, as are uploadReadMsg
     * and uploadUnread; that annotation object is what the aspect receives.
     */
    @LoginAuth(statusEq = LoginStatus.CONNECT_SUCCESS)
    @Override
    public void undoMsg(IMessage message, ResultCallback<Void> callback) {
        try {
            JoinPoint point = Factory.makeJP(undoMsgPart_4, this, this, new Object[]{message, callback});
            Object[] state = {this, message, callback, point};
            ProceedingJoinPoint pjp = new ClosureSendMessageRetry(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = undoMsgLoginAuthAnn_4;
            if (annotation == null) {
                annotation = MsgManagerImpl.class.getDeclaredMethod("undoMsg", IMessage.class, ResultCallback.class).getAnnotation(LoginAuth.class);
                undoMsgLoginAuthAnn_4 = annotation;
            }
            LoginAuthAspect.aspectOf().aroundInvoke(pjp, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw MsgManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    /**
     * Static helper that calls undoMsg$original.
     */
    static final void undoMsgImpl(MsgManagerImpl self, IMessage message, ResultCallback<Void> callback, JoinPoint point) {
        self.undoMsg$original(message, callback);
    }

    /**
     * Same single-advice pattern as newMsg, with the message as the only argument.
     */
    @LoginAuth(needUser = true)
    @Override
    public Result<Void> deleteMsg(IMessage message) {
        try {
            JoinPoint point = Factory.makeJP(deleteMsgPart_5, this, this, new Object[]{message});
            Object[] state = {this, message, point};
            ProceedingJoinPoint pjp = new ClosureReturnMessage(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = deleteMsgLoginAuthAnn_5;
            if (annotation == null) {
                annotation = MsgManagerImpl.class.getDeclaredMethod("deleteMsg", IMessage.class).getAnnotation(LoginAuth.class);
                deleteMsgLoginAuthAnn_5 = annotation;
            }
            return (Result<Void>) LoginAuthAspect.aspectOf().aroundInvoke(pjp, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw MsgManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    /**
     * Static helper that calls deleteMsg$original.
     */
    static final Result<Void> deleteMsgImpl(MsgManagerImpl self, IMessage message, JoinPoint point) {
        return self.deleteMsg$original(message);
    }

    /**
     * Same single-advice pattern, with the message as the only argument.
     */
    @LoginAuth(needUser = true)
    @Override
    public Result<Void> readMsg(IMessage message) {
        try {
            JoinPoint point = Factory.makeJP(readMsgPart_6, this, this, new Object[]{message});
            Object[] state = {this, message, point};
            ProceedingJoinPoint pjp = new ClosureReturnMessageAlt(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = readMsgLoginAuthAnn_6;
            if (annotation == null) {
                annotation = MsgManagerImpl.class.getDeclaredMethod("readMsg", IMessage.class).getAnnotation(LoginAuth.class);
                readMsgLoginAuthAnn_6 = annotation;
            }
            return (Result<Void>) LoginAuthAspect.aspectOf().aroundInvoke(pjp, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw MsgManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    /**
     * Static helper that calls readMsg$original.
     */
    static final Result<Void> readMsgImpl(MsgManagerImpl self, IMessage message, JoinPoint point) {
        return self.readMsg$original(message);
    }

    /**
     * The long target id is boxed with Conversions.longObject for both the JoinPoint arguments and
     * the closure state.
     */
    @LoginAuth(needUser = true)
    @Override
    public Result<Void> setVoiceListen(String msgId, long targetId) {
        try {
            JoinPoint point = Factory.makeJP(setVoiceListenPart_7, this, this, new Object[]{msgId, Conversions.longObject(targetId)});
            Object[] state = {this, msgId, Conversions.longObject(targetId), point};
            ProceedingJoinPoint pjp = new ClosureReturnStringLong(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = setVoiceListenLoginAuthAnn_7;
            if (annotation == null) {
                annotation = MsgManagerImpl.class.getDeclaredMethod("setVoiceListen", String.class, long.class).getAnnotation(LoginAuth.class);
                setVoiceListenLoginAuthAnn_7 = annotation;
            }
            return (Result<Void>) LoginAuthAspect.aspectOf().aroundInvoke(pjp, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw MsgManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    /**
     * Static helper that calls setVoiceListen$original.
     */
    static final Result<Void> setVoiceListenImpl(MsgManagerImpl self, String msgId, long targetId, JoinPoint point) {
        return self.setVoiceListen$original(msgId, targetId);
    }

    /**
     * The web height is boxed with Conversions.longObject, as in setVoiceListen.
     */
    @LoginAuth(needUser = true)
    @Override
    public Result<Void> setCustomHeight(IMessage message, long webHeight) {
        try {
            JoinPoint point = Factory.makeJP(setCustomHeightPart_8, this, this, new Object[]{message, Conversions.longObject(webHeight)});
            Object[] state = {this, message, Conversions.longObject(webHeight), point};
            ProceedingJoinPoint pjp = new ClosureReturnMessageLong(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = setCustomHeightLoginAuthAnn_8;
            if (annotation == null) {
                annotation = MsgManagerImpl.class.getDeclaredMethod("setCustomHeight", IMessage.class, long.class).getAnnotation(LoginAuth.class);
                setCustomHeightLoginAuthAnn_8 = annotation;
            }
            return (Result<Void>) LoginAuthAspect.aspectOf().aroundInvoke(pjp, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw MsgManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    /**
     * Static helper that calls setCustomHeight$original.
     */
    static final Result<Void> setCustomHeightImpl(MsgManagerImpl self, IMessage message, long webHeight, JoinPoint point) {
        return self.setCustomHeight$original(message, webHeight);
    }

    /**
     * The session id is boxed with Conversions.longObject, and the reflective lookup names the
     * (String, long) signature.
     */
    @LoginAuth(needUser = true)
    @Override
    public Result<IMessage> getMsg(String msgId, long sessionId) {
        try {
            JoinPoint point = Factory.makeJP(getMsgPart_9, this, this, new Object[]{msgId, Conversions.longObject(sessionId)});
            Object[] state = {this, msgId, Conversions.longObject(sessionId), point};
            ProceedingJoinPoint pjp = new ClosureReturnStringLongAlt(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = getMsgLoginAuthAnn_9;
            if (annotation == null) {
                annotation = MsgManagerImpl.class.getDeclaredMethod("getMsg", String.class, long.class).getAnnotation(LoginAuth.class);
                getMsgLoginAuthAnn_9 = annotation;
            }
            return (Result<IMessage>) LoginAuthAspect.aspectOf().aroundInvoke(pjp, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw MsgManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    /**
     * Static helper that calls getMsg$original.
     */
    static final Result<IMessage> getMsgImpl(MsgManagerImpl self, String msgId, long sessionId, JoinPoint point) {
        return self.getMsg$original(msgId, sessionId);
    }

    /**
     * Same single-advice pattern, with the query param as the only argument.
     */
    @LoginAuth(needUser = true)
    @Override
    public Result<List<IMessage>> queryMessages(MsgQueryParam param) {
        try {
            JoinPoint point = Factory.makeJP(queryMessagesPart_10, this, this, new Object[]{param});
            Object[] state = {this, param, point};
            ProceedingJoinPoint pjp = new ClosureQueryParam(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = queryMessagesLoginAuthAnn_10;
            if (annotation == null) {
                annotation = MsgManagerImpl.class.getDeclaredMethod("queryMessages", MsgQueryParam.class).getAnnotation(LoginAuth.class);
                queryMessagesLoginAuthAnn_10 = annotation;
            }
            return (Result<List<IMessage>>) LoginAuthAspect.aspectOf().aroundInvoke(pjp, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw MsgManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    /**
     * Static helper that calls queryMessages$original.
     */
    static final Result<List<IMessage>> queryMessagesImpl(MsgManagerImpl self, MsgQueryParam param, JoinPoint point) {
        return self.queryMessages$original(param);
    }

    /**
     * Like sendMsg it carries both annotations; here LoginAuth uses statusEq = CONNECT_SUCCESS,
     * and uploadReadMsgMerged applies ReqMerge.
     */
    @LoginAuth(statusEq = LoginStatus.CONNECT_SUCCESS)
    @ReqMerge(isAsync = true)
    @Override
    public void uploadReadMsg(List<Long> peerIds, ResultCallback<List<Long>> callback) {
        try {
            JoinPoint point = Factory.makeJP(uploadReadMsgPart_11, this, this, new Object[]{peerIds, callback});
            Object[] state = {this, peerIds, callback, point};
            ProceedingJoinPoint pjp = new ClosureVoidListAlt(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = uploadReadMsgLoginAuthAnn_11;
            if (annotation == null) {
                annotation = MsgManagerImpl.class.getDeclaredMethod("uploadReadMsg", List.class, ResultCallback.class).getAnnotation(LoginAuth.class);
                uploadReadMsgLoginAuthAnn_11 = annotation;
            }
            LoginAuthAspect.aspectOf().aroundInvoke(pjp, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw MsgManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    /**
     * Wraps the call with ClosureVoidList and hands it to ReqMergeAspect.aroundRequest with
     * uploadReadMsg's ReqMerge annotation, reusing the JoinPoint from uploadReadMsg.
     */
    static final void uploadReadMsgMerged(MsgManagerImpl self, List<Long> peerIds, ResultCallback<List<Long>> callback, JoinPoint point) {
        try {
            ProceedingJoinPoint pjp = new ClosureVoidList(new Object[]{self, peerIds, callback, point}).linkClosureAndJoinPoint(69648);
            Annotation annotation = uploadReadMsgReqMergeAnn_11;
            if (annotation == null) {
                annotation = MsgManagerImpl.class.getDeclaredMethod("uploadReadMsg", List.class, ResultCallback.class).getAnnotation(ReqMerge.class);
                uploadReadMsgReqMergeAnn_11 = annotation;
            }
            ReqMergeAspect.aspectOf().aroundRequest(pjp, (ReqMerge) annotation);
        } catch (Throwable thrown) {
            throw MsgManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    /**
     * Static helper that calls uploadReadMsg$original.
     */
    static final void uploadReadMsgImpl(MsgManagerImpl self, List<Long> peerIds, ResultCallback<List<Long>> callback, JoinPoint point) {
        self.uploadReadMsg$original(peerIds, callback);
    }

    /**
     * Same single-advice pattern, with the SimpleQueryParam as the only argument.
     */
    @LoginAuth(needUser = true)
    @Override
    public Result<List<IMessage>> getMessages(SimpleQueryParam param) {
        try {
            JoinPoint point = Factory.makeJP(getMessagesPart_12, this, this, new Object[]{param});
            Object[] state = {this, param, point};
            ProceedingJoinPoint pjp = new ClosureSimpleQuery(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = getMessagesLoginAuthAnn_12;
            if (annotation == null) {
                annotation = MsgManagerImpl.class.getDeclaredMethod("getMessages", SimpleQueryParam.class).getAnnotation(LoginAuth.class);
                getMessagesLoginAuthAnn_12 = annotation;
            }
            return (Result<List<IMessage>>) LoginAuthAspect.aspectOf().aroundInvoke(pjp, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw MsgManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    /**
     * Static helper that calls getMessages$original.
     */
    static final Result<List<IMessage>> getMessagesImpl(MsgManagerImpl self, SimpleQueryParam param, JoinPoint point) {
        return self.getMessages$original(param);
    }

    /**
     * Void entry with only a callback argument; the advice's return value is ignored.
     */
    @LoginAuth(needUser = true)
    @Override
    public void getExternalMessages(ResultCallback<String> callback) {
        try {
            JoinPoint point = Factory.makeJP(getExternalMessagesPart_13, this, this, new Object[]{callback});
            Object[] state = {this, callback, point};
            ProceedingJoinPoint pjp = new ClosureVoidCallback(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = getExternalMessagesLoginAuthAnn_13;
            if (annotation == null) {
                annotation = MsgManagerImpl.class.getDeclaredMethod("getExternalMessages", ResultCallback.class).getAnnotation(LoginAuth.class);
                getExternalMessagesLoginAuthAnn_13 = annotation;
            }
            LoginAuthAspect.aspectOf().aroundInvoke(pjp, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw MsgManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    /**
     * Static helper that calls getExternalMessages$original.
     */
    static final void getExternalMessagesImpl(MsgManagerImpl self, ResultCallback<String> callback, JoinPoint point) {
        self.getExternalMessages$original(callback);
    }

    /**
     * Same single-advice pattern; the advice's return is cast to Result<Integer>.
     */
    @LoginAuth(needUser = true)
    @Override
    public Result<Integer> checkOverdueUnreadMsg(MsgQueryParam param) {
        try {
            JoinPoint point = Factory.makeJP(checkOverdueUnreadMsgPart_14, this, this, new Object[]{param});
            Object[] state = {this, param, point};
            ProceedingJoinPoint pjp = new ClosureReturnQueryParam(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = checkOverdueUnreadMsgLoginAuthAnn_14;
            if (annotation == null) {
                annotation = MsgManagerImpl.class.getDeclaredMethod("checkOverdueUnreadMsg", MsgQueryParam.class).getAnnotation(LoginAuth.class);
                checkOverdueUnreadMsgLoginAuthAnn_14 = annotation;
            }
            return (Result<Integer>) LoginAuthAspect.aspectOf().aroundInvoke(pjp, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw MsgManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    /**
     * Static helper that calls checkOverdueUnreadMsg$original.
     */
    static final Result<Integer> checkOverdueUnreadMsgImpl(MsgManagerImpl self, MsgQueryParam param, JoinPoint point) {
        return self.checkOverdueUnreadMsg$original(param);
    }

    /**
     * Both primitives are boxed, userId with longObject and unRead with intObject; the reflective
     * lookup names the (long, int, ResultCallback) signature.
     */
    @LoginAuth(statusEq = LoginStatus.CONNECT_SUCCESS)
    @Override
    public void uploadUnread(long userId, int unRead, ResultCallback<Void> callback) {
        try {
            JoinPoint point = Factory.makeJP(uploadUnreadPart_15, this, this, new Object[]{Conversions.longObject(userId), Conversions.intObject(unRead), callback});
            Object[] state = {this, Conversions.longObject(userId), Conversions.intObject(unRead), callback, point};
            ProceedingJoinPoint pjp = new ClosureVoidLongInt(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = uploadUnreadLoginAuthAnn_15;
            if (annotation == null) {
                annotation = MsgManagerImpl.class.getDeclaredMethod("uploadUnread", long.class, int.class, ResultCallback.class).getAnnotation(LoginAuth.class);
                uploadUnreadLoginAuthAnn_15 = annotation;
            }
            LoginAuthAspect.aspectOf().aroundInvoke(pjp, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw MsgManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    /**
     * Static helper that calls uploadUnread$original.
     */
    static final void uploadUnreadImpl(MsgManagerImpl self, long userId, int unRead, ResultCallback<Void> callback, JoinPoint point) {
        self.uploadUnread$original(userId, unRead, callback);
    }

    /**
     * Same single-advice pattern, with the QuickQueryParam as the only argument.
     */
    @LoginAuth(needUser = true)
    @Override
    public Result<List<IMessage>> queryQuickMsg(QuickQueryParam param) {
        try {
            JoinPoint point = Factory.makeJP(queryQuickMsgPart_16, this, this, new Object[]{param});
            Object[] state = {this, param, point};
            ProceedingJoinPoint pjp = new ClosureQuickQuery(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = queryQuickMsgLoginAuthAnn_16;
            if (annotation == null) {
                annotation = MsgManagerImpl.class.getDeclaredMethod("queryQuickMsg", QuickQueryParam.class).getAnnotation(LoginAuth.class);
                queryQuickMsgLoginAuthAnn_16 = annotation;
            }
            return (Result<List<IMessage>>) LoginAuthAspect.aspectOf().aroundInvoke(pjp, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw MsgManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    /**
     * Static helper that calls queryQuickMsg$original.
     */
    static final Result<List<IMessage>> queryQuickMsgImpl(MsgManagerImpl self, QuickQueryParam param, JoinPoint point) {
        return self.queryQuickMsg$original(param);
    }

    /**
     * Same single-advice pattern, with the QuickDeleteParam as the only argument.
     */
    @LoginAuth(needUser = true)
    @Override
    public Result<Void> deleteQuickMsg(QuickDeleteParam param) {
        try {
            JoinPoint point = Factory.makeJP(deleteQuickMsgPart_17, this, this, new Object[]{param});
            Object[] state = {this, param, point};
            ProceedingJoinPoint pjp = new ClosureQuickDelete(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = deleteQuickMsgLoginAuthAnn_17;
            if (annotation == null) {
                annotation = MsgManagerImpl.class.getDeclaredMethod("deleteQuickMsg", QuickDeleteParam.class).getAnnotation(LoginAuth.class);
                deleteQuickMsgLoginAuthAnn_17 = annotation;
            }
            return (Result<Void>) LoginAuthAspect.aspectOf().aroundInvoke(pjp, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw MsgManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    /**
     * Static helper that calls deleteQuickMsg$original.
     */
    static final Result<Void> deleteQuickMsgImpl(MsgManagerImpl self, QuickDeleteParam param, JoinPoint point) {
        return self.deleteQuickMsg$original(param);
    }

    // Rethrows any throwable unchanged without declaring it.
    @SuppressWarnings("unchecked")
    static <T extends Throwable> RuntimeException sneakyThrow_w(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the throwable is thrown as it is; callers
        // write throw sneakyThrow_w(...) only so that the compiler sees the path end, since this
        // method never returns normally.
        throw (T) thrown;
    }
}
