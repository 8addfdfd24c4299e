/*
 * Implements the command-message manager: it wraps a JSON string as a command message, hands out
 * observations of live and offline command messages, and sends or stores messages through
 * CmdMsgService behind login checks. The public insertCallHistoryMsg and sendCommandMsg each build
 * an AspectJ join point, pack this, the arguments and the point into a closure, and pass it with
 * the method's LoginAuth annotation to LoginAuthAspect, which decides whether the work runs. The
 * static *Impl methods take the same values and call the $original bodies. Construction passes
 * through ZHAspect's init advice in the same way.
 */
package com.meltara.zh.sdk.im.logic.white;

import java.lang.annotation.Annotation;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import com.meltara.zh.sdk.im.aop.LoginAuthAspect;
import com.meltara.zh.sdk.baselib.api.Observation;
import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.log.BusinessEvent;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.frame.aop.ZHManager;
import com.meltara.zh.sdk.frame.api.BaseObservation;
import com.meltara.zh.sdk.im.aop.LoginAuth;
import com.meltara.zh.sdk.im.api.message.CmdMsgManager;
import com.meltara.zh.sdk.im.api.message.ICmdMsg;
import com.meltara.zh.sdk.im.api.message.IOfflineCmdMsgReceiveEvent;
import com.meltara.zh.sdk.im.api.message.MsgLogUtil;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.sdk.im.api.system.constant.LoginStatus;
import com.meltara.zh.sdk.im.logic.black.service.api.CmdMsgService;
import com.meltara.zh.sdk.im.logic.black.service.message.CmdMsg;
import com.meltara.zh.sdk.im.logic.black.service.message.OfflineCmdMsgReceiveEvent;
import com.meltara.zh.sdk.im.logic.black.service.message.ZHMessage;

import org.meltara.zhaohu.godseye.GodsEye;
import org.meltara.zhaohu.godseye.IWatching;
import org.meltara.zhaohu.godseye.annotation.ActionToken;
import org.meltara.zhaohu.godseye.annotation.Observer;

@ZHManager
class CmdMsgManagerImpl implements CmdMsgManager {


    /**
     * Constructor-execution join point descriptor, built once in the static block below and reused
     * by every construction.
     */
    private static org.aspectj.lang.JoinPoint.StaticPart ctorPart_w;

