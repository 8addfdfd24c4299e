/*
 * Implements the extended message API: saving messages locally, sending single or batched
 * messages, fetching history and sending feedback. Each public method packs its arguments into an
 * AspectJ join point and a state array, then hands them to an around advice together with its
 * cached annotation. The advice is LoginAuthAspect for most methods and ReqMergeAspect for
 * fetchMsgHistory. Each static do* method forwards to the private $original method of the same
 * name. The $original methods validate input, report bad input with their own codes, and pass
 * valid work to ChatMsgService with small callbacks that remap its error codes.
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

import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.api.ZHResult;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.im.aop.LoginAuth;
import com.meltara.zh.sdk.im.aop.ReqMerge;
import com.meltara.zh.sdk.im.api.message.FeedbackParam;
import com.meltara.zh.sdk.im.api.message.MsgManagerExt;
import com.meltara.zh.sdk.im.api.message.MsgSaveParam;
import com.meltara.zh.sdk.im.api.message.constant.MsgDirection;
import com.meltara.zh.sdk.im.api.message.constant.MsgStatus;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.sdk.im.api.system.constant.LoginStatus;
import com.meltara.zh.sdk.im.logic.black.service.api.ChatMsgService;
import com.meltara.zh.sdk.im.logic.black.service.api.SessionService;
import com.meltara.zh.sdk.im.logic.black.service.message.Payload;
import com.meltara.zh.sdk.im.logic.black.service.message.ZHMessage;

import java.util.List;
import com.meltara.zh.sdk.im.api.message.constant.PayloadTypeDef;

/**
 * 消息扩展类接口实现
 */
public class MsgManagerExtImpl implements MsgManagerExt {

