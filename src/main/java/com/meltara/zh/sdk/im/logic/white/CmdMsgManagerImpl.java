package com.meltara.zh.sdk.im.logic.white;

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
     * Forwards every offline command message event, whatever its action, to the observers.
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
     * Forwards every command message event, whatever its action, to the observers.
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
     * The message must be a ZHMessage; any other IMessage implementation throws
     * ClassCastException.
     */
    @Override
    @LoginAuth(needUser = true)
    public Result<Integer> insertCallHistoryMsg(IMessage message) {
        return ImAppClient.findService(CmdMsgService.class).insertOrUpdateCallHistoryMsg((ZHMessage) message);
    }

    /**
     * Every failure reaches the caller as the single code 201103. The service's own code appears
     * only in the business log as a mapped digit.
     */
    @Override
    @LoginAuth(statusEq = LoginStatus.CONNECT_SUCCESS)
    public void sendCommandMsg(IMessage message, ResultCallback<Void> callback) {

        ImAppClient.findService(CmdMsgService.class).sendCmdMsg((ZHMessage) message, new ResultCallback<Void>() {

            @Override
            public void onSuccess(Void data) {
                reportSuccess();
            }

            @Override
            public void onFailed(int code, String msg) {
                // map the service failure code to the result code used in the business log
                String errorCode = "4";
                // Mapping: 201108 becomes "3", 201109 becomes "1", 201110 becomes "2", and any
                // other code becomes "4". For example, 201109 is logged as result "0|1".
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
                if (callback != null) {
                    callback.onFailed(201103, "\u53d1\u9001\u6d88\u606f\u5931\u8d25");
                }
            }

            // Logs result "1" for success before notifying the caller. The callback may be null.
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

    /**
     * Every call creates a new observation watching CmdMsg events.
     */
    @Override
    public Observation<ICmdMsg> observeReceiveCommandMsg() {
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
}
