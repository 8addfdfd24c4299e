package com.meltara.zh.sdk.rtc;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.meltara.zh.sdk.baselib.api.Observation;
import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.api.ZHResult;
import com.meltara.zh.sdk.baselib.gson.GSON;
import com.meltara.zh.sdk.baselib.log.ErrLevel;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.frame.aop.ZHAspect;
import com.meltara.zh.sdk.frame.aop.ZHManager;
import com.meltara.zh.sdk.frame.api.BaseObservation;
import com.meltara.zh.sdk.frame.http.HttpHandler;
import com.meltara.zh.sdk.frame.http.IHttpReq;
import com.meltara.zh.sdk.frame.http.IHttpResult;
import com.meltara.zh.sdk.im.api.system.SystemManager;
import com.meltara.zh.sdk.im.api.user.model.IUser;
import com.meltara.zh.sdk.rtc.annotation.InitCheck;
import com.meltara.zh.sdk.rtc.annotation.InitCheckAspect;
import com.meltara.zh.sdk.rtc.api.MeetingCallback;
import com.meltara.zh.sdk.rtc.api.MeetingManager;
import com.meltara.zh.sdk.rtc.api.OpenRtcCConfig;
import com.meltara.zh.sdk.rtc.api.ZHRtcConfig;
import com.meltara.zh.sdk.rtc.api.data.meeting.IMeetingAttenderEntity;
import com.meltara.zh.sdk.rtc.api.data.meeting.IMeetingAttendersEventList;
import com.meltara.zh.sdk.rtc.api.data.meeting.IMeetingEvent;
import com.meltara.zh.sdk.rtc.api.data.meeting.IMeetingInfoModel;
import com.meltara.zh.sdk.rtc.api.model.Channel;
import com.meltara.zh.sdk.rtc.api.model.IVideoEntity;
import com.meltara.zh.sdk.rtc.api.model.MeetingCreateReq;
import com.meltara.zh.sdk.rtc.api.model.MeetingTokenBean;
import com.meltara.zh.sdk.rtc.api.model.MeetingTokenReq;
import com.meltara.zh.sdk.rtc.api.model.RTCStatus;
import com.meltara.zh.sdk.rtc.api.model.RtcAudioType;
import com.meltara.zh.sdk.rtc.meetingserver.protocol.event.JoinMeetingEvent;
import com.meltara.zh.sdk.rtc.meetingserver.protocol.event.MeetingAttenderEntity;
import com.meltara.zh.sdk.rtc.meetingserver.protocol.event.MeetingAttendersEventList;
import com.meltara.zh.sdk.rtc.meetingserver.protocol.event.MeetingEvent;
import com.meltara.zh.sdk.rtc.meetingserver.protocol.model.UserCardReq;
import com.meltara.zh.sdk.rtc.model.MeetingBaseModel;
import com.meltara.zh.sdk.rtc.model.MeetingInfoModel;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;

import meeting.ZenrimexMeetingManager;
import meeting.client.MeetingFacade;
import okhttp3.ResponseBody;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONObject;
import org.meltara.zhaohu.godseye.GodsEye;
import org.meltara.zhaohu.godseye.IWatching;
import org.meltara.zhaohu.godseye.annotation.ActionToken;
import org.meltara.zhaohu.godseye.annotation.Observer;

import app.rtc.api.MeetingAttenderApi;
import app.rtc.api.RtcControl;
import app.rtc.meeting.RtcEngineManager;
import app.rtc.support.MeetingTokenFetcher;

/**
 * The SDK's MeetingManager. Media goes through an RtcControl back end, Agora (RtcEngineManager) or
 * the JC SDK (ZenrimexMeetingManager) by the config's channel; its events reach MeetingCache and
 * GodsEye through a MeetingCallBackHandler. Meetings are created, described and listed over the
 * meeting server's REST calls (server config ConferHttpDomain, "Authorization: app TOKEN"); a
 * joined meeting is logged in to the meeting server's WebSocket (MeetingFacade), which carries the
 * attenders, roles, records and the end of the meeting. Construction runs through ZHAspect's
 * manager-init advice; the media calls through InitCheckAspect.
 */
@ZHManager
public class MeetingManagerImpl2 implements MeetingManager {
    private static final String TAG = "MeetingManager";