    static {
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("CmdMsgManagerImpl.java", CmdMsgManagerImpl.class);
        ctorPart_w = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "com.meltara.zh.sdk.im.logic.white.CmdMsgManagerImpl", "", "", ""), 60);
    }

    public CmdMsgManagerImpl() {
        try {
            // The join point uses this as both this and target; the closure carries this and the
            // point, and ZHAspect's aroundInitManager decides when and how the init work runs.
            org.aspectj.lang.JoinPoint point = org.aspectj.runtime.reflect.Factory.makeJP(ctorPart_w, this, this);
            com.meltara.zh.sdk.frame.aop.ZHAspect.aspectOf().aroundInitManager(new MessageLogicInitClosure(new Object[]{this, point}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Any throwable from the advice, checked or not, leaves the constructor unchanged and
            // unwrapped.
            throw CmdMsgManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    /**
     * Original constructor body, run by ZHAspect's init advice.
     */
    static final void noopAdvice(CmdMsgManagerImpl self, org.aspectj.lang.JoinPoint point) {
    }

    /**
     * Observation of offline command-message events: each OfflineCmdMsgReceiveEvent delivered to
     * onOfflineCommandMsg is passed unchanged to notify.
     */
    @Observer("ReceiveOfflineCommandMsgObv")
    static class OfflineCmdMsgObservation
            extends BaseObservation<IOfflineCmdMsgReceiveEvent> {

        OfflineCmdMsgObservation(IWatching item) {
            super(item);
        }

        @ActionToken(action = "*")
        void onOfflineCommandMsg(OfflineCmdMsgReceiveEvent entity) {
            notify(entity);
        }
    }

    /**
     * Same pattern for live command messages: each CmdMsg delivered to onCommandMsg is handed to
     * notify without change.
     */
    @Observer("ReceiveCommandMsgObv")
    static class CmdMsgObservation extends BaseObservation<ICmdMsg> {

        CmdMsgObservation(IWatching item) {
            super(item);
        }

        @ActionToken(action = "*")
        void onCommandMsg(CmdMsg entity) {
            notify(entity);
        }
    }

    /**
     * Casts to ZHMessage, so any other IMessage implementation fails with ClassCastException; the
     * service's Result is returned as is.
     */
    private Result<Integer> insertCallHistoryMsg$original(IMessage message) {
        return ImAppClient.findService(CmdMsgService.class).insertOrUpdateCallHistoryMsg((ZHMessage) message);
    }

    private void sendCommandMsg$original(IMessage message, ResultCallback<Void> callback) {

        // The message must be a ZHMessage; the anonymous callback writes a MESSAGE business log
        // with subtype "03" on both outcomes before telling the caller.
        ImAppClient.findService(CmdMsgService.class).sendCmdMsg((ZHMessage) message, new ResultCallback<Void>() {

            @Override
            public void onSuccess(Void data) {
                reportSuccess();
            }

            @Override
            public void onFailed(int code, String msg) {
                // map the service failure code to the result code used in the business log
                String errorCode = "4";
                // Example: code 201109 logs result "0|1"; any code not listed, such as 500, keeps
                // "4" and logs "0|4".
                if (code == 201108) {
                    errorCode = "3";
                } else if (code == 201109) {
                    errorCode = "1";
                } else if (code == 201110) {
                    errorCode = "2";
                }
                ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.MESSAGE)
                        .subType("03")
                        .target(message.getId())
                        .param(MsgLogUtil.getMessageParams(message))
                        .result("0|" + errorCode));
                // The caller always gets 201103 and the same fixed text whatever the service code
                // was, so the service code survives only in the log; a null callback is allowed.
                if (callback != null) {
                    callback.onFailed(201103, "\u53d1\u9001\u6d88\u606f\u5931\u8d25");
                }
            }

            // Logs result "1" first, then reports success with null data if a callback was given.
            private void reportSuccess() {
                ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.MESSAGE)
                        .subType("03")
                        .target(message.getId())
                        .param(MsgLogUtil.getMessageParams(message))
                        .result("1"));
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }
        });
    }

    @Override
    public ICmdMsg createCmdMsg(String json) {
        CmdMsg cmdMsg = new CmdMsg();
        cmdMsg.setStrContent(json);
        return cmdMsg;
    }

    @Override
    public Observation<ICmdMsg> observeReceiveCommandMsg() {
        // Each call makes a new observation over a fresh GodsEye watch focused on CmdMsg, so
        // separate callers do not share one.
        return new CmdMsgObservation(
                GodsEye.global().watch(GodsEye.focusOn(CmdMsg.class))
                        .assignTo(null));
    }

    @Override
    public Observation<IOfflineCmdMsgReceiveEvent> observeOfflineCommandMsg(){
        return new OfflineCmdMsgObservation(
                GodsEye.global().watch(GodsEye.focusOn(OfflineCmdMsgReceiveEvent.class))
                        .assignTo(null));
    }

    // Join point descriptors of the woven methods below.
    private static JoinPoint.StaticPart insertCallHistoryMsgPart_0;
    /**
     * LoginAuth annotations are read reflectively on the first call and then cached in these
     * static fields; concurrent first calls may each do the lookup and store the same annotation.
     */
    private static Annotation insertCallHistoryMsgLoginAuthAnn_0;
    private static JoinPoint.StaticPart sendCommandMsgPart_1;
    private static Annotation sendCommandMsgLoginAuthAnn_1;

    static {
        Factory factory = new Factory("CmdMsgManagerImpl.java", CmdMsgManagerImpl.class);
        insertCallHistoryMsgPart_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "insertCallHistoryMsg", "com.meltara.zh.sdk.im.logic.white.CmdMsgManagerImpl", "IMessage", "message", "", "com.meltara.zh.sdk.baselib.api.Result"), 100);
        sendCommandMsgPart_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "sendCommandMsg", "com.meltara.zh.sdk.im.logic.white.CmdMsgManagerImpl", "IMessage:ResultCallback", "message:callback", "", "void"), 101);
    }

    @Override
    @LoginAuth(needUser = true)
    public Result<Integer> insertCallHistoryMsg(IMessage message) {
        try {
            // Arguments go into the join point as an Object array; the state array order (this,
            // message, point) is what the closure will read.
            JoinPoint point = Factory.makeJP(insertCallHistoryMsgPart_0, this, this, new Object[]{message});
            Object[] state = {this, message, point};
            ProceedingJoinPoint pjp = new MessageLogicReturnClosure(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = insertCallHistoryMsgLoginAuthAnn_0;
            if (annotation == null) {
                // Looked up by exact parameter types; an exception from the lookup is caught below
                // and rethrown unchanged.
                annotation = CmdMsgManagerImpl.class.getDeclaredMethod("insertCallHistoryMsg", IMessage.class).getAnnotation(LoginAuth.class);
                insertCallHistoryMsgLoginAuthAnn_0 = annotation;
            }
            // Whatever the advice returns is cast to Result; a null return gives null to the
            // caller, and a non-Result value fails here with ClassCastException.
            return (Result<Integer>) LoginAuthAspect.aspectOf().aroundInvoke(pjp, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw CmdMsgManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    /**
     * Static entry that takes the instance explicitly; the join point is accepted but not used.
     */
    static final Result<Integer> insertCallHistoryMsgImpl(CmdMsgManagerImpl self, IMessage message, JoinPoint point) {
        return self.insertCallHistoryMsg$original(message);
    }

    @Override
    @LoginAuth(statusEq = LoginStatus.CONNECT_SUCCESS)
    public void sendCommandMsg(IMessage message, ResultCallback<Void> callback) {
        try {
            JoinPoint point = Factory.makeJP(sendCommandMsgPart_1, this, this, new Object[]{message, callback});
            Object[] state = {this, message, callback, point};
            ProceedingJoinPoint pjp = new MessageLogicCallbackClosure(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = sendCommandMsgLoginAuthAnn_1;
            if (annotation == null) {
                annotation = CmdMsgManagerImpl.class.getDeclaredMethod("sendCommandMsg", IMessage.class, ResultCallback.class).getAnnotation(LoginAuth.class);
                sendCommandMsgLoginAuthAnn_1 = annotation;
            }
            // The advice's return value is ignored; outcomes reach the caller only through the
            // callback.
            LoginAuthAspect.aspectOf().aroundInvoke(pjp, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw CmdMsgManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    static final void sendCommandMsgImpl(CmdMsgManagerImpl self, IMessage message, ResultCallback<Void> callback, JoinPoint point) {
        self.sendCommandMsg$original(message, callback);
    }

    // Rethrows any throwable unchanged without declaring it.
    @SuppressWarnings("unchecked")
    static <T extends Throwable> RuntimeException sneakyThrow_w(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
