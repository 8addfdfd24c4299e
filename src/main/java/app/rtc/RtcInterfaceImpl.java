/*
 * Starts calls, recordings, live recordings, multi-party invites and room joins on top of the SDK
 * managers, and can bring the current call screen back to the front. State is shared through
 * RtcSession: the call signal, the RTC type and the config are set there before each screen
 * activity starts. isInCall, directly or through checkCallPrecondition, gates the call-starting
 * paths. startRecording parses JSON record parameters and then either creates a public meeting and
 * calls initRtc, or builds an outer id and hands off to startOuterCall, which looks up the user
 * and opens the call-out screen. release registers the incoming-call and signal-log listeners, and
 * two callback slots pass values on from sendMessage and setUserId.
 */
package app.rtc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.aop.JsonAspect;
import com.meltara.zh.sdk.baselib.gson.GSON;
import com.meltara.zh.sdk.baselib.log.BusinessEvent;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.baselib.utils.net.NetworkUtils;
import com.meltara.zh.sdk.baselib.utils.processes.ProcessUtil;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.user.UserManager;
import com.meltara.zh.sdk.im.api.user.model.IUser;
import com.meltara.zh.sdk.rtc.api.CallManager;
import com.meltara.zh.sdk.rtc.api.INewCallListener;
import com.meltara.zh.sdk.rtc.api.IP2pCmdLogListener;
import com.meltara.zh.sdk.rtc.api.MeetingManager;
import com.meltara.zh.sdk.rtc.api.ZHRtcConfig;
import com.meltara.zh.sdk.rtc.api.data.constant.RTCType;
import com.meltara.zh.sdk.rtc.api.model.CallType;
import com.meltara.zh.sdk.rtc.api.model.Channel;
import com.meltara.zh.sdk.rtc.api.model.FuncType;
import com.meltara.zh.sdk.rtc.api.model.ICallSignalEntity;
import com.meltara.zh.sdk.rtc.api.model.MeetingCreateReq;
import com.meltara.zh.sdk.rtc.api.model.MeetingType;
import com.meltara.zh.sdk.rtc.api.model.MultiCallParams;
import com.meltara.zh.sdk.rtc.api.model.RTCStatus;
import com.meltara.zh.sdk.rtc.api.model.RecordParam;
import com.meltara.zh.sdk.rtc.api.model.RecordParamExt;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.common.util.ToastUtils;
import com.meltara.zh.yst.rtc.RTCConst;
import com.meltara.zh.yst.rtc.RtcSession;
import com.meltara.zh.yst.rtc.log.P2pRtcLogParam;
import com.meltara.zh.yst.rtc.log.RtcExtraLogParam;
import com.meltara.zh.yst.rtc.log.RtcLogUtil;
import com.meltara.zh.yst.rtc.meeting.MeetingCallHelper;
import com.meltara.zh.yst.rtc.meeting.MeetingVideoChatActivity;
import com.meltara.zh.yst.rtc.meeting.record.LivingVideoRecordActivity;
import com.meltara.zh.yst.rtc.meeting.record.MeetingRecordActivity;
import com.meltara.zh.yst.rtc.model.CallHistoryBean;
import com.meltara.zh.yst.rtc.model.VideoChatBean;
import com.meltara.zh.yst.rtc.p2p.P2PCallInActivity;
import com.meltara.zh.yst.rtc.p2p.P2PCallOutActivity;
import com.meltara.zh.yst.rtc.p2p.P2POnlineActivity;
import com.meltara.zh.yst.rtc.p2p.P2PCallSession;
import com.meltara.zh.yst.rtc.p2p.VideoVoiceSelectActivity;
import com.meltara.zh.yst.api.zhnative.ZhServiceLocator;
import com.meltara.zh.yst.videochat.receiver.PhoneCallManager;
import app.rtc.config.DisplayParams;
import app.account.SystemInterface;
import app.recording.RecordManager;
import app.rtc.meeting2.VideoChatCreator;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * description：RecordApi接口实现类
 */

public class RtcInterfaceImpl implements RecordApi {

    /**
     * Single slot set by registerListener and fired by sendMessage; a later registration replaces
     * the earlier one, and sendMessage does nothing while it is null.
     */
    private ResultCallback callback = null;
    /**
     * Single slot set by queryRecordState and fired by setUserId with a non-empty user id.
     */
    private ResultCallback meetingCallback = null;

    /**
     * Static join point parts, one per field-read site, built once in the static block and passed
     * to Factory.makeJP whenever the matching field is read through JsonAspect.
     */
    private static JoinPoint.StaticPart sysIdCheckPart;
    private static JoinPoint.StaticPart livingRecordPart;
    private static JoinPoint.StaticPart sysIdPart;
    private static JoinPoint.StaticPart outerIdPart;
    private static JoinPoint.StaticPart bucketNamePart;
    private static JoinPoint.StaticPart layoutTypePart;
    private static JoinPoint.StaticPart recordTypePart;
    private static JoinPoint.StaticPart groupIdPart;
    private static JoinPoint.StaticPart concatSysIdPart;
    private static JoinPoint.StaticPart concatOuterIdPart;
    private static JoinPoint.StaticPart isRecordGroupIdPart;
    private static JoinPoint.StaticPart labelSysIdPart;
    private static JoinPoint.StaticPart livingRecordScreenPart;