    private static JoinPoint.StaticPart constructorPart;
    private static JoinPoint.StaticPart applyRolePart;
    private static Annotation applyRoleCheck;
    private static JoinPoint.StaticPart reJoinPart;
    private static Annotation reJoinCheck;
    private static JoinPoint.StaticPart audioControlerPart;
    private static Annotation audioControlerCheck;
    private static JoinPoint.StaticPart fetchRemoteVideoPart;
    private static Annotation fetchRemoteVideoCheck;
    private static JoinPoint.StaticPart fetchLocalVideoPart;
    private static Annotation fetchLocalVideoCheck;
    private static JoinPoint.StaticPart switchCameraPart;
    private static Annotation switchCameraCheck;
    private static JoinPoint.StaticPart setSpeakerONPart;
    private static Annotation setSpeakerONCheck;
    private static JoinPoint.StaticPart leaveMeetingPart;
    private static Annotation leaveMeetingCheck;
    private static JoinPoint.StaticPart setEncryptionSecretPart;
    private static Annotation setEncryptionSecretCheck;
    private static JoinPoint.StaticPart enableLocalAudioStreamPart;
    private static Annotation enableLocalAudioStreamCheck;
    private static JoinPoint.StaticPart enableLocalVideoStreamPart;
    private static Annotation enableLocalVideoStreamCheck;
    private static JoinPoint.StaticPart enableLocalVideoPart;
    private static Annotation enableLocalVideoCheck;
    private static JoinPoint.StaticPart enableRemoteVideoStreamPart;
    private static Annotation enableRemoteVideoStreamCheck;
    private static JoinPoint.StaticPart setRemoteVideoStreamLowPart;
    private static Annotation setRemoteVideoStreamLowCheck;
    private static JoinPoint.StaticPart getStatusPart;
    private static Annotation getStatusCheck;
    private static JoinPoint.StaticPart joinChannelPart;
    private static Annotation joinChannelCheck;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("MeetingManagerImpl2.java", MeetingManagerImpl2.class);
        String self = "com.meltara.zh.sdk.rtc.MeetingManagerImpl2";
        String result = "com.meltara.zh.sdk.baselib.api.Result";
        constructorPart = factory.makeSJP("constructor-execution",
                factory.makeConstructorSig("1", self, "", "", ""), 90);
        applyRolePart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "applyRole", self,
                "int:com.meltara.zh.sdk.baselib.api.ResultCallback", "role:callback", "", "void"), 100);
        reJoinPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "reJoin", self,
                "com.meltara.zh.sdk.baselib.api.ResultCallback", "callback", "", "void"), 110);
        audioControlerPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "audioControler", self,
                "java.lang.String:com.meltara.zh.sdk.rtc.api.model.RtcAudioType", "uid:action", "", result), 120);
        fetchRemoteVideoPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "fetchRemoteVideo", self,
                "android.content.Context:java.lang.String", "context:uid", "", result), 130);
        fetchLocalVideoPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "fetchLocalVideo", self,
                "android.content.Context", "context", "", result), 140);
        switchCameraPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "switchCamera", self,
                "", "", "", result), 150);
        setSpeakerONPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setSpeakerON", self,
                "boolean", "isOn", "", result), 160);
        leaveMeetingPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "leaveMeeting", self,
                "", "", "", result), 170);
        setEncryptionSecretPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setEncryptionSecret", self,
                "java.lang.String", "value", "", result), 180);
        enableLocalAudioStreamPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "enableLocalAudioStream", self,
                "boolean", "isOpen", "", result), 190);
        enableLocalVideoStreamPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "enableLocalVideoStream", self,
                "boolean", "isOpen", "", result), 200);
        enableLocalVideoPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "enableLocalVideo", self,
                "boolean", "isOpen", "", result), 210);
        enableRemoteVideoStreamPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "enableRemoteVideoStream", self,
                "java.lang.String:boolean", "uid:isOpen", "", result), 220);
        setRemoteVideoStreamLowPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setRemoteVideoStreamLow", self,
                "java.lang.String:boolean", "uid:low", "", result), 230);
        getStatusPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getStatus", self,
                "", "", "", result), 240);
        joinChannelPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "joinChannel", self,
                "java.lang.String:com.meltara.zh.sdk.baselib.api.ResultCallback", "channelId:callback", "", "void"), 250);
    }

    /**
     * The media back end of the current meeting or call; Agora until a config names the JC SDK.
     */
    private volatile RtcControl rtcControl;
    /**
     * Receives the back end's events for the current meeting; made anew for every engine.
     */
    private volatile MeetingCallBackHandler callBackHandler;
    /**
     * The meeting server's WebSocket requests.
     */
    private MeetingAttenderApi meetingApi;
    /**
     * Kept so the manager hears the JoinMeetingEvent of every back end.
     */
    private JoinMeetingObservation joinObservation;
    /**
     * Config of the meeting or call in progress; null after destroy.
     */
    private volatile ZHRtcConfig rtcConfig;
    /**
     * Caller of joinMeeting or joinChannel waiting for the media channel.
     */
    private volatile ResultCallback<Void> joinCallback;

    public MeetingManagerImpl2() {
        try {
            JoinPoint point = Factory.makeJP(constructorPart, this, this);
            Object[] state = {this, point};
            ZHAspect.aspectOf().aroundInitManager(new HandlerStartClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Original constructor body, run by the aspect: the default back end with its event handler,
     * the meeting server client, and the watch on the back ends' join results.
     */
    static final void startHandlerCore(MeetingManagerImpl2 manager, JoinPoint point) {
        manager.useBackend(Channel.AGORA);
        manager.meetingApi = new MeetingFacade();
        IWatching watching = GodsEye.global().watch(GodsEye.focusOn(JoinMeetingEvent.class));
        manager.joinObservation = manager.new JoinMeetingObservation(watching);
    }

    /**
     * True once a media back end is set, which InitCheckAspect requires of the checked calls.
     */
    public boolean hasBackend() {
        return rtcControl != null;
    }

    private void useBackend(Channel channel) {
        if (channel == Channel.ZENRIMEX) {
            rtcControl = ZenrimexMeetingManager.getInstance();
        } else {
            rtcControl = RtcEngineManager.getInstance();
        }
        callBackHandler = new MeetingCallBackHandler(channel == null ? Channel.AGORA : channel);
    }

    /**
     * Creates the media engine of a 1:1 call; the caller joins its channel with joinChannel.
     */
    @Override
    public void init(Context context, ZHRtcConfig config, ResultCallback<Void> callback) {
        if (context == null || config == null) {
            fail(callback, 212024, "参数为空");
            return;
        }
        rtcConfig = config;
        joinCallback = null;
        MeetingCache.getInstance().clear();
        MeetingCache.getInstance().setLocalUserId(config.getUid());
        useBackend(config.getChannel());
        report(callback, rtcControl.joinMeeting(context, config, callBackHandler));
    }

    /**
     * Joins a meeting: its token from the meeting server, the login to the meeting server (which
     * gives the role), the media engine, and its channel. The callback hears the channel's join
     * result.
     */
    @Override
    public void joinMeeting(final Context context, OpenRtcCConfig config, final ResultCallback<Void> callback) {
        if (context == null || config == null || TextUtils.isEmpty(config.getMeetingId())) {
            fail(callback, 212024, "meetingId为空");
            return;
        }
        final ZHRtcConfig meetingConfig = toRtcConfig(config);
        rtcConfig = meetingConfig;
        joinCallback = null;
        MeetingCache.getInstance().clear();
        MeetingCache.getInstance().setLocalUserId(meetingConfig.getUid());
        ZLog.I(TAG, "joinMeeting " + meetingConfig);
        getMeetingToken(meetingConfig.getMeetingId(), new ResultCallback<MeetingTokenBean>() {
            @Override
            public void onSuccess(MeetingTokenBean tokenBean) {
                applyToken(meetingConfig, tokenBean);
                loginMeetingServer(context, meetingConfig, callback);
            }

            @Override
            public void onFailed(int code, String msg) {
                fail(callback, code, msg);
            }
        });
    }

    private void loginMeetingServer(final Context context, final ZHRtcConfig config, final ResultCallback<Void> callback) {
        // destroy (a hang-up) while the token was on its way ends the join here
        if (rtcConfig != config) {
            fail(callback, 212024, "会议已结束");
            return;
        }
        meetingApi.sendCallNotice(config.getMeetingId(), config.isEnableMeetingControl(), config.getDisplayName(),
                config.getUid(), new ResultCallback<Integer>() {
                    @Override
                    public void onSuccess(Integer utype) {
                        MeetingCache.getInstance().setRoleType(utype == null ? 0 : utype);
                        startMedia(context, config, MeetingCache.getInstance().getRoleType(), callback);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        fail(callback, code, msg);
                    }
                });
    }

    private void startMedia(Context context, ZHRtcConfig config, int role, ResultCallback<Void> callback) {
        if (rtcConfig != config) {
            fail(callback, 212024, "会议已结束");
            return;
        }
        useBackend(config.getChannel());
        ZHResult<Void> created = rtcControl.joinMeeting(context, config, callBackHandler);
        if (!created.isSuc()) {
            fail(callback, created.code(), created.description());
            return;
        }
        // the secret has to be set before the channel is joined
        if (!TextUtils.isEmpty(config.getEncryptKey())) {
            ZHResult<Void> secret = rtcControl.removeUser(config.getEncryptKey());
            if (secret != null && !secret.isSuc()) {
                fail(callback, secret.code(), secret.description());
                return;
            }
        }
        rtcControl.setVideoProfile(role);
        joinChannelNow(config.getMeetingId(), callback);
    }

    private void joinChannelNow(String channelId, ResultCallback<Void> callback) {
        joinCallback = callback;
        ZHResult<Void> result = rtcControl.muteUser(channelId);
        if (result != null && !result.isSuc()) {
            joinCallback = null;
            fail(callback, result.code(), result.description());
        }
    }

    /**
     * The back end's join result: the channel is online, and the waiting caller is told.
     */
    void onJoinResult(boolean success) {
        ZLog.I(TAG, "onJoinResult " + success);
        ResultCallback<Void> callback = joinCallback;
        joinCallback = null;
        if (success) {
            callBackHandler.onJoinChannelResult(true);
        }
        if (callback != null) {
            if (success) {
                callback.onSuccess(null);
            } else {
                callback.onFailed(212006, "加入频道失败");
            }
        }
    }

    private static ZHRtcConfig toRtcConfig(OpenRtcCConfig config) {
        if (config instanceof ZHRtcConfig) {
            return (ZHRtcConfig) config;
        }
        return new ZHRtcConfig().setMeetingId(config.getMeetingId()).setUid(config.getUid())
                .setDisplayName(config.getDisplayName());
    }

    /**
     * The token names the vendor (JF or SW) that hosts the meeting, the engine's app id and token,
     * the channel secret and the definition.
     */
    private static void applyToken(ZHRtcConfig config, MeetingTokenBean tokenBean) {
        if (MeetingTokenFetcher.jfChannelTag.equals(tokenBean.getSupplier())) {
            config.setChannel(Channel.ZENRIMEX);
        } else if (MeetingTokenFetcher.swChannelTag.equals(tokenBean.getSupplier())) {
            config.setChannel(Channel.AGORA);
        }
        if (!TextUtils.isEmpty(tokenBean.getAppid())) {
            config.setAppKey(tokenBean.getAppid());
        }
        config.setToken(tokenBean.getToken());
        if (!TextUtils.isEmpty(tokenBean.getSupplierEncryptKey())) {
            config.setEncryptKey(tokenBean.getSupplierEncryptKey());
            config.setEncryptType(tokenBean.getSupplierEncryptType());
        }
        if (tokenBean.getDefinition() > 0) {
            config.setResolution(tokenBean.getDefinition());
        }
    }

    @Override
    public void updateShareStatus(boolean isShare, ResultCallback<Void> callback) {
        UserCardReq req = new UserCardReq().setConferId(currentMeetingId()).setShareEvent(isShare ? 1 : 0);
        meetingApi.queryUserCard(req, callback);
    }

    static final void callbackBody(MeetingManagerImpl2 manager, final ResultCallback callback, JoinPoint point) {
        ZHRtcConfig config = manager.rtcConfig;
        if (config == null || TextUtils.isEmpty(config.getMeetingId())) {
            fail(callback, 212024, "未加入会议");
            return;
        }
        // logs in to the meeting server again, which tells the role anew
        manager.meetingApi.sendCallNotice(config.getMeetingId(), config.isEnableMeetingControl(), config.getDisplayName(),
                config.getUid(), new ResultCallback<Integer>() {
                    @Override
                    public void onSuccess(Integer utype) {
                        MeetingCache.getInstance().setRoleType(utype == null ? 0 : utype);
                        if (callback != null) {
                            callback.onSuccess(utype);
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        fail(callback, code, msg);
                    }
                });
    }

    @InitCheck
    @Override
    public void reJoin(ResultCallback<Integer> callback) {
        try {
            JoinPoint point = Factory.makeJP(reJoinPart, this, this, callback);
            Object[] state = {this, callback, point};
            ProceedingJoinPoint proceedingPoint = new CallbackAdviceClosure(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = reJoinCheck;
            if (annotation == null) {
                annotation = MeetingManagerImpl2.class.getDeclaredMethod("reJoin", ResultCallback.class)
                        .getAnnotation(InitCheck.class);
                reJoinCheck = annotation;
            }
            InitCheckAspect.aspectOf().aroundInvoke(proceedingPoint, (InitCheck) annotation);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void updateGpsInfo(String gps, ResultCallback<Void> resultCallback) {
        UserCardReq req = new UserCardReq().setConferId(currentMeetingId()).setGpsinfo(gps);
        meetingApi.queryUserCard(req, resultCallback);
    }

    static final void applyRoleBody(final MeetingManagerImpl2 manager, final int role, final ResultCallback callback, JoinPoint point) {
        UserCardReq req = new UserCardReq().setConferId(manager.currentMeetingId()).setUtype(role);
        manager.meetingApi.queryUserCard(req, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                MeetingCache.getInstance().setRoleType(role);
                ZHResult<Void> profile = manager.rtcControl.setVideoProfile(role);
                if (profile != null && !profile.isSuc()) {
                    fail(callback, profile.code(), profile.description());
                } else if (callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                fail(callback, code, msg);
            }
        });
    }

    @InitCheck
    @Override
    public void applyRole(int role, ResultCallback<Void> callback) {
        try {
            JoinPoint point = Factory.makeJP(applyRolePart, this, this, Conversions.intObject(role), callback);
            Object[] state = {this, Conversions.intObject(role), callback, point};
            ProceedingJoinPoint proceedingPoint = new IntCallbackAdviceClosure(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = applyRoleCheck;
            if (annotation == null) {
                annotation = MeetingManagerImpl2.class.getDeclaredMethod("applyRole", int.class, ResultCallback.class)
                        .getAnnotation(InitCheck.class);
                applyRoleCheck = annotation;
            }
            InitCheckAspect.aspectOf().aroundInvoke(proceedingPoint, (InitCheck) annotation);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    static final Result<Integer> audioControlerBody(MeetingManagerImpl2 manager, String uid, RtcAudioType action, JoinPoint point) {
        return manager.rtcControl.setAudioType(uid, action);
    }

    @InitCheck
    @Override
    public Result<Integer> audioControler(String uid, RtcAudioType action) {
        try {
            JoinPoint point = Factory.makeJP(audioControlerPart, this, this, uid, action);
            Object[] state = {this, uid, action, point};
            ProceedingJoinPoint proceedingPoint = new AudioControlClosure(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = audioControlerCheck;
            if (annotation == null) {
                annotation = MeetingManagerImpl2.class.getDeclaredMethod("audioControler", String.class, RtcAudioType.class)
                        .getAnnotation(InitCheck.class);
                audioControlerCheck = annotation;
            }
            return (Result<Integer>) InitCheckAspect.aspectOf().aroundInvoke(proceedingPoint, (InitCheck) annotation);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Record status 1 starts and 2 stops the meeting's record; the others hear it as a RECORD
     * event.
     */
    @Override
    public void startOrStopRecord(boolean isStart, ResultCallback<Void> callback) {
        meetingApi.updateAttenderRole(isStart ? 1 : 2, null, callback);
    }

    /**
     * Meeting status 9 ends the meeting for every attender.
     */
    @Override
    public void endMeeting(ResultCallback<Void> callback) {
        meetingApi.updateAttenderRole(null, 9, callback);
    }

    /**
     * The meetings of the logged-in user, by the meeting server.
     */
    @Override
    public void fetchMeetingList(final ResultCallback<List<IMeetingInfoModel>> callback) {
        Result<IUser> user = ZHOpenSDK.getManager(SystemManager.class).getLoginUser();
        if (!user.isSuc() || user.result() == null) {
            fail(callback, 212024, "用户未登录");
            return;
        }
        requestConfer("/confer/list?userId=" + user.result().getOpenId(), null, new ResultCallback<String>() {
            @Override
            public void onSuccess(String json) {
                MeetingBaseModel<List<MeetingInfoModel>> model = GSON.fromJson(json,
                        new TypeToken<MeetingBaseModel<List<MeetingInfoModel>>>() {
                        }.getType());
                if (model == null) {
                    fail(callback, 212024, "会议列表解析失败");
                } else if (model.getStatus() != 0) {
                    fail(callback, model.getStatus(), model.getDes());
                } else if (callback != null) {
                    List<IMeetingInfoModel> meetings = new ArrayList<>();
                    if (model.getConfer() != null) {
                        meetings.addAll(model.getConfer());
                    }
                    callback.onSuccess(meetings);
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                fail(callback, code, msg);
            }
        });
    }

    @Override
    public void fetchMeetingAttender(String uid, final ResultCallback<IMeetingAttenderEntity> callback) {
        meetingApi.getAttender(uid, new ResultCallback<MeetingAttenderEntity>() {
            @Override
            public void onSuccess(MeetingAttenderEntity attender) {
                if (callback != null) {
                    callback.onSuccess(attender);
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                fail(callback, code, msg);
            }
        });
    }

    /**
     * The attenders the meeting server has in the meeting; they are cached by attender id.
     */
    @Override
    public void fetchMeetingAttenders(String meetingId, final ResultCallback<List<IMeetingAttenderEntity>> callback) {
        meetingApi.listAttenders(meetingId, new ResultCallback<List<MeetingAttenderEntity>>() {
            @Override
            public void onSuccess(List<MeetingAttenderEntity> attenders) {
                MeetingCache.getInstance().addAttenders(attenders);
                if (callback != null) {
                    callback.onSuccess(new ArrayList<IMeetingAttenderEntity>(attenders));
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                fail(callback, code, msg);
            }
        });
    }

    /**
     * Remote users in the channel, screen shares included.
     */
    @Override
    public int getOnlineUserSize() {
        MeetingCallBackHandler handler = callBackHandler;
        return handler == null ? 0 : handler.getUserCount();
    }

    static final Result<IVideoEntity> _fetchRemoteVideoCore(MeetingManagerImpl2 manager, Context context, String uid, JoinPoint point) {
        return manager.rtcControl.getRemoteVideo(context, uid);
    }

    @InitCheck
    @Override
    public Result<IVideoEntity> fetchRemoteVideo(Context context, String uid) {
        try {
            JoinPoint point = Factory.makeJP(fetchRemoteVideoPart, this, this, context, uid);
            Object[] state = {this, context, uid, point};
            ProceedingJoinPoint proceedingPoint = new ContextHandlerClosure(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = fetchRemoteVideoCheck;
            if (annotation == null) {
                annotation = MeetingManagerImpl2.class.getDeclaredMethod("fetchRemoteVideo", Context.class, String.class)
                        .getAnnotation(InitCheck.class);
                fetchRemoteVideoCheck = annotation;
            }
            return (Result<IVideoEntity>) InitCheckAspect.aspectOf().aroundInvoke(proceedingPoint, (InitCheck) annotation);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    static final Result<IVideoEntity> fetchLocalVideoBody(MeetingManagerImpl2 manager, Context context, JoinPoint point) {
        return manager.rtcControl.getLocalVideo(context);
    }

    @InitCheck
    @Override
    public Result<IVideoEntity> fetchLocalVideo(Context context) {
        try {
            JoinPoint point = Factory.makeJP(fetchLocalVideoPart, this, this, context);
            Object[] state = {this, context, point};
            ProceedingJoinPoint proceedingPoint = new ContextAdviceClosure(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = fetchLocalVideoCheck;
            if (annotation == null) {
                annotation = MeetingManagerImpl2.class.getDeclaredMethod("fetchLocalVideo", Context.class)
                        .getAnnotation(InitCheck.class);
                fetchLocalVideoCheck = annotation;
            }
            return (Result<IVideoEntity>) InitCheckAspect.aspectOf().aroundInvoke(proceedingPoint, (InitCheck) annotation);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public Result<IVideoEntity> getScreenShareVideo() {
        return rtcControl.getLocalVideoEntity();
    }

    static final Result<Void> switchCameraBody(MeetingManagerImpl2 manager, JoinPoint point) {
        return manager.rtcControl.release();
    }

    @InitCheck
    @Override
    public Result<Void> switchCamera() {
        try {
            JoinPoint point = Factory.makeJP(switchCameraPart, this, this);
            Object[] state = {this, point};
            ProceedingJoinPoint proceedingPoint = new AroundClosureB(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = switchCameraCheck;
            if (annotation == null) {
                annotation = MeetingManagerImpl2.class.getDeclaredMethod("switchCamera")
                        .getAnnotation(InitCheck.class);
                switchCameraCheck = annotation;
            }
            return (Result<Void>) InitCheckAspect.aspectOf().aroundInvoke(proceedingPoint, (InitCheck) annotation);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    static final Result<Void> setSpeakerCore(MeetingManagerImpl2 manager, boolean isOn, JoinPoint point) {
        return manager.rtcControl.setCameraEnabled(isOn);
    }

    @InitCheck
    @Override
    public Result<Void> setSpeakerON(boolean isOn) {
        try {
            JoinPoint point = Factory.makeJP(setSpeakerONPart, this, this, Conversions.booleanObject(isOn));
            Object[] state = {this, Conversions.booleanObject(isOn), point};
            ProceedingJoinPoint proceedingPoint = new BooleanDispatchClosure(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = setSpeakerONCheck;
            if (annotation == null) {
                annotation = MeetingManagerImpl2.class.getDeclaredMethod("setSpeakerON", boolean.class)
                        .getAnnotation(InitCheck.class);
                setSpeakerONCheck = annotation;
            }
            return (Result<Void>) InitCheckAspect.aspectOf().aroundInvoke(proceedingPoint, (InitCheck) annotation);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Leaves the channel and destroys the engine; the manager is idle again.
     */
    static final Result<Void> leaveMeetingBody(MeetingManagerImpl2 manager, JoinPoint point) {
        manager.joinCallback = null;
        ZHResult<Void> result = manager.rtcControl.leaveMeeting();
        StatusController.offline();
        return result;
    }

    @InitCheck
    @Override
    public Result<Void> leaveMeeting() {
        try {
            JoinPoint point = Factory.makeJP(leaveMeetingPart, this, this);
            Object[] state = {this, point};
            ProceedingJoinPoint proceedingPoint = new AroundCallClosureC(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = leaveMeetingCheck;
            if (annotation == null) {
                annotation = MeetingManagerImpl2.class.getDeclaredMethod("leaveMeeting")
                        .getAnnotation(InitCheck.class);
                leaveMeetingCheck = annotation;
            }
            return (Result<Void>) InitCheckAspect.aspectOf().aroundInvoke(proceedingPoint, (InitCheck) annotation);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    static final Result<Void> setEncryptionSecretCore(MeetingManagerImpl2 manager, String value, JoinPoint point) {
        return manager.rtcControl.removeUser(value);
    }

    @InitCheck
    @Override
    public Result<Void> setEncryptionSecret(String value) {
        try {
            JoinPoint point = Factory.makeJP(setEncryptionSecretPart, this, this, value);
            Object[] state = {this, value, point};
            ProceedingJoinPoint proceedingPoint = new StringClosure(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = setEncryptionSecretCheck;
            if (annotation == null) {
                annotation = MeetingManagerImpl2.class.getDeclaredMethod("setEncryptionSecret", String.class)
                        .getAnnotation(InitCheck.class);
                setEncryptionSecretCheck = annotation;
            }
            return (Result<Void>) InitCheckAspect.aspectOf().aroundInvoke(proceedingPoint, (InitCheck) annotation);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Ends the meeting or call on this side: the media engine is left (a call that never connected,
     * e.g. one the other side rejected, was never left before), the meeting server connection is
     * closed and the cached attenders dropped.
     */
    @Override
    public Result<Void> destroy() {
        joinCallback = null;
        rtcConfig = null;
        rtcControl.leaveMeeting();
        StatusController.offline();
        MeetingCache.getInstance().clear();
        meetingApi.onMeetingReady();
        return new ZHResult<>(null);
    }

    static final Result<Void> _enableLocalAudioStreamCore(MeetingManagerImpl2 manager, boolean isOpen, JoinPoint point) {
        return manager.rtcControl.setShareEnabled(isOpen);
    }

    @InitCheck
    @Override
    public Result<Void> enableLocalAudioStream(boolean isOpen) {
        try {
            JoinPoint point = Factory.makeJP(enableLocalAudioStreamPart, this, this, Conversions.booleanObject(isOpen));
            Object[] state = {this, Conversions.booleanObject(isOpen), point};
            ProceedingJoinPoint proceedingPoint = new BooleanCheckClosure(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = enableLocalAudioStreamCheck;
            if (annotation == null) {
                annotation = MeetingManagerImpl2.class.getDeclaredMethod("enableLocalAudioStream", boolean.class)
                        .getAnnotation(InitCheck.class);
                enableLocalAudioStreamCheck = annotation;
            }
            return (Result<Void>) InitCheckAspect.aspectOf().aroundInvoke(proceedingPoint, (InitCheck) annotation);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    static final Result<Void> _enableLocalVideoStreamCore(MeetingManagerImpl2 manager, boolean isOpen, JoinPoint point) {
        return manager.rtcControl.setSpeakerEnabled(isOpen);
    }

    @InitCheck
    @Override
    public Result<Void> enableLocalVideoStream(boolean isOpen) {
        try {
            JoinPoint point = Factory.makeJP(enableLocalVideoStreamPart, this, this, Conversions.booleanObject(isOpen));
            Object[] state = {this, Conversions.booleanObject(isOpen), point};
            ProceedingJoinPoint proceedingPoint = new BooleanUpdateClosure(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = enableLocalVideoStreamCheck;
            if (annotation == null) {
                annotation = MeetingManagerImpl2.class.getDeclaredMethod("enableLocalVideoStream", boolean.class)
                        .getAnnotation(InitCheck.class);
                enableLocalVideoStreamCheck = annotation;
            }
            return (Result<Void>) InitCheckAspect.aspectOf().aroundInvoke(proceedingPoint, (InitCheck) annotation);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    static final Result<Void> _enableLocalVideoCore(MeetingManagerImpl2 manager, boolean isOpen, JoinPoint point) {
        return manager.rtcControl.setMicEnabled(isOpen);
    }

    @InitCheck
    @Override
    public Result<Void> enableLocalVideo(boolean isOpen) {
        try {
            JoinPoint point = Factory.makeJP(enableLocalVideoPart, this, this, Conversions.booleanObject(isOpen));
            Object[] state = {this, Conversions.booleanObject(isOpen), point};
            ProceedingJoinPoint proceedingPoint = new BooleanHandlerClosure(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = enableLocalVideoCheck;
            if (annotation == null) {
                annotation = MeetingManagerImpl2.class.getDeclaredMethod("enableLocalVideo", boolean.class)
                        .getAnnotation(InitCheck.class);
                enableLocalVideoCheck = annotation;
            }
            return (Result<Void>) InitCheckAspect.aspectOf().aroundInvoke(proceedingPoint, (InitCheck) annotation);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    static final Result<Void> _enableRemoteVideoStreamCore(MeetingManagerImpl2 manager, String uid, boolean isOpen, JoinPoint point) {
        return manager.rtcControl.setUserMute(uid, isOpen);
    }

    @InitCheck
    @Override
    public Result<Void> enableRemoteVideoStream(String uid, boolean isOpen) {
        try {
            JoinPoint point = Factory.makeJP(enableRemoteVideoStreamPart, this, this, uid, Conversions.booleanObject(isOpen));
            Object[] state = {this, uid, Conversions.booleanObject(isOpen), point};
            ProceedingJoinPoint proceedingPoint = new StringBooleanClosure(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = enableRemoteVideoStreamCheck;
            if (annotation == null) {
                annotation = MeetingManagerImpl2.class.getDeclaredMethod("enableRemoteVideoStream", String.class, boolean.class)
                        .getAnnotation(InitCheck.class);
                enableRemoteVideoStreamCheck = annotation;
            }
            return (Result<Void>) InitCheckAspect.aspectOf().aroundInvoke(proceedingPoint, (InitCheck) annotation);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    static final Result<Void> remoteVideoStreamBody(MeetingManagerImpl2 manager, String uid, boolean low, JoinPoint point) {
        return manager.rtcControl.setUserVideoEnabled(uid, low);
    }

    @InitCheck
    @Override
    public Result<Void> setRemoteVideoStreamLow(String uid, boolean low) {
        try {
            JoinPoint point = Factory.makeJP(setRemoteVideoStreamLowPart, this, this, uid, Conversions.booleanObject(low));
            Object[] state = {this, uid, Conversions.booleanObject(low), point};
            ProceedingJoinPoint proceedingPoint = new BooleanParamAdviceClosure(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = setRemoteVideoStreamLowCheck;
            if (annotation == null) {
                annotation = MeetingManagerImpl2.class.getDeclaredMethod("setRemoteVideoStreamLow", String.class, boolean.class)
                        .getAnnotation(InitCheck.class);
                setRemoteVideoStreamLowCheck = annotation;
            }
            return (Result<Void>) InitCheckAspect.aspectOf().aroundInvoke(proceedingPoint, (InitCheck) annotation);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    static final Result<RTCStatus> getStatusBody(MeetingManagerImpl2 manager, JoinPoint point) {
        return new ZHResult<>(StatusController.getStatus());
    }

    @InitCheck
    @Override
    public Result<RTCStatus> getStatus() {
        try {
            JoinPoint point = Factory.makeJP(getStatusPart, this, this);
            Object[] state = {this, point};
            ProceedingJoinPoint proceedingPoint = new AroundCallClosureD(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = getStatusCheck;
            if (annotation == null) {
                annotation = MeetingManagerImpl2.class.getDeclaredMethod("getStatus")
                        .getAnnotation(InitCheck.class);
                getStatusCheck = annotation;
            }
            return (Result<RTCStatus>) InitCheckAspect.aspectOf().aroundInvoke(proceedingPoint, (InitCheck) annotation);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The meeting as the meeting server describes it (its confer object).
     */
    @Override
    public <T extends IMeetingInfoModel> void fetchMeetingInfoById(String meetingId, final MeetingCallback<T> callback) {
        if (TextUtils.isEmpty(meetingId)) {
            fail(callback, 212024, "meetingId为空");
            return;
        }
        requestConfer("/confer/participant?conferId=" + meetingId, null, new ResultCallback<String>() {
            @Override
            public void onSuccess(String json) {
                MeetingBaseModel<MeetingInfoModel> model = GSON.fromJson(json,
                        new TypeToken<MeetingBaseModel<MeetingInfoModel>>() {
                        }.getType());
                if (model == null) {
                    fail(callback, 212024, "会议信息解析失败");
                } else if (model.getStatus() != 0 || model.getConfer() == null) {
                    fail(callback, model.getStatus(), model.getDes());
                } else if (callback != null) {
                    callback.onSuccess((T) model.getConfer());
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                fail(callback, code, msg);
            }
        });
    }

    @Override
    public Observation<IMeetingAttendersEventList> observeMeetingAttendersUpdate() {
        IWatching watching = GodsEye.global().watch(GodsEye.focusOn(MeetingAttendersEventList.class));
        return new MeetingAttendersObservation(watching);
    }

    @Override
    public Observation<IMeetingEvent> observeMeeting(IMeetingEvent.MeetingChangeType changedType) {
        IWatching watching = GodsEye.global().watch(GodsEye.focusOn(MeetingEvent.class));
        return new MeetingEventObservation(watching, changedType);
    }

    /**
     * Token of the media channel of a meeting or call, for the logged-in user.
     */
    @Override
    public void getMeetingToken(String meetingId, final ResultCallback<MeetingTokenBean> callBack) {
        if (TextUtils.isEmpty(meetingId)) {
            fail(callBack, 212024, "meetingId为空");
            return;
        }
        Result<IUser> user = ZHOpenSDK.getManager(SystemManager.class).getLoginUser();
        String userId = user.isSuc() && user.result() != null ? String.valueOf(user.result().getId())
                : MeetingCache.getInstance().getLocalUserId();
        MeetingTokenReq req = new MeetingTokenReq(meetingId, userId);
        ZHRtcConfig config = rtcConfig;
        if (config != null && TextUtils.equals(meetingId, config.getMeetingId())) {
            req.setConferKey(config.getRoomKey());
        }
        requestConfer("/confer/getToken", GSON.toJson(req), new ResultCallback<String>() {
            @Override
            public void onSuccess(String json) {
                MeetingBaseModel<MeetingTokenBean> model = GSON.fromJson(json,
                        new TypeToken<MeetingBaseModel<MeetingTokenBean>>() {
                        }.getType());
                if (model == null) {
                    fail(callBack, 212007, "鉴权信息解析失败");
                } else if (model.getStatus() != 0 || model.getConfer() == null) {
                    fail(callBack, model.getStatus(), model.getDes());
                } else if (callBack != null) {
                    callBack.onSuccess(model.getConfer());
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                fail(callBack, code, msg);
            }
        });
    }

    /**
     * A meeting the meeting server creates for an outer system; the callback gets its id.
     */
    @Override
    public void createPublicMeeting(MeetingCreateReq meetingCreateReq, final ResultCallback<String> callback) {
        if (meetingCreateReq == null) {
            fail(callback, 212024, "参数为空");
            return;
        }
        requestConfer("/confer/creatConfer", GSON.toJson(meetingCreateReq), new ResultCallback<String>() {
            @Override
            public void onSuccess(String json) {
                try {
                    JSONObject reply = new JSONObject(json);
                    int status = reply.optInt("status", -1);
                    String conferId = reply.optString("conferId");
                    if (status == 0 && !TextUtils.isEmpty(conferId)) {
                        if (callback != null) {
                            callback.onSuccess(conferId);
                        }
                    } else {
                        fail(callback, status, reply.optString("des"));
                    }
                } catch (Exception e) {
                    fail(callback, 212024, "创建会议失败:" + e.getMessage());
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                fail(callback, code, msg);
            }
        });
    }

    static final void stringCallbackBody(MeetingManagerImpl2 manager, String channelId, ResultCallback callback, JoinPoint point) {
        if (TextUtils.isEmpty(channelId)) {
            fail(callback, 212006, "channelId为空");
            return;
        }
        manager.joinChannelNow(channelId, callback);
    }

    /**
     * Joins the media channel of the engine made by init; the callback hears the join result.
     */
    @InitCheck
    @Override
    public void joinChannel(String channelId, ResultCallback<Void> callback) {
        try {
            JoinPoint point = Factory.makeJP(joinChannelPart, this, this, channelId, callback);
            Object[] state = {this, channelId, callback, point};
            ProceedingJoinPoint proceedingPoint = new StringCallbackAdviceClosure(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = joinChannelCheck;
            if (annotation == null) {
                annotation = MeetingManagerImpl2.class.getDeclaredMethod("joinChannel", String.class, ResultCallback.class)
                        .getAnnotation(InitCheck.class);
                joinChannelCheck = annotation;
            }
            InitCheckAspect.aspectOf().aroundInvoke(proceedingPoint, (InitCheck) annotation);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private String currentMeetingId() {
        ZHRtcConfig config = rtcConfig;
        return config == null ? null : config.getMeetingId();
    }

    /**
     * A REST call to the meeting server (GET without a body, else a JSON POST) under the meeting
     * token; the callback gets the reply text of a 200 answer.
     */
    private static void requestConfer(String path, final String body, final ResultCallback<String> callback) {
        Result<String> domain = ZHOpenSDK.getManager(SystemManager.class).getServerConfig("ConferHttpDomain");
        if (!domain.isSuc() || TextUtils.isEmpty(domain.result())) {
            callback.onFailed(212024, "url为空");
            return;
        }
        final String url = domain.result() + path;
        MeetingTokenFetcher.fetchToken(new ResultCallback<String>() {
            @Override
            public void onSuccess(String token) {
                IHttpReq req = body == null ? HttpHandler.inst().get(url)
                        : HttpHandler.inst().postBody(url).addBody("application/json", body);
                req.addHeader("Authorization", "app " + token).enqueue(new IHttpResult() {
                    @Override
                    public void onFailed(String errMsg) {
                        callback.onFailed(0, errMsg);
                    }

                    @Override
                    public void onSuccess(ResponseBody response, int code) {
                        String json = null;
                        try {
                            json = response == null ? null : response.string();
                        } catch (IOException e) {
                            ZLog.E(TAG, "read " + url, e);
                        }
                        if (code != 200 || TextUtils.isEmpty(json)) {
                            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_RTC_MEETING)
                                    .content("会议服务请求失败:" + url + "," + code).level(ErrLevel.ERROR));
                            callback.onFailed(code, "会议服务请求失败:" + code);
                            return;
                        }
                        callback.onSuccess(json);
                    }
                });
            }

            @Override
            public void onFailed(int code, String msg) {
                callback.onFailed(code, msg);
            }
        });
    }

    private static void report(ResultCallback<Void> callback, Result<Void> result) {
        if (callback == null) {
            return;
        }
        if (result == null || result.isSuc()) {
            callback.onSuccess(null);
        } else {
            callback.onFailed(result.code(), result.description());
        }
    }

    private static void fail(ResultCallback callback, int code, String msg) {
        ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_RTC_MEETING).content(code + "," + msg).level(ErrLevel.ERROR));
        if (callback != null) {
            callback.onFailed(code, msg);
        }
    }

    // Rethrows any throwable unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * The join results of the back ends (RtcEventHandler, MeetingCallbackHandler, the JC login).
     */
    @Observer("JoinMeetingEventObv")
    class JoinMeetingObservation {
        private final IWatching watching;

        JoinMeetingObservation(IWatching watching) {
            this.watching = watching;
            watching.assignTo(this);
        }

        @ActionToken(action = "*")
        void onJoinEvent(JoinMeetingEvent event) {
            onJoinResult(event.isSuccess());
        }
    }

    /**
     * Reports the meeting changes of one type.
     */
    @Observer("MeetEventObv")
    static class MeetingEventObservation extends BaseObservation<IMeetingEvent> {
        private final IMeetingEvent.MeetingChangeType changedType;

        MeetingEventObservation(IWatching watching, IMeetingEvent.MeetingChangeType changedType) {
            super(watching);
            this.changedType = changedType;
        }

        @ActionToken(action = "*")
        void onMeetingEvent(MeetingEvent event) {
            if (event.type() == changedType) {
                notify(event);
            }
        }
    }

    @Observer("MeetUserUpdateObv")
    static class MeetingAttendersObservation extends BaseObservation<IMeetingAttendersEventList> {

        MeetingAttendersObservation(IWatching watching) {
            super(watching);
        }

        @ActionToken(action = "*")
        void onAttendersEvent(MeetingAttendersEventList list) {
            notify(list);
        }
    }
}
