/*
 * Runs one-to-one audio/video call signalling and multi-party meeting invites by exchanging JSON
 * command messages through the IM command-message manager, with StatusController holding the call
 * state. Outgoing actions change the shared innerEntity and hand it to sendSignal, which fetches
 * the recipient, wraps the JSON in a SIGNAL message and sends it. Incoming commands, whether live
 * or replayed from an offline batch, are parsed into InnerEntity and then into CallSignalEntity.
 * autoDealSignal filters them by status, and the rest go to ISignalCallBack; invites instead go to
 * INewCallListener once a meeting token has been fetched. No observer is attached until SDK init
 * succeeds, and the follow-up actions need innerEntity and callEntity to have been set by call,
 * notifyJoinMeeting or an accepted incoming invite.
 */
package com.meltara.zh.sdk.rtc;

import com.meltara.zh.sdk.baselib.aop.JsonAspect;
import com.meltara.zh.sdk.frame.aop.ZHAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.meltara.zh.sdk.baselib.api.EventObserver;
import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.api.ZHInitListener;
import com.meltara.zh.sdk.baselib.api.ZHResult;
import com.meltara.zh.sdk.baselib.gson.GSON;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.utils.ZHUtils;
import com.meltara.zh.sdk.baselib.utils.android.DeviceUtil;
import com.meltara.zh.sdk.baselib.utils.lang.ListUtils;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.frame.aop.ZHManager;
import com.meltara.zh.sdk.im.api.message.CmdMsgManager;
import com.meltara.zh.sdk.im.api.message.ICmdMsg;
import com.meltara.zh.sdk.im.api.message.IOfflineCmdMsgReceiveEvent;
import com.meltara.zh.sdk.im.api.message.MsgManager;
import com.meltara.zh.sdk.im.api.message.constant.PayloadTypeDef;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.sdk.im.api.message.payloads.ISignalPayload;
import com.meltara.zh.sdk.im.api.system.SystemManager;
import com.meltara.zh.sdk.im.api.system.model.ILoginEvent;
import com.meltara.zh.sdk.im.api.user.UserManager;
import com.meltara.zh.sdk.im.api.user.model.IUser;
import com.meltara.zh.sdk.rtc.api.CallManager;
import com.meltara.zh.sdk.rtc.api.IMultiDeviceJoinedListener;
import com.meltara.zh.sdk.rtc.api.INewCallListener;
import com.meltara.zh.sdk.rtc.api.IP2pCmdLogListener;
import com.meltara.zh.sdk.rtc.api.CallHistoryManager;
import com.meltara.zh.sdk.rtc.api.ISignalCallBack;
import com.meltara.zh.sdk.rtc.api.MeetingManager;
import com.meltara.zh.sdk.rtc.api.model.AcceptType;
import com.meltara.zh.sdk.rtc.api.model.CallType;
import com.meltara.zh.sdk.rtc.api.model.Channel;
import com.meltara.zh.sdk.rtc.api.model.CmdType;
import com.meltara.zh.sdk.rtc.api.model.ICallSignalEntity;
import com.meltara.zh.sdk.rtc.api.model.MeetingTokenBean;
import com.meltara.zh.sdk.rtc.api.model.MultiCallParams;
import com.meltara.zh.sdk.rtc.api.model.RTCStatus;
import com.meltara.zh.sdk.rtc.api.model.RecordParam;
import com.meltara.zh.sdk.rtc.api.model.WaterMark;
import com.meltara.zh.sdk.rtc.model.CallSignalEntity;
import com.meltara.zh.sdk.rtc.model.CmdValue;
import com.meltara.zh.sdk.rtc.model.InnerEntity;
import com.meltara.zh.sdk.rtc.model.InviteAcceptValue;
import com.meltara.zh.sdk.rtc.model.InviteValue;

import app.rtc.support.MeetingTokenFetcher;
import app.rtc.support.RtcLog;
import app.rtc.support.RtcUtils;

import java.util.List;
import java.util.Map;

/**
 * Tracks a single current call. innerEntity is the command payload that was last built or
 * accepted, and it is changed in place for each follow-up command. callEntity is the matching call
 * description. Resetting the status does not clear either of them, so both stay set after a call
 * ends until a later call replaces them.
 */
@ZHManager
public class CallManagerImpl implements CallManager {
    /**
     * Receives onCallIn for invites that pass the token check and onCallInAutoReject for invites
     * refused automatically. While it is null, handleIncomingCall neither announces an invite nor
     * moves the status to CALLING_IN.
     */
    private INewCallListener callInListener;
    /**
     * Offline commands buffered across batches. The key is the message's target id, and each key
     * keeps only the entry with the newest server send time. The map is emptied after the last
     * batch is processed.
     */
    private Map<Long, ICmdMsg> pendingCmdMsgs;
    /**
     * Current call description. applyToken replaces it for outgoing calls, autoDealSignal replaces
     * it for accepted invites, and notifyJoinMeeting replaces it as well; buildInviteEntity reads
     * its ids, channel and record settings.
     */
    private CallSignalEntity callEntity;
    /**
     * Current command payload. Follow-up methods overwrite its cmdId and cmdData before sending it
     * again, so each one changes the object the previous command used.
     */
    private InnerEntity innerEntity;

    /**
     * Told about join_meeting commands through handleOtherDevice; a null value drops those
     * notifications silently.
     */
    private IMultiDeviceJoinedListener multiDeviceJoinedListener;

    /**
     * Either "pad" or "phone" from DeviceUtil. sendSignal writes it into every outgoing command,
     * which overrides the "phone" that buildInviteEntity puts in.
     */
    private String deviceType;
    /**
     * Set only through initCallBack. While it is null, dispatchSignal skips every non-invite
     * command, including the status changes that go with those commands.
     */
    private ISignalCallBack callBack;

    /**
     * Refreshed on each login status change and used to recognise this user's other devices. It is
     * 0 while no user is logged in, so the previous account's id is not taken for this user's.
     */
    long userId;


    /**
     * AspectJ static join-point descriptors, built once in the static block. One describes this
     * constructor's execution and the other describes reading RecordParam.outerId.
     */
    private static JoinPoint.StaticPart ctorPart_w;
    private static JoinPoint.StaticPart outerIdPart_w;

