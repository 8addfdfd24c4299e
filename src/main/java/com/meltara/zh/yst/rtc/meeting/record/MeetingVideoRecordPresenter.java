/*
 * Drives meeting recording on top of the base meeting presenter. It toggles recording through
 * RecordManager, tracks whether recording is on and since when, and pushes status, elapsed time
 * and audio resources to the attached RecordView. Start and stop results arrive on callbacks and
 * are posted to uiHandler, where onRecordStarted and onRecordStopped change the shared recording,
 * recordStartTime and lastStatusCheckMinute state. Meeting info fetched through
 * MeetingInfoCallback fills recordParam, and RecordStatusRunnable then sets recording and
 * recordStartTime directly. RecordParam field reads in releaseResources, request building, status
 * checks and screenshots go through JsonAspect.aroundGetValue, each with a JoinPoint built from a
 * static part.
 */
package com.meltara.zh.yst.rtc.meeting.record;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import app.account.SystemInterface;
import app.meeting.util.TimeFormatter;
import app.recording.RecordManager;
import app.rtc.RecordApi;

import com.meltara.zh.sdk.baselib.aop.JsonAspect;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.gson.GSON;
import com.meltara.zh.sdk.baselib.log.BusinessEvent;
import com.meltara.zh.sdk.baselib.utils.date.CurTime;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.rtc.api.CallManager;
import com.meltara.zh.sdk.rtc.api.MeetingManager;
import com.meltara.zh.sdk.rtc.api.MeetingManagerExt;
import com.meltara.zh.sdk.rtc.api.data.meeting.IMeetingAttenderEntity;
import com.meltara.zh.sdk.rtc.api.data.meeting.IMeetingInfoRecord;
import com.meltara.zh.sdk.rtc.api.model.RecordParam;
import com.meltara.zh.ui.lib.ui.ZHToast;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.api.zhnative.ZhServiceLocator;
import com.meltara.zh.yst.base.BaseActivityBridge;
import com.meltara.zh.yst.rtc.RtcSession;
import com.meltara.zh.yst.rtc.log.RtcExtraLogParam;
import com.meltara.zh.yst.rtc.log.RtcLogUtil;
import com.meltara.zh.yst.rtc.meeting.MeetingCallHelper;
import com.meltara.zh.yst.rtc.meeting.MeetingVideoChatPresenter;
import com.meltara.zh.yst.rtc.model.StringPairBean;
import com.meltara.zh.yst.rtc.util.record.data.StartRecordRequestData;
import com.meltara.zh.yst.videochat.base.CallEvents2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class MeetingVideoRecordPresenter extends MeetingVideoChatPresenter {
    /**
     * Static parts for the RecordParam field reads, filled once by initJoinPoints from the static
     * initializer. Fields with two read sites (layoutType, outerId, bucketName) get a separate
     * part for each site.
     */
    private static JoinPoint.StaticPart layoutTypePart;
    private static JoinPoint.StaticPart layoutTypeValuePart;
    private static JoinPoint.StaticPart sysIdPart;
    private static JoinPoint.StaticPart outerIdPart;
    private static JoinPoint.StaticPart bucketNamePart;
    private static JoinPoint.StaticPart bucketNameValuePart;
    private static JoinPoint.StaticPart checkOuterIdPart;

    static {
        initJoinPoints();
    }

    /**
     * Audio resources offered while recording. setAudioResources replaces the contents and hangUp
     * clears them; refreshAllViews and onRecordStarted open the audio layout only when this list
     * is non-empty.
     */
    private List<StringPairBean> audioResources = new ArrayList();
    /**
     * Only stored by applyMicState and returned by isAudioLayoutFlag; hangUp resets it to false.
     */
    private boolean audioLayoutFlag = false;
    /**
     * Record settings for the current meeting. initMeeting takes them from RtcSession, and
     * MeetingInfoCallback later overwrites them field by field; buildStartRequest and
     * checkRecordStatus check for null before use.
     */
    RecordParam recordParam;
    /**
     * Meeting id read from rtcConfig in initMeeting and used for RtcSession lookups and
     * stopRecord. fetchMeetingInfo and saveScreenshot use the parent's meetingId instead.
     */
    public String meetingId2;

    /**
     * Volatile because RecordStatusRunnable, uiHandler posts and onRefreshTick all write or read
     * these fields. recordStartTime is 0 whenever recording is false.
     */
    volatile long recordStartTime;
    volatile boolean recording;
    /**
     * The last whole minute of elapsed recording time for which checkRecordStatus ran. It stays 0
     * until the first full minute and is reset by onRecordStopped.
     */
    private long lastStatusCheckMinute;
    /**
     * Set by attachView. onMixingStateChanged, onRecordStarted and RecordStatusRunnable call it
     * without a null check, so a view must be attached before those run.
     */
    RecordViewContract.RecordView recordView;

    /**
     * RecordParam 的字段读取都经由 JsonAspect 处理
     */
    private static void initJoinPoints() {
        // Each part describes a field-get on a named RecordParam field with its type, so the
        // aspect sees which field every read targets.
        Factory factory = new Factory("MeetingVideoRecordPresenter.java", MeetingVideoRecordPresenter.class);
        layoutTypePart = factory.makeSJP("field-get",
                factory.makeFieldSig("1", "layoutType", "com.meltara.zh.sdk.rtc.api.model.RecordParam", "int"), 119);
        layoutTypeValuePart = factory.makeSJP("field-get",
                factory.makeFieldSig("1", "layoutType", "com.meltara.zh.sdk.rtc.api.model.RecordParam", "int"), 119);
        sysIdPart = factory.makeSJP("field-get",
                factory.makeFieldSig("1", "sysId", "com.meltara.zh.sdk.rtc.api.model.RecordParam", "java.lang.String"), 279);
        outerIdPart = factory.makeSJP("field-get",
                factory.makeFieldSig("1", "outerId", "com.meltara.zh.sdk.rtc.api.model.RecordParam", "java.lang.String"),
                332);
        bucketNamePart = factory.makeSJP("field-get",
                factory.makeFieldSig("1", "bucketName", "com.meltara.zh.sdk.rtc.api.model.RecordParam", "java.lang.String"),
                357);
        bucketNameValuePart = factory.makeSJP("field-get",
                factory.makeFieldSig("1", "bucketName", "com.meltara.zh.sdk.rtc.api.model.RecordParam", "java.lang.String"),
                357);
        checkOuterIdPart = factory.makeSJP("field-get",
                factory.makeFieldSig("1", "outerId", "com.meltara.zh.sdk.rtc.api.model.RecordParam", "java.lang.String"),
                437);
    }

    /**
     * A direct read with the (target, param, joinPoint) shape of a closure body. The presenter and
     * the join point are not used, and a null param throws NullPointerException.
     */
    static final int readLayoutType(MeetingVideoRecordPresenter presenter, RecordParam param, JoinPoint joinPoint) {
        return param.layoutType;
    }

    static final int readLayoutTypeValue(MeetingVideoRecordPresenter presenter, RecordParam param, JoinPoint joinPoint) {
        return param.layoutType;
    }

    /**
     * Same pattern for the String fields; each returns the field as it is at call time, which may
     * be null.
     */
    static final String readSysId(MeetingVideoRecordPresenter presenter, RecordParam param, JoinPoint joinPoint) {
        return param.sysId;
    }

    static final String readOuterId(MeetingVideoRecordPresenter presenter, RecordParam param, JoinPoint joinPoint) {
        return param.outerId;
    }

    static final String readBucketName(MeetingVideoRecordPresenter presenter, RecordParam param, JoinPoint joinPoint) {
        return param.bucketName;
    }

    static final String readBucketNameValue(MeetingVideoRecordPresenter presenter, RecordParam param, JoinPoint joinPoint) {
        return param.bucketName;
    }

    static final String readCheckOuterId(MeetingVideoRecordPresenter presenter, RecordParam param, JoinPoint joinPoint) {
        return param.outerId;
    }

    /**
     * With meeting control off, any user may toggle recording. With it on, only a role type of 0
     * from MeetingManagerExt qualifies, which is the same test onMeetingServiceLost applies.
     */
    public boolean canControlRecord() {
        if (this.rtcConfig.isEnableMeetingControl()) {
            MeetingManagerExt meetingManagerExt = ZHOpenSDK.getManager(MeetingManagerExt.class);
            return meetingManagerExt.getRoleType() == 0;
        } else {
            return true;
        }
    }

    @Override
    public boolean initMeeting(Activity activity) {
        boolean result = false;
        // Record state is set up only when the parent init succeeds. A failed init leaves
        // meetingId2, recordParam and the flags untouched and returns false.
        if (super.initMeeting(activity)) {
            this.meetingId2 = this.rtcConfig.getMeetingId();
            this.recordParam = RtcSession.getRecordParamFor(meetingId2);
            // Each meeting starts as not recording; RecordStatusRunnable later sets the real state
            // from fetched meeting info.
            this.recordStartTime = 0;
            this.recording = false;
            result = true;
        }
        return result;
    }

    @Override
    protected void onUserJoined(String s, IMeetingAttenderEntity iMeetingAttenderEntity) {
        super.onUserJoined(s, iMeetingAttenderEntity);
    }

    @Override
    public void refreshAllViews() {
        super.refreshAllViews();

        if (recordView != null) {
            recordView.onRecordStatusChanged(recording, recordParam);
            // The audio layout is only reopened here, never hidden; hiding is left to
            // hideAudioLayout.
            if (recording && audioResources.size() > 0) {
                recordView.showAudioLayout(true);
                recordView.setAudioResource(audioResources);
            }
        }
    }

    @Override
    public void handleRecordEvent(IMeetingInfoRecord event) {
        super.handleRecordEvent(event);
        // 1：开始录制，2：停止录制
        if (event.getStatus() == 1) {
            // Both branches post to uiHandler, so flag changes and view calls run on its thread.
            // Any status other than 1 or 2 is ignored.
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    onRecordStarted();
                }
            });
        } else if (event.getStatus() == 2) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    onRecordStopped();
                }
            });
        }
    }

    public void releaseResources() {
        // This is the default layout, used when the session has no RecordParam or its layoutType
        // reads as 0. For example, a layoutType of 2 gives 2, while 0 or a null param gives 3.
        int layoutType = 3;
        RecordParam recordParam = RtcSession.getRecordParamFor(meetingId2);
        // The join point is built before the null check; with a null param it is never passed to
        // the aspect.
        JoinPoint joinPoint = Factory.makeJP(layoutTypePart, this, recordParam);
        JsonAspect aspect = JsonAspect.aspectOf();
        Object[] args = {this, recordParam, joinPoint};
        // The && short-circuits, so a null param never reaches the aspect. When the value is
        // non-zero, the field is read a second time under its own join point, and that second
        // result is the one used.
        if (recordParam != null && Conversions.intValue(aspect.aroundGetValue(new RecordIntClosureOne(args).linkClosureAndJoinPoint(4112))) != 0) {
            RecordParam valueParam = RtcSession.getRecordParamFor(meetingId2);
            JoinPoint valuePoint = Factory.makeJP(layoutTypeValuePart, this, valueParam);
            JsonAspect valueAspect = JsonAspect.aspectOf();
            Object[] valueArgs = {this, valueParam, valuePoint};
            layoutType = Conversions.intValue(valueAspect.aroundGetValue(new RecordIntClosureTwo(valueArgs).linkClosureAndJoinPoint(4112)));
        }
        // The resolved layout goes to the toggle, which still applies the role check.
        onMeetingServiceLost(layoutType);
    }

    public void onMeetingServiceLost(int layoutType) {
        // Under meeting control, a non-zero role only gets a toast and no request is sent. This
        // branch needs an attached recordView for its context.
        if (rtcConfig.isEnableMeetingControl()) {
            MeetingManagerExt meetingManagerExt = ZHOpenSDK.getManager(MeetingManagerExt.class);
            if (meetingManagerExt.getRoleType() != 0) {
                ZHToast.create(recordView.getContext()).setText(recordView.getContext().getResources().getString(R.string.common_rtc_record_tip)).show();
                return;
            }
        }
        // restart is false here, so a stop reached through this path never chains into a new
        // start.
        startOrStopRecord(layoutType, false);
    }

    public void startOrStopRecord(int layoutType, boolean restart) {
        RtcLogUtil.logInfo("startOrStopRecord mIsRecording = " + recording);
        this.markActivity();
        // The choice follows only the local flag. recording becomes true inside the posted
        // onRecordStarted, so a second call before that post runs would send another start
        // request.
        if (this.recording) {
            stopRecord(restart, layoutType);
        } else {
            StartRecordRequestData s = buildStartRequest(layoutType);
            RtcLogUtil.logInfo("StartRecordRequestData--->" + GSON.toJson(s));
            RtcLogUtil.logUiEvent(1, RtcExtraLogParam.P2P_VIDEO_CALL_START_RECORD);
            // buildStartRequest returns null only when recordParam is null. In that case the
            // request is just logged, no callback fires and the view is not told.
            if (s == null) {
                RtcLogUtil.logInfo("StartRecordRequestData = null");
            } else {
                RecordManager.getInstance().startRecord(s, new ResultCallback() {
                    @Override
                    public void onFailed(int i, String s) {
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (recordView != null) {
                                    recordView.onStartOrStopError(s);
                                    hideAudioLayout();
                                }

                            }
                        });
                    }

                    @Override
                    public void onSuccess(Object o) {
                        // Both managers are told before the UI post; onRecordStarted then sets the
                        // start time and the flag.
                        ZHOpenSDK.getManager(CallManager.class).record(null);
                        ZHOpenSDK.getManager(MeetingManager.class).startOrStopRecord(true, null);
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                onRecordStarted();
                            }
                        });
                    }
                });
            }
        }
    }

    public void stopRecord(boolean restart, int layoutType) {
        // Does nothing unless the local flag says recording. The flag clears only when the posted
        // onRecordStopped runs.
        if (this.recording) {
            RtcLogUtil.logUiEvent(1, RtcExtraLogParam.P2P_VIDEO_CALL_STOP_RECORD);
            RecordManager.getInstance().stopRecord(meetingId2, new ResultCallback() {
                @Override
                public void onFailed(int error, String message) {
                    // On failure recording stays true and only the message is shown.
                    if (recordView != null) {
                        uiHandler.post(() -> {
                            recordView.onStartOrStopError(message);
                        });
                    }
                }

                @Override
                public void onSuccess(Object o) {
                    ZHOpenSDK.getManager(CallManager.class).stopRecord(null);
                    ZHOpenSDK.getManager(MeetingManager.class).startOrStopRecord(false, null);
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onRecordStopped();
                            // For example, restart true with layoutType 2 stops the recording and
                            // clears the flag in onRecordStopped. onMeetingServiceLost(2) then
                            // sees recording false and starts a new recording with layout 2.
                            // onRecordStopped must run first, or the chained call would stop
                            // again.
                            if (restart) {
                                onMeetingServiceLost(layoutType);
                            }
                        }
                    });
                }
            });
        }
    }

    public void setAudioResources(List<StringPairBean> audioResources) {
        // A null list is ignored and the old resources are kept. Otherwise the elements are copied
        // in, so later changes to the caller's list are not seen here, though the view is handed
        // the caller's list.
        if (audioResources != null) {
            this.audioResources.clear();
            this.audioResources.addAll(audioResources);
            // While recording, the view is updated at once and must be attached. Otherwise the
            // copy waits for onRecordStarted or refreshAllViews.
            if (this.recording) {
                this.recordView.setAudioResource(audioResources);
                this.recordView.showAudioLayout(true);
            }
        }
    }

    private void hideAudioLayout() {
        // Called after a failed start and from onRecordStopped. It does nothing when no view is
        // attached.
        if (this.recordView != null) {
            this.recordView.showAudioLayout(false);
            this.recordView.stopAudio();
        }
    }

    public void applyMicState(boolean state) {
        this.audioLayoutFlag = state;
    }

    public boolean isAudioLayoutFlag() {
        return this.audioLayoutFlag;
    }

    @Override
    protected void onMixingStateChanged(int state, int errorCode) {
        super.onMixingStateChanged(state, errorCode);
        // recordView must be attached whenever mixing callbacks arrive.
        recordView.onAudioMixingStateChanged(state, errorCode);
    }

    @Override
    public void joinMeeting(Activity callActivity) {
        // Automatic media start is set before the parent join runs.
        setAutoStartMedia();
        super.joinMeeting(callActivity);
    }

    @Override
    protected void fetchMeetingInfo() {
        // Uses the parent's meetingId. The result lands in MeetingInfoCallback, which fills
        // recordParam and posts the status update.
        ZHOpenSDK.getManager(MeetingManager.class).fetchMeetingInfoById(meetingId, new MeetingInfoCallback(this));
    }

    @Override
    public void hangUp(int exitCode) {
        // 0xffffd8f0 is the int -10000, so only codes above it hang up and clear the audio state.
        // For example, -1 hangs up, while -10000 or -10001 do nothing here. Codes below -10000 are
        // the ones showToastOnMain reacts to.
        if (exitCode > 0xffffd8f0) {
            super.hangUp(exitCode);
            audioResources.clear();
            audioLayoutFlag = false;
        }
    }

    /**
     * 错误码小于 -10000 时，重新拉取会议信息并启动本地媒体
     */
    @Override
    protected void showToastOnMain(int errCode, String errText) {
        super.showToastOnMain(errCode, errText);
        if (errCode < -10000) {
            // The steps run together on the main thread in this order: log, refetch meeting info
            // (which updates recordParam and the recording state later, through its callback),
            // start local media, then report the join as succeeded.
            ZHOpenSDK.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    RtcLogUtil.writeModeBusinessLog(0, BusinessEvent.MEETING,
                            RtcExtraLogParam.CMB_JOIN_SUCCESS, "1");
                    fetchMeetingInfo();
                    startLocalMedia();
                    onJoinSucceeded();
                }
            });
        }
    }

    @Override
    protected void onRefreshTick() {
        super.onRefreshTick();
        if (recording && recordView != null) {
            // Elapsed milliseconds since recordStartTime, formatted again on each tick.
            String recordTimeStr = TimeFormatter.formatDuration(CurTime.time() - recordStartTime);
            recordView.updateVideoRecordTime(recordTimeStr);

            // The status is queried once for each whole minute of elapsed time, on the first tick
            // that enters that minute, from the first minute on.
            long elapsedMinutes = (CurTime.time() - recordStartTime) / 60_000;
            // For a start at time T: a tick at T+59,999 gives 0, which equals the initial 0, so no
            // query runs. T+60,000 gives 1 and queries; T+125,000 gives 2 and queries once more.
            // When recordStartTime comes from an older server begin time, the first tick queries
            // at once.
            if (elapsedMinutes != lastStatusCheckMinute) {
                lastStatusCheckMinute = elapsedMinutes;
                checkRecordStatus();
            }
        }
    }

    public boolean isRecording() {
        return recording;
    }

    private void onRecordStopped() {
        // Resetting the minute to 0 lets the next recording count from scratch. Without it, a
        // stale value would differ from minute 0 and trigger a query on the first tick.
        recording = false;
        recordStartTime = 0;
        lastStatusCheckMinute = 0;
        if (recordView != null) {
            recordView.onRecordStatusChanged(recording, recordParam);
            hideAudioLayout();
        }
    }

    private void onRecordStarted() {
        // The start time is written before the volatile flag, so a tick that reads recording as
        // true also sees this time, not 0.
        recordStartTime = CurTime.time();
        if (recordView != null) {
            recordView.showOrHideActionViews(true);
        }
        recording = true;
        // From here recordView is used without a guard, so a view must be attached before a start
        // completes.
        assert recordView != null;
        recordView.onRecordStatusChanged(recording, recordParam);
        if (audioResources.size() > 0) {
            recordView.showAudioLayout(true);
            recordView.setAudioResource(audioResources);
        }
    }

    private void checkRecordStatus() {
        RtcLogUtil.logError("checkRecordStatus");
        // Without settings or a view the check is skipped. lastStatusCheckMinute has already
        // advanced, so this minute is not retried.
        if (recordParam == null || recordView == null) {
            return;
        }
        String channelId = MeetingCallHelper.getMeetingId();
        RecordParam outIdParam = recordParam;
        JoinPoint outIdPoint = Factory.makeJP(checkOuterIdPart, this, outIdParam);
        JsonAspect outIdAspect = JsonAspect.aspectOf();
        Object[] outIdArgs = {this, outIdParam, outIdPoint};
        // The outerId is read through the aspect and sent together with the meeting id from
        // MeetingCallHelper.
        String outId = (String) outIdAspect.aroundGetValue(new RecordObjectClosureTwo(outIdArgs).linkClosureAndJoinPoint(4112));
        RecordManager.getInstance().queryRecordStatus(channelId, outId, new ResultCallback() {
            @Override
            public void onFailed(int i, String s) {
                RtcLogUtil.logError("checkRecordStatus onFailed = " + i + " ,desc" + s);
                // A failed query shows a dialog but leaves recording unchanged; a successful one
                // only logs.
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        recordView.showRecordFailedDialog(s);
                    }
                });
            }

            @Override
            public void onSuccess(Object o) {
                RtcLogUtil.logInfo("checkRecordStatus onSuccess");
            }
        });
    }

    @Override
    public void attachView(CallEvents2.CallEventListener iView) {
        super.attachView(iView);
        // The attached listener must implement RecordView, or this cast throws ClassCastException.
        this.recordView = (RecordViewContract.RecordView) iView;
    }

    private StartRecordRequestData buildStartRequest(int layoutType) {
        StartRecordRequestData data = null;
        // With no recordParam, the method returns null and startOrStopRecord only logs.
        if (recordParam != null) {
            data = new StartRecordRequestData();
            data.channelId = MeetingCallHelper.getMeetingId();
            RecordParam outerIdParam = recordParam;
            JoinPoint outerIdPoint = Factory.makeJP(outerIdPart, this, outerIdParam);
            JsonAspect outerIdAspect = JsonAspect.aspectOf();
            Object[] outerIdArgs = {this, outerIdParam, outerIdPoint};
            data.communicationId = (String) outerIdAspect.aroundGetValue(new RecordObjectClosureFour(outerIdArgs).linkClosureAndJoinPoint(4112));
            List<String> watermarkContent = recordParam.getWatermarkContent();
            // Entries map by position: index 0 goes to watermarkOrderId and indexes 1 to 3 go to
            // the three descriptions. For example, ["A","B"] sets the id to A and description 1 to
            // B and leaves the rest unset. Entries past index 3 match no case and are not used.
            if (watermarkContent != null && watermarkContent.size() > 0) {
                for (int i = 0; i < watermarkContent.size(); i++) {
                    switch (i) {
                        case 0:
                            data.watermarkOrderId = watermarkContent.get(i);
                            break;
                        case 1:
                            data.watermarkOrderDescrip1 = watermarkContent.get(i);
                            break;

                        case 2:
                            data.watermarkOrderDescrip2 = watermarkContent.get(i);
                            break;
                        case 3:
                            data.watermarkOrderDescrip3 = watermarkContent.get(i);
                            break;
                    }
                }
            }
            data.managerUId = ZhServiceLocator.getService(SystemInterface.class).getUserId();
            // The caller's layoutType is used, not the field in recordParam.
            data.layoutType = layoutType;
            data.channelKey = MeetingCallHelper.getMeetingUrl();
            RecordParam bucketParam = recordParam;
            JoinPoint bucketPoint = Factory.makeJP(bucketNamePart, this, bucketParam);
            JsonAspect bucketAspect = JsonAspect.aspectOf();
            Object[] bucketArgs = {this, bucketParam, bucketPoint};
            String bucket;
            // A null or empty bucketName becomes "", so upLoadFileBucket is never null. A
            // non-empty name is read a second time through its own join point, and that value is
            // stored.
            if (TextUtils.isEmpty((String) bucketAspect.aroundGetValue(new RecordObjectClosureFive(bucketArgs).linkClosureAndJoinPoint(4112)))) {
                bucket = "";
            } else {
                RecordParam bucketValueParam = recordParam;
                JoinPoint bucketValuePoint = Factory.makeJP(bucketNameValuePart, this, bucketValueParam);
                JsonAspect bucketValueAspect = JsonAspect.aspectOf();
                Object[] bucketValueArgs = {this, bucketValueParam, bucketValuePoint};
                bucket = (String) bucketValueAspect.aroundGetValue(new RecordObjectClosureOne(bucketValueArgs).linkClosureAndJoinPoint(4112));
            }
            data.upLoadFileBucket = bucket;
        }
        return data;
    }

    public void saveScreenshot(Bitmap bitmap) {
        // Skips when no view is attached or its Activity is finishing, because the toasts below
        // need that view's context.
        if (this.recordView == null ||
                ((this.recordView.getContext() instanceof Activity)
                        && ((Activity) this.recordView.getContext()).isFinishing())) return;

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The whole PNG is built in memory and wrapped as a stream for saveFile.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        ByteArrayInputStream dataStream = new ByteArrayInputStream(bytes.toByteArray());
        Context context = this.recordView.getContext();
        RecordParam sysIdParam = recordParam;
        JoinPoint sysIdPoint = Factory.makeJP(sysIdPart, this, sysIdParam);
        JsonAspect sysIdAspect = JsonAspect.aspectOf();
        Object[] sysIdArgs = {this, sysIdParam, sysIdPoint};
        // recordParam must be non-null here. Its sysId, read through the aspect, is passed with
        // the parent's meetingId and the image.
        BaseActivityBridge.saveFile(context, dataStream, "png",
                (String) sysIdAspect.aroundGetValue(new RecordObjectClosureThree(sysIdArgs).linkClosureAndJoinPoint(4112)), meetingId,
                new ResultCallback() {
                    @Override
                    public void onFailed(int i, String s) {
                        ZHToast.create(recordView.getContext()).setText("截图保存失败 " + s).show();
                    }

                    @Override
                    public void onSuccess(Object o) {
                        ZHToast.create(recordView.getContext()).setText(R.string.screenshot_saved).show();
                        // 将保存结果交给 RecordApi
                        ZhServiceLocator.getService(RecordApi.class).sendMessage(o);
                    }
                });
    }

    // Field reads of RecordParam run by the JsonAspect closures (RecordIntClosure*/RecordObjectClosure*).
    static int readLayoutType_aroundBody0(MeetingVideoRecordPresenter ajc$this, RecordParam recordParam, JoinPoint joinPoint) {
        return recordParam.layoutType;
    }

    static int readLayoutTypeFromCheck_aroundBody6(MeetingVideoRecordPresenter ajc$this, RecordParam recordParam, JoinPoint joinPoint) {
        return recordParam.layoutType;
    }

    static String readOuterIdForCheck_aroundBody4(MeetingVideoRecordPresenter ajc$this, RecordParam recordParam, JoinPoint joinPoint) {
        return recordParam.outerId;
    }

    static String readOuterId_aroundBody10(MeetingVideoRecordPresenter ajc$this, RecordParam recordParam, JoinPoint joinPoint) {
        return recordParam.outerId;
    }

    static String readBucketName_aroundBody12(MeetingVideoRecordPresenter ajc$this, RecordParam recordParam, JoinPoint joinPoint) {
        return recordParam.bucketName;
    }

    static String readBucketNameFallback_aroundBody2(MeetingVideoRecordPresenter ajc$this, RecordParam recordParam, JoinPoint joinPoint) {
        return recordParam.bucketName;
    }

    static String readSysId_aroundBody8(MeetingVideoRecordPresenter ajc$this, RecordParam recordParam, JoinPoint joinPoint) {
        return recordParam.sysId;
    }

}
