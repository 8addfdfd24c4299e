/*
 * Runs one-to-one voice and video calls from dialling to teardown. Calls are placed, accepted,
 * rejected and cancelled through CallManager. The media channel is joined and left through
 * MeetingManager. Each change is pushed into whichever of the three views is attached: outgoing,
 * incoming or in-call. Signalling results arrive through the ISignalCallBack installed by
 * registerCallListener, and attendee and meeting events arrive through observations set up in
 * attachView; both hand their UI work to uiHandler on the main looper. Countdown timers bound the
 * ringing and joining phases and give a departed peer a grace period, while a one-second tick
 * formats the call duration, hides idle controls and polls recording health. resetCallState stops
 * all of these timers, detaches listeners and clears the per-call fields, and call-history entries
 * are written as each outcome is reached.
 */
package com.meltara.zh.yst.rtc.p2p;

import org.aspectj.lang.JoinPoint;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.meltara.zh.sdk.baselib.api.Observation;
import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.gson.GSON;
import com.meltara.zh.sdk.baselib.log.BusinessEvent;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.system.SystemManager;
import com.meltara.zh.sdk.im.api.user.model.IUser;
import com.meltara.zh.sdk.rtc.api.CallHistoryManager;
import com.meltara.zh.sdk.rtc.api.CallManager;
import com.meltara.zh.sdk.rtc.api.ISignalCallBack;
import com.meltara.zh.sdk.rtc.api.MeetingManager;
import com.meltara.zh.sdk.rtc.api.ZHRtcConfig;
import com.meltara.zh.sdk.rtc.api.data.constant.CallStateType;
import com.meltara.zh.sdk.rtc.api.data.meeting.IMeetingAttenderEntity;
import com.meltara.zh.sdk.rtc.api.data.meeting.IMeetingAttendersEvent;
import com.meltara.zh.sdk.rtc.api.data.meeting.IMeetingAttendersEventList;
import com.meltara.zh.sdk.rtc.api.data.meeting.IMeetingEvent;
import com.meltara.zh.sdk.rtc.api.data.meeting.IMeetingInfoError;
import com.meltara.zh.sdk.rtc.api.data.meeting.IMeetingInfoMixState;
import com.meltara.zh.sdk.rtc.api.model.AcceptType;
import com.meltara.zh.sdk.rtc.api.model.CallType;
import com.meltara.zh.sdk.rtc.api.model.FuncType;
import com.meltara.zh.sdk.rtc.api.model.ICallSignalEntity;
import com.meltara.zh.sdk.rtc.api.model.IVideoEntity;
import com.meltara.zh.sdk.rtc.api.model.RTCStatus;
import com.meltara.zh.sdk.rtc.api.model.RecordParam;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.api.zhnative.SDKApi;
import com.meltara.zh.yst.rtc.log.P2pRtcLogParam;
import com.meltara.zh.yst.rtc.log.RtcExtraLogParam;
import com.meltara.zh.yst.rtc.model.CallHistoryBean;
import com.meltara.zh.yst.rtc.util.record.data.StartRecordRequestData;
import com.meltara.zh.yst.videochat.receiver.HeadsetPlugReceiver;

import app.account.SystemInterface;
import app.common.util.RepeatingTimer;
import app.meeting.util.TimeFormatter;
import app.recording.RecordManager;
import app.rtc.RecordApi;
import com.meltara.zh.yst.api.zhnative.ZhServiceLocator;
import com.meltara.zh.yst.rtc.RtcSession;
import com.meltara.zh.yst.rtc.floatingwindow.FloatingWindowController;
import com.meltara.zh.yst.rtc.log.RtcLogUtil;
import com.meltara.zh.yst.rtc.meeting.MeetingCallHelper;
import com.meltara.zh.yst.rtc.model.RemoteUserView;
import com.meltara.zh.yst.rtc.model.StringPairBean;
import com.meltara.zh.yst.videochat.receiver.CallStateListener;
import com.meltara.zh.yst.videochat.receiver.PhoneCallManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * One presenter instance carries call state across the outgoing, incoming and online screens.
 * Screens bind themselves through attachCallOutView, bindCallInView and bindOnlineView. Any of
 * these view references can be null at a given moment, which is why most view calls below sit
 * behind a null check.
 */
public class P2pVideoChatPresenter implements P2PContract.P2PCallPresenter {
    /**
     * The incoming side's join deadline of 15 000 ms, used by the countdown in
     * ensureOnlineThenJoin. If the meeting is still not online when it expires, the call is hung
     * up.
     */
    private static final long CALL_IN_WAITING_TIMEOUT = 15 * 1000;
    /**
     * Ringing limit for an outgoing call, 30 000 ms. When placeCall's countdown reaches zero it
     * opens the reply screen and cancels the call as a timeout.
     */
    private static final long CALL_OUT_TIMEOUT_TIME = 30 * 1000;
    /**
     * Elapsed time at which the outgoing screen is told the peer may be offline. It is compared in
     * seconds against the time already spent ringing, so it fires when 10 of the 30 seconds
     * remain.
     */
    private static final long REFUSE_TIMEOUT_SHOW_TIME = 20 * 1000;
    /**
     * Idle time in milliseconds after the last user action before onTimeTick hides the action
     * views. Hiding is skipped entirely while recording.
     */
    private static final int ACTION_TIMEOUT = 5 * 1000;
    /**
     * Delay before the first duration tick; zero means the first tick is sent as soon as the timer
     * is scheduled.
     */
    private static final int UPDATE_DELAY = 0;
    /**
     * Period of the duration tick in milliseconds. It also serves as the tick interval of the
     * outgoing-call countdown.
     */
    private static final int UPDATE_PERIOD = 1000;
    /**
     * Message code that the background Timer sends to uiHandler. It is only compared against
     * msg.what in handleMessage and is never used as a duration.
     */
    private static final int ACTION_TIMER_MESSAGE = 5000;
    /**
     * Signal describing the current call. It is filled in by bindCallInView from RtcSession on the
     * incoming side, and by a successful placeCall on the outgoing side. Most of the methods below
     * read it without reloading it.
     */
    private ICallSignalEntity callEntity;
    /**
     * Volatile because recording is written from runnables posted to uiHandler and from signalling
     * callbacks, yet read on every timer tick.
     */
    private volatile boolean recording = false;
    /**
     * Wall-clock millisecond time at which recording began, or 0 when not recording. onTimeTick
     * shows the record time only while this value is positive.
     */
    private volatile long recordStartTime = 0;
    /**
     * Time of the last recording health check. onTimeTick compares against it to run
     * checkRecordStatus at most once per minute.
     */
    private volatile long lastRecordCheckTime = 0;
    /**
     * Set by startCallTimer when the peer first appears. A value of 0 means the call never
     * connected, which isMeetingOnline and the duration logs both rely on.
     */
    private long callStartTime;
    /**
     * Time of the last user interaction, refreshed by touchActivity and toggleActionViews.
     * onTimeTick measures idleness from it.
     */
    private long lastActionTime;
    /**
     * Id of the first remote attendee seen by onUserJoined. It is assigned once per call and gates
     * startCallTimer, isMeetingOnline and the connected-call history text.
     */
    private String peerUid;
    /**
     * 是否是扬声器的状态
     */
    private boolean speakerOn;
    /**
     * 是否是麦克风的状态
     */
    private boolean micOn = true;
    /**
     * Formatted call duration, refreshed on every tick. showCallEndedTip uses it, once non-empty,
     * to write a connected-call history line.
     */
    private String callTimeText;
    /**
     * The logged-in user's id. The attender observer compares against it to tell this user's own
     * join and leave events from the peer's.
     */
    private String loginUserId;
    /**
     * Views for the in-call, incoming and outgoing screens. They are held only while the matching
     * screen is alive, and some callbacks null them after finishing that screen.
     */
    private P2PContract.OnlineCallView onlineView;
    private P2PContract.ChangeToVoiceView callInView;
    private P2PContract.CallOutView callOutView;
    /**
     * Background timer and task that send ACTION_TIMER_MESSAGE once a second. Both are created
     * together and are null when no call is running, which startCallTimer uses to avoid a second
     * schedule.
     */
    private Timer updateTimer;
    private TimerTask updateTask;
    /**
     * Application context taken at construction. It outlives any single screen and is used for
     * media views and the headset receiver.
     */
    private final Context appContext;
    /**
     * Whether the in-call control overlay is currently shown. onTimeTick hides it after idle time,
     * and toggleActionViews flips it.
     */
    private boolean actionViewsVisible = true;
    /**
     * Holders for the local and remote video views. The showingFullVideo flag on each decides
     * whether that view fills the screen or sits in the small floating frame.
     */
    private RemoteUserView localVideo;
    private RemoteUserView remoteVideo;
    /**
     * Serves two phases in turn: the outgoing ring timeout from placeCall, and later the incoming
     * join timeout from ensureOnlineThenJoin. onAccept and resetCallState stop it and set it back
     * to null.
     */
    private RepeatingTimer callOutTimer = null;
    /**
     * Grace countdown started when the last remote user leaves. onUserJoined stops it if someone
     * returns in time.
     */
    private RepeatingTimer offlineTimer = null;
    /**
     * Built on the main looper, so every runnable posted here touches views on the UI thread,
     * whichever thread posts it.
     */
    private UiHandler uiHandler = new UiHandler();
    private Observation<IMeetingEvent> meetingObservation;
    private Observation<IMeetingAttendersEventList> attendersObservation;
    /**
     * Audio clips shown beside an active recording. The list is cleared by attachView(Activity)
     * and replaced as a whole by setAudioFiles.
     */
    private List<StringPairBean> audioFiles = new ArrayList<>();
    /**
     * Receiver handle kept so that unregisterHeadsetReceiver can remove exactly what
     * registerHeadsetReceiver added.
     */
    private HeadsetPlugReceiver headsetReceiver = null;
    /**
     * Last headset state reported by the receiver. showOnlineState uses it to redraw the headset
     * and speaker indicators.
     */
    private boolean headsetPlugged = false;
    /**
     * Only written by setActive and cleared by clearCallFields; this class never reads it except
     * in isActive.
     */
    private boolean active = false;
    /**
     * Registered with PhoneCallManager only once the call is connected, and cleared in
     * resetCallState. An OFFHOOK state means a telephone call has started on the device; a
     * connected call is then ended.
     */
    private CallStateListener phoneStateListener = new CallStateListener() {
        @Override
        public void onCallState(final int callState) {
            if (callState == TelephonyManager.CALL_STATE_OFFHOOK) {
                RtcLogUtil.logInfo("onPhoneStateChanged 手机通话");
                if (isMeetingOnline()) {
                    hangUp();
                }
            }
        }
    };

