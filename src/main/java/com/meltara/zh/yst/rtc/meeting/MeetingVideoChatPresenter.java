/*
 * Runs one video meeting for a view that implements MeetingCallView. It joins through the SDK's
 * MeetingManager, listens to meeting and attender events, and keeps a model that it pushes to the
 * view: the local tile, the remote tiles, the full-screen and screen-share tiles, and the mic,
 * camera, speaker and role state. The expected order is attachView, initMeeting, then joinMeeting.
 * A successful join fetches attenders and meeting info, starts local media and, through
 * onJoinSucceeded, a one-second timer whose ticks reach the main looper through uiHandler.
 * Attender events are replayed on that handler, and users who leave are dropped by a later tick.
 * hangUp ends the meeting: it saves the camera and mic choices, leaves and destroys the meeting,
 * releases observers and the timer, and finishes the activity.
 */
package com.meltara.zh.yst.rtc.meeting;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.SurfaceView;

import app.account.SystemInterface;
import app.common.util.AesCipher;
import app.meeting.util.TimeFormatter;
import app.rtc.RecordApi;


import com.meltara.zh.sdk.baselib.api.Observation;
import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.api.SimpleCallback;
import com.meltara.zh.sdk.baselib.gson.GSON;
import com.meltara.zh.sdk.baselib.log.BusinessEvent;
import com.meltara.zh.sdk.baselib.magi.task.impl.TaskMaker;
import com.meltara.zh.yst.common.util.ToastUtils;
import com.meltara.zh.sdk.baselib.utils.encrypt.KyUtils;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.pub.api.ConfigManager;
import com.meltara.zh.sdk.pub.api.constant.ConfigKey;
import com.meltara.zh.sdk.rtc.MeetingKeys;
import com.meltara.zh.sdk.rtc.api.CallHistoryManager;
import com.meltara.zh.sdk.rtc.api.CallManager;
import com.meltara.zh.sdk.rtc.api.IMultiDeviceJoinedListener;
import com.meltara.zh.sdk.rtc.api.MeetingCallback;
import com.meltara.zh.sdk.rtc.api.MeetingManager;
import com.meltara.zh.sdk.rtc.api.MeetingManagerExt;
import com.meltara.zh.sdk.rtc.api.ZHRtcConfig;
import com.meltara.zh.sdk.rtc.api.data.constant.CallStateType;
import com.meltara.zh.sdk.rtc.api.data.constant.RTCType;
import com.meltara.zh.sdk.rtc.api.data.meeting.IMeetingAttenderEntity;
import com.meltara.zh.sdk.rtc.api.data.meeting.IMeetingAttendersEvent;
import com.meltara.zh.sdk.rtc.api.data.meeting.IMeetingAttendersEventList;
import com.meltara.zh.sdk.rtc.api.data.meeting.IMeetingEvent;
import com.meltara.zh.sdk.rtc.api.data.meeting.IMeetingInfoAllMute;
import com.meltara.zh.sdk.rtc.api.data.meeting.IMeetingInfoError;
import com.meltara.zh.sdk.rtc.api.data.meeting.IMeetingInfoMixState;
import com.meltara.zh.sdk.rtc.api.data.meeting.IMeetingInfoModel;
import com.meltara.zh.sdk.rtc.api.data.meeting.IMeetingInfoNumChange;
import com.meltara.zh.sdk.rtc.api.data.meeting.IMeetingInfoRecord;
import com.meltara.zh.sdk.rtc.api.data.meeting.IZHMeetingInfoModel;
import com.meltara.zh.sdk.rtc.api.model.Channel;
import com.meltara.zh.sdk.rtc.api.model.ICallSignalEntity;
import com.meltara.zh.sdk.rtc.api.model.IVideoEntity;
import com.meltara.zh.ui.lib.ui.ZHToast;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.api.zhnative.ZhServiceLocator;
import com.meltara.zh.yst.common.util.SPUtil;
import com.meltara.zh.yst.rtc.RTCConst;
import com.meltara.zh.yst.rtc.RtcSession;
import com.meltara.zh.yst.rtc.cardcreate.VideoChatEvaluateActivity;
import com.meltara.zh.yst.rtc.floatingwindow.FloatingWindowController;
import com.meltara.zh.yst.rtc.floatingwindow.view.BaseFloatingWindowView;
import com.meltara.zh.yst.rtc.log.MeetingRtcLogParam;
import com.meltara.zh.yst.rtc.log.RtcExtraLogParam;
import com.meltara.zh.yst.rtc.log.RtcLogUtil;
import com.meltara.zh.yst.rtc.meeting.model.EventBean;
import com.meltara.zh.yst.rtc.model.EnableMeetingRecordV2;
import com.meltara.zh.yst.rtc.model.RemoteUserView;
import com.meltara.zh.yst.videochat.base.CallEvents2;
import com.meltara.zh.yst.videochat.receiver.HeadsetPlugReceiver;
import com.meldenix.channel.SMCryptException;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 视频会议presenter
 */
public class MeetingVideoChatPresenter {
    /**
     * Meeting configuration read from RtcSession in initMeeting. Its uid, meeting id, channel and
     * encrypt key feed joining, logging and the record request, so it must be non-null before
     * joinMeeting runs.
     */
    public ZHRtcConfig rtcConfig;
    /**
     * Set by attachView. Most methods use it without a null check, so attachView must run before
     * initMeeting or any toggle.
     */
    private MeetingViewContract.MeetingCallView view;

    /**
     * Read and written only through the public accessors; resetState clears it for a new meeting.
     */
    private boolean localStreamReady;
    /**
     * Both observations are replaced in observeMeetingEvents and detached in releaseResources, so
     * at most one observer of each kind is live per presenter.
     */
    private Observation<IMeetingEvent> meetingEventObservation;
    private Observation<IMeetingAttendersEventList> attendersObservation;
    private BroadcastReceiver networkReceiver;
    private HeadsetPlugReceiver headsetReceiver;

    /**
     * Timer and task are created together in startTimer and cancelled together in
     * releaseResources. startTimer checks both for null, so a second call does not schedule a
     * second timer.
     */
    private Timer refreshTimer;
    private TimerTask refreshTask;

    /**
     * Wall-clock millis when the timer started. A value of 0 means the join has not completed:
     * onJoinSucceeded uses it to ignore repeat join calls, and hangUp uses it to log a zero
     * duration.
     */
    private long startTime;
    /**
     * Time of the last user interaction, set by markActivity. The tick hides the action buttons
     * once 5000 ms have passed since then.
     */
    private long lastActionTime;
    private boolean cameraEnabled;
    //用于判断是否只剩自己在会中，用于显示超时弹框
    private long aloneSince = 0;
    /**
     * Title produced by resolveTitle, kept so refreshAllViews can redraw it.
     */
    private String conferenceName = "";
    /**
     * Role reported by the SDK, -1 until known. switchRole asks for 1 when the camera or mic is on
     * and 2 when both are off, and leaves role 0 untouched. Role 2 right after joining turns the
     * camera and mic off.
     */
    private int roleType = -1;
    /**
     * True after the headset receiver reports a plug-in. It decides which headset callback
     * refreshAllViews replays.
     */
    private boolean headsetPlugged;
    /**
     * Tracks the lens after each successful switchCamera, starting with the front lens.
     */
    private boolean frontCamera = true;
    /**
     * Derived from the config's function type in initMeeting.
     */
    private RTCConst.MeetingType meetingType = RTCConst.MeetingType.DETAIL;

    /**
     * The user's own mic choice, loaded from preferences in initMeeting and saved back in hangUp.
     * A forced mute leaves it unchanged, so it can be restored when the mute is lifted.
     */
    private boolean micEnabled;
    /**
     * Desired speaker route; toggleSpeaker flips it before calling the SDK.
     */
    private boolean speakerOn;
    /**
     * Set from FORCE_MUTE_AUDIO events. While it is true, applyMicState only shows a tip.
     */
    private boolean forceMuted;


    // 本地视频和其他用户的窗口信息
    private RemoteUserView localUser;
    /**
     * Tile currently shown full screen, either localUser or a remote tile. switchFullScreenUser
     * reads its userId, so it must be set before any switch; startLocalMedia sets it to localUser.
     */
    private RemoteUserView fullScreenUser;
    /**
     * Non-null while a screen share is shown. While it is set, a tap on a remote tile does not
     * take over the big view.
     */
    private RemoteUserView screenShareUser;

    /**
     * Participant count reported by the server, from the fetch result or ATTENDERS_NUMBER_CHANGE.
     * It is kept apart from the tile count, which is localUser plus remoteUsers.
     */
    private int attenderCount;
    /**
     * Remote tiles in the order they joined. Entries leave the list only through
     * removeTimedOutUsers or resetState.
     */
    private CopyOnWriteArrayList<RemoteUserView> remoteUsers;
    /**
     * Maps each remote user id to the join number from getUserIndex. Entries stay after the user
     * leaves, so a user who rejoins gets the same number until resetState clears the map.
     */
    private Map<String, Integer> userIndexes;