    /**
     * Validates and stores one message without touching its session. A message needs a non-empty
     * id, positive sender and target ids and a payload. Bad input is logged and returns 201110, a
     * failed store returns 201111, and success is a ZHResult holding null.
     */
    private Result<Void> saveToLocal$original(IMessage msg) {
        // The loop body runs exactly once; every path inside it returns, so the loop never
        // repeats.
        do {
            if (msg == null || TextUtils.isEmpty(msg.getId()) || msg.getSenderId() <= 0 || msg.getTargetId() <= 0
                    || msg.getPayload() == null) {
                // The ids are logged when a message exists, so a rejected message can be traced; a
                // null message gets a fixed text instead.
                if (msg != null) {
                    ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_MESSAGE_INSERT)
                            .content("保存参数错误 messageId:" + msg.getId() + " senderId:" + msg.getSenderId()
                                    + " targetId" + msg.getTargetId()));
                } else {
                    ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_MESSAGE_INSERT)
                            .content("保存消息失败 message is null"));
                }
                return new ZHResult<>(201110, "保存消息参数错误");
            }
            // The cast requires msg to be a ZHMessage; any other IMessage type throws
            // ClassCastException here instead of returning an error result.
            if (!ImAppClient.findService(ChatMsgService.class)
                    .insertOrReplaceMessage((ZHMessage) msg).isSuc()) {
                return new ZHResult<>(201111, "保存消息失败");
            }
            return new ZHResult<>(null);
        } while (false);
    }

    /**
     * Stores a message after optionally taking its time, sequence, direction and UI summary from
     * param, then refreshes its session with updateSessionByMsg, which the one-argument overload
     * never does. With a null param the message is stored as given. The message object is changed
     * in place, so the caller sees every adjustment.
     */
    private Result<Void> saveToLocal$original(IMessage msg, MsgSaveParam param) {
        do {
            if (msg == null || TextUtils.isEmpty(msg.getId()) || msg.getSenderId() <= 0 || msg.getTargetId() <= 0
                    || msg.getPayload() == null) {
                if (msg != null) {
                    ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_MESSAGE_INSERT)
                            .content("保存参数错误 messageId:" + msg.getId() + " senderId:" + msg.getSenderId()
                                    + " targetId" + msg.getTargetId()));
                } else {
                    ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_MESSAGE_INSERT)
                            .content("保存消息失败 message is null"));
                }
                return new ZHResult<>(201110, "待保存的消息缺失必要内容");
            }
            ZHMessage res = (ZHMessage) msg;
            // With a param present, the payload's UI summary is always overwritten from
            // param.summary, even when that is null, and the payload must be a Payload for the
            // cast to succeed.
            if (param != null) {
                // An explicit msgTime takes priority over referMsg and sets both time and sequence
                // to the same value; for example, msgTime 1700 gives time 1700 and sequence 1700.
                if (param.msgTime > 0) {
                    res.setTime(param.msgTime);
                    res.setSequence(param.msgTime);
                } else if (param.referMsg != null) {
                    ZHMessage refer = (ZHMessage) param.referMsg;
                    if (res.getTargetId() != refer.getTargetId()) { // 判断是否为同一个会话
                        // The rejection happens before any field of the new message has been
                        // changed, so a refused message is left as it was.
                        return new ZHResult<>(201110, "参考消息和新消息必须位于同一会话");
                    } else {
                        if (param.isBeforeRefer) {
                            res.setTime(refer.getTime() - 1);
                            res.setSequence(refer.getSequence() - 1);
                        } else {
                            res.setTime(refer.getTime() + 1);
                            res.setSequence(refer.getSequence() + 1);
                        }
                    }
                }
                // peerId is read before the sender can change, so a message switched to RECEIVE
                // gets its conversation partner as the sender.
                long peerId = res.getTargetId();
                // Only a switch to RECEIVE is handled; any other requested direction leaves the
                // direction, sender and status untouched.
                if (param.direction == MsgDirection.RECEIVE && res.getDirection() != MsgDirection.RECEIVE) { // 改成接收消息
                    res.setDirection(MsgDirection.RECEIVE);
                    res.setSenderId(peerId);
                    res.setStatus(MsgStatus.UNREAD);
                }
                ((Payload) res.getPayload()).setUiSummary(param.summary);
            }
            // A failed store returns 201111 before the session is touched.
            if (!ImAppClient.findService(ChatMsgService.class).insertOrReplaceMessage(res).isSuc()) {
                return new ZHResult<>(201111, "保存消息失败");
            }
            // The session is updated from the adjusted message, and only after the store
            // succeeded.
            ImAppClient.findService(SessionService.class).updateSessionByMsg(res);
            return new ZHResult<>(null);
        } while (false);
    }

    /**
     * Validates a single outgoing message with the same rules as saveToLocal and reports bad input
     * to the callback as 201101. Outer-notify payloads are refused with the same code. A valid
     * message goes to ChatMsgService.sendMsgOnly with a SendMsgCallback, which logs the outcome
     * and remaps failures.
     */
    private void sendMsgOnly$original(IMessage msg, ResultCallback<Void> callback) {
        do {
            if (msg == null || TextUtils.isEmpty(msg.getId()) || msg.getSenderId() <= 0 || msg.getTargetId() <= 0
                    || msg.getPayload() == null) {
                if (msg != null) {
                    ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_SEND_MSG)
                            .content("发送消息参数错误 messageId:" + msg.getId() + " senderId:" + msg.getSenderId()
                                    + " targetId" + msg.getTargetId()));
                } else {
                    ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_SEND_MSG)
                            .content("发送消息参数错误 message is null"));
                }
                // The callback may be null; the error is then only logged, and nothing is thrown
                // to the caller.
                if (callback != null) {
                    callback.onFailed(201101, "发送消息参数错误");
                }
                return;
            }
            // 外部通知消息不能发送
            if (msg.getPayload().getType() == PayloadTypeDef.OUTER_NOTIFY) {
                if (callback != null) {
                    callback.onFailed(201101, "外部通知消息不能发送");
                }
                return;
            }
            ImAppClient.findService(ChatMsgService.class).sendMsgOnly((ZHMessage) msg, new SendMsgCallback(this, msg, callback));
        } while (false);
    }

    /**
     * Uses the same checks and codes as sendMsgOnly$original. The difference is that the message
     * is flagged for verification before sending, and the reply goes through
     * SendMsgVerifyCallback. setVerify changes the caller's message object.
     */
    private void sendMsgOnlyWithVerify$original(IMessage msg, ResultCallback<Void> callback) {
        do {
            if (msg == null || TextUtils.isEmpty(msg.getId()) || msg.getSenderId() <= 0 || msg.getTargetId() <= 0
                    || msg.getPayload() == null) {
                if (msg != null) {
                    ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_SEND_MSG)
                            .content("发送消息参数错误 messageId:" + msg.getId() + " senderId:" + msg.getSenderId()
                                    + " targetId" + msg.getTargetId()));
                } else {
                    ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_SEND_MSG)
                            .content("发送消息参数错误 message is null"));
                }
                if (callback != null) {
                    callback.onFailed(201101, "发送消息参数错误");
                }
                return;
            }
            // 外部通知消息不能发送
            if (msg.getPayload().getType() == PayloadTypeDef.OUTER_NOTIFY) {
                if (callback != null) {
                    callback.onFailed(201101, "外部通知消息不能发送");
                }
                return;
            }
            ((ZHMessage) msg).setVerify(true);
            ImAppClient.findService(ChatMsgService.class).sendMsgOnly((ZHMessage) msg, new SendMsgVerifyCallback(this, msg, callback));
        } while (false);
    }

    /**
     * Checks every message of the batch before sending any, so either the whole list reaches
     * syncSendMsgEntities or none of it does. A null or empty list fails with 201036. Messages are
     * checked in order, and the first bad one decides the code: for [valid, outer-notify, null],
     * the call fails with 201101 at the second element.
     */
    private void sendMessageSyn$original(List<IMessage> messages, ResultCallback<Void> callback) {
        do {
            if (messages == null || messages.isEmpty()) {
                if (callback != null) {
                    callback.onFailed(201036, "批量发送消息参数错误");
                }
                return;
            }
            for (IMessage msg : messages) {
                if (msg == null || TextUtils.isEmpty(msg.getId()) || msg.getSenderId() <= 0 || msg.getTargetId() <= 0
                        || msg.getPayload() == null) {
                    if (callback != null) {
                        callback.onFailed(201036, "批量发送消息参数错误");
                    }
                    return;
                }
                // 外部通知消息不能发送
                if (msg.getPayload().getType() == PayloadTypeDef.OUTER_NOTIFY) {
                    if (callback != null) {
                        callback.onFailed(201101, "外部通知消息不能发送");
                    }
                    return;
                }
            }
            // The raw cast only changes the static type; the same list object is handed to the
            // service.
            ImAppClient.findService(ChatMsgService.class).syncSendMsgEntities((List) messages, new SyncSendCallback(this, callback));
        } while (false);
    }

    /**
     * Passes the request to ChatMsgService with no argument checks. The callback receives a Long
     * on success and 201053 on any failure.
     */
    private void fetchMsgHistory$original(long peerId, long earlyTime, int count, ResultCallback<Long> callback) {
        do {
            ImAppClient.findService(ChatMsgService.class).fetchMsgHistory(peerId, earlyTime, count, new FetchHistoryCallback(this, callback));
        } while (false);
    }

    /**
     * Checks param in this order: null, then targetId not positive, then empty msgId. Each check
     * fails with 201140 and its own text, and only the first failing check is reported. Failures
     * from the service reach the callback as 201141.
     */
    private void feedbackMsg$original(FeedbackParam param, ResultCallback<Void> callback) {
        do {
            if (param == null) {
                if (callback != null) {
                    callback.onFailed(201140, "参数不可为空");
                }
                return;
            } else if (param.targetId <= 0) {
                if (callback != null) {
                    callback.onFailed(201140, "会话ID不合法");
                }
                return;
            } else if (TextUtils.isEmpty(param.msgId)) {
                if (callback != null) {
                    callback.onFailed(201140, "消息ID不可为空");
                }
                return;
            }
            ImAppClient.findService(ChatMsgService.class).feedbackMsg(param, new FeedbackCallback(this, callback));
        } while (false);
    }

    // Join point descriptors of the woven methods below.
    private static JoinPoint.StaticPart saveToLocalPart_0;
    /**
     * The annotation fields are not set in the static block; each one is looked up on the first
     * call of its method and then reused.
     */
    private static Annotation saveToLocalLoginAuthAnn_0;
    private static JoinPoint.StaticPart saveToLocalPart_1;
    private static Annotation saveToLocalLoginAuthAnn_1;
    private static JoinPoint.StaticPart sendMsgOnlyPart_2;
    private static Annotation sendMsgOnlyLoginAuthAnn_2;
    private static JoinPoint.StaticPart sendMsgOnlyWithVerifyPart_3;
    private static Annotation sendMsgOnlyWithVerifyLoginAuthAnn_3;
    private static JoinPoint.StaticPart sendMessageSynPart_4;
    private static Annotation sendMessageSynLoginAuthAnn_4;
    private static JoinPoint.StaticPart fetchMsgHistoryPart_5;
    private static Annotation fetchMsgHistoryReqMergeAnn_5;
    private static JoinPoint.StaticPart feedbackMsgPart_6;
    private static Annotation feedbackMsgLoginAuthAnn_6;

    static {
        // The factory records the source file name and declaring class for every static part built
        // below.
        Factory factory = new Factory("MsgManagerExtImpl.java", MsgManagerExtImpl.class);
        // Each static part describes a method-execution join point. Its signature gives modifier
        // "1" (Modifier.PUBLIC), the declaring type, the parameter types and names separated by
        // colons, an empty exception list and the return type.
        saveToLocalPart_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "saveToLocal", "com.meltara.zh.sdk.im.logic.white.MsgManagerExtImpl", "IMessage", "msg", "", "com.meltara.zh.sdk.baselib.api.Result"), 100);
        saveToLocalPart_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "saveToLocal", "com.meltara.zh.sdk.im.logic.white.MsgManagerExtImpl", "IMessage:MsgSaveParam", "msg:param", "", "com.meltara.zh.sdk.baselib.api.Result"), 101);
        sendMsgOnlyPart_2 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "sendMsgOnly", "com.meltara.zh.sdk.im.logic.white.MsgManagerExtImpl", "IMessage:ResultCallback", "msg:callback", "", "void"), 102);
        sendMsgOnlyWithVerifyPart_3 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "sendMsgOnlyWithVerify", "com.meltara.zh.sdk.im.logic.white.MsgManagerExtImpl", "IMessage:ResultCallback", "msg:callback", "", "void"), 103);
        sendMessageSynPart_4 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "sendMessageSyn", "com.meltara.zh.sdk.im.logic.white.MsgManagerExtImpl", "List:ResultCallback", "messages:callback", "", "void"), 104);
        // The parameter types use the primitive names long and int, matching the real signature of
        // fetchMsgHistory.
        fetchMsgHistoryPart_5 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "fetchMsgHistory", "com.meltara.zh.sdk.im.logic.white.MsgManagerExtImpl", "long:long:int:ResultCallback", "peerId:earlyTime:count:callback", "", "void"), 105);
        feedbackMsgPart_6 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "feedbackMsg", "com.meltara.zh.sdk.im.logic.white.MsgManagerExtImpl", "FeedbackParam:ResultCallback", "param:callback", "", "void"), 106);
    }

    /**
     * Routes the call through LoginAuthAspect.aroundInvoke with this method's LoginAuth annotation
     * (needUser = true). The advice's return value is cast to Result<Void> and returned, so the
     * advice decides whether the save runs and what the caller gets.
     */
    @Override
    @LoginAuth(needUser = true)
    public Result<Void> saveToLocal(IMessage msg) {
        try {
            // this serves as both the executing object and the target, and the args array holds
            // msg.
            JoinPoint point = Factory.makeJP(saveToLocalPart_0, this, this, new Object[]{msg});
            // The state layout {this, msg, point} matches the parameter order of doSaveToLocal.
            Object[] state = {this, msg, point};
            ProceedingJoinPoint pjp = new MessageAspectAMessageClosure(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = saveToLocalLoginAuthAnn_0;
            // The first call reads the annotation by reflection and caches it in the static field.
            // Threads that race here each perform the lookup and store the same annotation.
            if (annotation == null) {
                // getDeclaredMethod throws NoSuchMethodException if this signature stops matching
                // the method; that checked exception then reaches the caller through
                // sneakyThrow_w.
                annotation = MsgManagerExtImpl.class.getDeclaredMethod("saveToLocal", IMessage.class).getAnnotation(LoginAuth.class);
                saveToLocalLoginAuthAnn_0 = annotation;
            }
            return (Result<Void>) LoginAuthAspect.aspectOf().aroundInvoke(pjp, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw MsgManagerExtImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    /**
     * This static bridge takes the instance as self, in state-array order, and runs the save logic
     * on it.
     */
    static final Result<Void> doSaveToLocal(MsgManagerExtImpl self, IMessage msg, JoinPoint point) {
        return self.saveToLocal$original(msg);
    }

    @Override
    @LoginAuth(needUser = true)
    public Result<Void> saveToLocal(IMessage msg, MsgSaveParam param) {
        try {
            JoinPoint point = Factory.makeJP(saveToLocalPart_1, this, this, new Object[]{msg, param});
            // param sits between msg and point, matching the parameter order of
            // doSaveToLocalWithParam.
            Object[] state = {this, msg, param, point};
            ProceedingJoinPoint pjp = new MessageAspectAMessageSaveClosure(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = saveToLocalLoginAuthAnn_1;
            if (annotation == null) {
                // Naming both parameter types selects this overload rather than the one-argument
                // saveToLocal.
                annotation = MsgManagerExtImpl.class.getDeclaredMethod("saveToLocal", IMessage.class, MsgSaveParam.class).getAnnotation(LoginAuth.class);
                saveToLocalLoginAuthAnn_1 = annotation;
            }
            return (Result<Void>) LoginAuthAspect.aspectOf().aroundInvoke(pjp, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw MsgManagerExtImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    /**
     * Forwards to the two-argument saveToLocal$original, so a successful save also updates the
     * session.
     */
    static final Result<Void> doSaveToLocalWithParam(MsgManagerExtImpl self, IMessage msg, MsgSaveParam param, JoinPoint point) {
        return self.saveToLocal$original(msg, param);
    }

    /**
     * The LoginAuth annotation here sets statusEq = LoginStatus.CONNECT_SUCCESS instead of
     * needUser. The advice's return value is discarded, so every outcome reaches the caller only
     * through the callback.
     */
    @Override
    @LoginAuth(statusEq = LoginStatus.CONNECT_SUCCESS)
    public void sendMsgOnly(IMessage msg, ResultCallback<Void> callback) {
        try {
            JoinPoint point = Factory.makeJP(sendMsgOnlyPart_2, this, this, new Object[]{msg, callback});
            Object[] state = {this, msg, callback, point};
            ProceedingJoinPoint pjp = new MessageAspectAMessageCallbackClosure(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = sendMsgOnlyLoginAuthAnn_2;
            if (annotation == null) {
                annotation = MsgManagerExtImpl.class.getDeclaredMethod("sendMsgOnly", IMessage.class, ResultCallback.class).getAnnotation(LoginAuth.class);
                sendMsgOnlyLoginAuthAnn_2 = annotation;
            }
            LoginAuthAspect.aspectOf().aroundInvoke(pjp, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw MsgManagerExtImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    /**
     * Forwards to sendMsgOnly$original, which validates the message and sends it with a
     * SendMsgCallback.
     */
    static final void doSendMsgOnly(MsgManagerExtImpl self, IMessage msg, ResultCallback<Void> callback, JoinPoint point) {
        self.sendMsgOnly$original(msg, callback);
    }

    /**
     * Routed like sendMsgOnly with the same connection-status annotation, but through its own
     * closure class and cached annotation.
     */
    @Override
    @LoginAuth(statusEq = LoginStatus.CONNECT_SUCCESS)
    public void sendMsgOnlyWithVerify(IMessage msg, ResultCallback<Void> callback) {
        try {
            JoinPoint point = Factory.makeJP(sendMsgOnlyWithVerifyPart_3, this, this, new Object[]{msg, callback});
            Object[] state = {this, msg, callback, point};
            ProceedingJoinPoint pjp = new MessageAspectBMessageCallbackClosure(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = sendMsgOnlyWithVerifyLoginAuthAnn_3;
            if (annotation == null) {
                annotation = MsgManagerExtImpl.class.getDeclaredMethod("sendMsgOnlyWithVerify", IMessage.class, ResultCallback.class).getAnnotation(LoginAuth.class);
                sendMsgOnlyWithVerifyLoginAuthAnn_3 = annotation;
            }
            LoginAuthAspect.aspectOf().aroundInvoke(pjp, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw MsgManagerExtImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    /**
     * Forwards to sendMsgOnlyWithVerify$original, which flags the message for verification before
     * sending.
     */
    static final void doSendMsgOnlyWithVerify(MsgManagerExtImpl self, IMessage msg, ResultCallback<Void> callback, JoinPoint point) {
        self.sendMsgOnlyWithVerify$original(msg, callback);
    }

    /**
     * This method is guarded like saveToLocal, with needUser = true, rather than by connection
     * status.
     */
    @Override
    @LoginAuth(needUser = true)
    public void sendMessageSyn(List<IMessage> messages, ResultCallback<Void> callback) {
        try {
            JoinPoint point = Factory.makeJP(sendMessageSynPart_4, this, this, new Object[]{messages, callback});
            Object[] state = {this, messages, callback, point};
            ProceedingJoinPoint pjp = new MessageAspectAListCallbackClosure(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = sendMessageSynLoginAuthAnn_4;
            if (annotation == null) {
                // The lookup uses the erased List type, because generic parameters are not part of
                // the reflected signature.
                annotation = MsgManagerExtImpl.class.getDeclaredMethod("sendMessageSyn", List.class, ResultCallback.class).getAnnotation(LoginAuth.class);
                sendMessageSynLoginAuthAnn_4 = annotation;
            }
            LoginAuthAspect.aspectOf().aroundInvoke(pjp, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw MsgManagerExtImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    static final void doSendMessageSyn(MsgManagerExtImpl self, List<IMessage> messages, ResultCallback<Void> callback, JoinPoint point) {
        self.sendMessageSyn$original(messages, callback);
    }

    /**
     * The call goes through ReqMergeAspect.aroundRequest with the ReqMerge annotation instead of
     * LoginAuthAspect, so no LoginAuth annotation is applied to this method.
     */
    @ReqMerge
    @Override
    public void fetchMsgHistory(long peerId, long earlyTime, int count, ResultCallback<Long> callback) {
        try {
            // Conversions boxes the primitive arguments, because both the args array and the state
            // array hold objects; the boxing is done separately for each array.
            JoinPoint point = Factory.makeJP(fetchMsgHistoryPart_5, this, this, new Object[]{Conversions.longObject(peerId), Conversions.longObject(earlyTime), Conversions.intObject(count), callback});
            // The state layout is {this, peerId, earlyTime, count, callback, point}, in the same
            // order as the parameters of doFetchMsgHistory.
            Object[] state = {this, Conversions.longObject(peerId), Conversions.longObject(earlyTime), Conversions.intObject(count), callback, point};
            ProceedingJoinPoint pjp = new MessageAspectALongLongIntCallbackClosure(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = fetchMsgHistoryReqMergeAnn_5;
            if (annotation == null) {
                annotation = MsgManagerExtImpl.class.getDeclaredMethod("fetchMsgHistory", long.class, long.class, int.class, ResultCallback.class).getAnnotation(ReqMerge.class);
                fetchMsgHistoryReqMergeAnn_5 = annotation;
            }
            ReqMergeAspect.aspectOf().aroundRequest(pjp, (ReqMerge) annotation);
        } catch (Throwable thrown) {
            throw MsgManagerExtImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    /**
     * Takes the primitive values and forwards them unchanged to fetchMsgHistory$original.
     */
    static final void doFetchMsgHistory(MsgManagerExtImpl self, long peerId, long earlyTime, int count, ResultCallback<Long> callback, JoinPoint point) {
        self.fetchMsgHistory$original(peerId, earlyTime, count, callback);
    }

    /**
     * Guarded by connection status, like sendMsgOnly.
     */
    @LoginAuth(statusEq = LoginStatus.CONNECT_SUCCESS)
    @Override
    public void feedbackMsg(FeedbackParam param, ResultCallback<Void> callback) {
        try {
            JoinPoint point = Factory.makeJP(feedbackMsgPart_6, this, this, new Object[]{param, callback});
            Object[] state = {this, param, callback, point};
            ProceedingJoinPoint pjp = new MessageAspectAFeedbackCallbackClosure(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = feedbackMsgLoginAuthAnn_6;
            if (annotation == null) {
                annotation = MsgManagerExtImpl.class.getDeclaredMethod("feedbackMsg", FeedbackParam.class, ResultCallback.class).getAnnotation(LoginAuth.class);
                feedbackMsgLoginAuthAnn_6 = annotation;
            }
            LoginAuthAspect.aspectOf().aroundInvoke(pjp, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw MsgManagerExtImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    /**
     * Forwards to feedbackMsg$original, which checks param before calling the service.
     */
    static final void doFeedbackMsg(MsgManagerExtImpl self, FeedbackParam param, ResultCallback<Void> callback, JoinPoint point) {
        self.feedbackMsg$original(param, callback);
    }

    // Rethrows any throwable unchanged without declaring it.
    @SuppressWarnings("unchecked")
    static <T extends Throwable> RuntimeException sneakyThrow_w(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the real throwable is thrown as it is. The
        // RuntimeException return type exists only so that callers can write throw in front of the
        // call.
        throw (T) thrown;
    }
}