    /**
     * Keeps the outgoing screen's view so that ringing, timeout and result events from placeCall
     * and the signalling callbacks can reach it.
     */
    public void attachCallOutView(P2PContract.CallOutView callOutView) {
        this.callOutView = callOutView;
    }

    /**
     * Takes the application context from SDKApi at construction, so the presenter never holds a
     * screen's own context in this field.
     */
    public P2pVideoChatPresenter() {
        this.appContext = SDKApi.inst().getAppContext();
    }

    /**
     * Stores the in-call view. Nothing is redrawn here; attachView() does the drawing afterwards.
     */
    public void bindOnlineView(P2PContract.OnlineCallView view) {
        this.onlineView = view;
        RtcLogUtil.logInfo("audioFiles size =" + audioFiles.size());
    }

    public void bindCallInView(P2PContract.ChangeToVoiceView callInView) {
        this.callInView = callInView;
        // The incoming side gets its call signal from RtcSession, where it was stored before this
        // screen opened.
        this.callEntity = RtcSession.getCallSignal();
    }

    /**
     * Starts the 30-second ring countdown before asking CallManager to dial. Call success stores
     * the signal and registers callbacks, while failure cancels on the main thread. A null entity
     * is ignored.
     */
    @Override
    public void placeCall(final ICallSignalEntity entity) {
        if (entity == null) {
            return;
        }
        callOutTimer = new RepeatingTimer(CALL_OUT_TIMEOUT_TIME, UPDATE_PERIOD) {
            @Override
            public void onFinish() {
                RtcLogUtil.logUiEvent(1, RtcExtraLogParam.P2P_TIME_OUT_MESSAGE);
                // A ring timeout first opens the reply screen (only for peers that cannot record,
                // or group calls), then cancels with isTimeOut true. That gives the timeout
                // history text and no cancel toast.
                startCallOutReply();
                cancelCall(true);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                super.onTick(millisUntilFinished);
                // Worked example: timesOfMillis is 30. A tick with 10 000 ms left gives 30 - 10 =
                // 20, which equals 20, so the offline hint shows at the twentieth second of
                // ringing.
                long timesOfMillis = CALL_OUT_TIMEOUT_TIME / 1000;
                // 呼出20秒后提示对方可能不在线
                if ((timesOfMillis - millisUntilFinished / 1000) == REFUSE_TIMEOUT_SHOW_TIME / 1000) {
                    if (callOutView != null) {
                        callOutView.showPeerMayNotOnLine();
                    }
                }
            }
        };
        callOutTimer.start();

        ZHOpenSDK.getManager(CallManager.class).call(entity, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                ICallSignalEntity signalEntity = (ICallSignalEntity) result;
                handleCallSuccess(signalEntity);
            }

            @Override
            public void onFailed(int code, String description) {
                // The failure is reported as an SDK initialisation error. Cancellation is then
                // posted to the main handler because it finishes the outgoing screen.
                ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.BASIC_SUBTYPE_SDK_INIT)
                        .content("点对点呼叫初始化SDK失败：" + description));
                ZHOpenSDK.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        cancelCall(false);
                    }
                });
                // The failure log picks the voice or video event from the requested call type.
                if (entity.getType() == CallType.VOICE) {
                    logP2pCallEvent(RtcExtraLogParam.P2P_DO_VOICE_CALL_FAILED, true);
                } else {
                    logP2pCallEvent(RtcExtraLogParam.P2P_DO_VIDEO_CALL_FAILED, true);
                }
            }

            void handleCallSuccess(final ICallSignalEntity signalEntity) {
                RtcLogUtil.logInfo("call result success");
                // A null callOutTimer means the timeout or a cancel has already reset the call. A
                // late success is then dropped, so no listener or media setup runs for a finished
                // call.
                if (callOutTimer != null) {
                    // Callbacks are installed before the signal is stored, so accept, reject or
                    // cancel events for this call reach the presenter.
                    registerCallListener();
                    callEntity = signalEntity;
                    RtcSession.setCallSignal(signalEntity);
                    // Media initialisation in onCallOutSuccess is posted to the main handler,
                    // because it uses the outgoing view's context and updates its preview.
                    ZHOpenSDK.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            onCallOutSuccess(signalEntity);
                        }
                    });
                    //对方不支持录音或是群聊时记录通话记录
                    if (!callEntity.isSupportRecord() || callEntity.getGroupId() > 0) {
                        // History is written at dial time only when the peer cannot record or the
                        // call is a group call, the same condition saveCallHistory uses for
                        // outgoing calls.
                        P2PCallSession.recordCallHistory(callEntity);
                    }
                }
            }
        });
    }

    /**
     * Used both for the user pressing cancel and for the ring timeout. The flag chooses the
     * CallHistoryManager state, the history text, and whether a cancel toast appears before the
     * outgoing screen closes and the state is reset.
     */
    @Override
    public void cancelCall(final boolean isTimeOut) {
        ZHOpenSDK.getManager(CallManager.class).cancel(null);

        ZHOpenSDK.getManager(CallHistoryManager.class).updateLastState(P2PCallSession.getCallHistoryId(), isTimeOut ? CallStateType.CallOut_TimeOut : CallStateType.CallOut_CANCEL);
        saveCallHistory(ZHOpenSDK.getAppContext().getString(isTimeOut ?
                R.string.call_out_timeout : R.string.call_out_cancle), false);
        if (callOutView != null) {
            if (!isTimeOut) {
                callOutView.showToast(R.string.p2p_call_cancel_callout);
            }

            callOutView.finishUI();
        }
        resetCallState();
    }

    /**
     * 思路：
     * 1.更新与信令相关的数据
     * 2.更新视频显示相关，中断视频采集
     * 3.显示UI变化
     */
    @Override
    public void changeToVoice() {
        if (callEntity == null) {
            return;
        }
        // Asks CallManager to downgrade to voice, and ignores a failure. On success the entity is
        // retyped as voice, local video capture stops and the outgoing screen drops its preview.
        ZHOpenSDK.getManager(CallManager.class).changeToVoice(new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                handleChangeToVoiceSuccess(result);
            }

            @Override
            public void onFailed(int code, String description) {
            }

            void handleChangeToVoiceSuccess(Void result) {
                callEntity.setType(CallType.VOICE);
                ZHOpenSDK.getManager(MeetingManager.class).enableLocalVideo(false);
                if (callOutView != null) {
                    callOutView.showOrHidePreviewVideo(false, null);
                    callOutView.hideChangeToVoice();
                }
            }
        });
    }

    /**
     * Incoming-side media setup. It registers the signalling callbacks first, then initialises
     * MeetingManager with the signal's toId as the local uid. The outgoing side in
     * onCallOutSuccess uses fromId instead.
     */
    public void initMeetingManager(ICallSignalEntity signal, ResultCallback<Void> callback) {
        registerCallListener();
        ZHRtcConfig zhRtcConfig = new ZHRtcConfig()
                .setUid(String.valueOf(signal.getToId()))
                .setChannel(signal.getChannel())
                .setAppKey(signal.getAppId())
                .setToken(signal.getToken());
        ZHOpenSDK.getManager(MeetingManager.class).init(appContext, zhRtcConfig, callback);

    }

    /**
     * Hides the recording audio panel and stops any clip playing in it. It runs after recording
     * stops or a stop request fails.
     */
    private void resetAudioLayout() {
        if (onlineView != null) {
            onlineView.showAudioLayout(false);
            onlineView.stopAudio();
        }
    }

    /**
     * Only clears the audio clip list; the activity argument is not read. The signalling callbacks
     * call it when a call ends remotely.
     */
    @Override
    public void attachView(Activity activity) {
        //清空语音列表
        audioFiles.clear();
    }

    /**
     * Shows the local camera preview on the incoming screen. It needs callInView to be bound, and
     * nothing is shown if MeetingManager cannot supply a local view.
     */
    public void showPreviewVideo() {
        Result<IVideoEntity> localVideoResult = ZHOpenSDK.getManager(MeetingManager.class).fetchLocalVideo(callInView.getContext().getApplicationContext());
        if (localVideoResult.isSuc()) {
            callInView.showOrHidePreviewVideo(true, localVideoResult.result().getView());
        }
    }

    /**
     * Writes a P2P business log entry. The success flag becomes "1" or "0", and the event's unique
     * id and target come from the RtcExtraLogParam value.
     */
    private static void logP2pCallEvent(RtcExtraLogParam extraLogParam, boolean isSuccess) {
        P2pRtcLogParam p2pRtcLogParam = new P2pRtcLogParam(extraLogParam.getUniqueId());
        RtcLogUtil.writeBusinessLog(BusinessEvent.P2P, p2pRtcLogParam, "01", extraLogParam.getTarget(), isSuccess ? "1" : "0");
    }


    /**
     * Entry point for the in-call screen. With no call signal the screen closes at once. If the
     * meeting is already online, such as when the screen is reopened after minimizeToFloating, it
     * is redrawn from the stored state; otherwise the channel is joined. The login user id and
     * event observers are set up after that.
     */
    public void attachView() {
        if (callEntity == null) {
            if (onlineView != null) {
                onlineView.finishUI();
            }

            return;
        }
        if (isMeetingOnline()) {
            if (onlineView != null) {
                showOnlineState();
            }

        } else {
            ensureOnlineThenJoin();
        }
        Result<IUser> userResult = ZHOpenSDK.getManager(SystemManager.class).getLoginUser();
        if (userResult.isSuc()) {
            loginUserId = String.valueOf(userResult.result().getId());
        }
        // Observers are attached on every call of this method; resetCallState detaches them and
        // sets both fields back to null.
        observeMeetingEvents();
    }

    private void observeMeetingEvents() {
        // Only audio-mixing state and error events are handled: mixing changes go to the view,
        // errors are logged, and other event types fall through the switch.
        meetingObservation = ZHOpenSDK.getManager(MeetingManager.class).observeMeeting(null);
        meetingObservation.setObserver(event -> {
            switch (event.type()) {
                case AUDIO_MIXING_STATE_CHANGED:
                    IMeetingInfoMixState information = (IMeetingInfoMixState) event.getEventInfo();
                    if (onlineView != null) {
                        onlineView.onAudioMixingStateChanged(information.getState(), information.getErrorCode());
                    }
                    break;
                case USER_DID_OCCUR_ERROR:
                    IMeetingInfoError error = (IMeetingInfoError) event.getEventInfo();
                    RtcLogUtil.logInfo("warningCode  = " + error.getErrorCode());
                    break;
            }
        });

        attendersObservation = ZHOpenSDK.getManager(MeetingManager.class).observeMeetingAttendersUpdate();
        // Each attendee update is replayed on uiHandler. A video update with isVideo false is
        // treated as the peer muting video. A leave by this user closes the screen, while a leave
        // by anyone else starts the offline grace. A join by anyone else goes to onUserJoined.
        attendersObservation.setObserver(attendersEventList -> {
            for (IMeetingAttendersEvent attenderEvent : attendersEventList.getList()) {
                IMeetingAttenderEntity attender = attenderEvent.getEntity();
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (attenderEvent.getType() == IMeetingAttendersEvent.UserUpdateType.VIDEO) {
                            onUserMuteVideo(attender.getAttenderId(), !attender.isVideo());
                        } else if (attenderEvent.getType() == IMeetingAttendersEvent.UserUpdateType.USER_STATUS) {
                            // If the login user lookup failed, loginUserId is null, and no
                            // attender with a non-null id counts as this user.
                            boolean isSelf = TextUtils.equals(attender.getAttenderId(), loginUserId);
                            if (attender.getStatus() == IMeetingAttenderEntity.UserStatus.USER_LEAVE) {
                                if (isSelf) {
                                    if (onlineView != null) {
                                        onlineView.finishUI();
                                    }
                                    RtcLogUtil.logInfo("onLeaveChannel");
                                } else {
                                    onUserOffline(attender.getAttenderId());
                                }
                            } else if (attender.getStatus() == IMeetingAttenderEntity.UserStatus.USER_JOIN) {
                                Log.e("joinmeetingtest", attender.getAttenderId());
                                if (!isSelf) {
                                    onUserJoined(attender.getAttenderId());
                                }
                            }
                        }
                    }
                });
            }

        });
    }

    /**
     * 会话中
     */
    private void showOnlineState() {
        // Rebuilds the whole in-call screen from presenter fields rather than from events, so a
        // recreated screen matches the live call. Callers check that onlineView is non-null first.
        onlineView.onShowOnlineView(callEntity.isP2PVideo(), callEntity);
        // Any floating call window is removed because the full screen now shows the call.
        if (FloatingWindowController.getInstance().isWindowShowing()) {
            FloatingWindowController.getInstance().removeFloatingWindow();
        }
        onlineView.onMicStateChange(micOn);
        // The speaker state is pushed only when no headset is plugged in; with a headset the view
        // gets the headset-in state instead.
        if (headsetPlugged) {
            onlineView.receiveHeadsetIn();
        } else {
            onlineView.receiveHeadsetOut();
            onlineView.onSpeakerStateChange(speakerOn);
        }
        if (!callEntity.isP2PVideo()) {
            //语音，不做后续渲染视频的内容
        } else {
            if (localVideo != null) {
                if (localVideo.showingFullVideo) {
                    onlineView.showOrHideFullScreenVideo(true, localVideo.videoView);
                } else {
                    onlineView.showOrHideFloatVideo(true, localVideo.videoView);
                }
            }
            // The remote view is fetched again from MeetingManager by peer id. If that fetch
            // fails, the previously stored view is reused.
            if (remoteVideo != null) {
                Result<IVideoEntity> videoResult = ZHOpenSDK.getManager(MeetingManager.class)
                        .fetchRemoteVideo(appContext, String.valueOf(callEntity.getAnotherPeerId()));
                if (videoResult.isSuc()) {
                    remoteVideo.videoView = videoResult.result().getView();
                }
                if (remoteVideo.showingFullVideo) {
                    onlineView.showOrHideFullScreenVideo(true, remoteVideo.videoView);
                } else {
                    onlineView.showOrHideFloatVideo(true, remoteVideo.videoView);
                }
            }
        }
        // Restores the recording indicator and, when clips exist, the audio panel, so reopening
        // the screen during a recording shows both.
        if (recording) {
            onlineView.onRecordStatusChanged(callEntity.isCallOut(), recording, callEntity.getWaterMark());
            if (audioFiles.size() > 0) {
                onlineView.showAudioLayout(true);
                onlineView.setAudioResource(audioFiles);
            }
        }
    }

    /**
     * Joins only when MeetingManager reports ONLINE after initialisation; otherwise the screen
     * shows the hang-up tip and closes. Any earlier countdown is replaced by a 15-second join
     * deadline, which hangs up if the meeting is still not online when it expires.
     */
    public void ensureOnlineThenJoin() {
        Result<RTCStatus> statusResult = ZHOpenSDK.getManager(MeetingManager.class).getStatus();
        if (statusResult.result() != RTCStatus.ONLINE) {
            RtcLogUtil.logInfo("joinMeeting FAILED RTCStatus = " + statusResult.result().name());
            if (onlineView != null) {
                onlineView.showToast(R.string.p2p_hangup_show_tip);
                onlineView.finishUI();
            }
            return;
        }
        RtcLogUtil.logInfo("joinMeeting start");
        if (callOutTimer != null) {
            callOutTimer.stop();
            callOutTimer = null;
        }
        callOutTimer = new RepeatingTimer(CALL_IN_WAITING_TIMEOUT) {
            @Override
            public void onFinish() {
                RtcLogUtil.logInfo("joinMeeting CountdownTimer onFinish");
                if (!isMeetingOnline()) {
                    hangUp();
                }
            }
        };
        callOutTimer.start();
        joinChannelNow();
    }

    /**
     * When the signal carries a channel key, it is set as the encryption secret before joining, so
     * the join uses encrypted media. A successful join leads to onCallConnected, and a failure
     * shows a toast and hangs up.
     */
    private void joinChannelNow() {
        RtcLogUtil.logInfo("startJoinChannel meetingId = " + callEntity.getMeetingId());
        if (!TextUtils.isEmpty(callEntity.getChannelKey())) {
            ZHOpenSDK.getManager(MeetingManager.class).setEncryptionSecret(callEntity.getChannelKey());
        }
        ZHOpenSDK.getManager(MeetingManager.class).joinChannel(callEntity.getMeetingId(), new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                handleJoinChannelSuccess(result);
            }

            @Override
            public void onFailed(int code, String description) {
                RtcLogUtil.logInfo("startJoinChannel join failed description = " + description);
                onlineView.showToast(R.string.call_accept_failed);
                hangUp();
            }

            void handleJoinChannelSuccess(Void result) {
                onCallConnected();
            }
        });
    }

    /**
     * touchActivity restarts the idle clock so the controls stay visible after a tap.
     */
    public void switchCamera() {
        touchActivity();
        ZHOpenSDK.getManager(MeetingManager.class).switchCamera();
    }

    /**
     * The flag is flipped before the manager call. The view is updated only when MeetingManager
     * reports success.
     */
    public void toggleSpeaker() {
        touchActivity();
        MeetingManager manager = ZHOpenSDK.getManager(MeetingManager.class);
        speakerOn = !speakerOn;
        Result<Void> setSpeakerResult = manager.setSpeakerON(speakerOn);
        if (setSpeakerResult.isSuc() && onlineView != null) {
            onlineView.onSpeakerStateChange(speakerOn);
        }
    }

    /**
     * Works like toggleSpeaker: micOn is flipped, the local audio stream is enabled or disabled to
     * match, and the view updates on success.
     */
    public void toggleMic() {
        touchActivity();
        MeetingManager manager = ZHOpenSDK.getManager(MeetingManager.class);
        micOn = !micOn;
        Result<Void> localAudioResult = manager.enableLocalAudioStream(micOn);
        if (localAudioResult.isSuc() && onlineView != null) {
            onlineView.onMicStateChange(micOn);
        }
    }

    /**
     * Both flags flip together, so exactly one view stays full screen. Example: local full and
     * remote floating become local floating and remote full. Nothing happens until both views
     * exist.
     */
    public void swapVideoWindows() {
        if (localVideo != null && remoteVideo != null) {
            localVideo.showingFullVideo = !localVideo.showingFullVideo;
            remoteVideo.showingFullVideo = !remoteVideo.showingFullVideo;
            if (onlineView != null) {
                if (localVideo.showingFullVideo) {
                    onlineView.showOrHideFullScreenVideo(true, localVideo.videoView);
                    onlineView.showOrHideFloatVideo(true, remoteVideo.videoView);
                } else {
                    onlineView.showOrHideFloatVideo(true, localVideo.videoView);
                    onlineView.showOrHideFullScreenVideo(true, remoteVideo.videoView);
                }
            }
        }
    }

    /**
     * Stops local capture and sending, passes the peer id and true to enableRemoteVideoStream, and
     * retypes the call as voice. toggleSpeaker turns a running speaker off, and the in-call screen
     * then drops both video surfaces and redraws in voice layout.
     */
    public void switchToVoiceMode() {
        ZHOpenSDK.getManager(MeetingManager.class).enableLocalVideo(false);
        ZHOpenSDK.getManager(MeetingManager.class).enableLocalVideoStream(false);
        ZHOpenSDK.getManager(MeetingManager.class).enableRemoteVideoStream(callEntity.getAnotherPeerId() + "", true);
        callEntity.setType(CallType.VOICE);
        if (speakerOn) {
            toggleSpeaker();
        }
        if (onlineView != null) {
            onlineView.showOrHideFloatVideo(false, null);
            onlineView.showOrHideFullScreenVideo(false, null);
            onlineView.onShowOnlineView(false, callEntity);
        }
    }

    /**
     * Local hang-up order: stop recording, write the end-of-call history text, send the hang-up
     * signal, stamp the end time and state, leave the meeting, close the screen and reset.
     * Recording is stopped first so the stop request still has the call's meeting id.
     */
    public void hangUp() {
        RtcLogUtil.logInfo("hangup begin");
        if (recording) {
            stopRecord();
        }
        showCallEndedTip();
        ZHOpenSDK.getManager(CallManager.class).hangUp(null);
        ZHOpenSDK.getManager(CallHistoryManager.class).updateEndTime(P2PCallSession.getCallHistoryId());
        ZHOpenSDK.getManager(CallHistoryManager.class).updateLastState(P2PCallSession.getCallHistoryId(), CallStateType.CallConnect_Hangup);
        ZHOpenSDK.getManager(MeetingManager.class).leaveMeeting();
        if (onlineView != null) {
            onlineView.showToast(R.string.p2p_hangup_show_tip);
            onlineView.finishUI();
        }
        resetCallState();
    }

    /**
     * Copies the given clips into the presenter's own list, ignoring null. The panel is refreshed
     * right away only while recording, and showOnlineState shows it later otherwise.
     */
    public void setAudioFiles(List<StringPairBean> audioFiles) {
        if (audioFiles == null) {
            return;
        }
        this.audioFiles.clear();
        this.audioFiles.addAll(audioFiles);
        if (recording) {
            onlineView.setAudioResource(audioFiles);
            onlineView.showAudioLayout(true);
        }
    }

    /**
     * Only acts while the meeting is online. It closes the full screen and opens the floating
     * video or voice window according to the call type.
     */
    public void minimizeToFloating() {
        if (isMeetingOnline()) {
            if (onlineView != null) {
                onlineView.finishUI();
            }
            if (callEntity.isP2PVideo()) {
                FloatingWindowController.getInstance().showP2PVideoWindow();
            } else {
                FloatingWindowController.getInstance().showP2PVoiceWindow();
            }
        }
    }

    /**
     * Passes isAgainStop as false. startOrStopRecord therefore stops a running recording, or
     * starts one when none is running.
     */
    public void stopRecord() {
        startOrStopRecord(false);
    }

    /**
     * 开始/停止录制
     */
    public void startOrStopRecord(final boolean isAgainStop) {
        // Logs the request first, then branches on recording. The stop branch asks RecordManager
        // to stop and, on success, tells CallManager before updating the UI. The start branch
        // builds a request from the call's record params, and when those are missing it only logs.
        // All UI updates go through uiHandler.
        RtcLogUtil.logInfo("startOrStopRecord mIsRecording = " + recording);
        touchActivity();
        if (recording) {
            logRecordRequest(false, true, 0, 0);
            //stop record
            RtcLogUtil.logUiEvent(1, RtcExtraLogParam.P2P_VIDEO_CALL_STOP_RECORD);
            RecordManager.getInstance().stopRecord(callEntity.getMeetingId(), new ResultCallback() {
                @Override
                public void onSuccess(Object o) {
                    // CallManager.stopRecord is only called after RecordManager confirms, which
                    // keeps the signalled state in step with the actual recording.
                    ZHOpenSDK.getManager(CallManager.class).stopRecord(null);
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onRecordStopped();
                            // By now onRecordStopped has cleared recording, so stopRecord takes
                            // the start branch. With isAgainStop set to true, a successful stop is
                            // followed by a new start request.
                            if (isAgainStop) {
                                stopRecord();
                            }
                        }
                    });
                }


                @Override
                public void onFailed(int i, String s) {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The stop failure is logged with the RecordManager error code. The
                            // view shows the error text and the audio panel is reset.
                            logRecordEvent(false, false, 0, i);
                            if (onlineView != null) {
                                onlineView.onStartOrStopError(false, s);
                            }
                            resetAudioLayout();

                        }
                    });
                }
            });
        } else {
            logRecordRequest(true, true, 0, 0);
            //start record
            StartRecordRequestData recordRequest = buildRecordRequest();
            RtcLogUtil.logUiEvent(1, RtcExtraLogParam.P2P_VIDEO_CALL_START_RECORD);
            if (recordRequest == null) {
                RtcLogUtil.logInfo("StartRecordRequestData = null");
            } else {
                RecordManager.getInstance().startRecord(recordRequest, new ResultCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        // After RecordManager confirms the start, CallManager.record is called.
                        // onRecordStarted then runs on the UI thread to set the flag, the start
                        // time and the indicators.
                        ZHOpenSDK.getManager(CallManager.class).record(null);
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                //记录起始时间
                                onRecordStarted();

                            }
                        });
                    }


                    @Override
                    public void onFailed(int i, String s) {
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The start failure is logged with the RecordManager error code,
                                // and the view gets the failure description.
                                logRecordEvent(true, false, 0, i);
                                if (onlineView != null) {
                                    onlineView.onStartOrStopError(true, s);
                                }
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * Its callers pass true for start events and false for stop events as the first flag;
     * isSuccess picks success or failure. Example: false, true selects P2P_STOP_RECORD, and true,
     * false selects P2P_REQUEST_START_RECORD_FAILED.
     */
    private void logRecordEvent(boolean requestSuccess, boolean isSuccess, long recordTime, long recordCode) {
        // Call length in whole seconds, or 0 if the call never started its timer.
        long callTime = callStartTime == 0 ? 0 : ((System.currentTimeMillis() - callStartTime) / 1000);
        long eventCode = requestSuccess ? (isSuccess ? RtcExtraLogParam.P2P_START_RECORD.getUniqueId() :
                RtcExtraLogParam.P2P_REQUEST_START_RECORD_FAILED.getUniqueId()) :
                (isSuccess ? RtcExtraLogParam.P2P_STOP_RECORD.getUniqueId() :
                        RtcExtraLogParam.P2P_REQUEST_STOP_RECORD_FAILED.getUniqueId());
        String target = requestSuccess ? (isSuccess ? RtcExtraLogParam.P2P_START_RECORD.getTarget() :
                RtcExtraLogParam.P2P_REQUEST_START_RECORD_FAILED.getTarget()) :
                (isSuccess ? RtcExtraLogParam.P2P_STOP_RECORD.getTarget() :
                        RtcExtraLogParam.P2P_REQUEST_STOP_RECORD_FAILED.getTarget());
        P2pRtcLogParam logParam = new P2pRtcLogParam(callTime, eventCode);
        logParam.setRecordCode(recordCode);
        logParam.setRecordTime(recordTime);
        RtcLogUtil.writeBusinessLog(BusinessEvent.P2P,
                logParam, "01", target,
                isSuccess ? "1" : "0");
    }

    /**
     * Also reached from the signalling onRecord callback, so a recording started on the other side
     * shows here too. The controls are forced visible because onTimeTick will not hide them while
     * recording.
     */
    private void onRecordStarted() {
        logRecordEvent(true, true, 0, 0);
        recording = true;
        recordStartTime = System.currentTimeMillis();
        lastRecordCheckTime = System.currentTimeMillis();
        if (onlineView != null) {
            onlineView.onRecordStatusChanged(callEntity.isCallOut(), recording, callEntity.getWaterMark());
            if (!actionViewsVisible) {
                actionViewsVisible = true;
                onlineView.showOrHideActionViews(callEntity.isP2PVideo(), actionViewsVisible);
            }
        }
        assert onlineView != null;
        if (audioFiles.size() > 0) {
            onlineView.showAudioLayout(true);
            onlineView.setAudioResource(audioFiles);
        }
    }

    /**
     * Logs a start or stop request before its outcome is known. startRecord chooses which request
     * event and target are written.
     */
    private void logRecordRequest(boolean startRecord, boolean isSuccess, long recordTime, long recordCode) {
        long callTime = callStartTime == 0 ? 0 : ((System.currentTimeMillis() - callStartTime) / 1000);
        long eventCode = startRecord ? RtcExtraLogParam.P2P_REQUEST_START_RECORD.getUniqueId() : RtcExtraLogParam.P2P_REQUEST_STOP_RECORD.getUniqueId();
        String target = startRecord ? RtcExtraLogParam.P2P_REQUEST_START_RECORD.getTarget() : RtcExtraLogParam.P2P_REQUEST_STOP_RECORD.getTarget();
        P2pRtcLogParam logParam = new P2pRtcLogParam(callTime, eventCode);
        logParam.setRecordTime(recordTime);
        logParam.setRecordCode(recordCode);
        RtcLogUtil.writeBusinessLog(BusinessEvent.P2P,
                logParam, "01", target,
                isSuccess ? "1" : "0");
    }

    /**
     * Recording length in seconds. Example: a start at 1 000 000 ms and a stop at 1 095 500 ms log
     * 95. The start time is then cleared so onTimeTick stops showing a record time.
     */
    private void onRecordStopped() {
        long recordTime = (System.currentTimeMillis() - recordStartTime) / 1000;
        logRecordEvent(false, true, recordTime, 0);
        recording = false;
        recordStartTime = 0;
        if (onlineView != null) {
            onlineView.onRecordStatusChanged(callEntity.isCallOut(), recording, callEntity.getWaterMark());
        }
        resetAudioLayout();
    }

    /**
     * Installs the signalling callbacks that drive the outgoing and incoming screens. Each handler
     * updates call history through CallHistoryManager and, where the call ends, calls
     * resetCallState.
     */
    private void registerCallListener() {
        ZHOpenSDK.getManager(CallManager.class).initCallBack(new ISignalCallBack() {
            /**
             * 通话中
             */
            @Override
            public void onAccept(ICallSignalEntity callSignalEntity) {
                // The peer accepted an outgoing call. The ring countdown stops, the outgoing
                // screen closes and is released, and the online activity starts in a new task
                // because the start uses the application context. History is marked accepted.
                RtcLogUtil.logInfo("onAccept----" + (callSignalEntity == null ? null : callSignalEntity.getMeetingId()));
                if (callOutTimer != null) {
                    callOutTimer.stop();
                    callOutTimer = null;
                }
                if (callOutView != null) {
                    callOutView.finishUI();
                    callOutView = null;
                }
                Context context = SDKApi.inst().getAppContext();
                Intent intent = new Intent(context, P2POnlineActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                SDKApi.inst().getAppContext().startActivity(intent);
                ZHOpenSDK.getManager(CallHistoryManager.class).updateLastState(P2PCallSession.getCallHistoryId(), CallStateType.CallConnect_Accept);
            }

            /**
             * 其他端处理了
             * @param isAccept 其他端是否接听
             */
            @Override
            public void onOtherDeviceHandle(boolean isAccept) {
                // The same incoming call was answered or declined on another of this user's
                // devices. A missed-style history entry is written, this device resets, and a
                // matching toast is shown before the incoming screen closes.
                RtcLogUtil.logInfo("onOtherDeviceHandle----" + isAccept);
                saveCallHistory(ZHOpenSDK.getAppContext().getString(isAccept ?
                                R.string.p2p_call_history_other_device_accept :
                                R.string.p2p_call_history_other_device_reject),
                        true);
                ZHOpenSDK.getManager(CallHistoryManager.class).updateLastState(P2PCallSession.getCallHistoryId(), isAccept ? CallStateType.CallIn_Other_Device_Accept : CallStateType.CallIn_Other_Device_Reject);
                resetCallState();
                if (callInView != null) {
                    callInView.showToast(isAccept ?
                            R.string.p2p_call_history_other_device_accept :
                            R.string.p2p_call_history_other_device_reject);
                    callInView.finishUI();
                }
            }

            /**
             * 对方拒绝电话
             */
            @Override
            public void onReject(ICallSignalEntity callSignalEntity) {
                // The peer declined the outgoing call. The screen shows a busy toast and closes,
                // and history records the rejection.
                RtcLogUtil.logInfo("onReject----" + (callSignalEntity == null ? null : callSignalEntity.getMeetingId()));
                if (callOutView != null) {
                    attachView((Activity) callOutView.getContext());
                    callOutView.showToast(R.string.p2p_call_callout_peer_busy);
                    callOutView.finishUI();
                }
                saveCallHistory(ZHOpenSDK.getAppContext().getString(R.string.p2p_call_history_reject), false);
                ZHOpenSDK.getManager(CallHistoryManager.class).updateLastState(P2PCallSession.getCallHistoryId(), CallStateType.CallOut_BeRejected);
                // For video calls the reset is delayed 400 ms on uiHandler; voice calls and calls
                // with no signal reset at once.
                if (callEntity != null && callEntity.isP2PVideo() && uiHandler != null) {
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            resetCallState();
                        }
                    }, 400);
                } else {
                    resetCallState();
                }

            }

            /**
             * 呼叫收到确认信号
             */
            @Override
            public void onCallOutAck(ICallSignalEntity callSignalEntity) {
                // The peer's device acknowledged the call, so the outgoing screen switches to its
                // ringing state.
                RtcLogUtil.logInfo("onCallOutAck----" + (callSignalEntity == null ? null : callSignalEntity.getMeetingId()));
                if (callOutView != null) {
                    callOutView.showPeerRinging();
                }
            }

            /**
             * 挂断电话
             */
            @Override
            public void onHangUp(ICallSignalEntity callSignalEntity) {
                // The peer hung up. This runs the same history, leave and reset steps as hangUp,
                // but sends no hang-up signal and does not stop recording.
                RtcLogUtil.logInfo("onHangUp----" + (callSignalEntity == null ? null : callSignalEntity.getMeetingId()));
                if (onlineView != null) {
                    attachView((Activity) onlineView.getContext());
                    onlineView.showToast(R.string.p2p_hangup_show_tip);
                    onlineView.finishUI();
                }
                showCallEndedTip();
                ZHOpenSDK.getManager(CallHistoryManager.class).updateEndTime(P2PCallSession.getCallHistoryId());
                ZHOpenSDK.getManager(CallHistoryManager.class).updateLastState(P2PCallSession.getCallHistoryId(), CallStateType.CallConnect_Hangup);
                ZHOpenSDK.getManager(MeetingManager.class).leaveMeeting();
                resetCallState();
            }

            /**
             * 取消呼叫
             */
            @Override
            public void onCancel(ICallSignalEntity callSignalEntity) {
                // The caller withdrew. The incoming screen is handled first, then the outgoing
                // one, and each path resets. The canceled history entry is written and marked
                // unread whichever screen was open.
                RtcLogUtil.logInfo("onCancel----" + (callSignalEntity == null ? null : callSignalEntity.getMeetingId()));
                if (callInView != null) {
                    callInView.showToast(R.string.p2p_call_cancel_callout);
                    callInView.finishUI();
                    RtcLogUtil.logInfo("onCancel---- callin");
                    resetCallState();

                } else if (callOutView != null) {
                    attachView((Activity) callOutView.getContext());
                    callOutView.showToast(R.string.p2p_call_cancel_callout);
                    callOutView.finishUI();
                    RtcLogUtil.logInfo("onCancel---- online");
                    resetCallState();
                }
                saveCallHistory(ZHOpenSDK.getAppContext().getResources().getString(R.string.call_in_be_canceled), false);
                ZHOpenSDK.getManager(CallHistoryManager.class).setUnReaded(P2PCallSession.getCallHistoryId(), true);
                ZHOpenSDK.getManager(CallHistoryManager.class).updateLastState(P2PCallSession.getCallHistoryId(), CallStateType.CallIn_Be_Canceled);
            }

            /**
             * 对方切换为语音通话
             */
            @Override
            public void onChangeToVoice(ICallSignalEntity callSignalEntity) {
                // The other side downgraded to voice. The stored type is changed and the incoming
                // screen is told to switch its layout.
                RtcLogUtil.logInfo("onChangeToVoice----" + (callSignalEntity == null ? null : callSignalEntity.getMeetingId()));
                if (callEntity != null) {
                    callEntity.setType(CallType.VOICE);
                }
                if (callInView != null) {
                    callInView.changeToVoice();
                }
            }

            /**
             * 呼叫超时
             */
            @Override
            public void onCallTimeOut() {
                // The incoming call went unanswered. History is written only while RtcSession
                // still holds a signal; call state is not reset here.
                RtcLogUtil.logInfo("onChangeToVoice----onCallTimeOut");
                if (RtcSession.getCallSignal() != null) {
                    saveCallHistory(ZHOpenSDK.getAppContext().getString(R.string.p2p_call_history_peer_cancenl_callout), true);
                    ZHOpenSDK.getManager(CallHistoryManager.class).setUnReaded(P2PCallSession.getCallHistoryId(), true);
                    ZHOpenSDK.getManager(CallHistoryManager.class).updateLastState(P2PCallSession.getCallHistoryId(), CallStateType.CallIn_TimeOut);
                }
            }

            /**
             * 开始录制
             */
            @Override
            public void onRecord() {
                // Recording started on the other side; the local indicators are updated through
                // onRecordStarted.
                RtcLogUtil.logInfo("onCallTimeOut----onRecord");
                onRecordStarted();
            }

            /**
             * 停止录制
             */
            @Override
            public void onStopRecord() {
                // Recording stopped on the other side; the local indicators are cleared through
                // onRecordStopped.
                RtcLogUtil.logInfo("onCallTimeOut----onStopRecord");
                onRecordStopped();
            }
        });
    }


    /**
     * Uses the connect-error text unless a peer joined and at least one tick formatted a duration;
     * then it uses the connected text followed by that duration.
     */
    private void showCallEndedTip() {
        String historyTip = ZHOpenSDK.getAppContext().getString(R.string.p2p_call_history_connect_error);
        if (!TextUtils.isEmpty(peerUid) && !TextUtils.isEmpty(callTimeText)) {
            historyTip = ZHOpenSDK.getAppContext().getString(R.string.p2p_call_history_call_connected) + " " + callTimeText;
        }

        saveCallHistory(historyTip, false);
    }

    /**
     * Writes nothing without a call signal. An outgoing call to a peer that supports recording,
     * outside a group, is also skipped. Otherwise an entry is built from the signal, with incoming
     * calls shown on the left and isMissed setting the unread flag.
     */
    private void saveCallHistory(String msg, boolean isMissed) {
        if (callEntity == null) {
            return;
        }
        if (!callEntity.isCallOut() ||
                !callEntity.isSupportRecord() ||
                callEntity.getGroupId() > 0) {
            CallHistoryBean historyBean = new CallHistoryBean();
            historyBean.setPeerId(callEntity.getAnotherPeerId())
                    .setStrMeetingId(callEntity.getMeetingId())
                    .setbUnread(isMissed)
                    .setbLeftShow(!callEntity.isCallOut())
                    .setbVideoShow(callEntity.isP2PVideo())
                    .setStrCallHistoryMsgId("")
                    .setStrGroupId(callEntity.getGroupId() + "")
                    .setCanIRecord(callEntity.isSupportRecord())
                    .setStrContent(msg);
            P2PCallSession.showCallHistoryMessage(historyBean);
        }
    }


    /**
     * Outgoing-side media setup, using fromId as the local uid. If the outgoing screen is already
     * gone, nothing is initialised. A failed init shows a toast and cancels the call.
     */
    private void onCallOutSuccess(final ICallSignalEntity entity) {
        Log.e("joinmeetingtest", "callOutSuccess:" + entity + "--->" + callOutView);
        if (callOutView != null) {
            ZHRtcConfig zhRtcConfig = new ZHRtcConfig()
                    .setUid(String.valueOf(entity.getFromId()))
                    .setChannel(entity.getChannel())
                    .setAppKey(entity.getAppId())
                    .setToken(entity.getToken());
            ZHOpenSDK.getManager(MeetingManager.class).init(callOutView.getContext(), zhRtcConfig, new ResultCallback<Void>() {

                @Override
                public void onSuccess(Void result) {
                    handleInitSuccess(result);
                }

                @Override
                public void onFailed(int code, String description) {
                    callOutView.showToast(R.string.call_failed);
                    cancelCall(false);
                }

                // For video calls the local camera view is stored as the full-screen local view.
                // The later in-call screen reuses it, and onCallConnected skips fetching a new
                // one.
                void handleInitSuccess(Void result) {
                    if (entity.isP2PVideo() && callOutView != null) {
                        Result<IVideoEntity> result2 = ZHOpenSDK.getManager(MeetingManager.class).fetchLocalVideo(callOutView.getContext().getApplicationContext());
                        if (result2.isSuc()) {
                            localVideo = new RemoteUserView();
                            localVideo.showingFullVideo = true;
                            localVideo.showingVideo = true;
                            localVideo.videoView = result2.result().getView();
                            callOutView.showOrHidePreviewVideo(true, result2.result().getView());
                        }
                    }
                }
            });

        }
    }

    /**
     * 点对点的接听
     *
     * @param type 接听的类型
     */
    public void acceptCall(AcceptType type) {
        // A meeting-type invitation does not use the P2P accept path. It marks history accepted,
        // closes the incoming screen, resets this presenter, and starts a multi-meeting session
        // through RecordApi with the current user id.
        if (callEntity.isMeetingType()) {
            ZHOpenSDK.getManager(CallHistoryManager.class).updateLastState(MeetingCallHelper.getCallHistoryId(), CallStateType.CallConnect_Accept);
            callInView.finishUI();
            resetCallState();
            ZHRtcConfig config = new ZHRtcConfig().setChannel(callEntity.getChannel()).setFuncType(FuncType.FUNC_MUlTI_MEETING).setMeetingId(callEntity.getMeetingId()).setUid(ZhServiceLocator.getService(SystemInterface.class).getUserId() + "").setTitle("多人会议测试");
            ZhServiceLocator.getService(RecordApi.class).initRtc(appContext, config);
        } else {

            // VIDEO_TO_VOICE retypes the call before accepting, so the online screen later opens
            // in voice layout.
            if (callEntity != null && type == AcceptType.VIDEO_TO_VOICE) {
                callEntity.setType(CallType.VOICE);
            }

            // History is marked accepted before CallManager.accept replies. A failed accept closes
            // the incoming screen and resets state on the main handler.
            ZHOpenSDK.getManager(CallHistoryManager.class).updateLastState(P2PCallSession.getCallHistoryId(), CallStateType.CallConnect_Accept);
            ZHOpenSDK.getManager(CallManager.class).accept(type, new ResultCallback() {
                @Override
                public void onSuccess(Object result) {
                    handleAcceptSuccess(result);
                }

                @Override
                public void onFailed(int code, String description) {
                    RtcLogUtil.logInfo("accept ， code= " + code + ",description" + description);
                    ZHOpenSDK.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (callInView != null) {
                                callInView.showToast(R.string.call_accept_failed);
                                callInView.finishUI();
                            }
                            resetCallState();
                        }
                    });
                }

                // Closes and releases the incoming screen, then opens the online activity. That
                // activity's attachView performs the actual channel join.
                void handleAcceptSuccess(Object result) {
                    RtcLogUtil.logInfo("accept ， onSuccess ");
                    if (callInView != null) {
                        callInView.finishUI();
                        callInView = null;
                    }
                    startOnlineActivity();
                }
            });
        }

    }

    /**
     * Lets callers mark the presenter as in use; clearCallFields sets it back to false.
     */
    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * History is marked rejected under the meeting or P2P history id, and the reject signal is
     * sent. The history entry and reset happen at once, without waiting for the callback, which
     * only logs.
     */
    public void rejectCall() {
        if (callEntity.isMeetingType()) {
            ZHOpenSDK.getManager(CallHistoryManager.class).updateLastState(MeetingCallHelper.getCallHistoryId(), CallStateType.CallIn_Reject);
        } else {
            ZHOpenSDK.getManager(CallHistoryManager.class).updateLastState(P2PCallSession.getCallHistoryId(), CallStateType.CallIn_Reject);
        }
        ZHOpenSDK.getManager(CallManager.class).reject(new ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                handleRejectSuccess(o);
            }

            @Override
            public void onFailed(int i, String s) {
                RtcLogUtil.logInfo("reject : " + i + s);
            }

            void handleRejectSuccess(Object o) {
                RtcLogUtil.logInfo("reject success : ");
            }
        });
        saveCallHistory(ZHOpenSDK.getAppContext().getResources().getString(R.string.p2p_call_history_reject), false);
        resetCallState();
    }

    /**
     * 重置会话
     */
    private synchronized void resetCallState() {
        // Teardown runs in order: every timer, both observers, the floating window and its
        // service, the headset receiver and phone listener, then the MeetingManager session. A
        // stop-call log and a field clear follow. It is synchronized because signalling threads
        // and UI runnables can both reach it.
        if (callOutTimer != null) {
            callOutTimer.stop();
            callOutTimer = null;
        }
        if (offlineTimer != null) {
            offlineTimer.stop();
            offlineTimer = null;
        }
        if (updateTask != null) {
            updateTask.cancel();
            updateTask = null;
        }
        if (updateTimer != null) {
            updateTimer.cancel();
            updateTimer = null;
        }
        if (attendersObservation != null) {
            attendersObservation.setObserver(null);
            attendersObservation = null;
        }
        if (meetingObservation != null) {
            meetingObservation.setObserver(null);
            meetingObservation = null;
        }
        FloatingWindowController.getInstance().removeFloatingWindow();
        FloatingWindowController.getInstance().unbindFloatingWindowService();
        unregisterHeadsetReceiver();
        PhoneCallManager.setListener(null);
        ZHOpenSDK.getManager(MeetingManager.class).destroy();
        // Duration in seconds for the stop log. Example: a start at 2 000 000 ms and a reset at 2
        // 125 000 ms give 125, while a call that never connected logs 0.
        long callTime = 0;
        if (callStartTime != 0) {
            callTime = (System.currentTimeMillis() - callStartTime) / 1000;
        }
        if (callEntity != null) {
            P2pRtcLogParam logParam = new P2pRtcLogParam(callTime,
                    callEntity.isP2PVoice() ?
                            RtcExtraLogParam.P2P_STOP_VOICE_CALL.getUniqueId() :
                            RtcExtraLogParam.P2P_STOP_VIDEO_CALL.getUniqueId());
            RtcLogUtil.writeBusinessLog(BusinessEvent.P2P,
                    logParam,
                    "01",
                    callEntity.isP2PVoice() ?
                            RtcExtraLogParam.P2P_STOP_VOICE_CALL.getTarget() :
                            RtcExtraLogParam.P2P_STOP_VIDEO_CALL.getTarget(),
                    "1"
            );
        }
        clearCallFields();
    }

    /**
     * Returns per-call fields to their idle values and tells P2PCallSession and RtcSession to drop
     * this call. callEntity itself is left as it is.
     */
    private void clearCallFields() {
        recording = false;
        remoteVideo = null;
        localVideo = null;
        lastActionTime = 0;
        callStartTime = 0;
        peerUid = null;
        micOn = false;
        speakerOn = false;
        callTimeText = null;
        P2PCallSession.resetPresenter();
        RtcSession.reset();
        active = false;
    }

    /**
     * Runs on the UI thread after the channel join succeeds. For video, the speaker flag is set on
     * and the local view fills the screen, fetched only if the outgoing preview left none. For
     * voice, the manager is told to turn the speaker off. The duration timer, headset receiver and
     * phone listener then start.
     */
    private void onCallConnected() {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (onlineView != null) {
                    Log.i("mylog", "111111111111111111111111111");
                    onlineView.onShowOnlineView(callEntity.isP2PVideo(), callEntity);
                }
                if (callEntity.isP2PVideo()) {
                    actionViewsVisible = true;
                    speakerOn = true;

                    if (localVideo == null) {
                        localVideo = new RemoteUserView();
                        localVideo.showingFullVideo = true;
                        localVideo.showingVideo = true;
                        Result<IVideoEntity> result2 = ZHOpenSDK.getManager(MeetingManager.class).fetchLocalVideo(appContext);
                        if (result2.isSuc()) {
                            localVideo.videoView = result2.result().getView();
                        }
                        RtcLogUtil.logInfo("setLocalVideo:" + result2.isSuc());
                    }
                    RtcLogUtil.logInfo("setLocalVideo: mLocalVideoEntity not null");
                    if (onlineView != null) {
                        onlineView.showOrHideFullScreenVideo(true, localVideo.videoView);
                    }
                } else {
                    speakerOn = false;
                    ZHOpenSDK.getManager(MeetingManager.class).setSpeakerON(speakerOn);
                    if (onlineView != null) {
                        onlineView.onSpeakerStateChange(speakerOn);
                    }
                }
                // startCallTimer does nothing until peerUid is set, so the timer really starts
                // when onUserJoined sees the peer.
                startCallTimer();
                registerHeadsetReceiver();
                PhoneCallManager.setListener(phoneStateListener);
            }
        });
    }

    /**
     * Only the first remote attendee becomes the peer. It starts the duration timer, takes the
     * full screen for video calls, and pushes the local view into the floating frame. Later joins
     * by other users change nothing.
     */
    private void onUserJoined(final String uid) {
        RtcLogUtil.logInfo("onUserJoined  uid = " + uid);
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (peerUid == null) {
                    peerUid = uid;
                    startCallTimer();
                    if (callEntity.isP2PVideo()) {
                        if (remoteVideo == null) {
                            remoteVideo = new RemoteUserView();
                            remoteVideo.showingFullVideo = true;
                            remoteVideo.showingVideo = true;
                            Result<IVideoEntity> videoResult = ZHOpenSDK.getManager(MeetingManager.class).fetchRemoteVideo(appContext, uid);
                            if (videoResult.isSuc()) {
                                remoteVideo.videoView = videoResult.result().getView();
                            }
                        }
                        if (onlineView != null) {
                            onlineView.showOrHideFullScreenVideo(true, remoteVideo.videoView);
                            if (localVideo != null) {
                                localVideo.showingFullVideo = false;
                                onlineView.showOrHideFloatVideo(true, localVideo.videoView);
                            }
                        }
                    }
                }
            }
        });
        // Stops any grace countdown from onUserOffline, because a user is back.
        if (offlineTimer != null) {
            offlineTimer.stop();
        }
    }

    /**
     * Starts a 10-second grace only when MeetingManager reports no remote users online. The call
     * is hung up if the count is still zero when it expires.
     */
    private void onUserOffline(final String uid) {
        RtcLogUtil.logInfo("onUserOffline  uid = " + uid);
        if (ZHOpenSDK.getManager(MeetingManager.class).getOnlineUserSize() <= 0) {
            offlineTimer = new RepeatingTimer(10 * 1000) {
                @Override
                public void onFinish() {
                    RtcLogUtil.logInfo("joinMeeting CountdownTimer onFinish");
                    if (ZHOpenSDK.getManager(MeetingManager.class).getOnlineUserSize() <= 0) {
                        hangUp();
                    }
                }
            };
            offlineTimer.start();
        }
    }

    /**
     * Only a video mute by the peer in a P2P video call has an effect. The call drops to voice
     * mode, and an open floating video window is replaced by the voice window.
     */
    private void onUserMuteVideo(final String uid, final boolean muted) {
        RtcLogUtil.logInfo("onUserMuteVideo  uid= " + uid + " ,muted = " + muted);
        Log.i("mylog", "uid : " + uid + " muted : " + muted + " mPeerId ： " + peerUid + " mUid : " + ZhServiceLocator.getService(SystemInterface.class).getUserId());
        // 仅处理点对点视频通话
        if (callEntity == null || !callEntity.isP2PVideo()) {
            return;
        }
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (uid.equals(peerUid) && muted) {
                    switchToVoiceMode();
                    if (FloatingWindowController.getInstance().isWindowShowing()) {
                        FloatingWindowController.getInstance().removeFloatingWindow();
                        FloatingWindowController.getInstance().showP2PVoiceWindow();
                    }
                }
            }
        });
    }

    /**
     * Online means all three hold: the duration timer has started, a peer id is known, and
     * MeetingManager reports ONLINE. A join that has not yet seen the peer therefore counts as not
     * online.
     */
    private boolean isMeetingOnline() {
        Result<RTCStatus> statusResult = ZHOpenSDK.getManager(MeetingManager.class).getStatus();
        RtcLogUtil.logInfo("isMeetingOnline = " + statusResult.result().name());
        return callStartTime != 0 &&
                !TextUtils.isEmpty(peerUid) &&
                statusResult.result() == RTCStatus.ONLINE;
    }

    /**
     * Guards against a second schedule while the timer or task exists. It stamps the history join
     * time, schedules the one-second tick, and sets the call and idle clocks to now.
     */
    private void startCallTimer() {
        if (!TextUtils.isEmpty(peerUid) && updateTimer == null && updateTask == null) {
            ZHOpenSDK.getManager(CallHistoryManager.class).updateJoinTime(P2PCallSession.getCallHistoryId());
            updateTimer = new Timer();
            updateTask = new TimerTask() {
                @Override
                public void run() {
                    // The tick runs on the Timer thread, so it only sends a message; onTimeTick
                    // itself runs on the main looper through uiHandler.
                    Message msg = Message.obtain();
                    msg.what = ACTION_TIMER_MESSAGE;
                    uiHandler.sendMessage(msg);
                }
            };
            updateTimer.schedule(updateTask, UPDATE_DELAY, UPDATE_PERIOD);
            callStartTime = System.currentTimeMillis();
            lastActionTime = System.currentTimeMillis();
        }
    }

    /**
     * The once-a-second update on the UI thread. It hides idle controls, refreshes the call and
     * record durations, runs the minute-level recording check, and pushes the duration to the
     * screen and the floating window.
     */
    private void onTimeTick() {
        if (callEntity == null) {
            RtcLogUtil.logError("timeUpdate rtcData == null");
        } else {
            long timeNow = System.currentTimeMillis();
            // Example: a last action at 10 000 ms and a tick at 15 200 ms give 5 200, which is at
            // least 5 000, so visible controls are hidden. While recording they never are.
            boolean needHideActionView = !recording && timeNow - lastActionTime >= ACTION_TIMEOUT && actionViewsVisible;
            if (needHideActionView) {
                actionViewsVisible = false;
                if (onlineView != null) {
                    RtcLogUtil.logError("Hide VIDEO Action Views");
                    onlineView.showOrHideActionViews(callEntity.isP2PVideo(), actionViewsVisible);
                }
            }
            callTimeText = TimeFormatter.formatDuration(timeNow - callStartTime);
            if (recording && recordStartTime > 0) {
                String recordTimeText = TimeFormatter.formatDuration(timeNow - recordStartTime);
                if (onlineView != null) {
                    onlineView.updateRecordTime(callEntity.isCallOut(), recordTimeText);
                }
                //录制状态，每分钟检测录制是否正常
                if ((timeNow - lastRecordCheckTime) / 60000 >= 1) {
                    // The division floors, so the check runs once 60 000 ms have passed. Example:
                    // 59 999 gives 0 and no check, while 60 000 gives 1 and a check.
                    lastRecordCheckTime = timeNow;
                    checkRecordStatus();
                }
            }
            if (onlineView != null) {
                onlineView.showOnLineTime(callTimeText);
            }
            FloatingWindowController.getInstance().updateTip(callTimeText);
        }
    }


    /**
     * Controls cannot be toggled while recording, with no call, or with no screen. The idle clock
     * is still reset, so the auto-hide countdown restarts either way.
     */
    public void toggleActionViews() {
        if (callEntity != null && !recording && onlineView != null) {
            actionViewsVisible = !actionViewsVisible;
            onlineView.showOrHideActionViews(callEntity.isP2PVideo(), actionViewsVisible);
        }
        lastActionTime = System.currentTimeMillis();
    }

    private void touchActivity() {
        lastActionTime = System.currentTimeMillis();
    }

    /**
     * Returns null when there is no call or no record params. Otherwise the params JSON is parsed
     * into RecordParam and its fields are copied into a start request, together with the meeting
     * id, channel key and manager user id.
     */
    private StartRecordRequestData buildRecordRequest() {
        StartRecordRequestData requestData = null;
        if (callEntity != null && !TextUtils.isEmpty(callEntity.getRecordParams())) {
            RecordParam recordParam = GSON.global().fromJson(callEntity.getRecordParams(), RecordParam.class);
            requestData = new StartRecordRequestData();
            requestData.channelId = callEntity.getMeetingId();
            requestData.communicationId = recordParam.outerId;
            List<String> waterMarkList = recordParam.getWatermarkContent();
            // Up to four watermark lines fill the order id and three description fields in list
            // order; a fifth or later line is ignored. Example: two lines fill only the order id
            // and the first description.
            if (waterMarkList != null && waterMarkList.size() > 0) {
                for (int i = 0; i < waterMarkList.size(); i++) {
                    String param = waterMarkList.get(i);
                    switch (i) {
                        case 0:
                            requestData.watermarkOrderId = param;
                            break;
                        case 1:
                            requestData.watermarkOrderDescrip1 = param;
                            break;
                        case 2:
                            requestData.watermarkOrderDescrip2 = param;
                            break;
                        case 3:
                            requestData.watermarkOrderDescrip3 = param;
                            break;
                        default:
                            break;
                    }
                }
            }
            requestData.channelKey = callEntity.getChannelKey();
            requestData.managerUId = ZhServiceLocator.getService(SystemInterface.class).getUserId();

            // A missing bucket name becomes an empty string rather than null.
            requestData.upLoadFileBucket = TextUtils.isEmpty(recordParam.bucketName) ? "" : recordParam.bucketName;
        }
        return requestData;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the application
     * context, not from an activity.
     */
    private void startOnlineActivity() {
        Context context = SDKApi.inst().getAppContext();
        Intent intent = new Intent(context, P2POnlineActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SDKApi.inst().getAppContext().startActivity(intent);
    }

    /**
     * 打开呼出回复界面
     */
    private void startCallOutReply() {
        // Opens the reply screen after an unanswered outgoing call, carrying the signal under
        // "RTC_DATA". It uses the same peer-cannot-record or group-call condition as the dial-time
        // history entry.
        if (callEntity == null) {
            return;
        }
        if (callEntity != null &&
                (!callEntity.isSupportRecord() ||
                        callEntity.getGroupId() > 0)) {
            Context context = SDKApi.inst().getAppContext();
            Intent intent = new Intent(context, CallOutReplyActivity.class);
            intent.putExtra("RTC_DATA", callEntity);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * The plug and unplug callbacks keep the speaker in step with the headset. Plugging in turns a
     * running speaker off during an online call. Unplugging turns the speaker on only for an
     * online video call. Each callback updates the screen and headsetPlugged.
     */
    private void registerHeadsetReceiver() {
        if (appContext != null) {
            headsetReceiver = HeadsetPlugReceiver.registerHeadsetPlugReceiver(appContext, new HeadsetPlugReceiver.HeadsetStateListener() {
                @Override
                public void onHeadsetPlugged() {
                    RtcLogUtil.logInfo("onHeadsetPlug");
                    if (isMeetingOnline()) {
                        //如果扬声器打开，关闭扬声器
                        if (speakerOn) {
                            toggleSpeaker();
                        }
                    }
                    if (onlineView != null) {
                        onlineView.receiveHeadsetIn();
                    }
                    headsetPlugged = true;
                }

                @Override
                public void onHeadsetUnplugged() {
                    RtcLogUtil.logInfo("onHeadsetUnplug");
                    if (callEntity != null) {
                        if (callEntity.isP2PVideo()) {
                            //如果扬声器关闭，打开扬声器
                            if (isMeetingOnline() && !speakerOn) {
                                toggleSpeaker();
                            }
                        }
                    }
                    if (onlineView != null) {
                        onlineView.receiveHeadsetOut();
                    }
                    headsetPlugged = false;
                }
            });
        }
    }

    /**
     * Removes the receiver only if one was registered, and sets the handle to null so a second
     * reset does nothing.
     */
    private void unregisterHeadsetReceiver() {
        if (headsetReceiver != null && appContext != null) {
            HeadsetPlugReceiver.unregisterHeadsetPlugReceiver(appContext, headsetReceiver);
            headsetReceiver = null;
        }
    }

    /**
     * Re-parses the record params to ask RecordManager whether this meeting's recording is still
     * running. A success is only logged, while a failure is shown on the UI thread as a recording
     * error.
     */
    private void checkRecordStatus() {
        RtcLogUtil.logError("checkRecordStatus");
        if (callEntity != null && !TextUtils.isEmpty(callEntity.getRecordParams())) {
            RecordParam recordParam = GSON.global().fromJson(callEntity.getRecordParams(), RecordParam.class);
            String channelId = callEntity.getMeetingId();

            RecordManager.getInstance().queryRecordStatus(channelId, recordParam.outerId, new ResultCallback() {
                @Override
                public void onSuccess(Object o) {
                    RtcLogUtil.logInfo("checkRecordStatus onSuccess");
                }

                @Override
                public void onFailed(int i, final String s) {
                    RtcLogUtil.logError("checkRecordStatus onFailed = " + i + " ,desc" + s);
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (onlineView != null) {
                                onlineView.onRecordStatusError(s);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Tied to the main looper so that tick messages and posted runnables run on the UI thread.
     */
    private class UiHandler extends Handler {
        private UiHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only the tick message is handled; other message codes are ignored.
            switch (msg.what) {
                case ACTION_TIMER_MESSAGE:
                    onTimeTick();
                    break;
            }
        }
    }


    // Field reads of RecordParam for the JsonAspect closures (PresenterRecord*Closure, RecordParamAroundClosureC/D).
    static String getOuterId(P2pVideoChatPresenter ajc$this, RecordParam recordParam, JoinPoint joinPoint) {
        // Returns the outerId field as it stands; the presenter and join point arguments are not
        // read.
        return recordParam.outerId;
    }

    /**
     * Returns bucketName directly, with no fallback for null; buildRecordRequest applies the
     * empty-string fallback separately.
     */
    static String getBucketName(P2pVideoChatPresenter ajc$this, RecordParam recordParam, JoinPoint joinPoint) {
        return recordParam.bucketName;
    }

    /**
     * Same read as getBucketName; only the name differs.
     */
    static String getBucketNameForUpload(P2pVideoChatPresenter ajc$this, RecordParam recordParam, JoinPoint joinPoint) {
        return recordParam.bucketName;
    }

    /**
     * Same read as getBucketName; only the name differs.
     */
    static String getBucketNameForDownload(P2pVideoChatPresenter ajc$this, RecordParam recordParam, JoinPoint joinPoint) {
        return recordParam.bucketName;
    }

}