    /**
     * Last seen Wi-Fi state. It lets the network receiver report a Wi-Fi loss only on the change
     * from Wi-Fi to mobile.
     */
    private boolean wifiConnected;
    private boolean mobileNetworkAllowed;
    /**
     * Keeps the weak-signal toast to one per spell of poor quality.
     */
    private boolean weakSignalWarned;
    /**
     * Stops hangUp from running twice; only a fresh initMeeting sets it back to false.
     */
    private boolean hungUp;

    /**
     * Record flag, where "1" enables the record entry. It comes first from the config and is then
     * replaced by the meeting info reply.
     */
    private String enableMeetingRecord;
    protected String selfUid;
    protected String meetingId;

    /**
     * localUser exists from construction, so counts include one local tile. The camera starts off
     * until saved preferences or setAutoStartMedia change it.
     */
    public MeetingVideoChatPresenter() {
        remoteUsers = new CopyOnWriteArrayList<>();
        localUser = new RemoteUserView();
        userIndexes = new HashMap<>();
        cameraEnabled = false;
    }


    public RTCConst.MeetingType getMeetingType() {
        return meetingType;
    }

    public boolean isLocalStreamReady() {
        return localStreamReady;
    }

    public void setLocalStreamReady(boolean readyState) {
        localStreamReady = readyState;
    }

    /**
     * The listener must also implement MeetingViewContract.MeetingCallView; otherwise the cast
     * throws ClassCastException.
     */
    public void attachView(CallEvents2.CallEventListener callEventListener) {
        this.view = (MeetingViewContract.MeetingCallView) callEventListener;
    }

    /**
     * Uses view.getContext, so the view must already be attached. A plug-in while the speaker is
     * on calls toggleSpeaker, which moves audio off the speaker and redraws its state. An unplug
     * only redraws the view and leaves speakerOn as it was.
     */
    public void registerHeadsetReceiver() {
        RtcLogUtil.logInfo("registeHeadsetPlugReceiver ");
        headsetReceiver = HeadsetPlugReceiver.registerHeadsetPlugReceiver(view.getContext(), new HeadsetPlugReceiver.HeadsetStateListener() {
            @Override
            public void onHeadsetPlugged() {
                if (speakerOn) {
                    toggleSpeaker();
                }
                if (view != null) {
                    view.showOrHideActionViews(true);
                    view.receiveHeadsetPlugIn();
                }
                headsetPlugged = true;
            }

            @Override
            public void onHeadsetUnplugged() {

                if (view != null) {
                    view.receiveHeadsetPlugOut();
                    view.onSpeakerStateChange(speakerOn);
                    headsetPlugged = false;
                }

            }
        });
    }

    /**
     * localUser is created in the constructor, so the result is normally 1 plus the remote tiles;
     * two remote users give 3. The server's attenderCount is not used here.
     */
    public int getParticipantCount() {
        int count = localUser == null ? 0 : 1;
        if (remoteUsers != null) {
            count = count + remoteUsers.size();
        }
        return count;
    }

    /**
     * Repeat calls do nothing, because the field is cleared after the first one.
     */
    public void unregisterHeadsetReceiver(Context context) {
        if (headsetReceiver != null) {
            HeadsetPlugReceiver.unregisterHeadsetPlugReceiver(context, headsetReceiver);
            headsetReceiver = null;
        }
    }

