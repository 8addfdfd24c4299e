/*
 * Turns Agora engine events into calls on the IMeetingCallBack given to
 * RtcEngineManager.joinMeeting, converting each int uid to a decimal string. Most events map one
 * to one. Join success is instead published as a JoinMeetingEvent through GodsEye, and connection
 * state and loss events only reach the base class. Screen-share streams are recognised through
 * ScreenShareUid, and volume reports replace the local uid 0 with the logged-in user's id.
 */
package app.rtc.meeting;

import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.system.SystemManager;
import com.meltara.zh.sdk.im.api.user.model.IUser;
import com.meltara.zh.sdk.rtc.api.IMeetingCallBack;
import com.meltara.zh.sdk.rtc.api.model.Volume;
import com.meltara.zh.sdk.rtc.meetingserver.protocol.event.JoinMeetingEvent;

import io.agora.rtc.IRtcEngineEventHandler;

import java.util.ArrayList;
import java.util.List;

import org.meltara.zhaohu.godseye.GodsEye;

public class RtcEventHandler extends IRtcEngineEventHandler {
    /**
     * Not null-checked, and each forwarding method dereferences it, so the handler must be given a
     * non-null callback.
     */
    private IMeetingCallBack callBack;

    public RtcEventHandler(IMeetingCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        super.onJoinChannelSuccess(channel, uid, elapsed);
        // Join success goes to GodsEye subscribers and never to callBack.
        GodsEye.global().publish(GodsEye.possessOn(new JoinMeetingEvent(true)));;
    }

    @Override
    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
        callBack.onReJoinChannelSuccess(channel);
    }

    @Override
    public void onConnectionStateChanged(int state, int reason) {
        super.onConnectionStateChanged(state, reason);
    }

    @Override
    public void onWarning(int warn) {
        callBack.onWarning(warn);
    }

    @Override
    public void onError(int err) {
        // Error codes go to onWarning, so listeners receive errors and warnings through a single
        // method.
        callBack.onWarning(err);
    }

    @Override
    public void onLeaveChannel(RtcStats stats) {
        callBack.onLeaveChannel();
    }

    @Override
    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
        // Only the send quality is forwarded; rxQuality is dropped.
        callBack.onNetworkQuality(String.valueOf(uid), txQuality);
    }

    @Override
    public void onUserJoined(int uid, int elapsed) {
        callBack.onUserJoined(String.valueOf(uid), null);
    }

    @Override
    public void onUserOffline(int uid, int reason) {
        callBack.onUserOffline(String.valueOf(uid));
        // A leaving screen-share uid triggers both the offline callback and the share-stop
        // callback, in that order.
        if (ScreenShareUid.isScreenShareUid(uid)) {
            callBack.onOtherScreenShareStop(String.valueOf(uid));
        }
    }

    @Override
    public void onUserMuteAudio(int uid, boolean muted) {
        callBack.onUserMuteAudio(String.valueOf(uid), muted);
    }

    @Override
    public void onUserMuteVideo(int uid, boolean muted) {
        callBack.onUserMuteVideo(String.valueOf(uid), muted);
    }

    @Override
    public void onAudioMixingStateChanged(int state, int errorCode) {
        callBack.onAudioMixingStateChanged(state, errorCode);
    }

    @Override
    public void onUserEnableVideo(int uid, boolean muted) {
        callBack.onUserEnableVideo(String.valueOf(uid), muted);
    }

    @Override
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
        // The first decoded frame from the share uid signals that sharing started; any other uid
        // reports remote video instead.
        if (ScreenShareUid.isScreenShareUid(uid)) {
            callBack.onOtherScreenShareStart(String.valueOf(uid));
        } else {
            callBack.onRemoteVideoJoined(String.valueOf(uid));
        }
    }

    @Override
    public void onConnectionLost() {
        super.onConnectionLost();
    }

    /**
     * 声音大小回调
     */
    @Override
    public void onAudioVolumeIndication(AudioVolumeInfo[] volumeInfo, int totalVolume) {
        if (volumeInfo.length > 0) {
            // Only the first entry is logged, and the length check avoids an index error on an
            // empty report.
            ZLog.E("onAudioVolumeIndication", volumeInfo[0].uid + " " + volumeInfo[0].volume);
        }
        List<Volume> list = new ArrayList<>();
        for (AudioVolumeInfo info : volumeInfo) {
            Volume volume = new Volume();
            volume.uid = String.valueOf(info.uid);
            // uid 为 0 表示本地用户，换成登录用户的 id
            if (TextUtils.equals(volume.uid, "0")) {
                Result<IUser> result = ZHOpenSDK.getManager(SystemManager.class).getLoginUser();
                // If the login user cannot be read, the uid stays "0".
                if (result.isSuc()) {
                    volume.uid = String.valueOf(result.result().getId());
                }
            }
            volume.volume = info.volume;
            list.add(volume);
        }

        // An empty report array produces no callback.
        if (list.size() > 0) {
            callBack.onAudioVolumeIndication(list);
        }
    }

    @Override
    public void onVideoStopped() {
        callBack.onVideoStopped();
    }
}