    static {
        // RecordParam and RecordParamExt are @GetCheck: their field reads here go through JsonAspect.
        Factory factory = new Factory("RtcInterfaceImpl.java", RtcInterfaceImpl.class);
        // Each part describes a field-get of a named field on RecordParam or RecordParamExt with
        // its declared type; the same field read at different sites, such as sysId, gets its own
        // part.
        sysIdCheckPart = factory.makeSJP("field-get", factory.makeFieldSig("1", "sysId", "com.meltara.zh.sdk.rtc.api.model.RecordParam", "java.lang.String"), 244);
        livingRecordPart = factory.makeSJP("field-get", factory.makeFieldSig("1", "isLivingRecord", "com.meltara.zh.sdk.rtc.api.model.RecordParamExt", "int"), 259);
        sysIdPart = factory.makeSJP("field-get", factory.makeFieldSig("1", "sysId", "com.meltara.zh.sdk.rtc.api.model.RecordParam", "java.lang.String"), 261);
        outerIdPart = factory.makeSJP("field-get", factory.makeFieldSig("1", "outerId", "com.meltara.zh.sdk.rtc.api.model.RecordParam", "java.lang.String"), 263);
        bucketNamePart = factory.makeSJP("field-get", factory.makeFieldSig("1", "bucketName", "com.meltara.zh.sdk.rtc.api.model.RecordParam", "java.lang.String"), 265);
        layoutTypePart = factory.makeSJP("field-get", factory.makeFieldSig("1", "layoutType", "com.meltara.zh.sdk.rtc.api.model.RecordParam", "int"), 267);
        recordTypePart = factory.makeSJP("field-get", factory.makeFieldSig("1", "recordType", "com.meltara.zh.sdk.rtc.api.model.RecordParam", "int"), 269);
        groupIdPart = factory.makeSJP("field-get", factory.makeFieldSig("1", "groupId", "com.meltara.zh.sdk.rtc.api.model.RecordParam", "long"), 271);
        concatSysIdPart = factory.makeSJP("field-get", factory.makeFieldSig("1", "sysId", "com.meltara.zh.sdk.rtc.api.model.RecordParam", "java.lang.String"), 303);
        concatOuterIdPart = factory.makeSJP("field-get", factory.makeFieldSig("1", "outerId", "com.meltara.zh.sdk.rtc.api.model.RecordParam", "java.lang.String"), 303);
        isRecordGroupIdPart = factory.makeSJP("field-get", factory.makeFieldSig("1", "groupId", "com.meltara.zh.sdk.rtc.api.model.RecordParam", "long"), 323);
        labelSysIdPart = factory.makeSJP("field-get", factory.makeFieldSig("1", "sysId", "com.meltara.zh.sdk.rtc.api.model.RecordParam", "java.lang.String"), 324);
        livingRecordScreenPart = factory.makeSJP("field-get", factory.makeFieldSig("1", "isLivingRecord", "com.meltara.zh.sdk.rtc.api.model.RecordParamExt", "int"), 437);
    }

    /**
     * Reports true only when the meeting manager's status call succeeds and returns ONLINE; a
     * failed status call counts as not recording.
     */
    @Override
    public boolean isRecording() {
        Result<RTCStatus> statusResult = ZHOpenSDK.getManager(MeetingManager.class).getStatus();
        if (statusResult.isSuc()) {
            return statusResult.result() == RTCStatus.ONLINE;
        }
        return false;
    }

    @Override
    public boolean isInCall() {
        // Any RTC type already held in RtcSession other than NONE means a session is in use, so
        // the result is false before the SDK is even asked.
        if (RtcSession.getRtcType() != null && RtcSession.getRtcType() != RTCType.NONE) {
            return false;
        }
        // With no session type held, true comes back only when the SDK reports IDLE. Callers such
        // as initRtc and checkCallPrecondition treat true as free to start a call.
        Result<RTCStatus> statusResult = ZHOpenSDK.getManager(MeetingManager.class).getStatus();
        if (statusResult.isSuc()) {
            return statusResult.result() == RTCStatus.IDLE;
        }
        return false;
    }


    /**
     * Returns -1 when input is missing or a precondition fails, and 0 once video chat creation has
     * been requested. The call-out screen opens later, from the creation callback.
     */
    @Override
    public int startCall(Context context, long peerId, long groupId, CallType callType) {
        if (context == null || peerId == 0) {
            return -1;
        }

        if (!checkCallPrecondition(context)) {
            return -1;
        }

        // The call signal is built before the meeting exists; its meeting id is filled in only
        // when creation reports one.
        final ICallSignalEntity entity = RtcSession.createCallSignal(peerId, groupId, callType, Channel.AGORA, false);
        VideoChatCreator.createVideoChat(new VideoChatBean(), new VideoChatCreator.CreateResultListener() {

            @Override
            public void onConferCreated(String s) {
                // An empty meeting id ends the flow silently: no screen opens and the caller has
                // already received 0.
                if (!TextUtils.isEmpty(s)) {
                    entity.setMeetingId(s);
                    launchCallOutActivity(context, entity);
                }
            }

            @Override
            public void onConferFailed(String s) {
                // Creation failure is only logged; startCall has no callback to report it through.
                RtcLogUtil.logInfo(s);
            }
        });

        return 0;
    }


