/*
 * Turns meeting engine callbacks for one channel into updates of the shared MeetingCache, into
 * changes of the static StatusController, or into MeetingEvent objects published on the GodsEye
 * global bus. It also tracks the uids reported as joined, including screen-share uids. That set
 * lets volume reports be padded with zero entries for silent users, and lets callers ask for a
 * count or a membership. The Channel given at construction decides whether local joins and leaves
 * are flagged as ZENRIMEX.
 */
package com.meltara.zh.sdk.rtc;

import com.meltara.zh.sdk.rtc.api.IMeetingCallBack;
import com.meltara.zh.sdk.rtc.api.data.meeting.IMeetingEvent;
import com.meltara.zh.sdk.rtc.api.model.Channel;
import com.meltara.zh.sdk.rtc.api.model.Volume;
import app.rtc.meeting.ScreenShareUid;
import app.rtc.support.RtcLog;
import com.meltara.zh.sdk.rtc.meetingserver.protocol.event.AllMuteInfo;
import com.meltara.zh.sdk.rtc.meetingserver.protocol.event.ErrorInfo;
import com.meltara.zh.sdk.rtc.meetingserver.protocol.event.MeetingEvent;
import com.meltara.zh.sdk.rtc.meetingserver.protocol.event.MixStateInfo;
import com.meltara.zh.sdk.rtc.meetingserver.protocol.event.RecordInfo;
import com.meltara.zh.sdk.rtc.meetingserver.protocol.event.TextInfo;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.meltara.zhaohu.godseye.GodsEye;

public class MeetingCallBackHandler implements IMeetingCallBack {

    /**
     * Fixed at construction and compared only against Channel.ZENRIMEX to choose the last flag of
     * the local user's cache updates.
     */
    private Channel channel;

    /**
     * Holds uids added by onUserJoined and removed by onUserOffline. Because it is a set, a
     * repeated join counts once and a later offline removes it fully.
     */
    private Set<String> userIds = new HashSet<>();

    public MeetingCallBackHandler(Channel channel) {
        this.channel = channel;
    }

    @Override
    public void onLeaveChannel() {
        // The status returns to IDLE and its timestamp is cleared before the local user is removed
        // from the cache.
        StatusController.reset();
        // The last flag is true only when this handler's channel is ZENRIMEX.
        MeetingCache.getInstance().userLeave(MeetingCache.getInstance().getLocalUserId(),channel == Channel.ZENRIMEX);
    }

    @Override
    public void onWarning(int warn) {
        // Warnings are published as USER_DID_OCCUR_ERROR events carrying the raw warn code.
        MeetingEvent meetingEvent = new MeetingEvent(IMeetingEvent.MeetingChangeType.USER_DID_OCCUR_ERROR, new ErrorInfo(warn));
        GodsEye.global().publish(GodsEye.possessOn(meetingEvent));
    }

    @Override
    @Deprecated
    public void onJoinChannelResult(boolean joinSuccess) {
        // Only a successful join puts the status online and the local user in the cache.
        if (joinSuccess) {
            StatusController.online();
            // The name is null and the third flag is true here, while onReJoinChannelSuccess
            // passes false for that flag.
            MeetingCache.getInstance().joinMeeting(MeetingCache.getInstance().getLocalUserId(), null,true,channel == Channel.ZENRIMEX);
        }
    }

    @Override
    public void onReJoinChannelSuccess(String channel) {
        // The channel string argument is not used; the enum field picks the flag. Unlike
        // onJoinChannelResult, this does not set the status online.
        MeetingCache.getInstance().joinMeeting(MeetingCache.getInstance().getLocalUserId(), null,false,this.channel == Channel.ZENRIMEX);

    }

    @Override
    public void onUserJoined(String uid, String name) {
        userIds.add(uid);
        // Screen-share uids still enter userIds, so they count in getUserCount, but they are not
        // added to the cache as attendees.
        if (!ScreenShareUid.isScreenShareUid(uid)) {
            MeetingCache.getInstance().joinMeeting(uid, name, true, false);
        }
    }

    @Override
    public void onUserOffline(String uid) {
        // The uid is removed before the screen-share check, so screen-share uids also leave the
        // set.
        userIds.remove(uid);
        if (!ScreenShareUid.isScreenShareUid(uid)) {
            MeetingCache.getInstance().userLeave(uid, false);
        }
    }

    @Override
    public void onNetworkQuality(String userId, int net) {
        MeetingCache.getInstance().updateQuality(userId, net);
    }

