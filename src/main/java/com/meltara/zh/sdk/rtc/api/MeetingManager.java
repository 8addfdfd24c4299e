/*
 * Declares the meeting and RTC API: init with a ZHRtcConfig, joinMeeting with an OpenRtcCConfig,
 * then controls for audio, video, role, recording and leaving. Calls that may wait on the server
 * report through a ResultCallback, while local media controls return a Result directly.
 * InitCheckAspect looks up this interface in ZHOpenSDK and uses the registered implementation's
 * backend state to decide whether any guarded method may run.
 */
package com.meltara.zh.sdk.rtc.api;

import android.content.Context;

import com.meltara.zh.sdk.baselib.api.Observation;
import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.rtc.api.data.meeting.IMeetingAttenderEntity;
import com.meltara.zh.sdk.rtc.api.data.meeting.IMeetingAttendersEventList;
import com.meltara.zh.sdk.rtc.api.data.meeting.IMeetingEvent;
import com.meltara.zh.sdk.rtc.api.data.meeting.IMeetingInfoModel;
import com.meltara.zh.sdk.rtc.api.model.IVideoEntity;
import com.meltara.zh.sdk.rtc.api.model.MeetingCreateReq;
import com.meltara.zh.sdk.rtc.api.model.MeetingTokenBean;
import com.meltara.zh.sdk.rtc.api.model.RTCStatus;
import com.meltara.zh.sdk.rtc.api.model.RtcAudioType;

import java.util.List;

public interface MeetingManager {

    /**
     * Each void method here takes its ResultCallback as the last parameter, the shape
     * InitCheckAspect requires of non-Result methods it guards.
     */
    void init(Context context, ZHRtcConfig config, ResultCallback<Void> callback);

    void joinMeeting(Context context, OpenRtcCConfig config, ResultCallback<Void> callback);

    void updateShareStatus(boolean isShare, ResultCallback<Void> callback);

    void reJoin(ResultCallback<Integer> callback);

    void updateGpsInfo(String gps, ResultCallback<Void> resultCallback);

    void applyRole(int role, ResultCallback<Void> callback);

    /**
     * Result-returning, so under InitCheckAspect an uninitialised call gets a ZHResult with code
     * -1 back instead of a callback.
     */
    Result<Integer> audioControler(String uid, RtcAudioType action);

    void startOrStopRecord(boolean isStart, ResultCallback<Void> callback);

    void endMeeting(ResultCallback<Void> callback);

    void fetchMeetingList(ResultCallback<List<IMeetingInfoModel>> callback);

    void fetchMeetingAttender(String uid, ResultCallback<IMeetingAttenderEntity> callback);

    void fetchMeetingAttenders(String meetingId, ResultCallback<List<IMeetingAttenderEntity>> callback);

    /**
     * Returns a bare int and takes no ResultCallback, so InitCheckAspect would throw
     * IllegalArgumentException if this method carried InitCheck.
     */
    int getOnlineUserSize();

    Result<IVideoEntity> fetchRemoteVideo(Context context, String uid);

    Result<IVideoEntity> fetchLocalVideo(Context context);

    Result<IVideoEntity> getScreenShareVideo();

    Result<Void> switchCamera();

    Result<Void> setSpeakerON(boolean isOn);

    Result<Void> leaveMeeting();

    Result<Void> setEncryptionSecret(String value);

    Result<Void> destroy();

    Result<Void> enableLocalAudioStream(boolean isOpen);

    Result<Void> enableLocalVideoStream(boolean isOpen);

    Result<Void> enableLocalVideo(boolean isOpen);

    /**
     * Applies to the single remote user named by uid, unlike the local stream switches above.
     */
    Result<Void> enableRemoteVideoStream(String uid, boolean isOpen);

    Result<Void> setRemoteVideoStreamLow(String uid, boolean low);

    Result<RTCStatus> getStatus();

    <T extends IMeetingInfoModel> void fetchMeetingInfoById(String meetingId, MeetingCallback<T> callback);

    Observation<IMeetingAttendersEventList> observeMeetingAttendersUpdate();

    /**
     * One Observation is requested per IMeetingEvent.MeetingChangeType value.
     */
    Observation<IMeetingEvent> observeMeeting(IMeetingEvent.MeetingChangeType changedType);

    void getMeetingToken(String meetingId, ResultCallback<MeetingTokenBean> callBack);

    /**
     * The created meeting is reported back to the callback as a String.
     */
    void createPublicMeeting(MeetingCreateReq meetingCreateReq, ResultCallback<String> callback);

    void joinChannel(String channelId, ResultCallback<Void> callback);
}
