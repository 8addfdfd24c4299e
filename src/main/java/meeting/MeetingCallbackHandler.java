/*
 * Turns the conference SDK's conference and media-device callbacks into calls on an
 * IMeetingCallBack listener, and publishes a JoinMeetingEvent through GodsEye when a join
 * completes. The handler is built with the listener and the local user id, then receives the
 * JCConference through setConference. Join handling and screen-share handling read participant and
 * sharing state from that conference. The local user id splits participants into the local one,
 * whose mute state is pushed, and remote ones, whose joins are replayed. Callbacks that are not
 * translated have empty bodies, and every listener call is skipped while the listener is null.
 */
package meeting;

import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.gson.GSON;
import com.meltara.zh.sdk.rtc.api.IMeetingCallBack;
import com.meltara.zh.sdk.rtc.api.model.Volume;
import com.meltara.zh.sdk.rtc.meetingserver.protocol.event.JoinMeetingEvent;
import com.zenrimex.cloud.JCConference;
import com.zenrimex.cloud.JCConferenceCallback;
import com.zenrimex.cloud.JCConferenceCommandInfo;
import com.zenrimex.cloud.JCConferenceInfo;
import com.zenrimex.cloud.JCConferenceInviteInfo;
import com.zenrimex.cloud.JCConferenceParticipant;
import com.zenrimex.cloud.JCConferenceQueryConfResult;
import com.zenrimex.cloud.JCConferenceReserveInfo;
import com.zenrimex.cloud.JCMediaDeviceCallback;
import com.zenrimex.cloud.JCMediaDeviceVideoCanvas;

import java.util.ArrayList;
import java.util.List;

import org.meltara.zhaohu.godseye.GodsEye;

import app.rtc.support.RtcLog;

public class MeetingCallbackHandler implements JCConferenceCallback, JCMediaDeviceCallback {

    /**
     * Receives the translated events and may be null, so each forwarding path checks it before
     * calling.
     */
    private IMeetingCallBack callback;
    /**
     * Compared against participant ids and mute-command targets to tell the local user apart from
     * remote ones.
     */
    private String userId;
    /**
     * Set after construction through setConference. onConferenceJoin and the screen-share start
     * command dereference it, so it must be set before the SDK delivers those callbacks.
     */
    private JCConference conference;

    public MeetingCallbackHandler(IMeetingCallBack callback, String userId) {
        this.callback = callback;
        this.userId = userId;
    }

    public void setConference(JCConference conference) {
        this.conference = conference;
    }

    @Override
    public void onConferenceStateChange(int result, int reason) {

    }

    @Override
    public void onQueryGoingConfResult(int result, boolean success, int responseCode,
                                       JCConferenceInfo info, List<JCConferenceParticipant> added) {

    }

    @Override
    public void onConferenceJoin(boolean result, int reason) {
        // Published before any listener call and also for failed joins, so subscribers learn the
        // outcome even when no listener is attached.
        GodsEye.global().publish(GodsEye.possessOn(new JoinMeetingEvent(result)));
        if (result) {
            // On success, participants already in the room are replayed through
            // onConferenceParticipantJoin, so the listener sees them as ordinary joins. The local
            // user instead only has its current mute flag pushed as a forced mute state.
            for (JCConferenceParticipant participant : conference.getConferenceInfo().getParticipants()) {
                if (!participant.getUserId().equals(userId)) {
                    onConferenceParticipantJoin(participant);
                } else if (callback != null) {
                    callback.onForceMuteAudio(participant.isMute());
                }
            }
        }
        // Runs whether or not the join succeeded. An ongoing share is announced only when the
        // conference info reports a non-empty screen user id.
        JCConferenceInfo info = conference.getConferenceInfo();
        //加入时有人在共享 则处理共享
        if (callback != null && info != null && !TextUtils.isEmpty(info.getScreenUserId())) {
                callback.onOtherScreenShareStart(info.getScreenUserId());
        }
    }

    @Override
    public void onConferenceLeave(int reason) {
        if (callback != null) {
            callback.onLeaveChannel();
        }
    }

    @Override
    public void onConferenceParticipantJoin(JCConferenceParticipant participant) {
        if (callback != null) {
            // Only deviations from a default are reported beyond the join itself: video only when
            // it is on, and a mute only when audio is off. An unmuted participant with video off
            // therefore produces just the onUserJoined call.
            String uid = participant.getUserId();
            callback.onUserJoined(uid, participant.getDisplayName());
            if (participant.isVideo()) {
                callback.onRemoteVideoJoined(uid);
            }
            if (!participant.isAudio()) {
                callback.onUserMuteAudio(uid, true);
            }
        }
    }

    @Override
    public void onConferenceParticipantLeft(JCConferenceParticipant participant) {
        if (callback != null) {
            String uid = participant.getUserId();
            // Only the user id is passed on; the participant's other state is not reported on
            // departure.
            callback.onUserOffline(uid);
        }
    }