    /**
     * Stores the signal and marks the session as P2P before the activity starts, so the session
     * state is already in place when the screen launches.
     */
    private static void launchCallOutActivity(Context context, ICallSignalEntity entity) {
        RtcSession.setCallSignal(entity);
        RtcSession.setRtcType(RTCType.P2P);
        final Intent intent = new Intent(context, P2PCallOutActivity.class);
        // From an Activity context the screen reuses an existing top instance. Any other context
        // needs FLAG_ACTIVITY_NEW_TASK, because Android requires it when an activity is started
        // from outside an activity.
        if (context instanceof Activity) {
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


    @Override
    public void destroy() {
        // No session type, or INIT or NONE, means there is no call screen to restore, so nothing
        // happens.
        RTCType rtpType = RtcSession.getRtcType();
        if (rtpType == null || rtpType == RTCType.INIT || rtpType == RTCType.NONE) {
            return;
        }
        final Result<RTCStatus> statusResult = ZHOpenSDK.getManager(MeetingManager.class).getStatus();
        if (statusResult.isSuc()) {
            final RTCStatus status = statusResult.result();
            // One intent serves every branch. The extra marks the launch as coming from the float,
            // and CLEAR_TOP with SINGLE_TOP brings an existing screen forward rather than stacking
            // a new one.
            Intent intent = new Intent();
            intent.putExtra("isFromeFloat", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            // The screen is chosen by SDK status first and session type second. For example,
            // ONLINE with VideoMeeting or GROUP opens MeetingVideoChatActivity. Any other status
            // or type, or a failed status call, starts nothing.
            if (status == RTCStatus.CALLING_IN) {
                intent.setClass(ZHOpenSDK.getAppContext(), P2PCallInActivity.class);
                ZHOpenSDK.getAppContext().startActivity(intent);
            } else if (status == RTCStatus.CALLING_OUT) {
                intent.setClass(ZHOpenSDK.getAppContext(), P2PCallOutActivity.class);
                ZHOpenSDK.getAppContext().startActivity(intent);
            } else if (status == RTCStatus.ONLINE) {
                if (rtpType == RTCType.P2P) {
                    intent.setClass(ZHOpenSDK.getAppContext(), P2POnlineActivity.class);
                    ZHOpenSDK.getAppContext().startActivity(intent);
                } else if (rtpType == RTCType.VideoMeeting || rtpType == RTCType.GROUP) {
                    intent.setClass(ZHOpenSDK.getAppContext(), MeetingVideoChatActivity.class);
                    ZHOpenSDK.getAppContext().startActivity(intent);
                } else if (rtpType == RTCType.MeetingRecod) {
                    intent.setClass(ZHOpenSDK.getAppContext(), MeetingRecordActivity.class);
                    ZHOpenSDK.getAppContext().startActivity(intent);
                }
            }
        }
    }

    /**
     * Nothing happens without a callback, because every outcome, including validation errors with
     * code 210001, is reported through it.
     */
    @Override
    public void startRecording(String phone, int callType, String recordParamJson, Context context, ResultCallback<String> callback) {
        if (callback == null) {
            RtcLogUtil.logInfo("callback can not be null");
            return;
        }
        RtcLogUtil.logInfo("API receive selectAndCallOut openid = " + phone + ", callType = " + callType + ", recordParam = " + recordParamJson);
        if (TextUtils.isEmpty(recordParamJson)) {
            callback.onFailed(210001, "recordParam empty");
            return;
        }
        // Only callType 1 is accepted here, so later branches on callType always see a video call.
        if (callType != 1) {
            callback.onFailed(210001, "only support video call");
            return;
        }
        if (context == null || TextUtils.isEmpty(recordParamJson)) {
            callback.onFailed(210001, "param empty");
            return;
        }
        //参数转换成对象
        final RecordParam recordParam = GSON.fromJson(recordParamJson, RecordParam.class);
        // The sysId field is read through JsonAspect rather than directly. An empty or missing
        // sysId stops the flow before any config is stored.
        if (TextUtils.isEmpty((String) JsonAspect.aspectOf().aroundGetValue(new StartRecordClosure(new Object[]{this, recordParam, Factory.makeJP(sysIdCheckPart, this, recordParam)}).linkClosureAndJoinPoint(4112)))) {
            callback.onFailed(210001, "param error");
            return;
        }
        final RecordParamExt recordParamExt = recordParam.getRecordParamExt();
        // The config goes into RtcSession before the branch, so both the live-record path and the
        // outer-call path share the same stored config.
        ZHRtcConfig rtcConfig = new ZHRtcConfig();
        rtcConfig.setChannel(Channel.AGORA);
        rtcConfig.setFuncType(FuncType.FUNC_MUlTI_MEETING);
        rtcConfig.setUid(ZhServiceLocator.getService(SystemInterface.class).getUserId() + "");
        rtcConfig.setSupportOrientation(1);
        rtcConfig.setDisplayName(ZhServiceLocator.getService(SystemInterface.class).getLoginUserName());
        rtcConfig.setRecordParam(recordParam);
        RtcSession.setRtcConfig(rtcConfig);
        // A non-zero isLivingRecord on the extension selects the public-meeting path. A missing
        // extension, or a value of 0, falls through to the outer-call path below.
        if (recordParamExt != null && Conversions.intValue(JsonAspect.aspectOf().aroundGetValue(new StartRecordExtClosure(new Object[]{this, recordParamExt, Factory.makeJP(livingRecordPart, this, recordParamExt)}).linkClosureAndJoinPoint(4112))) != 0) {
            //直播录制
            String sysId = (String) JsonAspect.aspectOf().aroundGetValue(new ConfigRecordClosure(new Object[]{this, recordParam, Factory.makeJP(sysIdPart, this, recordParam)}).linkClosureAndJoinPoint(4112));
            String openId = ZhServiceLocator.getService(SystemInterface.class).getOpenId();
            String title = (String) JsonAspect.aspectOf().aroundGetValue(new SaveRecordClosure(new Object[]{this, recordParam, Factory.makeJP(outerIdPart, this, recordParam)}).linkClosureAndJoinPoint(4112));
            // The meeting request takes sysId, the current user's open id, and outerId as its
            // title. Bucket, layout, record type, chat id and watermark come from the same
            // parameters.
            MeetingCreateReq meetingCreateReq = new MeetingCreateReq(sysId, openId, title);
            String bucketName = (String) JsonAspect.aspectOf().aroundGetValue(new DeleteRecordClosure(new Object[]{this, recordParam, Factory.makeJP(bucketNamePart, this, recordParam)}).linkClosureAndJoinPoint(4112));
            meetingCreateReq.setBucketName(bucketName);
            int layoutType = Conversions.intValue(JsonAspect.aspectOf().aroundGetValue(new GetRecordStatusClosure(new Object[]{this, recordParam, Factory.makeJP(layoutTypePart, this, recordParam)}).linkClosureAndJoinPoint(4112)));
            meetingCreateReq.setLayoutType(layoutType);
            int recordType = Conversions.intValue(JsonAspect.aspectOf().aroundGetValue(new RecordStateClosure(new Object[]{this, recordParam, Factory.makeJP(recordTypePart, this, recordParam)}).linkClosureAndJoinPoint(4112)));
            meetingCreateReq.setRecordType(recordType);
            // groupId is a long and is sent as its decimal string, so a groupId of 42 becomes the
            // chat id "42".
            String chatId = String.valueOf(Conversions.longValue(JsonAspect.aspectOf().aroundGetValue(new RecordDurationClosure(new Object[]{this, recordParam, Factory.makeJP(groupIdPart, this, recordParam)}).linkClosureAndJoinPoint(4112))));
            meetingCreateReq.setChatId(chatId);
            meetingCreateReq.setWatermarkContent(GSON.toJson(recordParam.getWatermarkContent()));

            ZHOpenSDK.getManager(MeetingManager.class).createPublicMeeting(meetingCreateReq, new ResultCallback() {
                @Override
                public void onSuccess(Object o) {
                    // The SDK result is cast to String and treated as the new meeting id.
                    handleMeetingId((String) o);
                }

                @Override
                public void onFailed(int i, String s) {
                    callback.onFailed(i, s);
                }

                // An empty id ends the flow without calling the callback at all. Otherwise the
                // caller gets the id before initRtc runs, so success is reported even if initRtc
                // then refuses because a session is busy.
                public void handleMeetingId(String meetingId) {
                    if (!TextUtils.isEmpty(meetingId)) {
                        if (RtcSession.getRtcConfig() != null) {
                            RtcSession.getRtcConfig().setMeetingId(meetingId);
                        }
                        callback.onSuccess(meetingId);
                        //进入录制房间
                        rtcConfig.setMeetingId(meetingId);
                        initRtc(context, rtcConfig);
                    }
                }
            });
            return;
        }
        // The outer id is sysId followed by outerId. String concatenation turns a null outerId
        // into the text null.
        String concatID = (String) JsonAspect.aspectOf().aroundGetValue(new PauseRecordClosure(new Object[]{this, recordParam, Factory.makeJP(concatSysIdPart, this, recordParam)}).linkClosureAndJoinPoint(4112)) + (String) JsonAspect.aspectOf().aroundGetValue(new ResumeRecordClosure(new Object[]{this, recordParam, Factory.makeJP(concatOuterIdPart, this, recordParam)}).linkClosureAndJoinPoint(4112));
        String outerId;
        // Ids at least RTCConst.maxUsers long are cut to maxUsers - 1 characters. If maxUsers were
        // 10, a 12-character id would keep its first 9 characters, and so would an id of exactly
        // 10.
        if (concatID.length() >= RTCConst.maxUsers) {
            outerId = concatID.substring(0, RTCConst.maxUsers - 1);
        } else {
            outerId = concatID;
        }
        startOuterCall(context, phone, outerId, callType, recordParam, callback);
    }

    /**
     * The meetingId parameter receives the derived outer id. phone is checked only on this path;
     * the live-record path never reads it.
     */
    private void startOuterCall(Context context, String phone, String meetingId, int callType, RecordParam recordParam, ResultCallback<String> callback) {
        if (TextUtils.isEmpty(phone)) {
            callback.onFailed(210001, "openId is null");
            return;
        }
        // isRecord is 1 for any non-zero groupId and 0 otherwise. For example, a groupId of 7
        // gives 1, and 0 gives 0.
        int isRecord = Conversions.longValue(JsonAspect.aspectOf().aroundGetValue(new RecordSizeClosure(new Object[]{this, recordParam, Factory.makeJP(isRecordGroupIdPart, this, recordParam)}).linkClosureAndJoinPoint(4112))) == 0 ? 0 : 1;
        // Display size and label are set before the precondition check, so they change even when
        // the call is then refused.
        DisplayParams.setSizeWithLabel(11, isRecord, (String) JsonAspect.aspectOf().aroundGetValue(new StopRecordClosure(new Object[]{this, recordParam, Factory.makeJP(labelSysIdPart, this, recordParam)}).linkClosureAndJoinPoint(4112)));
        if (!checkCallPrecondition(context)) {
            if (callback != null) {
                callback.onFailed(210001, "status error");
            }
            return;
        }
        // phone is passed as the open id to look up. The call-out runs only after the lookup
        // succeeds, and a failed lookup is reported with code 210001.
        ZHOpenSDK.getManager(UserManager.class).fetchOpenUserInfo(phone, new ResultCallback<IUser>() {
            @Override
            public void onSuccess(IUser iUser) {
                handleUser(iUser);
            }

            @Override
            public void onFailed(int i, String s) {
                RtcLogUtil.logInfo("fetchOpenUserInfo onFailed " + s);
                if (callback != null) {
                    callback.onFailed(210001, s);
                }
            }

            public void handleUser(IUser iUser) {
                // The signal is built with group 0, VIDEO for callType 1 and VOICE otherwise, and
                // its last flag set to true, unlike startCall.
                final ICallSignalEntity entity = RtcSession.createCallSignal(iUser.getId(), 0, callType == 1 ? CallType.VIDEO : CallType.VOICE, Channel.AGORA, true);
                // The full record parameters travel with the signal as JSON, alongside the
                // record-support flag and the derived meeting id.
                entity.setRecordParams(GSON.toJson(recordParam));
                entity.setSupportRecord(true);
                entity.setMeetingId(meetingId);
                launchCallOutActivity(context, entity);
                // One business log entry is written per call-out, with the event chosen by call
                // type and always marked as a success.
                if (entity.getType() == CallType.VIDEO) {
                    logP2pEvent(RtcExtraLogParam.P2P_outer_video_call_out, true);
                } else {
                    logP2pEvent(RtcExtraLogParam.P2P_outer_voice_call_out, true);
                }
                // Keeps the session config's meeting id in line with the signal's before success
                // is reported to the caller.
                if (RtcSession.getRtcConfig() != null) {
                    RtcSession.getRtcConfig().setMeetingId(meetingId);
                }
                if (callback != null) {
                    callback.onSuccess(meetingId);
                }
            }
        });
    }

    @Override
    public int fetchAccessToken(String meetingId, String authDatas, ResultCallback<String> resultCallback) {
        ZLog.I("__record------>", "getRecordFiles meetingId = " + meetingId + ", outerId = " + authDatas);
        if (TextUtils.isEmpty(meetingId) || TextUtils.isEmpty(authDatas) || resultCallback == null) {
            return -1;
        }
        RecordManager.getInstance().getRecordUrl(meetingId, authDatas, resultCallback);
        return 0;
    }

    /**
     * Opens the video/voice selection screen for the peer and chat id after the same login, busy
     * and network checks used for starting calls.
     */
    @Override
    public void endCall(Context context, long peerId, long chatId) {
        if (context == null || peerId == 0) {
            return;
        }

        if (!checkCallPrecondition(context)) {
            return;
        }

        Intent intent = new Intent(context, VideoVoiceSelectActivity.class);
        intent.putExtra("EXTRA_PEERID", peerId);
        intent.putExtra("EXTRA_GROUPID", chatId);
        // Always uses a new task, whatever kind of context was passed in.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Chooses the meeting screen from the channel, the meeting id format and the record
     * parameters, then stores the config and starts it. The config passed in is changed in place.
     */
    @Override
    public void initRtc(Context context, ZHRtcConfig rtcConfig) {
        // Refuses with a toast whenever isInCall is false, that is, when a session type is already
        // held or the SDK is not IDLE.
        if (!isInCall()) {
            ToastUtils.showShortToast(context, R.string.p2p_callmanager_has_calling_now);
            return;
        }
        // The "_APP" suffix is added to the display name only on the ZENRIMEX channel.
        if (!TextUtils.isEmpty(rtcConfig.getDisplayName()) && rtcConfig.getChannel() == Channel.ZENRIMEX) {
            // Because the config object is changed in place, calling again with the same object
            // appends another suffix.
            rtcConfig.setDisplayName(rtcConfig.getDisplayName() + "_APP");
        }
        Intent intent = new Intent();
        // The id must be exactly four characters from the class, an underscore, and ten digits.
        // For example, "ZHHU_0123456789" matches, while "ZHHU_123" does not.
        Pattern pattern = Pattern.compile("^[a-z|A-Z]{4}\\_\\d{10}$");
        Matcher matcher = pattern.matcher(rtcConfig.getMeetingId());
        // A ZENRIMEX channel, or an id that does not match the pattern, always opens a plain video
        // meeting. Only matching ids on other channels reach the record screens.
        if (rtcConfig.getChannel() == Channel.ZENRIMEX || !matcher.find()) {
            RtcSession.setRtcType(RTCType.VideoMeeting);
            intent.setClass(context, MeetingVideoChatActivity.class);
        } else {
            // A matching id with the ZHHU_ prefix opens a live-broadcast profile meeting in the
            // plain meeting screen rather than a record screen.
            if (rtcConfig.getMeetingId().startsWith("ZHHU_")) {
                rtcConfig.setMeetingType(MeetingType.CHANNEL_PROFILE_LIVE_BROADCASTING);
                RtcSession.setRtcType(RTCType.VideoMeeting);
                intent.setClass(context, MeetingVideoChatActivity.class);
            } else {
                // Without record parameters, as with configs built by joinRoom or inviteMembers,
                // the extension stays null and the meeting record screen is used.
                RecordParamExt recordParamExt = null;
                if (!(rtcConfig.getRecordParam() == null)) {
                    recordParamExt = rtcConfig.getRecordParam().getRecordParamExt();
                }
                // Only an isLivingRecord of exactly 1 opens the live record screen; any other
                // value, including the non-zero values startRecording accepts, opens the meeting
                // record screen.
                if (recordParamExt != null && Conversions.intValue(JsonAspect.aspectOf().aroundGetValue(new SetRecordExtClosure(new Object[]{this, recordParamExt, Factory.makeJP(livingRecordScreenPart, this, recordParamExt)}).linkClosureAndJoinPoint(4112))) == 1) {
                    RtcSession.setRtcType(RTCType.LivingRecord);
                    intent.setClass(context, LivingVideoRecordActivity.class);
                } else {
                    RtcSession.setRtcType(RTCType.MeetingRecod);
                    intent.setClass(context, MeetingRecordActivity.class);
                }
            }
        }
        if (context instanceof Activity) {
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The config is stored after any display-name change and before the activity starts.
        RtcSession.setRtcConfig(rtcConfig);
        context.startActivity(intent);

        // A start-meeting business log is written on every path that reaches this point.
        RtcLogUtil.writeModeBusinessLog(0, BusinessEvent.MEETING, RtcExtraLogParam.CMB_START_MEETING, "1");
    }

    /**
     * Builds a fresh Agora config with meeting control enabled and the current user's id and name,
     * then lets initRtc pick the screen from the meeting id.
     */
    @Override
    public void joinRoom(Context context, String meetingId) {
        ZHRtcConfig rtcConfig = new ZHRtcConfig();
        rtcConfig.setChannel(Channel.AGORA);
        rtcConfig.setMeetingId(meetingId);
        rtcConfig.setUid(ZhServiceLocator.getService(SystemInterface.class).getUserId() + "");
        rtcConfig.setEnableMeetingControl(true);
        rtcConfig.setDisplayName(ZhServiceLocator.getService(SystemInterface.class).getLoginUserName());
        initRtc(context, rtcConfig);
    }


    @Override
    public void inviteMembers(Context context, List<Long> ids, String topic, String type, ResultCallback<String> callback) {
        // A missing context or an empty id list fails with -1 before any precondition or network
        // work.
        if (context == null || ids == null || ids.size() == 0) {
            if (callback != null) {
                callback.onFailed(-1, "多人呼叫失败，参数有误！");
            }
            return;
        }
        if (!checkCallPrecondition(context)) {
            if (callback != null) {
                callback.onFailed(-1, "Status Error");
            }
            return;
        }
        // Multi-call parameters are prepared before the meeting exists; the meeting id is set on
        // them only once creation succeeds.
        final MultiCallParams params = new MultiCallParams();
        params.setFromId(ZhServiceLocator.getService(SystemInterface.class).getUserId());
        params.setMultiToIds(ids);
        params.setTitle(topic);
        params.setChannel(Channel.AGORA);
        VideoChatCreator.createVideoChat(new VideoChatBean(), new VideoChatCreator.CreateResultListener() {
            @Override
            public void onConferCreated(String meetingId) {
                if (!TextUtils.isEmpty(meetingId)) {
                    params.setMeetingId(meetingId);
                    // Invitations go out before initRtc runs, so they are already sent even if
                    // initRtc then refuses with a toast.
                    ZHOpenSDK.getManager(CallManager.class).multiCall(params);
                    //多人邀请的时候，需要把会议id设置给参数，下一步进入房间时候需要
                    ZHRtcConfig rtcConfig = new ZHRtcConfig();
                    rtcConfig.setChannel(Channel.AGORA);
                    rtcConfig.setFuncType(FuncType.FUNC_MUlTI_MEETING);
                    rtcConfig.setMeetingId(meetingId);
                    rtcConfig.setUid(String.valueOf(ZhServiceLocator.getService(SystemInterface.class).getUserId()));
                    rtcConfig.setDisplayName(String.valueOf(ZhServiceLocator.getService(SystemInterface.class).getLoginUserName()));
                    rtcConfig.setTitle(topic);
                    initRtc(context, rtcConfig);
                    if (callback != null) {
                        callback.onSuccess(meetingId);
                    }
                    // The multi-call is saved under the meeting id after the callback has been
                    // told of success.
                    MeetingCallHelper.saveMultiCall(params, meetingId);
                }
            }

            @Override
            public void onConferFailed(String s) {
                if (callback != null) {
                    callback.onFailed(-1, s);
                }
            }
        });

    }

    /**
     * 注册callback对象
     */
    @Override
    public void registerListener(ResultCallback registerListener) {
        // Overwrites any earlier listener.
        callback = registerListener;
    }

    @Override
    public void queryRecordState(ResultCallback recordState) {
        // Stores the callback that setUserId later fires; despite the method name, no query is
        // made here.
        meetingCallback = recordState;
    }

    @Override
    public void setUserId(String userId) {
        // Empty ids are dropped. A non-empty id goes to the stored callback, if there is one.
        if (!TextUtils.isEmpty(userId)) {
            if (meetingCallback != null) {
                meetingCallback.onSuccess(userId);
            }
        }
    }

    //发送消息
    @Override
    public void sendMessage(Object obj) {
        // Passes the object straight to the registered callback; with none registered, it is
        // dropped.
        if (callback != null) {
            callback.onSuccess(obj);
        }
    }

    //注册来电监听和信令日志监听
    @Override
    public void release() {
        // Each call sets the SDK's call-in and log listeners and registers the phone receivers, so
        // calling it again replaces the listeners.
        CallManager callManager = ZHOpenSDK.getManager(CallManager.class);
        callManager.setCallInListener(new INewCallListener() {
            @Override
            public void onCallIn(final ICallSignalEntity entity) {
                // The entity is serialized to the log before the null check.
                ZLog.I("rtc", GSON.toJson(entity));
                if (entity == null) {
                    ZLog.I("rtc", "entity 不能为空");
                    return;
                }
                // The signal is stored in the session before the context check, so it is kept even
                // when no screen can be shown.
                RtcSession.setCallSignal(entity);

                // Meeting invitations are saved through MeetingCallHelper. P2P calls are added to
                // call history and acknowledged to the server.
                if (entity.isMeetingType()) {
                    MeetingCallHelper.saveCallSignal(entity);
                } else {
                    P2PCallSession.recordCallHistory(entity);
                    //1、给后台发送收到邀请的确认
                    RtcInterfaceImpl.acknowledgeInvite();
                }

                final Context context = ZHOpenSDK.getAppContext();
                if (context == null) {
                    return;
                }
                //2、进入来电界面
                //如果app处于后台，把它显示到前台。
                if (!ProcessUtil.isProcessInFront(context, context.getPackageName())) {
                    ProcessUtil.bringAppToFront(context);
                }
                // Display size is reset to zero for every incoming call. The type is then set to
                // P2P for meeting and P2P invitations alike before the screen opens.
                DisplayParams.setSize(0, 0);
                final Intent intent = new Intent(context, P2PCallInActivity.class);
                // The application context is not an Activity, so a new task is required to start
                // the screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                RtcSession.setRtcType(RTCType.P2P);
                context.startActivity(intent);

            }

            @Override
            public void onCallInAutoReject(ICallSignalEntity entity) {
                final Context context = ZHOpenSDK.getAppContext();
                if (context != null) {
                    CallHistoryBean bean = new CallHistoryBean();
                    // Builds an unread call-history entry. It shows on the left when the call was
                    // not outgoing, uses a video icon for P2P video, has an empty message id and
                    // carries the group id as a string.
                    bean.setStrContent(context.getResources().getString(R.string.call_in_reject))
                            .setPeerId(entity.getAnotherPeerId())
                            .setStrMeetingId(entity.getMeetingId())
                            .setbUnread(true)
                            .setbLeftShow(!entity.isCallOut())
                            .setbVideoShow(entity.isP2PVideo())
                            .setStrCallHistoryMsgId("")
                            .setStrGroupId("" + entity.getGroupId())
                            .setCanIRecord(entity.isSupportRecord());

                    P2PCallSession.showCallHistoryMessage(bean);
                }
            }
        });
        callManager.setLogListener(new IP2pCmdLogListener() {
            @Override
            public void writeCmdLog(String signal) {
                // Each signaling command is logged under the fixed command event, with its signal
                // text.
                P2pRtcLogParam logParam = new P2pRtcLogParam(RtcExtraLogParam.P2P_CMB_cmd.getUniqueId());
                logParam.setSignal(signal);
                RtcLogUtil.writeBusinessLog(BusinessEvent.P2P_CMD, logParam, "01", RtcExtraLogParam.P2P_CMB_cmd.getTarget(), "1");
            }

            @Override
            public void writeAuthLog(int uniqueId, String reason) {
                // For auth logs the target is looked up from the unique id supplied by the SDK,
                // and the reason is stored as the error message.
                String target = RtcExtraLogParam.getTargetByUniqueId(uniqueId);
                P2pRtcLogParam logParam = new P2pRtcLogParam(uniqueId);
                logParam.setErrorMessage(reason);
                RtcLogUtil.writeBusinessLog(BusinessEvent.P2P, logParam, "01", target, "1");
            }
        });
        PhoneCallManager.registerReceivers();
    }

    /**
     * 呼叫前检查登录状态、当前通话状态和网络
     */
    private boolean checkCallPrecondition(Context context) {
        // Checks run in order: login, then session busy, then network. The first failure shows its
        // own toast and returns false, so a logged-out user with no network sees only the login
        // message.
        if (!ZhServiceLocator.getService(SystemInterface.class).isLoggedIn()) {
            ToastUtils.showShortToast(context, R.string.p2p_not_logged_in);
            return false;
        }

        if (!isInCall()) {
            ToastUtils.showShortToast(context, R.string.p2p_callmanager_has_calling_now);
            return false;
        }

        // Only the NONE network type fails; any connected type passes.
        if (NetworkUtils.NetworkType.NETWORK_TYPE_NONE == NetworkUtils.getNetWorkType(context)) {
            ToastUtils.showShortToast(context, R.string.p2p_call_zhaohu_unlogin);
            return false;
        }
        return true;
    }

    /**
     * 给服务端发送收到邀请的确认
     */
    private static void acknowledgeInvite() {
        // The acknowledgement is sent and forgotten: both success and failure handlers do nothing.
        ZHOpenSDK.getManager(CallManager.class).inviteAck(new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                handleAck(aVoid);
            }

            @Override
            public void onFailed(int i, String s) {
            }

            public void handleAck(Void aVoid) {
            }
        });
    }

    private void logP2pEvent(RtcExtraLogParam eventParam, boolean isSuccess) {
        // The success flag becomes "1" or "0" in the business log, alongside the event's unique id
        // and target.
        P2pRtcLogParam logParam = new P2pRtcLogParam(eventParam.getUniqueId());
        RtcLogUtil.writeBusinessLog(BusinessEvent.P2P, logParam, "01", eventParam.getTarget(), isSuccess ? "1" : "0");
    }

    /**
     * The field reads woven at their call sites, run by JsonAspect through the closures.
     */
    static final String _startRecording(RtcInterfaceImpl self, RecordParam recordParam, JoinPoint point) {
        // Returns sysId as stored, without any further check.
        return recordParam.sysId;
    }

    /**
     * Returns the raw isLivingRecord value of the extension.
     */
    static final int _setMetaData(RtcInterfaceImpl self, RecordParamExt recordParamExt, JoinPoint point) {
        return recordParamExt.isLivingRecord;
    }

    /**
     * Returns sysId as stored, the same field as above.
     */
    static final String _configRecord(RtcInterfaceImpl self, RecordParam recordParam, JoinPoint point) {
        return recordParam.sysId;
    }

    /**
     * Returns outerId as stored, which may be null.
     */
    static final String _saveRecord(RtcInterfaceImpl self, RecordParam recordParam, JoinPoint point) {
        return recordParam.outerId;
    }

    /**
     * Returns bucketName as stored.
     */
    static final String _deleteRecord(RtcInterfaceImpl self, RecordParam recordParam, JoinPoint point) {
        return recordParam.bucketName;
    }

    /**
     * Returns layoutType as stored.
     */
    static final int _getRecordState(RtcInterfaceImpl self, RecordParam recordParam, JoinPoint point) {
        return recordParam.layoutType;
    }

    /**
     * Returns recordType as stored.
     */
    static final int _getRecordingType(RtcInterfaceImpl self, RecordParam recordParam, JoinPoint point) {
        return recordParam.recordType;
    }

    /**
     * Returns groupId as stored, as a long.
     */
    static final long _getRecordDuration(RtcInterfaceImpl self, RecordParam recordParam, JoinPoint point) {
        return recordParam.groupId;
    }

    /**
     * Returns sysId as stored.
     */
    static final String _pauseRecording(RtcInterfaceImpl self, RecordParam recordParam, JoinPoint point) {
        return recordParam.sysId;
    }

    /**
     * Returns outerId as stored.
     */
    static final String _resumeRecording(RtcInterfaceImpl self, RecordParam recordParam, JoinPoint point) {
        return recordParam.outerId;
    }

    /**
     * Returns groupId as stored, as a long.
     */
    static final long _getRecordSize(RtcInterfaceImpl self, RecordParam recordParam, JoinPoint point) {
        return recordParam.groupId;
    }

    /**
     * Returns sysId as stored.
     */
    static final String _stopRecording(RtcInterfaceImpl self, RecordParam recordParam, JoinPoint point) {
        return recordParam.sysId;
    }

    /**
     * Returns the raw isLivingRecord value of the extension.
     */
    static final int _updateLayoutType(RtcInterfaceImpl self, RecordParamExt recordParamExt, JoinPoint point) {
        return recordParamExt.isLivingRecord;
    }

}