    static {
        // The Factory binds the descriptors to this class. The signature strings name the
        // constructor and the field exactly as the aspects match them.
        Factory factory = new Factory("CallManagerImpl.java", CallManagerImpl.class);
        ctorPart_w = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "com.meltara.zh.sdk.rtc.CallManagerImpl", "android.content.Context", "context", ""), 89);
        outerIdPart_w = factory.makeSJP("field-get", factory.makeFieldSig("1", "outerId", "com.meltara.zh.sdk.rtc.api.model.RecordParam", "java.lang.String"), 768);
    }

    /**
     * The body runs inside ZHAspect.aroundInitManager. The closure carries this object, the
     * context and the join point, so the advice decides when initManager and then init$original
     * execute.
     */
    public CallManagerImpl(Context context) {
        try {
            JoinPoint point = Factory.makeJP(ctorPart_w, this, this, context);
            ZHAspect.aspectOf().aroundInitManager(new CallManagerInitClosure(new Object[]{this, context, point}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Whatever the advice throws, checked exceptions included, is rethrown unchanged
            // through sneakyThrow_w.
            throw CallManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    /**
     * Original constructor body, run by ZHAspect's init advice.
     */
    static final void initManager(CallManagerImpl self, Context context, JoinPoint point) {
        self.init$original(context);
    }

    /**
     * Sets deviceType and the offline buffer straight away. All message and login observers are
     * attached only inside the init listener's onSuccess, so no command is handled before SDK init
     * succeeds.
     */
    private void init$original(Context context) {
        deviceType = DeviceUtil.isPadDevice(context) ? "pad" : "phone";
        pendingCmdMsgs = new ArrayMap<>();
        ZHOpenSDK.regInitListener(new ZHInitListener() {
            @Override
            public void onSuccess() {
                RtcLog.logInfo("regInitListener");
                // Keeps userId in step with the logged-in account. RtcUtils.isCallerOf and
                // isCalleeOf compare against it to recognise commands that came from this
                // account's own devices.
                ZHOpenSDK.getManager(SystemManager.class)
                        .observeLoginStatusChange()
                        .setObserver(new EventObserver<ILoginEvent>() {
                            @Override
                            public void onEvent(ILoginEvent event) {
                                Result<IUser> loginUserResult = ZHOpenSDK.getManager(SystemManager.class).getLoginUser();
                                if (loginUserResult.isSuc()) {
                                    userId = loginUserResult.result().getId();
                                    // the call history is kept per user
                                    ZHOpenSDK.getManager(CallHistoryManager.class).setUserId(userId);
                                } else {
                                    userId = 0;
                                }
                            }
                        });
                // Offline batches are buffered first and logged afterwards, so the final batch's
                // dispatch happens before that batch's raw contents reach the log listener.
                ZHOpenSDK.getManager(CmdMsgManager.class)
                        .observeOfflineCommandMsg()
                        .setObserver(new EventObserver<IOfflineCmdMsgReceiveEvent>() {

                            @Override
                            public void onEvent(IOfflineCmdMsgReceiveEvent event) {
                                RtcLog.logInfo("offline in - " + event.isHasNext() + ",list size = " + event.getMsgList().size());
                                // Merges the batch into pendingCmdMsgs and dispatches only after a
                                // batch arrives with hasNext false.
                                handleOfflineEvent(event);
                                for (ICmdMsg cmdMsg : event.getMsgList()) {
                                    if (logListener != null)
                                        logListener.writeCmdLog(cmdMsg.getStrContent());
                                }
                            }
                        });

                // Live commands are handled one at a time as they arrive, and they are not checked
                // against the offline buffer.
                ZHOpenSDK.getManager(CmdMsgManager.class)
                        .observeReceiveCommandMsg()
                        .setObserver(new EventObserver<ICmdMsg>() {

                            @Override
                            public void onEvent(ICmdMsg cmdMsg) {
                                // Handled before logging, so the log listener sees the raw content
                                // even when handleCmdMsg drops the message.
                                handleCmdMsg(cmdMsg);
                                if (logListener != null)
                                    logListener.writeCmdLog(cmdMsg.getStrContent());
                            }
                        });
            }

            // Init failure is ignored. No observer is registered in that case, so this manager
            // never receives incoming commands.
            @Override
            public void onError(int code, String desc) {
            }
        }, true);
    }

    //按对方id保留最新的离线消息，收完最后一批后再处理
    private void handleOfflineEvent(IOfflineCmdMsgReceiveEvent event) {
        // Example: batch one holds messages for key 5 at times 100 and 120 and for key 7 at 90,
        // with hasNext true, so the buffer becomes {5:120, 7:90}. Batch two holds key 5 at 110
        // with hasNext false; 110 is not greater than 120, so 120 stays, and then dispatch and
        // clear run. With equal times the entry seen first is kept.
        List<ICmdMsg> cmdMsgList = event.getMsgList();
        boolean hasNext = event.isHasNext();
        // A null or empty list still reaches the hasNext check, so an empty final batch still
        // flushes the buffer.
        if (!ListUtils.isNullorEmpty(cmdMsgList)) {
            for (ICmdMsg cmdMsg : cmdMsgList) {
                ICmdMsg localMsg = pendingCmdMsgs.get(cmdMsg.getTargetId());
                if (null == localMsg ||
                        cmdMsg.getmServerSendTime() > localMsg.getmServerSendTime()) {
                    pendingCmdMsgs.put(cmdMsg.getTargetId(), cmdMsg);
                }
            }
        }
        // The buffer is cleared only after dispatch, so the next offline sync starts empty.
        if (!hasNext) {
            dispatchLatestInvite();
            pendingCmdMsgs.clear();
        }
    }

    //离线处理invite消息
    private void dispatchLatestInvite() {
        // Among the buffered commands only invites count, and only the one with the latest send
        // time across all peers is handled. Example: an invite from peer 5 at 120 and one from
        // peer 7 at 150 means only peer 7's invite reaches handleCmdMsg. A newer command such as
        // invite_cancel under the same key has already replaced that key's invite in the buffer,
        // so that peer's invite is skipped.
        ICmdMsg lastCmdMsg = null;
        CallSignalEntity lastCallSignal = null;
        if (!pendingCmdMsgs.isEmpty()) {
            for (long senderId : pendingCmdMsgs.keySet()) {
                ICmdMsg cmdMsg = pendingCmdMsgs.get(senderId);
                // A message whose JSON does not parse, or whose cmdData is missing, is skipped
                // without logging.
                InnerEntity innerSignalEntity = GSON.fromJson(cmdMsg.getStrContent(),InnerEntity.class);
                if (null != innerSignalEntity && "invite".equals(innerSignalEntity.getCmdId())
                        && null != innerSignalEntity.getCmdData()) {
                    CallSignalEntity callSignalEntity;
                    try {
                        // A caller or callee id that is null or not numeric makes Long.parseLong
                        // throw, and only that invite is skipped.
                        callSignalEntity = parseCallSignal(cmdMsg);
                    } catch (NumberFormatException e) {
                        RtcLog.logInfo("offline invite ignored - " + e.getMessage());
                        continue;
                    }
                    // Strict comparison, so with equal send times the invite met first in map
                    // iteration wins.
                    if (null == lastCallSignal || lastCallSignal.getSendTime() < callSignalEntity.getSendTime()) {
                        lastCmdMsg = cmdMsg;
                        lastCallSignal = callSignalEntity;
                    }
                }
            }

            if (null != lastCmdMsg) {
                // The chosen invite goes through the same path as a live message, so a busy status
                // or the ZENRIMEX channel still triggers the automatic reject.
                handleCmdMsg(lastCmdMsg);
            }
        }
    }

    /**
     * Builds an entity only to compare send times in dispatchLatestInvite, and the result is then
     * discarded. Unlike parseSignalEntity, it sets no group id, meeting fields or cmdType.
     */
    private CallSignalEntity parseCallSignal(ICmdMsg cmdMsg) {
        InnerEntity innerEntity = GSON.fromJson(cmdMsg.getStrContent(),InnerEntity.class);
        CallSignalEntity callSignalEntity = new CallSignalEntity();
        // For an incoming invite the caller id serves as both the peer to reply to and the fromId.
        callSignalEntity.setAnotherPeerId(Long.parseLong(innerEntity.getCmdData().getCallerId()));
        callSignalEntity.setChannel(toChannel(innerEntity.getCmdData().getSupplier()));
        InviteAcceptValue acceptValue = innerEntity.getCmdData().getInviteAcceptValue();
        if (acceptValue != null)
            callSignalEntity.setChannelKey(acceptValue.getChannelKey());
        callSignalEntity.setFromId(Long.parseLong(innerEntity.getCmdData().getCallerId()));
        callSignalEntity.setToId(Long.parseLong(innerEntity.getCmdData().getCalleeId()));
        callSignalEntity.setType(toCallType(innerEntity.getCmdData().getType()));
        InviteValue inviteValue = innerEntity.getCmdData().getInviteValue();
        if (inviteValue != null) {
            callSignalEntity.setSupportRecord(inviteValue.isSupportRecord());
            callSignalEntity.setWaterMark(inviteValue.getRecordParams());
        }
        callSignalEntity.setSendTime(cmdMsg.getmServerSendTime());
        return callSignalEntity;
    }

    /**
     * Parses the command, checks it, stamps the send time, drops commands from this account's own
     * devices, builds a CallSignalEntity, lets autoDealSignal consume what it handles, and
     * dispatches the rest.
     */
    private void handleCmdMsg(ICmdMsg cmdMsg) {
        String msgContent = cmdMsg.getStrContent();
        RtcLog.logInfo("in - " + msgContent);
        InnerEntity innerSignalEntity = GSON.fromJson(msgContent, InnerEntity.class);
        // Requires cmdId and cmdData to be non-null. Everything after this point, including the
        // switch statements on cmdId, relies on that.
        if (innerSignalEntity == null || innerSignalEntity.getCmdId() == null
                || innerSignalEntity.getCmdData() == null) {
            RtcLog.logInfo("do not handle");
            return;
        }
        // The server send time goes onto the payload so that parseSignalEntity copies it to the
        // entity.
        innerSignalEntity.setSendTime(cmdMsg.getmServerSendTime());
        // Drops any command that RtcUtils.isCallerOf attributes to the logged-in userId as caller,
        // before any status check runs.
        if (RtcUtils.isCallerOf(innerSignalEntity, userId)) {
            RtcLog.logInfo("in - My Other Device INVITE Cmd ");
            return;
        }
        CallSignalEntity callSignalEntity;
        try {
            // Failed numeric ids (caller, callee, or a non-empty group id) end handling here with
            // only a log line.
            callSignalEntity = parseSignalEntity(innerSignalEntity);
        } catch (NumberFormatException e) {
            RtcLog.logInfo("do not handle - " + e.getMessage());
            return;
        }
        if (!autoDealSignal(innerSignalEntity, callSignalEntity)) {
            RtcLog.logInfo("publishCallback");
            dispatchSignal(innerSignalEntity, callSignalEntity);
        } else {
            RtcLog.logInfo("do not handle");
        }
    }

    /**
     * Reached from autoDealSignal for accept or reject while ringing and for every join_meeting.
     * Accept and reject end the ringing only if the status is still CALLING_IN, and they tell
     * callBack true for accept and false for reject.
     */
    private void handleOtherDevice(InnerEntity innerSignalEntity) {

        if (null == innerSignalEntity)
            return;
        switch (innerSignalEntity.getCmdId()) {
            case "accept":
                if (StatusController.getStatus() == RTCStatus.CALLING_IN) {
                    //handle other devices
                    StatusController.reset();
                    if (callBack != null)
                        callBack.onOtherDeviceHandle(true);
                }
                break;
            case "reject":
                if (StatusController.getStatus() == RTCStatus.CALLING_IN) {
                    //handle other devices
                    StatusController.reset();
                    if (callBack != null)
                        callBack.onOtherDeviceHandle(false);
                }
                break;
            case "join_meeting":
                RtcLog.logInfo("in - ONLINE ");
                if (multiDeviceJoinedListener != null)
                    multiDeviceJoinedListener.onOtherDeviceJoinMeeting(innerSignalEntity.getCmdData().getMeetingId());
                break;
        }
    }

    @Override
    public void initCallBack(ISignalCallBack signalCallBack) {
        // The field is always non-null after this call, even when the argument is null.
        this.callBack = new SignalCallBackDelegate(signalCallBack);
    }

    @Override
    public void setCallInListener(INewCallListener callInListener) {
        this.callInListener = callInListener;
    }

    @Override
    public void setMultiDeviceJoinedListener(IMultiDeviceJoinedListener multiDeviceJoinedListener) {
        this.multiDeviceJoinedListener = multiDeviceJoinedListener;
    }

    /**
     * @param callSignalEntity 发起音视频请求的消息对象
     * @param callback         results callback
     */
    @Override
    public synchronized void call(final ICallSignalEntity callSignalEntity, final ResultCallback<ICallSignalEntity> callback) {
        //check if worth calling to try
        if (StatusController.getStatus() != RTCStatus.IDLE) {
            // Error 212006 means the status is not IDLE. call is synchronized with dispatchSignal,
            // so incoming dispatch cannot change the status while these checks run.
            if (callback != null)
                callback.onFailed(212006, "正在通话中");
            return;
        }
        //check params
        if (callSignalEntity == null || callSignalEntity.getToId() <= 0) {
            if (callback != null)
                callback.onFailed(212005, "呼叫对象为空");
            return;
        }

        // The status becomes CALLING_OUT before any asynchronous step. A second call fails with
        // 212006 until a failure path below calls reset.
        StatusController.onCallOut();

        // Uses the local clock, whereas entities built from incoming commands carry the server
        // send time.
        callSignalEntity.setSendTime(System.currentTimeMillis());

        // Success passes back the caller's own entity and leaves the status at CALLING_OUT. Every
        // failure resets the status before forwarding the error.
        final ResultCallback<Void> signalCallback = new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void empty) {
                if (callback != null) {
                    callback.onSuccess(callSignalEntity);
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                StatusController.reset();
                if (callback != null) {
                    callback.onFailed(errorCode, errorMsg);
                }
            }
        };

        // Looks up the user for getFromId(), and that user's open id is stored on the entity.
        ZHOpenSDK.getManager(UserManager.class)
                .fetchUserInfo(callSignalEntity.getFromId(),
                        new ResultCallback<IUser>() {
                            @Override
                            public void onSuccess(IUser callee) {


                                // The entity must be a CallSignalEntity, as createCallSignalEntity
                                // returns. Any other ICallSignalEntity implementation fails this
                                // cast inside the callback.
                                final CallSignalEntity signalEntity = (CallSignalEntity) callSignalEntity;
                                signalEntity.setOpenId(callee.getOpenId());

                                // The caller name comes from the logged-in user, and is empty when
                                // there is none.
                                final Result<IUser> userResult = ZHOpenSDK.getManager(SystemManager.class).getLoginUser();
                                if (userResult.isSuc()) {
                                    signalEntity.setCallerName(userResult.result().getName());
                                } else {
                                    signalEntity.setCallerName("");
                                }


                                // The auth log sees the first code before the token fetch, then
                                // the second on success or the third with a message on failure.
                                if (logListener != null)
                                    logListener.writeAuthLog(MeetingTokenFetcher.firstErrorCode, "");
                                ZHOpenSDK.getManager(MeetingManager.class)
                                        .getMeetingToken(signalEntity.getMeetingId(),
                                                new ResultCallback<MeetingTokenBean>() {
                                                    @Override
                                                    public void onSuccess(MeetingTokenBean meetingTokenBean) {
                                                        // applyToken also makes this entity callEntity, so
                                                        // callEntity is replaced even when the channel check
                                                        // below fails.
                                                        applyToken(signalEntity, meetingTokenBean);

                                                        // The channel can be null here only if the entity
                                                        // had none and the token's supplier matched neither
                                                        // MeetingTokenFetcher tag.
                                                        if (callSignalEntity.getChannel() == null) {
                                                            if (logListener != null)
                                                                logListener.writeAuthLog(MeetingTokenFetcher.thirdErrorCode, "点对点呼入鉴权失败： 厂商为空");
                                                            signalCallback.onFailed(212007, "点对点呼入鉴权失败： 厂商为空");
                                                            return;
                                                        }
                                                        if (logListener != null)
                                                            logListener.writeAuthLog(MeetingTokenFetcher.secondErrorCode, "");

                                                        //创建第一个信令，callerId、calleeId等音视频所需的基本参数在此设置
                                                        innerEntity = buildInviteEntity();

                                                        String invitePrompt = getInvitePrompt(callSignalEntity.getType());

                                                        // The invite goes to getAnotherPeerId(), while the
                                                        // parameter check above looks only at getToId(), so
                                                        // the caller needs to set both.
                                                        sendSignal(callSignalEntity.getAnotherPeerId(), invitePrompt, innerEntity, signalCallback);
                                                    }

                                                    @Override
                                                    public void onFailed(int code, String msg) {
                                                        if (logListener != null)
                                                            logListener.writeAuthLog(MeetingTokenFetcher.thirdErrorCode, "鉴权失败 : " + msg);
                                                        // Any token error becomes 212007. The server's
                                                        // message reaches only the auth log.
                                                        signalCallback.onFailed(212007, "鉴权失败");
                                                    }
                                                });
                            }

                            @Override
                            public void onFailed(int code, String msg) {
                                // Resets directly because signalCallback is not in scope on this
                                // path, and forwards the SDK's own code.
                                StatusController.reset();
                                if (callback != null)
                                    callback.onFailed(code, msg);
                            }
                        });


    }

    //当服务器返回了厂商等信息，配置到callSignalEntity中
    private void applyToken(CallSignalEntity callSignalEntity, MeetingTokenBean meetingTokenBean) {
        // Fills the channel only when it is unset. An unknown supplier leaves it null, which both
        // callers treat as an auth failure.
        if (callSignalEntity.getChannel() == null) {
            if (MeetingTokenFetcher.jfChannelTag.equals(meetingTokenBean.getSupplier()))
                callSignalEntity.setChannel(Channel.ZENRIMEX);
            else if (MeetingTokenFetcher.swChannelTag.equals(meetingTokenBean.getSupplier()))
                callSignalEntity.setChannel(Channel.AGORA);
        }

        // Makes this entity the current call for outgoing and incoming calls alike.
        callEntity = callSignalEntity;
        callEntity.setAppId(meetingTokenBean.getAppid());
        callEntity.setToken(meetingTokenBean.getToken());
        // Replaces any channel key taken from an incoming invite with the supplier's key from the
        // token.
        callEntity.setChannelKey(meetingTokenBean.getSupplierEncryptKey());
    }

    @Override
    public void changeToVoice(final ResultCallback<Void> callback) {
        //只有呼叫中且已创建呼叫时才能转语音
        if (StatusController.getStatus() != RTCStatus.CALLING_OUT
                || innerEntity == null
                || callEntity == null) {
            if (callback != null)
                callback.onFailed(212006, "转语音失败，当前不是呼叫状态");
            return;
        }
        // Passes results through unchanged. Switching to voice does not touch StatusController.
        final ResultCallback<Void> signalCallback = new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void empty) {
                if (callback != null)
                    callback.onSuccess(empty);
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                if (callback != null)
                    callback.onFailed(errorCode, errorMsg);
            }
        };

        // Changes the shared invite in place; cmdId stays call_param_change until the next action
        // overwrites it.
        innerEntity.setCmdId("call_param_change");
        innerEntity.getCmdData().setChangeType("change_to_voice_invite");
        // Type 2 matches buildInviteEntity's mapping, where anything but VIDEO is 2. The
        // receiver's toCallType turns it into VOICE.
        innerEntity.getCmdData().setType(2);
        sendSignal(callEntity.getAnotherPeerId(), "", innerEntity, signalCallback);

    }


    /**
     * 呼叫方挂断：invite_cancel
     */
    @Override
    public void cancel(final ResultCallback<Void> callback) {

        // Checks only that a call has been set up, not the status, and the entities stay set after
        // a call ends.
        if (innerEntity == null || callEntity == null) {
            if (callback != null)
                callback.onFailed(212006, "呼叫已取消或未发起呼叫");
            return;
        }

        innerEntity.setCmdId("invite_cancel");

        final ResultCallback<Void> signalCallback = new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void empty) {
                if (callback != null)
                    callback.onSuccess(empty);
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                if (callback != null)
                    callback.onFailed(errorCode, errorMsg);
            }
        };
        // The status is reset right after the asynchronous send starts, without waiting for the
        // result, so a send failure reaches only the callback.
        sendSignal(callEntity.getAnotherPeerId(), "", innerEntity, signalCallback);
        StatusController.reset();
    }

    /**
     * 被呼叫方接听：accept
     */
    @Override
    public void accept(final AcceptType acceptType, final ResultCallback<Void> callback) {
        // Requires CALLING_IN, which handleIncomingCall sets for non-meeting invites once the
        // token arrives.
        if (StatusController.getStatus() != RTCStatus.CALLING_IN || innerEntity == null || callEntity == null) {
            if (callback != null)
                callback.onFailed(212006, "呼叫已取消");
            return;
        }

        final ResultCallback<Void> signalCallback = new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void empty) {
                // Checked again because a remote invite_cancel or another device's accept can
                // reset the status while the send is in flight. In that case it reports 212006
                // instead of going ONLINE.
                if (StatusController.getStatus() != RTCStatus.CALLING_IN) {
                    if (callback != null)
                        callback.onFailed(212006, "呼叫已取消");
                } else {
                    StatusController.online();
                    if (callback != null)
                        callback.onSuccess(empty);
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                if (callback != null)
                    callback.onFailed(errorCode, errorMsg);
            }
        };

        innerEntity.setCmdId("accept");
        // Type 1 asks the caller to drop video. The receiving parseSignalEntity turns an accept
        // with type 1 into VOICE; every other accept sends type 0.
        if (acceptType == AcceptType.VIDEO_TO_VOICE)
            innerEntity.getCmdData().setType(1);
        else
            innerEntity.getCmdData().setType(0);

        sendSignal(callEntity.getAnotherPeerId(), "", innerEntity, signalCallback);
    }

    /**
     * 挂断
     */
    @Override
    public void hangUp(final ResultCallback<Void> callback) {
        // Allowed only while ONLINE. The reset runs before the send, so the state is already
        // cleared if the send fails.
        if (StatusController.getStatus() != RTCStatus.ONLINE
                || innerEntity == null
                || callEntity == null) {
            if (callback != null)
                callback.onFailed(212006, "非通话中");
            return;
        }

        StatusController.reset();

        innerEntity.setCmdId("hangup");

        sendSignal(callEntity.getAnotherPeerId(), "", innerEntity, callback);
    }

    @Override
    public void reject(final ResultCallback<Void> callback) {
        // Reject type 1 is the user's own refusal. Type 2 is used for busy auto-rejects and for
        // failed user lookups on incoming calls.
        rejectWithType(1, callback);
    }

    /**
     * 拒绝
     */
    private void rejectWithType(int type, final ResultCallback<Void> callback) {
        // Runs no status check and expects innerEntity and callEntity to be set. It resets before
        // sending, and a null callback is passed on as it is.
        StatusController.reset();
        innerEntity.setCmdId("reject");
        innerEntity.getCmdData().setType(type);
        sendSignal(callEntity.getAnotherPeerId(), "", innerEntity, callback);
    }

    @Override
    public void record(final ResultCallback<Void> callback) {
        //只有通话中才能开始录制
        if (StatusController.getStatus() != RTCStatus.ONLINE
                || innerEntity == null
                || callEntity == null) {
            if (callback != null)
                callback.onFailed(212006, "录制失败，当前不是听话中状态");
        } else {

            // Recording does not change StatusController. The peer's dispatchSignal calls onRecord
            // when begin_record arrives.
            final ResultCallback<Void> signalCallback = new ResultCallback<Void>() {
                @Override
                public void onSuccess(Void empty) {
                    if (callback != null) {
                        callback.onSuccess(empty);
                    }
                }

                @Override
                public void onFailed(int errorCode, String errorMsg) {
                    if (callback != null)
                        callback.onFailed(errorCode, errorMsg);
                }
            };

            innerEntity.setCmdId("call_param_change");
            innerEntity.getCmdData().setChangeType("begin_record");
            sendSignal(callEntity.getAnotherPeerId(), "", innerEntity, signalCallback);
        }
    }

    @Override
    public void stopRecord(final ResultCallback<Void> callback) {
        //只有通话中才能停止录制
        if (StatusController.getStatus() != RTCStatus.ONLINE || innerEntity == null || callEntity == null) {
            if (callback != null)
                callback.onFailed(212006, "停止录制失败，当前不是听话中状态");
        } else {
            // The peer's dispatchSignal calls onStopRecord when stop_record arrives. This side
            // changes no state.
            ResultCallback<Void> signalCallback = new ResultCallback<Void>() {
                @Override
                public void onSuccess(Void empty) {
                    if (callback != null) {
                        callback.onSuccess(empty);
                    }
                }

                @Override
                public void onFailed(int errorCode, String errorMsg) {
                    if (callback != null)
                        callback.onFailed(errorCode, errorMsg);
                }
            };

            innerEntity.setCmdId("call_param_change");
            innerEntity.getCmdData().setChangeType("stop_record");
            sendSignal(callEntity.getAnotherPeerId(), "", innerEntity, signalCallback);
        }
    }

    /**
     * 发送inviteAck
     */
    @Override
    public void inviteAck(final ResultCallback<Void> callback) {
        //收到invite后，回复invite_ack
        innerEntity.setCmdId("invite_ack");
        // Reuses the invite entity that autoDealSignal stored and returns it to the caller, whose
        // id autoDealSignal stored as anotherPeerId. It expects both fields to be set.
        sendSignal(callEntity.getAnotherPeerId(), "", innerEntity, callback);
    }

    @Override
    public void multiCall(MultiCallParams multiCallParams) {
        //block call when invalid params
        if (multiCallParams == null || multiCallParams.getMultiToIds() == null || multiCallParams.getMultiToIds().size() == 0 || TextUtils.isEmpty(multiCallParams.getMeetingId())) {
            // Invalid parameters end the call silently, because multiCall has no callback.
            return;
        }

        for (long multiToId : multiCallParams.getMultiToIds()) {
            //create cmdEntity which invites other user to multi-meeting
            InnerEntity cmdEntity = buildMultiInvite(multiCallParams);
            this.innerEntity = cmdEntity;
            cmdEntity.getCmdData().setCalleeId(String.valueOf(multiToId));
            cmdEntity.getCmdData().setMeetingTitle(multiCallParams.getTitle());
            // The callback is null, so send failures are not reported. The push prompt is always
            // set, but voip push is not, because cmdType is video_meeting.
            sendSignal(multiToId, "邀请你参加视频会议", cmdEntity, null);
        }
    }

    @Override
    public void notifyJoinMeeting(ICallSignalEntity callSignalEntity) {
        //创建第一个信令，callerId、calleeId等音视频所需的基本参数在此设置
        callEntity = (CallSignalEntity) callSignalEntity;
        InnerEntity inviteCmdEntity = buildInviteEntity();
        inviteCmdEntity.setCmdType("video_meeting");
        inviteCmdEntity.setCmdId("join_meeting");
        this.innerEntity = inviteCmdEntity;

        // Sent to getToId(), not anotherPeerId. The receiving autoDealSignal consumes join_meeting
        // and notifies multiDeviceJoinedListener.
        sendSignal(callSignalEntity.getToId(), "", inviteCmdEntity, null);

    }

    @Override
    public Result<ICallSignalEntity> createCallSignalEntity() {
        // The returned type is the one that call and notifyJoinMeeting cast their argument to.
        return new ZHResult<>(new CallSignalEntity());
    }


    /*创建多人会议邀请消息*/
    private InnerEntity buildMultiInvite(MultiCallParams multiCallParams) {
        // The supplier is "JF" only for ZENRIMEX and "SW" otherwise, null included. The type is
        // always 1 (video) and recording is off; multiCall fills in the callee id afterwards.
        InnerEntity inviteCmdEntity = new InnerEntity();
        inviteCmdEntity.setCmdId("invite");
        inviteCmdEntity.setCmdType("video_meeting");
        CmdValue dataFrame = new CmdValue();
        inviteCmdEntity.setCmdData(dataFrame);
        dataFrame.setCallerId(multiCallParams.getFromId() + "");
        dataFrame.setMeetingId((multiCallParams.getMeetingId()));
        dataFrame.setSupplier(multiCallParams.getChannel() == Channel.ZENRIMEX ? "JF" : "SW");
        dataFrame.setType(1);

        InviteAcceptValue inviteAcceptValue = new InviteAcceptValue();
        //添加加密传输的相关参数。
        inviteAcceptValue.setChannelKey(RtcUtils.randomString(12));
        dataFrame.setInviteAcceptValue(inviteAcceptValue);
        InviteValue inviteValue = new InviteValue();
        inviteValue.setSupportRecord(false);
        dataFrame.setInviteValue(inviteValue);

        return inviteCmdEntity;
    }

    /**
     * Reads only callEntity, which must be non-null. The "phone" device type set here is always
     * replaced in sendSignal by deviceType.
     */
    private InnerEntity buildInviteEntity() {
        InnerEntity entity = new InnerEntity();
        entity.setCmdId("invite");
        entity.setCmdType("video_chat");
        CmdValue dataFrame = new CmdValue();
        entity.setCmdData(dataFrame);

        dataFrame.setCalleeId(callEntity.getToId() + "");
        dataFrame.setCallerId(callEntity.getFromId() + "");
        // A group id is included only when ZHUtils.isGroupId accepts it.
        if (ZHUtils.isGroupId(callEntity.getGroupId())) {
            dataFrame.setGroupId(String.valueOf(callEntity.getGroupId()));
        }
        dataFrame.setDeviceType("phone");

        dataFrame.setInvalidTime(30000L);
        // Round-trips with toChannel on the receiving side: "JF" comes back as ZENRIMEX and "SW"
        // as AGORA.
        dataFrame.setSupplier(callEntity.getChannel() == Channel.ZENRIMEX ? "JF" : "SW");
        dataFrame.setMeetingId((callEntity.getMeetingId()));

        // Start time is the local clock in milliseconds, written as a decimal string.
        dataFrame.setStartTime(System.currentTimeMillis() + "");

        // VIDEO becomes 1 and every other type, null included, becomes 2. The receiver's
        // toCallType maps 1 to VIDEO and 2 to VOICE.
        dataFrame.setType(callEntity.getType() == CallType.VIDEO ? 1 : 2);

        InviteAcceptValue inviteAcceptValue = new InviteAcceptValue();
        inviteAcceptValue.setChannelKey(callEntity.getChannelKey());


        dataFrame.setInviteAcceptValue(inviteAcceptValue);

        InviteValue inviteValue = new InviteValue();
        inviteValue.setSupportRecord(callEntity.isSupportRecord());

        if (!TextUtils.isEmpty(callEntity.getRecordParams())) {
            // recordParams is a JSON string and is only parsed when it is non-empty.
            RecordParam params = GSON.global().fromJson(callEntity.getRecordParams(), RecordParam.class);
            WaterMark waterMark = new WaterMark();
            // The field read goes through JsonAspect, which turns a null into "".
            waterMark.communicationId = (String) JsonAspect.aspectOf().aroundGetValue(new CallManagerRecordClosure(
                    new Object[]{this, params, Factory.makeJP(outerIdPart_w, this, params)}).linkClosureAndJoinPoint(4112));
            List<String> waterMarks = params.getWatermarkContent();
            if (waterMarks != null && waterMarks.size() > 0) {
                // List position selects the field: 0 is the order id and 1 to 3 are the
                // descriptions, and entries beyond index 3 are ignored. Example: ["A","B"] sets
                // orderId A and descrip1 B and leaves descrip2 and descrip3 unset.
                for (int i = 0; i < waterMarks.size(); i++) {
                    String mark = waterMarks.get(i);
                    switch (i) {
                        case 0:
                            waterMark.watermarkOrderId = mark;
                            break;
                        case 1:
                            waterMark.watermarkOrderDescrip1 = mark;
                            break;
                        case 2:
                            waterMark.watermarkOrderDescrip2 = mark;
                            break;
                        case 3:
                            waterMark.watermarkOrderDescrip3 = mark;
                            break;
                    }
                }
            }
            // The same watermark goes into the outgoing invite and onto callEntity.
            inviteValue.setRecordParams(waterMark);
            callEntity.setWaterMark(waterMark);
        }
        dataFrame.setInviteValue(inviteValue);
        dataFrame.setCallerName(callEntity.getCallerName());

        return entity;
    }


    /**
     * Invites always go to handleIncomingCall, even when no callBack is set. Other commands have
     * already passed autoDealSignal's status checks and change the status only when callBack
     * exists.
     */
    private synchronized void dispatchSignal(InnerEntity innerSignalEntity, CallSignalEntity callSignalEntity) {
        if (null == innerSignalEntity || null == innerSignalEntity.getCmdId() || null == callSignalEntity)
            return;
        if ("invite".equals(innerSignalEntity.getCmdId())) {
            handleIncomingCall(callSignalEntity);
        } else if (callBack != null) {
            switch (innerSignalEntity.getCmdId()) {
                case "accept":
                    // A remote accept moves the caller from CALLING_OUT to ONLINE.
                    StatusController.online();
                    callBack.onAccept(callSignalEntity);
                    break;
                case "invite_ack":
                    callBack.onCallOutAck(callSignalEntity);
                    break;
                case "reject":
                    StatusController.reset();
                    callBack.onReject(callSignalEntity);
                    break;
                case "invite_cancel":
                    StatusController.reset();
                    callBack.onCancel(callSignalEntity);
                    break;
                case "hangup":
                    // The callback runs before StatusController.offline(), so it still sees the
                    // status from before the hangup.
                    callBack.onHangUp(callSignalEntity);
                    StatusController.offline();
                    break;
                case "call_param_change":
                    // An unknown change type is ignored without any callback.
                    final String changeType = innerSignalEntity.getCmdData().getChangeType();
                    //切换音视频
                    if ("change_to_voice_invite".equals(changeType)) {
                        callBack.onChangeToVoice(callSignalEntity);
                    } else if ("begin_record".equals(changeType))
                        callBack.onRecord();
                    else if ("stop_record".equals(changeType))
                        callBack.onStopRecord();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Fetches the recipient, creates a SIGNAL message and fills it in the fetch callback.
     * Serialisation happens at that point, so the JSON reflects innerEntity when the fetch
     * completes, not when sendSignal was called.
     */
    private void sendSignal(long toId, final String prompt, final InnerEntity innerEntity, final ResultCallback<Void> callback) {
        ZHOpenSDK.getManager(UserManager.class)
                .fetchUserInfo(toId, new ResultCallback<IUser>() {
                    @Override
                    public void onSuccess(IUser iUser) {
                        Result<IMessage> iMessageResult = ZHOpenSDK.getManager(MsgManager.class).newMsg(iUser, PayloadTypeDef.SIGNAL);
                        if (iMessageResult.isSuc()) {
                            //            填入消息实体中的数据
                            innerEntity.getCmdData().setDeviceType(deviceType);
                            IMessage message = iMessageResult.result();
                            ISignalPayload payload = (ISignalPayload) message.getPayload();
                            String content = GSON.global().toJson(innerEntity);
                            RtcLog.logInfo("out - " + content);
                            payload.setContent(content);

//            有提示语的消息需要进行推送提醒
                            if (!TextUtils.isEmpty(prompt))
                                payload.setPushContent(true, prompt);

//            如果是点对点呼叫消息，需要设置为Voip推送.
                            boolean isVoipPush = innerEntity.getCmdId().equals("invite")
                                    && !innerEntity.getCmdType().equals("video_meeting");
                            payload.setVoipPush(isVoipPush);
                            RtcLog.logInfo("setVoipPush - " + isVoipPush);

                            if (logListener != null)
                                logListener.writeCmdLog(payload.getContent());

                            // The callback can be null here (multiCall, notifyJoinMeeting,
                            // auto-reject), and it is passed on unchanged.
                            ZHOpenSDK.getManager(CmdMsgManager.class).sendCommandMsg(message, callback);
                        } else {
                            // Message creation failure reports the Result's own code and
                            // description.
                            if (callback != null)
                                callback.onFailed(iMessageResult.code(), iMessageResult.description());
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        if (callback != null)
                            callback.onFailed(code, msg);
                    }
                });
    }

    private String getInvitePrompt(CallType callType) {
        // Any type other than VIDEO, null included, gets the voice prompt.
        if (callType == CallType.VIDEO) {
            return "邀请你视频通话";
        } else
            return "邀请你语音通话";
    }

    /**
     * Optional sink for raw command contents and auth steps. Every use checks it for null.
     */
    IP2pCmdLogListener logListener;

    @Override
    public void setLogListener(IP2pCmdLogListener listener) {
        this.logListener = listener;
    }

    /**
     * Invites, and any command arriving when there is no current call, get a fresh entity.
     * Otherwise callEntity itself is changed in place, so the app's existing call object picks up
     * the meeting fields, cmdType and send time.
     */
    private CallSignalEntity parseSignalEntity(InnerEntity innerSignalEntity) {

        CallSignalEntity callSignalEntity;
        if ("invite".equals(innerSignalEntity.getCmdId()) || this.callEntity == null) {
            callSignalEntity = new CallSignalEntity();
            callSignalEntity.setAnotherPeerId(Long
                    .parseLong(innerSignalEntity.getCmdData().getCallerId()));
            callSignalEntity.setChannel(toChannel(innerSignalEntity.getCmdData().getSupplier()));
            InviteAcceptValue acceptValue = innerSignalEntity.getCmdData().getInviteAcceptValue();
            if (acceptValue != null)
                callSignalEntity.setChannelKey(acceptValue.getChannelKey());
            callSignalEntity.setFromId(Long.parseLong(innerSignalEntity.getCmdData().getCallerId()));
            callSignalEntity.setToId(Long.parseLong(innerSignalEntity.getCmdData().getCalleeId()));
            callSignalEntity.setType(toCallType(innerSignalEntity.getCmdData().getType()));
            String groupId = innerSignalEntity.getCmdData().getGroupId();
            // A non-numeric group id throws, and handleCmdMsg drops the command.
            if (!TextUtils.isEmpty(groupId))
                callSignalEntity.setGroupId(Long.parseLong(groupId));
            InviteValue inviteValue = innerSignalEntity.getCmdData().getInviteValue();
            if (inviteValue != null) {
                callSignalEntity.setSupportRecord(inviteValue.isSupportRecord());
                callSignalEntity.setWaterMark(inviteValue.getRecordParams());
            }
        } else {
            callSignalEntity = this.callEntity;
        }

        //对方接听时转为语音，改为语音类型
        if ("accept".equals(innerSignalEntity.getCmdId()) && innerSignalEntity.getCmdData().getType() == 1)
            callSignalEntity.setType(CallType.VOICE);
        // Every entity parsed here asks for a call-history entry.
        callSignalEntity.setNeedCallHistory(true);

        callSignalEntity.setMeetingId(innerSignalEntity.getCmdData().getMeetingId());
        callSignalEntity.setMeetingTitle(innerSignalEntity.getCmdData().getMeetingTitle());
        callSignalEntity.setCmdType(toCmdType(innerSignalEntity.getCmdType()));
        callSignalEntity.setSendTime(innerSignalEntity.getSendTime());
        return callSignalEntity;
    }

    private Channel toChannel(String supplier) {
        // Anything but "JF" (case-insensitive), including null, maps to AGORA; "jf" gives ZENRIMEX
        // and "SW" gives AGORA.
        return "JF".equalsIgnoreCase(supplier) ? Channel.ZENRIMEX : Channel.AGORA;
    }

    private CallType toCallType(int type) {
        // 1 gives VIDEO; 0, 2 and every other value give VOICE.
        return 1 == type ? CallType.VIDEO : CallType.VOICE;
    }

    private CmdType toCmdType(String cmdType) {
        // Only an exact "video_meeting" gives VIDEO_MEETING; null and every other value give
        // VIDEO_CHAT.
        return "video_meeting".equals(cmdType) ? CmdType.VIDEO_MEETING : CmdType.VIDEO_CHAT;
    }

    /**
     * 自动处理音视频消息，有几个信令是客户端自动处理的，不会向业务侧透出。
     * 返回true表示已处理或忽略，不再向业务侧分发。
     */
    private boolean autoDealSignal(InnerEntity innerEntity, CallSignalEntity signalEntity) {
        // Returns true when the command is consumed. accept and reject pass only during
        // CALLING_OUT, and during CALLING_IN they are treated as coming from the user's own
        // devices. invite_ack needs CALLING_OUT, invite_cancel needs CALLING_IN or ONLINE, and
        // hangup needs ONLINE. join_meeting is always consumed, and unknown commands pass on to
        // dispatchSignal's default branch.
        if (null == innerEntity || null == signalEntity)
            return true;
        final String cmdId = innerEntity.getCmdId();
        // cmdData and cmdId are non-null here because handleCmdMsg has checked them.
        RtcLog.logInfo("autoDealSignalEvent : cmdId = " + cmdId + ",meetingId =" + innerEntity.getCmdData().getMeetingId());

        switch (cmdId) {
            case "invite":
                // When busy, or when the channel is ZENRIMEX, the invite is refused with reject
                // type 2. The incoming entity is reused, so the reply keeps the same caller and
                // callee ids and goes back to the caller. this.innerEntity and the status are
                // untouched.
                if (StatusController.getStatus() != RTCStatus.IDLE ||
                        signalEntity.getChannel() == Channel.ZENRIMEX) {
                    RtcLog.logInfo("autoDealSignalEvent RTC_CMD_ID_INVITE NOT IDLE");
                    innerEntity.setCmdId("reject");
                    innerEntity.getCmdData().setType(2);
                    sendSignal(signalEntity.getAnotherPeerId(), "", innerEntity, null);
                    if (callInListener != null)
                        callInListener.onCallInAutoReject(signalEntity);

                    return true;
                } else {
                    //自呼？
                    final Result<IUser> userResult = ZHOpenSDK.getManager(SystemManager.class).getLoginUser();
                    if (userResult.isSuc()) {
                        if (signalEntity.getFromId() == userResult.result().getId()) {
                            RtcLog.logInfo("call self");
                            return true;
                        }
                    }
                }

                // The accepted invite becomes the current call, and later inviteAck, accept and
                // reject reuse it.
                this.innerEntity = innerEntity;
                this.callEntity = signalEntity;
                return false;
            case "accept":
                // Example: during CALLING_OUT the switch breaks and the command is dispatched as
                // the peer's accept; during IDLE or ONLINE it is dropped.
                if (StatusController.getStatus() != RTCStatus.CALLING_IN) {
                    if (StatusController.getStatus() != RTCStatus.CALLING_OUT)
                        return true;
                } else {
                    //自己在被叫中，可能是自己其他端发出的ACCEPT，需要取消通知的
                    if (RtcUtils.isCalleeOf(this.innerEntity, userId)) {
                        RtcLog.logInfo("in - My Other Device ACCEPT Cmd ");
                        handleOtherDevice(innerEntity);
                    }
                    return true;
                }
                break;

            case "reject":

                if (StatusController.getStatus() != RTCStatus.CALLING_IN) {
                    if (StatusController.getStatus() != RTCStatus.CALLING_OUT)
                        return true;
                } else {
                    //自己在被叫中，可能是自己其他端发出的REJECT，需要取消通知的
                    if (RtcUtils.isCalleeOf(this.innerEntity, userId)) {
                        RtcLog.logInfo("in - My Other Device REJECT Cmd ");
                        handleOtherDevice(innerEntity);
                    }
                    return true;
                }
                break;
            case "invite_ack":
                // invite_ack is accepted only by the side that is calling out.
                if (StatusController.getStatus() != RTCStatus.CALLING_OUT)
                    return true;
                break;
            case "invite_cancel":
                // Canceling is honoured while ringing or during a call; in any other status it is
                // dropped.
                if (StatusController.getStatus() != RTCStatus.CALLING_IN
                        && StatusController.getStatus() != RTCStatus.ONLINE)
                    return true;
                break;
            case "hangup":
                if (StatusController.getStatus() != RTCStatus.ONLINE)
                    return true;
                break;

            case "join_meeting":
                /*处理多端加入会议*/
                RtcLog.logInfo("in -JOIN_MEETING Cmd ");
                // Always consumed here, so join_meeting never reaches dispatchSignal.
                handleOtherDevice(innerEntity);
                return true;
            default:
                break;
        }

        return false;
    }

    /**
     * Looks up the callee's open id, then the meeting token, and only then announces the call. A
     * failed user lookup sends reject type 2 back to the caller, while a failed token lookup is
     * only logged.
     */
    private void handleIncomingCall(final CallSignalEntity signalEntity) {
        ZHOpenSDK.getManager(UserManager.class).fetchUserInfo(signalEntity.getToId(), new ResultCallback<IUser>() {

            @Override
            public void onSuccess(IUser iUser) {
                signalEntity.setOpenId(iUser.getOpenId());
                final Result<IUser> userResult = ZHOpenSDK.getManager(SystemManager.class).getLoginUser();
                if (userResult.isSuc()) {
                    // The name stored is the logged-in user's, the same way call() fills it in.
                    signalEntity.setCallerName(userResult.result().getName());
                } else {
                    signalEntity.setCallerName("");
                }
                if (logListener != null)
                    logListener.writeAuthLog(MeetingTokenFetcher.firstErrorCode, "");
                // Uses callEntity's meeting id, which autoDealSignal set to this same entity
                // before dispatch.
                ZHOpenSDK.getManager(MeetingManager.class).getMeetingToken(callEntity.getMeetingId(), new ResultCallback<MeetingTokenBean>() {
                    @Override
                    public void onSuccess(MeetingTokenBean meetingTokenBean) {
                        applyToken(signalEntity, meetingTokenBean);
                        // A missing channel is logged as an auth error. The listener is not told
                        // and the status stays unchanged.
                        if (signalEntity.getChannel() == null) {
                            if (logListener != null)
                                logListener.writeAuthLog(MeetingTokenFetcher.thirdErrorCode, "点对点呼入鉴权失败： 厂商为空");
                            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_RTC_SUBTYPE_AUTH).content("点对点呼入鉴权失败： 厂商为空," + GSON.toJson(signalEntity) + ", " + GSON.toJson(meetingTokenBean)));
                        } else {
                            if (logListener != null)
                                logListener.writeAuthLog(MeetingTokenFetcher.secondErrorCode, "");
                            if (callInListener != null) {
                                // Entities whose isMeetingType() is true leave the status as it
                                // is, but the listener is still told about the call.
                                if (!signalEntity.isMeetingType())
                                    StatusController.onCallIn();
                                callInListener.onCallIn(signalEntity);
                            }
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        if (logListener != null)
                            logListener.writeAuthLog(MeetingTokenFetcher.thirdErrorCode, "音视频呼入鉴权失败：" + msg);
                        /*未能获取token*/
                        ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_RTC_SUBTYPE_AUTH).content("音视频呼入鉴权失败：" + msg + "," + GSON.toJson(signalEntity)));

                    }
                });
            }

            @Override
            public void onFailed(int code, String msg) {
//              返回的信息是系统错误，需要告诉主叫系统级错误
                rejectWithType(2,null);
                ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.USER_SUBTYPE_FETCH_USER_INFO_BY_USERID).content("音视频呼入查询用户失败：" + msg + "," + GSON.toJson(signalEntity)));
            }
        });
    }

    /**
     * The field read woven at its call site, run by JsonAspect.
     */
    static final String getOuterId(CallManagerImpl self, RecordParam params, JoinPoint point) {
        // Returns the raw field; the aspect that reads it through this method decides what
        // buildInviteEntity gets.
        return params.outerId;
    }

    // Rethrows any throwable unchanged without declaring it.
    @SuppressWarnings("unchecked")
    static <T extends Throwable> RuntimeException sneakyThrow_w(Throwable thrown) throws T {
        // The cast is unchecked, so the throwable passes through as it is. The RuntimeException
        // return type only lets the constructor's catch end in a throw statement.
        throw (T) thrown;
    }
}