    @Override
    public void onConferenceParticipantUpdate(JCConferenceParticipant participant,
                                              JCConferenceParticipant.ChangedParam changedParam) {
        if (callback == null) {
            return;
        }
        // Each changed flag is handled on its own, so one update can raise several listener calls.
        // Audio and video are inverted because the participant reports active streams while the
        // listener takes muted flags; audio on becomes mute false.
        String uid = participant.getUserId();
        if (changedParam.isAudioChanged) {
            callback.onUserMuteAudio(uid, !participant.isAudio());
        }
        if (changedParam.isVideoChanged) {
            callback.onUserMuteVideo(uid, !participant.isVideo());
        }
        if (changedParam.netStatusChanged) {
            callback.onNetworkQuality(uid, convertNetStatus(participant.getNetStatus()));
        }
        if (changedParam.volumeStatusChanged) {
            // The listener takes a list, so the single participant's volume is wrapped in a
            // one-element list; a participant with volume v yields a list holding one entry of its
            // uid and v.
            List<Volume> volumes = new ArrayList<>();
            Volume volume = new Volume();
            volume.uid = participant.getUserId();
            volume.volume = participant.getVolume();
            RtcLog.logInfo("volumeStatusChanged:" + GSON.toJson(volume));
            volumes.add(volume);
            callback.onAudioVolumeIndication(volumes);
        }
    }

    @Override
    public void onConferenceCandidatesChanged(List<String> added, List<String> remove) {

    }

    @Override
    public void onImportCandidatesResult(int result, boolean success, int responseCode) {

    }

    @Override
    public void onInviteResult(int result, boolean success, int responseCode) {

    }

    @Override
    public void onInviteReceived(JCConferenceInfo info, JCConferenceParticipant operator,
                                 JCConferenceInviteInfo inviteInfo) {

    }

    /**
     * 远端传来的信息
     *
     * @param info JCConferenceCommandInfo
     */
    @Override
    public void onCommandReceivedResult(JCConferenceCommandInfo info) {
        // Read for every command type but used only by the two mute cases below.
        JCConferenceCommandInfo.CommandMute command = info.commandMute;
        if (callback == null) {
            return;
        }
        switch (info.type) {
            // 禁麦
            case JCConferenceCommandInfo.COMMANDINFO_MUTE:
                // A targeted mute applies only when the command names the local user; commands for
                // other users, or with an empty user id, are dropped.
                if (!TextUtils.isEmpty(command.userId) && command.userId.equals(
                        userId)) {
                    callback.onForceMuteAudio(command.mute);
                }
                break;
            case JCConferenceCommandInfo.COMMANDINFO_ALLMUTE:
                // A mute-all command applies to the local user without any id check.
                callback.onForceMuteAudio(command.mute);
                break;
            //开始分享
            case JCConferenceCommandInfo.COMMANDINFO_SCREEN_SHARE_START:
                // The sharer's id is taken from the current conference info rather than from the
                // command, and nothing is reported when that id is empty.
                JCConferenceInfo conferenceInfo = conference.getConferenceInfo();
                if (callback != null && conferenceInfo != null && !TextUtils.isEmpty(conferenceInfo.getScreenUserId())) {
                    callback.onOtherScreenShareStart(conferenceInfo.getScreenUserId());
                }
                break;
            //停止分享
            case JCConferenceCommandInfo.COMMANDINFO_SCREEN_SHARE_STOP:
                // Stop is reported with an empty user id. Command types other than these four fall
                // through the switch with no effect.
                callback.onOtherScreenShareStop("");
                break;
        }
    }

    @Override
    public void onLockResult(int result, boolean success, int responseCode) {

    }

    @Override
    public void onChangeChairmanResult(int result, boolean success, int responseCode) {

    }

    @Override
    public void onUpdateParticipantExpandInfoResult(int result, boolean success, int responseCode) {

    }

    @Override
    public void onDelayResult(int result, boolean success, int responseCode) {

    }

    @Override
    public void onMessageReceive(String sender, String messageId, String message) {

    }

    @Override
    public void onReserveResult(int result, boolean success, int responseCode,
                                JCConferenceReserveInfo info) {

    }

    @Override
    public void onCancelReserveResult(int result, boolean success, int responseCode) {

    }

    @Override
    public void onEditReserveResult(int result, boolean success, int responseCode) {

    }

    @Override
    public void onReserveConfStart(JCConferenceReserveInfo info) {

    }

    @Override
    public void onRefreshReservedConfResult(int result, boolean success, int responseCode,
                                            long lastUpdateTimeStamp,
                                            List<JCConferenceReserveInfo> added,
                                            List<JCConferenceReserveInfo> updated,
                                            List<String> removed) {

    }

    @Override
    public void onQueryReservedConfResult(int result, boolean success, int responseCode,
                                          JCConferenceQueryConfResult res) {

    }

    @Override
    public void onQuerySingleConfResult(int result, boolean success, int responseCode,
                                        JCConferenceReserveInfo info) {

    }

    @Override
    public void onInviteSipUserResult(int result, boolean success, int responseCode) {

    }

    @Override
    public void onCameraUpdate() {

    }

    @Override
    public void onAudioOutputTypeChange(int outputType) {

    }

    @Override
    public void onRenderReceived(JCMediaDeviceVideoCanvas canvas) {

    }

    @Override
    public void onRenderStart(JCMediaDeviceVideoCanvas canvas) {

    }

    @Override
    public void onDeviceError(boolean isOpen) {

    }

    // 将 SDK 的网络状态转换为回调使用的网络质量等级
    private int convertNetStatus(int netStatus) {
        // NET_STATUS_NORMAL always maps to 2, and any other status s maps to 6 - s; for example, a
        // status of 1 becomes 5 and a status of 3 becomes 3.
        return netStatus == JCConference.NET_STATUS_NORMAL ? 2 : 6 - netStatus;
    }
}