    @Override
    public void onAudioVolumeIndication(List<Volume> list) {
        // Each known uid missing from the report gets a Volume of 0 appended. For example, userIds
        // {a, b} with list [a:40] becomes [a:40, b:0]. The list is changed in place, so it must be
        // modifiable. Entries for uids not in userIds are left as they are.
        for (String uid : userIds) {
            boolean nicHave = false;
            for (Volume ps : list) {
                if (uid.equals(ps.uid)) {
                    nicHave = true;
                }
            }
            if (!nicHave) {
                Volume audioChangeInfo = new Volume();
                audioChangeInfo.uid = uid;
                audioChangeInfo.volume = 0;
                list.add(audioChangeInfo);
            }
        }
        MeetingCache.getInstance().updateVolumes(list);
    }

    @Override
    public void onVideoStopped() {
        MeetingEvent meetingEvent = new MeetingEvent(IMeetingEvent.MeetingChangeType.VIDEO_STOPPED, null);
        GodsEye.global().publish(GodsEye.possessOn(meetingEvent));
    }

    @Override
    public void onRemoteVideoJoined(String uid) {
        MeetingCache.getInstance().markFirstVideoFrame(uid, true);
    }

    @Override
    public void onUserMuteAudio(String userId, boolean isMute) {
        // The cache takes an audio-on flag, so the mute flag is inverted.
        MeetingCache.getInstance().updateAudio(userId, !isMute);
    }

    @Override
    public void onUserMuteVideo(String userId, boolean disable) {
        // The disable flag is inverted here, while onUserEnableVideo passes its flag straight
        // through to the same cache call.
        MeetingCache.getInstance().updateVideo(userId,!disable);
    }

    @Override
    public void onUserEnableVideo(String userId, boolean enable) {
        MeetingCache.getInstance().updateVideo(userId, enable);
    }

    @Override
    public void onForceMuteAudio(boolean isMute) {
        MeetingEvent meetingEvent = new MeetingEvent(IMeetingEvent.MeetingChangeType.FORCE_MUTE_AUDIO, new AllMuteInfo(isMute));
        GodsEye.global().publish(GodsEye.possessOn(meetingEvent));
    }

    @Override
    public void onOtherBeginRecord(String uid) {
        RtcLog.logInfo("onOtherBeginRecord");
        // A start uses RecordInfo code 1 with the recorder's uid attached, while onOtherStopRecord
        // uses code 2 with no uid.
        RecordInfo recordInfo = new RecordInfo(1);
        recordInfo.setChangeInfo(uid);
        MeetingEvent meetingEvent = new MeetingEvent(IMeetingEvent.MeetingChangeType.RECORD, recordInfo);
        GodsEye.global().publish(GodsEye.possessOn(meetingEvent));
    }

    @Override
    public void onOtherScreenShareStart(String uid) {
        RtcLog.logInfo("onOtherScreenShareStart");
        // Screen share is stored as 1 on start and 0 on stop.
        MeetingCache.getInstance().updateScreenShare(uid, 1);
    }

    @Override
    public void onUserInfoUpdate(String markName) {
        RtcLog.logInfo("onUserInfoUpdate");
        MeetingEvent meetingEvent = new MeetingEvent(IMeetingEvent.MeetingChangeType.USER_INFO_UPDATE, new TextInfo(markName));
        GodsEye.global().publish(GodsEye.possessOn(meetingEvent));
    }

    @Override
    public void onAudioMixingStateChanged(int state, int errorCode) {
        MeetingEvent meetingEvent = new MeetingEvent(IMeetingEvent.MeetingChangeType.AUDIO_MIXING_STATE_CHANGED, new MixStateInfo(state, errorCode));
        GodsEye.global().publish(GodsEye.possessOn(meetingEvent));
    }

    @Override
    public void onOtherScreenShareStop(String uid) {
        RtcLog.logInfo("onOtherScreenShareStop");
        MeetingCache.getInstance().updateScreenShare(uid, 0);
    }

    @Override
    public void onOtherStopRecord() {
        RtcLog.logInfo("onOtherStopRecord");
        MeetingEvent meetingEvent = new MeetingEvent(IMeetingEvent.MeetingChangeType.RECORD, new RecordInfo(2));
        GodsEye.global().publish(GodsEye.possessOn(meetingEvent));
    }

    /**
     * The count includes screen-share uids, since onUserJoined adds every uid to the set.
     */
    public int getUserCount() {
        return userIds.size();
    }

    public boolean containsUser(String userId) {
        return userIds.contains(userId);
    }
}