    /**
     * 释放通话中的相关资源
     */
    private void releaseResources() {
        // Called at the end of hangUp, after the UI cleanup is posted but before it runs, so the
        // timer stops ticking at once. Detaching the observers keeps further SDK events away from
        // this presenter. RtcSession's config becomes null, so a later initMeeting needs a new
        // config stored there.
        RtcLogUtil.logInfo("cleanCache");
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }
        MeetingCallHelper.clearManagers();
        RtcSession.setRtcConfig(null);
        if (attendersObservation != null) {
            attendersObservation.setObserver(null);
            attendersObservation = null;
        }
        if (meetingEventObservation != null) {
            meetingEventObservation.setObserver(null);
            meetingEventObservation = null;
        }
    }

    /**
     * 以观察者模式在通话中收集会议相关的事件
     */
    private void observeMeetingEvents() {
        // Detaching the previous observer before replacing it means a second call, as on the
        // floating-window path of initMeeting, does not leave a handler on the old observation.
        if (meetingEventObservation != null) {
            meetingEventObservation.setObserver(null);
        }
        // 监听会议事件
        meetingEventObservation = ZHOpenSDK.getManager(MeetingManager.class).observeMeeting(null);
        // Meeting-level events: force mute, errors, audio mixing, head count and recording. Most
        // cases call their handler directly; only the error case posts to uiHandler before hanging
        // up.
        meetingEventObservation.setObserver(event -> {
            if (view == null) return;
            switch (event.type()) {
                case FORCE_MUTE_AUDIO:
                    IMeetingInfoAllMute forceMute = (IMeetingInfoAllMute) event.getEventInfo();
                    applyForceMute(forceMute.isForceMuteAudio());
                    break;
                case USER_DID_OCCUR_ERROR:
                    final IMeetingInfoError errorInfo = (IMeetingInfoError) event.getEventInfo();
                    RtcLogUtil.logInfo("onWarning:" + errorInfo.getErrorCode());
                    // Only this error code ends the meeting; other codes are just logged.
                    if (errorInfo.getErrorCode() == 1005) {
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                hangUp(0);
                            }
                        });

                    }
                    break;
                case AUDIO_MIXING_STATE_CHANGED:
                    final IMeetingInfoMixState mixState = (IMeetingInfoMixState) event.getEventInfo();
                    onMixingStateChanged(mixState.getState(), mixState.getErrorCode());
                    break;
                case ATTENDERS_NUMBER_CHANGE:
                    IMeetingInfoNumChange mumberChange = (IMeetingInfoNumChange) event.getEventInfo();
                    // Stored in attenderCount, so updateParticipantState and refreshAllViews use
                    // the server's figure.
                    attenderCount = mumberChange.getNumbers();
                    view.updateCount(attenderCount);
                    break;
                case RECORD:
                    handleRecordEvent((IMeetingInfoRecord) event.getEventInfo());
                    break;
                default:
                    break;
            }
        });

        if (attendersObservation != null) {
            attendersObservation.setObserver(null);
        }
        // 监听参会人变化
        attendersObservation = ZHOpenSDK.getManager(MeetingManager.class).observeMeetingAttendersUpdate();
        // Each event in the batch is posted separately to uiHandler. They are handled on the main
        // looper in list order, and only if a view is still attached when each one runs.
        attendersObservation.setObserver(list -> {

            for (IMeetingAttendersEvent attendersEvent : list.getList()) {
                IMeetingAttenderEntity attender = attendersEvent.getEntity();
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (view == null) {
                            return;
                        }
                        switch (attendersEvent.getType()) {
                            case AUDIO:
                                // isAudio false means the attender is muted, hence the negation
                                // into onSpeakingChanged's isMuted.
                                onSpeakingChanged(attender.getAttenderId(), !attender.isAudio());
                                break;
                            case VIDEO:
                                onUserVideoChanged(attender.getAttenderId(), attender.isVideo());
                                break;
                            case USER_STATUS:
                                // Falls back to a generic placeholder name for the toasts when the
                                // attender has none.
                                String name = TextUtils.isEmpty(attender.getName()) ? "有人" : attender.getName();
                                boolean isSelf = TextUtils.equals(attender.getAttenderId(), selfUid);
                                // The toast appears only for events flagged as coming from
                                // control; the tile update happens either way.
                                if (attender.getStatus() == IMeetingAttenderEntity.UserStatus.USER_LEAVE) {
                                    if (attender.isFromControl()) {
                                        view.showToast(name + "已退出");
                                    }
                                    onUserLeft(attender.getAttenderId(), isSelf);

                                } else if (attender.getStatus() == IMeetingAttenderEntity.UserStatus.USER_JOIN) {

                                    if (attender.isFromControl()) {
                                        view.showToast(name + "加入了会议");
                                    }
                                    // Attenders whose utype is 2 get no tile.
                                    if (attender.getUtype() != 2) {
                                        onUserJoined(attender.getAttenderId(), attender);
                                    }
                                } else {
                                    // Any other status for the local user is handled as a
                                    // reconnect. onJoinSucceeded returns early once the timer is
                                    // running, and reJoin refreshes roleType. If reJoin fails with
                                    // code 1000, onMeetingServiceLost hangs up.
                                    if (isSelf) {
                                        onJoinSucceeded();
                                        ZHOpenSDK.getManager(MeetingManager.class).reJoin(new ResultCallback<Integer>() {
                                            @Override
                                            public void onSuccess(Integer o) {
                                                roleType = o;
                                            }

                                            @Override
                                            public void onFailed(int code, String errInfo) {
                                                onMeetingServiceLost(code);
                                            }
                                        });
                                    }
                                }
                                break;
                            case QUALITY:
                                //判断用户的连接状态
                                if (TextUtils.equals(attender.getAttenderId(), localUser.userId)) {
                                    // A quality of 3 or higher counts as weak. The flag resets
                                    // once quality drops below 3, so a later drop warns again: the
                                    // sequence 3, 4, 2, 3 gives two toasts.
                                    if (attender.getQuality() >= 3) {
                                        if (!weakSignalWarned) {
                                            weakSignalWarned = true;
                                            view.showToast("您的网络信号差");
                                        }
                                    } else {
                                        weakSignalWarned = false;
                                    }
                                }
                                break;
                            case VOLUME:
                                onVolumeChanged(attender);
                                break;
                            case HAS_VIDEO:
                                //远端用户摄像头打开
                                String attenderId = attender.getAttenderId();
                                onUserVideoReady(attenderId);
                                break;
                            case SCREEN_SHARE:
                                // A shareEvent of 1 starts the share view and any other value
                                // stops it; the self check only logs.
                                boolean isScreenSelf = TextUtils.equals(attender.getAttenderId(), selfUid);
                                if (attender.getShareEvent() == 1) {
                                    if (isScreenSelf) {

                                        Log.e("MeetingShare", "当前共享开启人是自己");
                                    }
                                    startScreenShare();
                                } else {
                                    Log.e("MeetingShare", "关闭了屏幕共享");
                                    stopScreenShare();
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });

            }
        });

    }

    /**
     * Without the isFromeFloat extra this is a fresh start: state is reset, the config and saved
     * camera and mic choices are loaded, and true is returned. With the extra, the stored state is
     * kept, only the observers and meeting info are renewed, and false is returned. On the fresh
     * path the view must be attached and RtcSession must hold a config.
     */
    public boolean initMeeting(Activity activity) {
        boolean isLogout;
        if (!activity.getIntent().getBooleanExtra("isFromeFloat", false)) {
            resetState();
            speakerOn = true;
            hungUp = false;
            rtcConfig = RtcSession.getRtcConfig();
            meetingType = RTCConst.MeetingType.typeOfValue(rtcConfig.getFuncType().getType());

            String selfUid = rtcConfig.getUid();
            final String meetingId = rtcConfig.getMeetingId();
            enableMeetingRecord = rtcConfig.getEnableMeetingRecord();

            // The camera defaults to off and the mic to on when an earlier hangUp saved no
            // preference.
            cameraEnabled = SPUtil.getBoolean(view.getContext(), MeetingKeys.KEY_CAMERA_ENABLED, false);
            micEnabled = SPUtil.getBoolean(view.getContext(), MeetingKeys.KEY_MIC_ENABLED, true);

            this.selfUid = selfUid;
            this.meetingId = meetingId;
            // One channel constant maps to the code "SW"; every other channel maps to "JF".
            String param  = rtcConfig.getChannel()==Channel.AGORA?"SW":"JF";
            MeetingCallHelper.setMeetingInfo(meetingId,param,"");

            observeMeetingEvents();
            fetchMeetingInfo();
            isLogout = true;
        } else {

            observeMeetingEvents();
            fetchMeetingInfo();
            isLogout = false;

        }
        return isLogout;
    }

    /**
     * Empty hook for RECORD events; subclasses can override it.
     */
    public void handleRecordEvent(IMeetingInfoRecord record) {
    }

    /**
     * 刷新全部界面
     */
    public void refreshAllViews() {
        // Replays the whole stored model into the view without rejoining: count, title, local
        // tile, mute, camera and speaker state, then any full-screen remote tile, and finally the
        // screen share. The share step acts only if the SDK still has a share video.
        // showMeetingRecordIfNeeded runs again here and sends another record request whenever its
        // conditions hold.
        if (view != null) {
            view.updateCount(attenderCount);
            view.refreshTitle(conferenceName);
            view.onJoinedMeetingSuccess(localUser);
            view.onLocalVideoWindowChanged(localUser);
            showMeetingRecordIfNeeded();

            if (localUser.showingFullVideo) {
                view.showFullScreenVideoDetails(localUser);
            }
            view.onOtherUsersDataChanged(remoteUsers);
            view.onForceMuteAudio(forceMuted, !micEnabled);
            view.onCameraChange(frontCamera);
            view.onCloseOrOpenCamera(cameraEnabled);
            // Speaker state is redrawn only when no headset is plugged in.
            if (headsetPlugged) {
                view.receiveHeadsetPlugIn();
            } else {
                view.receiveHeadsetPlugOut();
                view.onSpeakerStateChange(speakerOn);
            }
            updateParticipantState();
            if (remoteUsers != null && remoteUsers.size() > 0) {
                for (int i = 0; i < remoteUsers.size(); i++) {
                    if (remoteUsers.get(i).showingFullVideo) {
                        view.showFullScreenVideoDetails(remoteUsers.get(i));
                        view.showFullScreenVideo(remoteUsers.get(i));
                    }
                }
            }
            startScreenShare();
        }
    }

    /**
     * 显示会议纪要
     */
    private void showMeetingRecordIfNeeded() {
        // All three conditions must hold: the config bit is anything other than "0" (a missing
        // value also passes), the record flag is "1", and the channel is the one initMeeting maps
        // to "SW". Each call that passes shows the record entry and sends a new request.
        if (!"0".equals(ZHOpenSDK.getManager(ConfigManager.class).getConfigValue(ConfigKey.MEETING_INTERPRETATION_BIT))
                && "1".equals(enableMeetingRecord) && rtcConfig.getChannel() == Channel.AGORA) {
            view.showMeetingRecord();
            postEnableMeetingRecord();
        }
    }

    /**
     * 重置状态
     */
    private void resetState() {
        // Clears per-meeting state before a fresh initMeeting and after hangUp. fullScreenUser,
        // cameraEnabled, hungUp, conferenceName, frontCamera and headsetPlugged keep their values,
        // and micEnabled goes back to on.
        screenShareUser = null;
        selfUid = null;
        meetingId = null;
        startTime = 0;
        lastActionTime = 0;
        aloneSince = 0;
        attenderCount = 0;
        roleType = -1;
        forceMuted = false;
        micEnabled = true;
        // initMeeting turns the speaker back on right after calling this.
        speakerOn = false;
        if (remoteUsers != null) {
            remoteUsers.clear();
        }
        localStreamReady = false;
        userIndexes.clear();
        weakSignalWarned = false;
    }

    /**
     * A null or empty name becomes "", a name starting with ZHHU_ goes through
     * MeetingNumberUtils.formatNumberGroups, and any other name is kept as it is.
     */
    private String resolveTitle(String conferName) {
        if (TextUtils.isEmpty(conferName)) {
            conferName = "";
        } else if (conferName.startsWith("ZHHU_")) {
            conferName = MeetingNumberUtils.formatNumberGroups(conferName);
        }
        return conferName;
    }

    protected void fetchMeetingInfo() {
        // Uses the meetingId field, so it must run after initMeeting has set it. The reply is
        // applied on the main handler.
        ZHOpenSDK.getManager(MeetingManager.class).fetchMeetingInfoById(meetingId, new MeetingCallback() {
            @Override
            public void onSuccess(IMeetingInfoModel model) {
                final IZHMeetingInfoModel info = (IZHMeetingInfoModel) model;
                ZHOpenSDK.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        conferenceName = resolveTitle(info.getConferName());
                        view.refreshTitle(conferenceName);
                        // the meeting server tells whether it writes the meeting's minutes
                        enableMeetingRecord = String.valueOf(info.getIsTransText());
                        showMeetingRecordIfNeeded();
                    }
                });
            }
        });
    }

    /**
     * The message is toasted on the main handler, and only if a view is still attached when it
     * runs.
     */
    protected void showToastOnMain(final int code, final String msg) {
        ZHOpenSDK.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    view.showToast(msg);
                }
            }
        });
    }

    /**
     * On success the callback records roleType and the meeting URL, then on the main handler a
     * role of 2 turns the camera and mic off. Attenders, meeting info, local media and
     * onJoinSucceeded follow in that order, so startLocalMedia uses the turned-off state and sets
     * fullScreenUser before onJoinSucceeded switches away from it. On failure hangUp runs with the
     * SDK code, and then the error text is toasted.
     */
    public void joinMeeting(Activity activity) {
        RtcLogUtil.writeModeBusinessLog(0, BusinessEvent.MEETING, RtcExtraLogParam.CMB_JOIN_MEETING, "1");
        ZHOpenSDK.getManager(MeetingManager.class).joinMeeting(view.getContext(), rtcConfig, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                RtcLogUtil.writeModeBusinessLog(0, BusinessEvent.MEETING, RtcExtraLogParam.CMB_START_MEETING, "1");
                roleType = ZHOpenSDK.getManager(MeetingManagerExt.class).getRoleType();
                MeetingCallHelper.setMeetingUrl(rtcConfig.getEncryptKey());
                ZHOpenSDK.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        RtcLogUtil.writeModeBusinessLog(0, BusinessEvent.MEETING, RtcExtraLogParam.CMB_JOIN_SUCCESS, "1");
                        if (roleType == 2) {
                            view.showToast("当前会议人数较多，自动关闭摄像头和麦克风，如有需要再打开");
                            applyLocalVideo(false);
                            applyMicState(false);
                        }
                        fetchAttenders();
                        fetchMeetingInfo();
                        startLocalMedia();
                        onJoinSucceeded();
                    }
                });
            }

            @Override
            public void onFailed(final int code, final String errInfo) {
                RtcLogUtil.writeModeBusinessLog(0, BusinessEvent.MEETING, RtcExtraLogParam.CMB_JOIN_FAILED, "0");
                hangUp(code);
                showToastOnMain(code, errInfo);
            }
        });
    }

    /**
     * Sets the shown count and attenderCount from the list size; 4 entries show 4. A failure
     * toasts the error and hangs up when the code is 1000.
     */
    protected void fetchAttenders() {
        ZHOpenSDK.getManager(MeetingManager.class).fetchMeetingAttenders(meetingId, new ResultCallback<List<IMeetingAttenderEntity>>() {
            @Override
            public void onSuccess(List<IMeetingAttenderEntity> attenderEntities) {
                view.updateCount(attenderEntities.size());
                attenderCount = attenderEntities.size();
            }

            @Override
            public void onFailed(int code, String errInfo) {
                view.showToast("查看成员列表失败 " + errInfo);
                onMeetingServiceLost(code);
            }
        });
    }

    /**
     * Forces the camera and mic on. It must be called after initMeeting, which otherwise loads
     * saved preferences over these values.
     */
    public void setAutoStartMedia() {
        cameraEnabled = true;
        micEnabled = true;
    }

    /**
     * Applies cameraEnabled and micEnabled to the SDK and makes localUser the full-screen tile.
     * The view is updated only when the SDK returns a local view and when the audio call succeeds.
     * micState becomes 1 when the mic is on and 0 when it is off.
     */
    protected void startLocalMedia() {
        ZHOpenSDK.getManager(MeetingManager.class).enableLocalVideo(cameraEnabled);
        ZHOpenSDK.getManager(MeetingManager.class).enableLocalVideoStream(cameraEnabled);
        localUser.userId = selfUid;
        localUser.showingFullVideo = true;
        fullScreenUser = localUser;
        if (view != null) {
            Result<IVideoEntity> result = ZHOpenSDK.getManager(MeetingManager.class).fetchLocalVideo(view.getContext());
            if (result.isSuc()) {
                IVideoEntity entity = result.result();
                localUser.videoView = entity.getView();
                view.onCloseOrOpenCamera(cameraEnabled);
                if (localUser != null) {
                    localUser.showingVideo = cameraEnabled;
                    view.onLocalVideoWindowChanged(localUser);
                }
            }
            Result<Void> audioResult = ZHOpenSDK.getManager(MeetingManager.class).enableLocalAudioStream(micEnabled);
            if (audioResult.isSuc()) {
                view.onMicStateChange(micEnabled);
                if (localUser != null) {
                    localUser.micState = micEnabled ? 1 : 0;
                    if (localUser.showingFullVideo) {
                        view.showFullScreenVideoDetails(localUser);
                    } else {
                        view.onLocalUserMicChanged(localUser.micState);
                    }
                }
            }
        }

    }

    /**
     * The hungUp flag limits this to once per initMeeting. Preferences, call history and the SDK
     * are handled at once, while the UI cleanup is posted to the main handler. releaseResources
     * runs straight after the post, so the timer and observers stop before that cleanup runs.
     */
    public void hangUp(final int code) {
        RtcLogUtil.logInfo("MeetingTest hangup");
        if (hungUp) {
            return;
        }
        final Context context;
        if (view != null) {
            context = view.getContext();
        } else {
            context = null;
        }
        if (context != null) {
            SPUtil.put(context, MeetingKeys.KEY_CAMERA_ENABLED, cameraEnabled);
            SPUtil.put(context, MeetingKeys.KEY_MIC_ENABLED, micEnabled);
        }
        // A history id of 0 means there is no entry to close. Resetting it keeps a later meeting
        // from closing the same entry.
        if (MeetingCallHelper.getCallHistoryId() != 0) {
            ZHOpenSDK.getManager(CallHistoryManager.class).updateLastState(MeetingCallHelper.getCallHistoryId(), CallStateType.CallConnect_Hangup);
            MeetingCallHelper.setCallHistoryId(0);
        }
        hungUp = true;
        ZHOpenSDK.getManager(MeetingManager.class).leaveMeeting();
        ZHOpenSDK.getManager(MeetingManager.class).destroy();
        ZHOpenSDK.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                long time = 0;
                if (startTime != 0) {
                    // Duration in whole seconds: 95500 ms gives 95. A zero startTime, where the
                    // join never completed, logs 0.
                    time = (System.currentTimeMillis() - startTime) / 1000;
                }
                MeetingRtcLogParam params = new MeetingRtcLogParam(time, RtcExtraLogParam.CMB_QUIT_MEETING.getUniqueId());
                RtcLogUtil.writeBusinessLog(BusinessEvent.MEETING, params, "01", RtcExtraLogParam.CMB_QUIT_MEETING.getTarget(), "1");

                if (context != null) {
                    // The evaluation screen opens only for meetings that lasted at least 30
                    // seconds and ended from an activity context.
                    if (context instanceof Activity && time >= 30) {
                        Intent intent = new Intent();
                        intent.putExtra("meetingId", meetingId);
                        intent.putExtra("video_chat_time", String.valueOf(time));
                        intent.putExtra("supplierId", "SW");
                        intent.setClass(context, VideoChatEvaluateActivity.class);
                        context.startActivity(intent);
                    }
                    // The order matters here: the evaluation intent and the EventBean read
                    // meetingId before resetState clears it.
                    Intent intent = new Intent();
                    intent.setAction("CLOSE_MEETING_RECORD_WEB");
                    context.sendBroadcast(intent);
                    unregisterHeadsetReceiver(context);
                    FloatingWindowController.getInstance().unbindFloatingWindowService();
                    RtcSession.setRtcType(RTCType.NONE);
                    EventBean eventBean = new EventBean();
                    eventBean.setEventType(1);
                    eventBean.setEventInfo(new EventBean.EventInfoBean(meetingId, System.currentTimeMillis()));
                    RecordApi recordApi = ZhServiceLocator.getService(RecordApi.class);
                    recordApi.sendMessage(GSON.toJson(eventBean));
                    resetState();

                    if (context instanceof Activity) {
                        ToastUtils.showShortToast(context, context.getResources().getString(R.string.already_quit_video_chat));
                        ((Activity) context).finish();
                    }
                }
            }
        });
        releaseResources();
    }

    /**
     * Needs fullScreenUser to be set, because switchFullScreenUser reads its userId.
     */
    public void showSelfFullScreen() {
        // 没有屏幕共享且自己未全屏时，才切换为自己全屏
        if (screenShareUser == null && !localUser.showingFullVideo) {
            clearFullScreenUser();
            switchFullScreenUser(localUser);
            view.onLocalVideoWindowChanged(localUser);
            view.showFullScreenVideoDetails(localUser);
            RtcLogUtil.logWidget("MSV006001");
            RtcLogUtil.logUiEvent(0, RtcExtraLogParam.CMB_full_screen_self);
        }
    }

    /**
     * refreshFullScreenUser runs first, so the tapped tile's data is redrawn even when no switch
     * happens. While a share is shown, a tap only toasts. Otherwise the local tile gives up full
     * screen, the old remote tile is cleared, and the tapped tile takes over; switchFullScreenUser
     * raises its stream.
     */
    public void onRemoteUserSelected(int index, RemoteUserView userView) {
        refreshFullScreenUser(userView);
        if (!userView.showingFullVideo) {
            if (screenShareUser != null) {
                ZHToast.create(view.getContext()).setText(view.getContext().getString(R.string.tips_switch_fullscreen)).show();
            } else {
                // 关闭自己的大画面
                if (localUser != null && localUser.showingFullVideo) {
                    localUser.showingFullVideo = false;
                    view.onLocalVideoWindowChanged(localUser);
                }
                clearFullScreenUser();
                switchFullScreenUser(userView);
                view.onOtherSingleUserDataChanged(index, userView);
                view.showFullScreenVideo(fullScreenUser);
                view.showFullScreenVideoDetails(fullScreenUser);
            }
        }
    }

    public void showFloatingWindow(BaseFloatingWindowView.ClickCallback clickCallback) {
        FloatingWindowController.getInstance().showMeetingWindow();
    }

    /** The users shown in the video grid (remote users, in joining order). */
    public CopyOnWriteArrayList<RemoteUserView> getAttenders() {
        return remoteUsers;
    }

    /** Records that the user agreed to continue the meeting over the mobile network. */
    public void setMobileNetworkAllowed(boolean allowed) {
        mobileNetworkAllowed = allowed;
    }

    public boolean isMobileNetworkAllowed() {
        return mobileNetworkAllowed;
    }

    public void hideFloatingWindow() {
        FloatingWindowController.getInstance().removeFloatingWindow();
    }

    /**
     * Passes meetingId so the record page opens for this meeting.
     */
    public void openMeetingRecordWeb() {
        Intent intent = new Intent(view.getContext(), MeetingRecordWebActivity.class);
        intent.putExtra("meetingId", meetingId);
        view.getContext().startActivity(intent);
    }

    /**
     * 清除全屏状态
     */
    private void clearFullScreenUser() {
        // Only a remote full-screen tile is cleared here. A full-screen local tile keeps its flag,
        // and callers clear it themselves when they need to.
        if (fullScreenUser != null) {
            if (remoteUsers != null && remoteUsers.contains(fullScreenUser)) {
                int userIndex = remoteUsers.indexOf(fullScreenUser);
                fullScreenUser.showingFullVideo = false;
                view.onOtherSingleUserDataChanged(userIndex, fullScreenUser);
            }
        }
    }

    /**
     * frontCamera flips only when the SDK switch succeeds, so it stays in step with the lens.
     */
    public void toggleCamera() {
        markActivity();
        Result<Void> result = ZHOpenSDK.getManager(MeetingManager.class).switchCamera();
        if (result.isSuc()) {
            frontCamera = !frontCamera;
            view.onCameraChange(frontCamera);
        }
    }

    /**
     * The view is told the new speaker state only when the SDK call succeeds.
     */
    public void toggleSpeaker() {
        markActivity();
        MeetingManager manager = ZHOpenSDK.getManager(MeetingManager.class);
        speakerOn = !speakerOn;
        Result<Void> result = manager.setSpeakerON(speakerOn);
        if (result.isSuc()) {
            if (view != null) {
                view.onSpeakerStateChange(speakerOn);
            }
        }
    }

    /**
     * Compares by user id, so a different tile object for the same user still counts as local.
     */
    public boolean isLocalUser(RemoteUserView videoInfo) {
        return videoInfo != null && localUser != null && TextUtils.equals(videoInfo.userId, localUser.userId);
    }

    /**
     * The parameter is stored as micEnabled and passed to enableLocalAudioStream, so true turns
     * the mic on. During a forced mute only the tip is shown. State and tile change only when the
     * SDK succeeds, with micState 1 for on and 0 for off.
     */
    private void applyMicState(boolean isMute) {
        if (forceMuted == true) {
            //禁言期间无法打开麦克风,Tip显示
            showForceMuteTip();
        } else {
            markActivity();

            Result<Void> result = ZHOpenSDK.getManager(MeetingManager.class).enableLocalAudioStream(isMute);
            if (result.isSuc()) {
                view.onMicStateChange(isMute);
                if (localUser != null) {
                    localUser.micState = isMute ? 1 : 0;
                    if (localUser.showingFullVideo) {
                        view.showFullScreenVideoDetails(localUser);
                    } else {
                        view.onLocalUserMicChanged(localUser.micState);
                    }
                }
                micEnabled = isMute;
            }
        }
    }

    /**
     * The role may have to change first, so switchRole gets the current camera state and the
     * flipped mic. Its callback toggles the mic and, when the role really changed, reapplies the
     * camera so the video stream matches the new role. Example: with role 2, camera off and the
     * mic being turned on, role 1 is applied, the mic goes on and the camera is applied off again.
     */
    public void toggleMic() {
        switchRole(cameraEnabled, !micEnabled, new SimpleCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean successResult) {
                applyMicState(!micEnabled);
                if (successResult) {
                    applyLocalVideo(cameraEnabled);
                }

            }
        });
    }

    /**
     * 混音状态变化
     *
     * @param state   混音状态
     * @param errCode 错误码
     */
    protected void onMixingStateChanged(int state, int errCode) {

    }

    private void showForceMuteTip() {
        view.showToast(view.getContext().getString(R.string.video_meeting_force_mute_tip));
    }

    /**
     * forceMuted is set at once on the calling thread, so applyMicState refuses right away; the
     * view update is posted to uiHandler. A forced mute shows the tile as muted (0). Lifting it
     * restores the tile from micEnabled and turns the audio stream back on to match. Example: with
     * the mic on, a forced mute and its release show 0, then 1, and the stream is on again.
     */
    private void applyForceMute(final boolean isForceMute) {
        forceMuted = isForceMute;
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                view.onForceMuteAudio(isForceMute, !micEnabled);
                boolean userMute = false;

                if (!isForceMute) {
                    userMute = !micEnabled;
                } else {
                    showForceMuteTip();
                    userMute = isForceMute;

                }
                if (localUser != null) {
                    localUser.micState = userMute?  0:1;
                    if (localUser.showingFullVideo) {
                        view.showFullScreenVideoDetails(localUser);
                    } else {
                        view.onLocalUserMicChanged(localUser.micState);
                    }
                }
                if (!isForceMute) {
                    // 解除禁言后恢复用户自己的麦克风状态
                    ZHOpenSDK.getManager(MeetingManager.class).enableLocalAudioStream(micEnabled);
                }


            }
        });
    }

    /**
     * With no full-screen tile a new one is chosen. Otherwise the current tile is selected again
     * through onRemoteUserSelected, so it is redrawn now that sharing has stopped.
     */
    private void stopScreenShare() {
        screenShareUser = null;
        if (fullScreenUser == null) {
            chooseFullScreenUser();
        }else {
            onRemoteUserSelected(remoteUsers.indexOf(fullScreenUser), fullScreenUser);
        }
    }

    /**
     * Acts only when the SDK returns a share video, so refreshAllViews can call it every time. The
     * sharer's mic state is copied from its tile, which is found by user id because the stored
     * number is a join order, not a list position.
     */
    private void startScreenShare() {
        Result<IVideoEntity> result = ZHOpenSDK.getManager(MeetingManager.class).getScreenShareVideo();
        if (result.isSuc()) {
            screenShareUser = new RemoteUserView(result.result().getUid(), result.result().getView());
            screenShareUser.showingVideo = true;
            String shareUserId = result.result().getUid();
            // The previous remote full-screen tile loses its flag because the share takes over the
            // big view.
            clearFullScreenUser();
            if (userIndexes.containsKey(shareUserId)) {
                for (RemoteUserView user : remoteUsers) {
                    if (TextUtils.equals(user.userId, shareUserId)) {
                        screenShareUser.micState = user.micState;
                        break;
                    }
                }
            }
            view.showScreenShare(screenShareUser);
            view.updateScreenShareDetail(screenShareUser);
            //分享时默认全屏
            view.showFullScreenVideoDetails(screenShareUser);
        }
    }

    private OkHttpClient createHttpClient() {
        return new OkHttpClient();
    }

    /**
     * execute blocks until the reply arrives, so this must not run on the Android main thread;
     * postEnableMeetingRecord wraps it in a task. A 2xx reply writes a business log with result
     * "1" and the HTTP code. Any other reply goes to reportRecordError with its body, and an
     * IOException is only logged.
     */
    private void postJson(String url, String json) {
        final OkHttpClient client = createHttpClient();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Request request = new Request.Builder().addHeader("Content_Type", "application/json")
                .url(url).post(body).build();
        try {
            Response response = client.newCall(request).execute();
            if (response.isSuccessful()) {
                RtcLogUtil.logInfo("postJson success:" + response.body().string() + "  " + String.valueOf(response.code()));
                MeetingRtcLogParam params = new MeetingRtcLogParam(RtcExtraLogParam.CMB_REQUEST_MEETING_RECORD.getUniqueId());
                params.setCode(response.code());
                RtcLogUtil.writeBusinessLog(BusinessEvent.MEETING, params, "01", RtcExtraLogParam.CMB_REQUEST_MEETING_RECORD.getTarget(), "1");
            } else {
                // 响应体只能读取一次
                String errorBody = response.body().string();
                RtcLogUtil.logInfo("postJson failed : " + response.code() + "  " + errorBody);
                reportRecordError(response.code(), errorBody);
            }
        } catch (IOException e) {
            e.printStackTrace();
            RtcLogUtil.logInfo("postJson failed :" + e.getMessage());
        }
    }

    /**
     * Builds the record request from the meeting id, open id, user name, numeric meeting uid,
     * encryption type, version 1 and a timestamp, plus an encrypted copy of
     * meetingId|openId|timestamp. Example: meeting m1, open id o2 and time 1000 encrypt the text
     * m1|o2|1000. An empty URL shows a toast and sends nothing.
     */
    private void postEnableMeetingRecord() {
        final String url = ZHOpenSDK.getManager(ConfigManager.class).getConfigValue(ConfigKey.MEETING_RECORD_CH_CREATE);
        RtcLogUtil.logInfo("postEnableMeetingRecord url: " + url);
        if (TextUtils.isEmpty(url)) {
            view.showToast("通知服务端转文字Url不能为空");
            return;
        }
        String encrytype = ZHOpenSDK.getManager(ConfigManager.class).getConfigValue(ConfigKey.LOG_ENCRYPT_SUPPLIER);
        RtcLogUtil.logInfo("encrytype: " + encrytype);
        final EnableMeetingRecordV2 meetingRecord = new EnableMeetingRecordV2();
        long timestamp = System.currentTimeMillis();
        meetingRecord.setMeetingId(meetingId);

        String openId = ZhServiceLocator.getService(SystemInterface.class).getOpenId();
        meetingRecord.setZhOpenId(openId);
        meetingRecord.setUserName(ZhServiceLocator.getService(SystemInterface.class).getLoginUserName());
        // The uid must be numeric; otherwise Long.parseLong throws NumberFormatException.
        meetingRecord.setMeetingUid(Long.parseLong(rtcConfig.getUid()));
        meetingRecord.setEncryptType(encrytype);

        meetingRecord.setVersion(1);
        meetingRecord.setTimeStamp(timestamp);
        String encryptStr = meetingId + "|" + openId + "|" + timestamp;
        String encryptResult = "";
        // Type "1" selects encryption through KyUtils, with Base64 around the key and the output;
        // any other type uses AesCipher. If either branch fails, the error is reported and the
        // content stays the empty string set above.
        if ("1".equals(encrytype)) {
            try {
                String pubKey = "BOP5IhJ4F4tVKJL8wPMIbsq/Jm3fklRDZywghYIgGSrju0q4ODG6oxcTvua0joI/ChCMFogM4TCFiYBaT2fvwb8=";
                encryptResult = new String(Base64.encode(KyUtils.CMBSM2Encrypt(Base64.decode(pubKey, Base64.NO_WRAP), encryptStr.getBytes()), Base64.NO_WRAP));
            } catch (SMCryptException e) {
                e.printStackTrace();
                reportRecordError(0, "科友加密失败");
            }
        } else {
            try {
                encryptResult = new String(Base64.encode(AesCipher.encryptAes(encryptStr, "YOUR_AES_KEY_16B").getBytes(), Base64.NO_WRAP));
            } catch (Exception e) {
                e.printStackTrace();
                reportRecordError(0, "aes加密失败");
            }
        }
        meetingRecord.setEncryptContent(encryptResult);
        RtcLogUtil.logInfo("gson: " + new Gson().toJson(meetingRecord));
        // postJson blocks, so it is wrapped in a TaskMaker task instead of being called inline.
        TaskMaker.create(new Runnable() {
            @Override
            public void run() {
                postJson(url, new Gson().toJson(meetingRecord));
            }
        }).listen(null);
    }

    /**
     * Writes the same business log as a successful request, but with result "0", the code (0 for
     * local encryption failures) and the error text.
     */
    private void reportRecordError(int code, String errInfo) {
        MeetingRtcLogParam params = new MeetingRtcLogParam(RtcExtraLogParam.CMB_REQUEST_MEETING_RECORD.getUniqueId());
        params.setCode(code );
        params.setErrorMessage(errInfo);
        RtcLogUtil.writeBusinessLog(BusinessEvent.MEETING, params, "01", RtcExtraLogParam.CMB_REQUEST_MEETING_RECORD.getTarget(), "0");
    }

    /**
     * Turns capture and the stream on or off together, then fetches the local view. cameraEnabled
     * and the tile change only when that fetch succeeds; a failed fetch keeps the old camera
     * state.
     */
    private void applyLocalVideo(boolean enabled) {
        markActivity();
        ZHOpenSDK.getManager(MeetingManager.class).enableLocalVideo(enabled);
        ZHOpenSDK.getManager(MeetingManager.class).enableLocalVideoStream(enabled);
        Result<IVideoEntity> fetchRet = ZHOpenSDK.getManager(MeetingManager.class).fetchLocalVideo(view.getContext());
        if (fetchRet.isSuc()) {
            IVideoEntity entity = fetchRet.result();
            localUser.videoView = entity.getView();
            if (view != null) {
                view.onCloseOrOpenCamera(enabled);
                if (localUser != null) {
                    localUser.showingVideo = enabled;
                    view.onLocalVideoWindowChanged(localUser);
                }
            }
            cameraEnabled = enabled;
        }
    }

    /**
     * Mirror of toggleMic: switchRole gets the flipped camera and the current mic. The callback
     * flips the camera and, if the role changed, reapplies the mic state.
     */
    public void toggleVideo() {
        switchRole(!cameraEnabled, micEnabled, new SimpleCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean successResult) {
                applyLocalVideo(!cameraEnabled);
                if (successResult) {
                    applyMicState(micEnabled);
                }
            }

        });
    }

    /**
     * Overwrites the server count that updateParticipantState and refreshAllViews read.
     */
    public void setAttenderCount(int num) {
        attenderCount = num;
    }

    /**
     * 加入会议成功
     */
    protected void onJoinSucceeded() {
        // Runs once per meeting: a nonzero startTime means the timer has already started, so later
        // calls only log. Otherwise it starts the one-second timer and picks the big view, the
        // first remote tile if there is one and the local tile if not. It then announces the join
        // through CallManager and hangs up if another device reports joining this meeting.
        RtcLogUtil.logInfo("onJoinSuccess");
        if (startTime > 0 || view == null) {
            RtcLogUtil.logInfo("handler I reJoined");
            return;
        }
        markActivity();
        updateParticipantState();
        startTimer();
        view.showOrHideActionViews(true);
        view.onJoinedMeetingSuccess(localUser);
        if (remoteUsers != null && remoteUsers.size() > 0) {
            localUser.showingFullVideo = false;
            view.onLocalVideoWindowChanged(localUser);
            // Index 0 holds the earliest joiner still in the list.
            switchFullScreenUser(remoteUsers.get(0));
            view.showFullScreenVideo(fullScreenUser);
            view.showFullScreenVideoDetails(fullScreenUser);
            view.onOtherSingleUserDataChanged(fullScreenUser);
        } else {
            localUser.showingFullVideo = true;
            view.onLocalVideoWindowChanged(localUser);
        }
        showMeetingRecordIfNeeded();

        // Signal errors, including a non-numeric uid, are only printed, so the join itself goes
        // on.
        try {
            ICallSignalEntity callSignalEntity = ZHOpenSDK.getManager(CallManager.class).createCallSignalEntity().result();
            callSignalEntity.setMeetingId(meetingId);
            callSignalEntity.setChannel(rtcConfig.getChannel());
            callSignalEntity.setToId(Long.parseLong(rtcConfig.getUid()));
            callSignalEntity.setFromId(Long.parseLong(rtcConfig.getUid()));
            ZHOpenSDK.getManager(CallManager.class).notifyJoinMeeting(callSignalEntity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ZHOpenSDK.getManager(CallManager.class).setMultiDeviceJoinedListener(new IMultiDeviceJoinedListener() {
            @Override
            public void onOtherDeviceJoinMeeting(String s) {
                RtcLogUtil.logInfo("MeetingVideoChatPresenter： onOtherDeviceJoinMeeting  meetingId= " + s);
                // Only a report for this meeting's id ends the session and shows the toast.
                if (s.equals(meetingId) && view.getContext() != null) {
                    hangUp(0);
                    ZHToast.create(view.getContext()).setText("其他终端已入会").show();
                }

            }
        });
    }

    /**
     * 用户加入
     */
    protected void onUserJoined(String id, IMeetingAttenderEntity entity) {
        // Ignores empty ids and the local user. A user who is already listed only has
        // leaveTimeMillis cleared, which cancels a pending removal. A new tile gets micState 1,
        // its join number from getUserIndex and its list position, and shows video only if the SDK
        // returned a view with video. The first remote tile takes full screen from the local view.
        RtcLogUtil.logInfo("handleUserJoined： id = " + id);
        if (TextUtils.isEmpty(id) || TextUtils.equals(id, selfUid)) {
            Log.e("meetting", "自己入会");
            //自己入会了
            return;
        }
        for (RemoteUserView remoteUserView : remoteUsers) {
            if (remoteUserView.userId != null && remoteUserView.userId.equals(id)) {
                remoteUserView.leaveTimeMillis = 0;
                RtcLogUtil.logInfo("该用户已经加入：" + remoteUserView.toString());
                return;
            }
        }
        // Example: with userIndexes {a:0, b:3}, a new user c gets 4, and a returning a keeps 0.
        int connectionId = getUserIndex(id);
        SurfaceView suf = null;
        Result<IVideoEntity> fetchRet = ZHOpenSDK.getManager(MeetingManager.class).fetchRemoteVideo(view.getContext(), id);
        if (fetchRet.isSuc()) {
            IVideoEntity videoEntity = fetchRet.result();
            suf = videoEntity.getView();
            // Media-overlay Z-order layers this surface above other video surfaces in the same
            // window.
            suf.setZOrderMediaOverlay(true);
        }
        RemoteUserView remoteUserView = new RemoteUserView(id, suf);
        remoteUserView.micState = 1;
        remoteUserView.connectionState = connectionId;
        remoteUserView.attenderEntity = entity;
        remoteUserView.index = remoteUsers.size();
        remoteUserView.showingVideo = fetchRet.isSuc() && fetchRet.result().isVideo();
        remoteUsers.add(remoteUserView);
        RtcLogUtil.logInfo("用户加入：" + remoteUserView.toString());
        userIndexes.put(id, connectionId);
        view.onOtherUsersDataChanged(remoteUsers);
        updateParticipantState();
        if (remoteUsers.size() == 1 && localUser.showingFullVideo) {
            switchFullScreenUser(remoteUserView);
            view.showFullScreenVideo(remoteUserView);
            view.showFullScreenVideoDetails(remoteUserView);
            view.onLocalVideoWindowChanged(localUser);
        }
        refreshFullScreenUser(remoteUserView);
    }

    /**
     * Runs on HAS_VIDEO: marks the matching tile as showing video and fetches its surface again
     * from the SDK. The full-screen view is redrawn only when this tile is the full-screen one.
     */
    private void onUserVideoReady(String userId) {
        if (remoteUsers == null || userId == null) {
            return;
        }
        for (int i = 0; i < remoteUsers.size(); i++) {
            final RemoteUserView remoteUserView = remoteUsers.get(i);
            if (userId.equals(remoteUserView.userId)) {
                remoteUserView.showingVideo = true;
                Result<IVideoEntity> fetchRet = ZHOpenSDK.getManager(MeetingManager.class).fetchRemoteVideo(view.getContext(), userId);
                if (fetchRet.isSuc()) {
                    IVideoEntity videoEntity = fetchRet.result();
                    SurfaceView suf = videoEntity.getView();
                    suf.setZOrderMediaOverlay(true);
                    remoteUserView.videoView = suf;
                }
                view.onOtherSingleUserDataChanged(i, remoteUserView);
                //远端用户摄像头打开，界面展示全屏用户状态
                if (fullScreenUser != null && TextUtils.equals(fullScreenUser.userId, userId) && remoteUserView.showingFullVideo) {
                    view.showFullScreenVideo(remoteUserView);
                }
            }
        }
    }

    /**
     * An existing id keeps its number, and a new id gets the highest stored number plus one, or 0
     * when the map is empty. Because entries stay after users leave, numbers are not reused until
     * resetState clears the map.
     */
    private int getUserIndex(String id) {
        int connectionId;
        if (userIndexes.containsKey(id)) {
            connectionId = userIndexes.get(id);
        } else {
            int max = -1;
            for (Map.Entry<String, Integer> entry : userIndexes.entrySet()) {
                int value = entry.getValue();
                if (value > max) {
                    max = value;
                }
            }
            connectionId = max + 1;
        }
        return connectionId;
    }

    /**
     * 刷新定时器计时
     */
    protected void onRefreshTick() {
        // Runs each second on the main looper through uiHandler. The elapsed time goes to the
        // floating window and the view, the buttons hide after 5 s idle, and users who left 2 s or
        // more ago are removed. After more than ten minutes alone the dialog opens and aloneSince
        // restarts, so it can open again ten minutes later. An aloneSince of 0 means not alone,
        // and then nothing happens.
        long currentTime = System.currentTimeMillis();
        long timeGap = currentTime - startTime;
        RtcLogUtil.logInfo("record startTime" + startTime);
        String timeStr = TimeFormatter.formatDuration(timeGap);
        FloatingWindowController.getInstance().updateTip(timeStr);
        if (view != null) {
            // to hide the button group after 5 seconds of no user interaction
            if ((currentTime - lastActionTime) >= 5000) {
                view.showOrHideActionViews(false);
            }

            view.updateMeetingTime(timeStr, meetingId);
            // 移除离开已超时的用户
            removeTimedOutUsers();
            // 十分钟没有用户加入的话需要进行处理
            if (aloneSince > 0 && (currentTime - aloneSince) > 10 * 60 * 1000) {
                aloneSince = System.currentTimeMillis();
                view.setAlongDialog(true);
            }
        }
    }

    /**
     * Updates the matching tile's video flag. The full-screen view is redrawn too when that user
     * holds full screen.
     */
    private void onUserVideoChanged(String userId, boolean isVideo) {
        if (remoteUsers == null || userId == null) {
            return;
        }
        for (int i = 0; i < remoteUsers.size(); i++) {
            final RemoteUserView remoteUserView = remoteUsers.get(i);
            if (userId.equals(remoteUserView.userId)) {
                remoteUserView.showingVideo = isVideo;
                view.onOtherSingleUserDataChanged(i, remoteUserView);
                if (fullScreenUser != null && fullScreenUser.userId.equals(userId)) {
                    view.showFullScreenVideo(remoteUserView);
                }
            }
        }
    }

    /**
     * A leave by the local user ends the meeting. A remote leave only timestamps the tile:
     * removeTimedOutUsers drops it on the first tick at least 2 s later, and a rejoin before then
     * clears the timestamp in onUserJoined.
     */
    private void onUserLeft(String id, boolean isSelf) {
        if (!TextUtils.isEmpty(id)) {
            if (isSelf) {
                RtcLogUtil.logInfo("onLeaveChannel");
                hangUp(0);
            } else {
                for (int i = 0; i < remoteUsers.size(); i++) {
                    final RemoteUserView remoteUserView = remoteUsers.get(i);
                    if (id.equals(remoteUserView.userId)) {
                        remoteUserView.leaveTimeMillis = System.currentTimeMillis();
                        view.onOtherSingleUserDataChanged(i, remoteUserView);
                    }
                }
            }
        }
    }

    /**
     * Example: a user leaves at 10000 ms. A tick at 11000 keeps the tile; one at 12000 removes it,
     * updates the counts and, if the tile held full screen, picks a new one.
     */
    private void removeTimedOutUsers() {
        if (remoteUsers == null || remoteUsers.size() == 0) {
            return;
        }
        long currentTime = System.currentTimeMillis();

        for (int i = 0; i < remoteUsers.size(); i++) {
            final RemoteUserView remoteUserView = remoteUsers.get(i);
            if (remoteUserView.leaveTimeMillis > 0 && (currentTime - remoteUserView.leaveTimeMillis >= 2000)) {
                view.onUserLeave(remoteUserView);
                remoteUsers.remove(remoteUserView);
                updateParticipantState();
                if (remoteUserView.showingFullVideo) {
                    chooseFullScreenUser();
                }
            }
        }
    }

    /**
     * Picks the remote tile with the lowest join number, so the earliest joiner still present wins
     * and ties go to the first in the list. With no remote tiles, the local tile takes full screen
     * directly, without switchFullScreenUser. Example: join numbers 4, 1, 2 pick the second tile.
     */
    private void chooseFullScreenUser() {
        if (remoteUsers != null && remoteUsers.size() > 0) {
            int minIndex = 0;
            int min = Integer.MAX_VALUE;
            for (int i = 0, len = remoteUsers.size(); i < len; i++) {
                RemoteUserView userView = remoteUsers.get(i);
                if (min > userView.connectionState) {
                    minIndex = i;
                    min = userView.connectionState;
                }
            }
            switchFullScreenUser(remoteUsers.get(minIndex));
            view.showFullScreenVideo(fullScreenUser);
            view.showFullScreenVideoDetails(fullScreenUser);
            view.onOtherSingleUserDataChanged(fullScreenUser);
        } else if (localUser != null) {
            localUser.showingFullVideo = true;
            view.showFullScreenVideo(localUser);
            view.showFullScreenVideoDetails(localUser);
            fullScreenUser = localUser;
        }
    }

    /**
     * isMuted comes from the AUDIO event. The share tile gets 0 or 1, while the grid tile gets 0
     * for muted and 2 for unmuted. Only the first matching remote tile is updated.
     */
    private void onSpeakingChanged(String id, boolean isMuted) {
        if (screenShareUser != null && screenShareUser.userId != null && screenShareUser.userId.equals(id)) {
            screenShareUser.micState = isMuted ? 0 : 1;
        }
        if (this.remoteUsers == null || TextUtils.isEmpty(id)) {
            return;
        }
        for (int i = 0; i < this.remoteUsers.size(); i++) {
            final RemoteUserView remoteUserView = this.remoteUsers.get(i);
            if (id.equals(remoteUserView.userId)) {
                remoteUserView.micState = isMuted ? 0 : 2;
                Log.e("handleSpeakVolume", remoteUserView.micState + "----" + id);
                refreshUserMicState(i, remoteUserView);
                return;
            }
        }
    }

    /**
     * Volume events drive the speaking indicator: a volume above 0 raises an unmuted tile to 2, a
     * volume of 0 drops 2 back to 1, and a muted tile (0) stays at 0. mode holds the last volume,
     * so redraws happen only when it changes. Example: a tile at state 1 whose stored volume
     * differs from 5 gets 5, 5, 0 and moves to 2, 2, 1, redrawing on the first and third events.
     */
    private void onVolumeChanged(IMeetingAttenderEntity entity) {
        if (TextUtils.equals(entity.getAttenderId(), selfUid)) {
            if (entity.getVolume() != localUser.mode) {
                localUser.mode = entity.getVolume();
                if (localUser.mode > 0) {
                    if (localUser.micState != 0) {
                        localUser.micState = 2;
                    }
                } else {
                    if (localUser.micState == 2) {
                        localUser.micState = 1;
                    }
                }
                if (localUser.showingFullVideo) {
                    view.showFullScreenVideoDetails(localUser);
                } else {
                    view.onLocalUserMicChanged(localUser.micState);
                }
            }
        } else if (remoteUsers != null) {
            for (int i = 0; i < remoteUsers.size(); i++) {
                RemoteUserView userView = remoteUsers.get(i);
                if (TextUtils.equals(userView.userId, entity.getAttenderId())) {
                    // The share tile follows the sharer's volume on every event, even when the
                    // grid tile's volume has not changed.
                    if (screenShareUser != null && screenShareUser.userId != null && screenShareUser.userId.equals(userView.userId)) {
                        screenShareUser.mode = entity.getVolume();
                        screenShareUser.micState = entity.getVolume() > 0 ? 2 : 1;
                    }
                    if (entity.getVolume() != userView.mode) {
                        userView.mode = entity.getVolume();
                        if (entity.getVolume() > 0) {
                            if (userView.micState != 0) {
                                userView.micState = 2;
                            }
                        } else {
                            if (userView.micState == 2) {
                                userView.micState = 1;
                            }
                        }
                        refreshUserMicState(i, userView);
                    }
                    return;
                }
            }

        }
    }

    /**
     * Redraws wherever this tile's mic is visible: its full-screen details; else the share's
     * details while a share is shown; else the grid cell at index.
     */
    private void refreshUserMicState(final int index, final RemoteUserView remoteUserView) {
        if (remoteUserView != null) {
            if (remoteUserView.showingFullVideo) {
                view.showFullScreenVideoDetails(remoteUserView);
            } else if (screenShareUser != null) {
                view.showFullScreenVideoDetails(screenShareUser);
            } else {
                view.onOthersMicStateChanged(index, remoteUserView);
            }
        }
    }

    /**
     * Does nothing if a timer already exists. The Timer thread sends message 5000 to uiHandler
     * every 1000 ms, starting now, so onRefreshTick runs on the main looper. Setting startTime
     * here also marks the join as done.
     */
    public void startTimer() {
        if (refreshTimer == null && refreshTask == null) {
            refreshTimer = new Timer();
            refreshTask = new TimerTask() {
                public void run() {
                    Message message = Message.obtain();
                    message.what = 5000;
                    uiHandler.sendMessage(message);
                }
            };
            refreshTimer.schedule(refreshTask, 0, 1000);
            startTime = System.currentTimeMillis();
        }
    }

    /**
     * User actions call this so the action buttons stay visible for another 5 seconds.
     */
    public void markActivity() {
        lastActionTime = System.currentTimeMillis();
    }

    /**
     * Uses both the server count and the tile count, and counts as alone only when both are at
     * most 1. Each call while alone restarts aloneSince; any other result clears it and hides the
     * dialog. The tile count is shown only when the server has reported none. Example:
     * attenderCount 0 with one remote tile gives a total of 2, not alone, and a shown count of 2.
     */
    private void updateParticipantState() {
        int totalAttenders = localUser == null ? 0 : 1;
        if (remoteUsers != null) {
            totalAttenders = totalAttenders + remoteUsers.size();
        }
        // 判断会中是否只剩自己
        if (attenderCount <= 1 && totalAttenders <= 1) {
            aloneSince = System.currentTimeMillis();
        } else {
            aloneSince = 0;
            view.setAlongDialog(false);
        }
        // 刷新一下人数
        if (attenderCount <= 0) {
            view.updateCount(totalAttenders);
        }
    }

    /**
     * 刷新用户数据，若为当前全屏用户则同步更新全屏详情
     */
    private void refreshFullScreenUser(RemoteUserView videoInfo) {
        // Needs a full-screen tile. When the ids match, the stored full-screen reference is
        // replaced by this object, so later updates target it.
        if (videoInfo != null && fullScreenUser != null) {
            view.onOtherSingleUserDataChanged(videoInfo);
            if (TextUtils.equals(videoInfo.userId, fullScreenUser.userId)) {
                fullScreenUser = videoInfo;
                view.showFullScreenVideoDetails(videoInfo);
            }
        }
    }

    /**
     * Reports gaining Wi-Fi every time, but reports losing it only on the change from Wi-Fi to
     * mobile, with a toast while the floating window is showing. With no network it only logs.
     */
    private class NetworkChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            RtcLogUtil.logInfo("NetworkChange ");
            ConnectivityManager connectionManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo gprs = connectionManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifi = connectionManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if ((gprs != null && gprs.isConnected()) || wifi.isConnected()) {
                if (wifi.isConnected()) {
                    RtcLogUtil.logInfo("wifi已连接");
                    wifiConnected = true;
                    view.onNetworkChanged(true);
                } else if (gprs != null && gprs.isConnected()) {
                    if (wifiConnected) {
                        RtcLogUtil.logInfo("wifi已断开");
                        view.onNetworkChanged(false);
                        wifiConnected = false;
                        if (FloatingWindowController.getInstance().isWindowShowing()) {
                            ZHToast.create(context).setText("WiFi已断开，正在使用移动网络").show();
                        }
                    }
                    RtcLogUtil.logInfo("手机网络");
                }
            } else {
                RtcLogUtil.logInfo("网络不可用");
            }
        }
    }

    /**
     * Reads the current Wi-Fi state before registering, so the first broadcast is compared with
     * the real state. A second call is ignored while a receiver is registered.
     */
    public void registerNetworkReceiver(Context context) {
        if (context != null && networkReceiver == null) {
            ConnectivityManager connectionManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectionManager != null) {
                NetworkInfo gprs = connectionManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifi = connectionManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                wifiConnected = wifi.isConnected();
                RtcLogUtil.logInfo("isWifiConnect = " + wifiConnected);
            }
            IntentFilter mFilter = new IntentFilter();
            mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            networkReceiver = new NetworkChangeReceiver();
            context.registerReceiver(networkReceiver, mFilter);
            RtcLogUtil.logInfo("registerNetChange");
        }
    }

    public void unregisterNetworkReceiver(Context context) {
        if (context != null && networkReceiver != null) {
            context.unregisterReceiver(networkReceiver);
            networkReceiver = null;
            RtcLogUtil.logInfo("unRegisterNetChange");
        }
    }

    /**
     * Role 1 is needed when the camera or mic would be on, and role 2 when both are off. With role
     * 0, or when the role already matches, the callback gets false at once and the SDK is not
     * called. Otherwise applyRole runs, and on success roleType updates and the callback gets
     * true. A failure shows a toast, hangs up on code 1000, and passes the error on.
     */
    private void switchRole(boolean hasVideo, boolean hasAudio, final SimpleCallback<Boolean> callback) {
        int newRole = hasVideo || hasAudio ? 1 : 2;
        if (roleType == 0 || roleType == newRole) {
            if (callback != null) {
                callback.onSuccess(false);
            }
        } else {
            ZHOpenSDK.getManager(MeetingManager.class).applyRole(newRole, new ResultCallback<Void>() {
                @Override
                public void onSuccess(Void o) {
                    roleType = newRole;
                    if (callback != null) {
                        callback.onSuccess(true);
                    }
                }

                @Override
                public void onFailed(int code, String errInfo) {
                    ZHToast.create(view.getContext()).setText("角色切换失败 " + errInfo).show();
                    onMeetingServiceLost(code);
                    if (callback != null) {
                        callback.onFailed(code, errInfo);
                    }
                }
            });
        }
    }

    /**
     * Only code 1000 ends the meeting; other codes are ignored here.
     */
    private void onMeetingServiceLost(int code) {
        if (code == 1000) {
            ZHToast.create(view.getContext()).setText("会议服务连接已断开").show();
            hangUp(code);
        }
    }

    /**
     * When the user changes, the old tile's remote stream is set to low and the new one's to not
     * low, then the flags move. fullScreenUser must be non-null. Selecting the current user again
     * only sets its flag and reference once more.
     */
    private void switchFullScreenUser(RemoteUserView newCheckedUser) {
        if (!newCheckedUser.userId.equals(fullScreenUser.userId)) {
            ZHOpenSDK.getManager(MeetingManager.class).setRemoteVideoStreamLow(fullScreenUser.userId, true);
            ZHOpenSDK.getManager(MeetingManager.class).setRemoteVideoStreamLow(newCheckedUser.userId, false);
            fullScreenUser.showingFullVideo = false;
        }
        newCheckedUser.showingFullVideo = true;
        fullScreenUser = newCheckedUser;
    }

    /**
     * Bound to the main looper, so timer messages are handled on the UI thread whichever thread
     * sent them.
     */
    public class MeetingHandler extends Handler {
        private MeetingHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 5000) {
                onRefreshTick();
            }
        }
    }

    /**
     * Initialized with the instance, before the constructor body runs, so startTimer and the
     * observers can post to it from the start.
     */
    protected MeetingHandler uiHandler = new MeetingHandler();
}
