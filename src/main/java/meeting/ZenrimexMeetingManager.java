/*
 * Runs a single conference session on the conference SDK behind the RtcControl interface, held as
 * an eagerly created singleton. joinMeeting creates the client, media device and conference and
 * wires them to one MeetingCallbackHandler. The actual join happens later: muteUser stores the
 * channel id and logs in, and a successful onLogin in the client callback calls conference.join.
 * The other methods drive camera, audio, upload streams and render canvases on the shared SDK
 * objects, returning ZHResult error codes when an object is missing or a call fails. leaveMeeting
 * destroys the SDK objects and clears the fields so that a new session can be set up.
 */
package meeting;

import android.content.Context;
import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.api.ZHEnvironment;
import com.meltara.zh.sdk.baselib.api.ZHResult;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.frame.SystemConfig;
import com.meltara.zh.sdk.rtc.api.IMeetingCallBack;
import com.meltara.zh.sdk.rtc.api.ZHRtcConfig;
import com.meltara.zh.sdk.rtc.api.model.IVideoEntity;
import com.meltara.zh.sdk.rtc.api.model.RtcAudioType;
import com.meltara.zh.sdk.rtc.meetingserver.protocol.event.JoinMeetingEvent;
import com.meltara.zh.sdk.rtc.model.VideoEntity;
import com.zenrimex.cloud.JCClient;
import com.zenrimex.cloud.JCClientCallback;
import com.zenrimex.cloud.JCConference;
import com.zenrimex.cloud.JCConferenceParticipant;
import com.zenrimex.cloud.JCMediaDevice;
import com.zenrimex.cloud.JCMediaDeviceVideoCanvas;

import java.util.HashMap;
import java.util.Map;

import org.meltara.zhaohu.godseye.GodsEye;

import app.rtc.api.RtcControl;

/**
 * <pre>
 * des：zenrimex 会议流程管理类
 * </pre>
 */
public class ZenrimexMeetingManager implements RtcControl {
    /**
     * Created when the class loads, and the private constructor keeps it the only instance, so all
     * callers share one session's state.
     */
    private static ZenrimexMeetingManager instance = new ZenrimexMeetingManager();
    private final String logTag = ZenrimexMeetingManager.class.getName();
    private JCClient client;
    private JCMediaDevice mediaDevice;
    private JCConference conference;
    private String channelId;
    private ZHRtcConfig rtcConfig;
    private JCMediaDeviceVideoCanvas localCanvas;
    /**
     * Holds the canvases started by getRemoteVideo, keyed by user id, with at most one per user;
     * leaveMeeting empties it.
     */
    private final Map<String, JCMediaDeviceVideoCanvas> remoteCanvases = new HashMap<>();
    private JCClientCallback clientCallback = new JCClientCallback() {
        @Override
        public void onLogin(boolean result, int reason) {
            ZLog.I(logTag, "onLogin result = " + result + " reason");
            // On success, joins channelId with create-and-join and audio and video upload turned
            // on, under the configured display name. channelId and rtcConfig must already be set,
            // by muteUser and joinMeeting respectively.
            if (result) {
                Map<String, String> extra = new HashMap<>();
                extra.put("CreateAndJoin", "1");
                extra.put("partUploadAudio", "1");
                extra.put("partUploadVideo", "1");
                extra.put("partDisplayName", rtcConfig.getDisplayName());
                boolean isSuccess = conference.join(channelId, true, extra);
                // The speaker is turned on right after the join request, whether or not join
                // returned true.
                mediaDevice.enableSpeaker(true);
                ZLog.I(logTag, "join isSuccess = " + isSuccess + " channelId = " + channelId);
            } else {
                ZLog.I(logTag, "jf join isSuccess = false channelId = " + channelId);
                // A failed login publishes the same failure event the handler publishes for a
                // failed join, so subscribers get one outcome signal either way.
                GodsEye.global().publish(GodsEye.possessOn(new JoinMeetingEvent(false)));
            }
        }

        @Override
        public void onLogout(int reason) {
            ZLog.I(logTag, "onLogout result = " + reason);
        }

        @Override
        public void onClientStateChange(int oldState, int newState) {

        }
    };

    private ZenrimexMeetingManager() {

    }

    public static ZenrimexMeetingManager getInstance() {
        return instance;
    }

    @Override
    public ZHResult<Void> joinMeeting(Context context, ZHRtcConfig rtcConfig, IMeetingCallBack callback) {
        // A non-null client means a session was set up and not yet torn down by leaveMeeting,
        // which nulls it. A repeat call returns 212001 and leaves the existing objects untouched.
        if (client != null) {
            return new ZHResult<>(212001, "不能重复初始化");
        }
        this.rtcConfig = rtcConfig;
        // One handler serves as both the media-device callback and the conference callback.
        MeetingCallbackHandler meetingCallbackHandler =
                new MeetingCallbackHandler(callback, rtcConfig.getUid());
        // Created with clientCallback, so login results arrive in its onLogin.
        client = JCClient.create(context, rtcConfig.getAppKey(), clientCallback, null);
        client.setConfig("config_key_server_address", getServerAddress());
        mediaDevice = JCMediaDevice.create(client, meetingCallbackHandler);
        conference = JCConference.create(client, mediaDevice, meetingCallbackHandler);
        conference.enableParticipantVolumeChangedNotify(true);
        // The handler needs the conference before any join callback arrives. Joining starts only
        // after muteUser logs in, so setting it here comes early enough.
        meetingCallbackHandler.setConference(conference);
        // Success here means only that the objects exist; no login or join has happened yet.
        return new ZHResult<>(null);
    }

    @Override
    public ZHResult<Void> leaveMeeting() {
        // 停止预览
        if (mediaDevice != null) {
            mediaDevice.stopCamera();
        }
        if (conference != null) {
            conference.leave2();
        }
        // The map is emptied before the SDK singletons are destroyed, so no entry outlives the
        // media device that created it.
        remoteCanvases.clear();
        JCMediaDevice.destroy();
        JCConference.destroy();
        JCClient.destroy();
        // 清空变量
        mediaDevice = null;
        client = null;
        conference = null;
        return new ZHResult<>(null);
    }

    @Override
    public ZHResult<Void> muteUser(String channelId) {
        // Stored before the client check so that onLogin can read it. A success result here does
        // not mean the meeting was joined; that outcome arrives later as a JoinMeetingEvent.
        this.channelId = channelId;
        if (client == null) {
            return new ZHResult<>(212006, "client不能为空");
        }
        // Relies on rtcConfig, which only joinMeeting sets, so joinMeeting must run first.
        if (!client.login(rtcConfig.getUid(), "password")) {
            return new ZHResult<>(212006, "加入频道失败");
        }
        return new ZHResult<>(null);
    }

    @Override
    public ZHResult<Void> setVideoProfile(int cameraFrameRateFps) {
        return null;
    }

    @Override
    public ZHResult<Void> stopShare() {
        if (conference == null || mediaDevice == null) {
            return new ZHResult<>(212005, "mediaChannel或者mediaDevice不能为空");
        } else if (!conference.leave()) {
            return new ZHResult<>(212005, "离开频道失败");
        }
        // 离开会议后 再释放 本地视频画面
        mediaDevice.stopVideo(localCanvas);
        return new ZHResult<>(null);
    }

    @Override
    public ZHResult<IVideoEntity> getLocalVideo(Context context) {
        if (mediaDevice == null) {
            return new ZHResult<>(212008, "mediaDevice不能为空");
        } else if (localCanvas == null) {
            return new ZHResult<>(212008, "获取本地视频画面失败");
        }
        VideoEntity videoEntity = new VideoEntity();
        videoEntity.setUid(rtcConfig.getUid());
        videoEntity.setView(localCanvas.getVideoView());
        // The entity carries the canvas it was built from as its tag, alongside the canvas's view.
        videoEntity.setTag(localCanvas);
        return new ZHResult<>(videoEntity);
    }

    /**
     * Each call starts a new render canvas for the participant's renderId, stopping the one an
     * earlier call started for the same uid, then requests that participant's video with level 1.
     */
    @Override
    public ZHResult<IVideoEntity> getRemoteVideo(Context context, String uid) {
        if (conference == null || mediaDevice == null) {
            return new ZHResult<>(212009, "mediaChannel或者mediaDevice不能为空");
        }
        // Assumes the conference info is available; an unknown uid yields a null participant and
        // error 212009.
        JCConferenceParticipant participant = conference.getConferenceInfo().getParticipant(uid);
        if (participant == null) {
            return new ZHResult<>(212009, "获取参会对象失败： " + uid);
        }
        // Stopping the earlier canvas first keeps at most one active canvas per uid.
        JCMediaDeviceVideoCanvas previous = remoteCanvases.remove(uid);
        if (previous != null) {
            mediaDevice.stopVideo(previous);
        }
        JCMediaDeviceVideoCanvas canvas = mediaDevice.startVideo(participant.getRenderId(), 0);
        if (canvas == null) {
            return new ZHResult<>(212009, "获取参会画面失败");
        }
        VideoEntity videoEntity = new VideoEntity();
        videoEntity.setUid(uid);
        videoEntity.setView(canvas.getVideoView());
        videoEntity.setTag(canvas);
        videoEntity.setVideo(participant.isVideo());
        // On a failed request the new canvas is stopped and not stored, so the map holds only
        // canvases whose request succeeded. Any earlier canvas for this uid has already been
        // stopped either way.
        if (!conference.requestVideo(participant, JCConference.PICTURESIZE_MIN)) {
            mediaDevice.stopVideo(canvas);
            return new ZHResult<>(212009, "获取远端视频失败：" + uid);
        }
        remoteCanvases.put(uid, canvas);
        return new ZHResult<>(videoEntity);
    }

    @Override
    public ZHResult<Void> setMicEnabled(boolean enable) {
        if (enable) {
            // Enabling starts camera video and audio and keeps the camera canvas for getLocalVideo
            // and stopShare; disabling stops only the camera. mediaDevice is not null-checked
            // here, so joinMeeting must have run.
            localCanvas = mediaDevice.startCameraVideo(0);
            mediaDevice.startAudio();
        } else {
            mediaDevice.stopCamera();
        }
        return new ZHResult<>(null);
    }

    @Override
    public ZHResult<Void> setSpeakerEnabled(boolean enabled) {
        if (conference == null) {
            return new ZHResult<>(212010, "mediaChannel不能为空");
        }
        // Toggles video upload, then points the video stream at the current camera when one is
        // reported, whatever the upload result was. A failure is returned only after that step.
        boolean success = conference.enableUploadVideoStream(enabled);
        String camera = mediaDevice.getCamera();
        if (!TextUtils.isEmpty(camera)) {
            conference.setVideoStream(camera);
        }
        if (!success) {
            return new ZHResult<>(212010, "停止/恢复发送本地视频流失败");
        }
        return new ZHResult<>(null);
    }

    @Override
    public ZHResult<Void> setShareEnabled(boolean enabled) {
        if (conference == null) {
            return new ZHResult<>(212011, "mediaChannel不能为空");
        }
        // Toggles local audio upload and maps a false result to 212011.
        boolean success = conference.enableUploadAudioStream(enabled);
        if (!success) {
            return new ZHResult<>(212011, "停止/恢复发送本地音频流失败");
        }
        return new ZHResult<>(null);
    }

    @Override
    public ZHResult<Void> setUserMute(String userId, boolean isMute) {
        return new ZHResult<>(null);
    }

    @Override
    public ZHResult<Void> setCameraEnabled(boolean beautify) {
        if (mediaDevice == null) {
            return new ZHResult<>(212012, "mediaDevice不能为空");
        }
        // Turns the speaker on or off according to the flag.
        mediaDevice.enableSpeaker(beautify);
        return new ZHResult<>(null);
    }

    @Override
    public ZHResult<Void> removeUser(String uid) {
        return new ZHResult<>(null);
    }

    @Override
    public ZHResult<Void> release() {
        if (mediaDevice == null) {
            return new ZHResult<>(212013, "mediaDevice不能为空");
        }
        // Switches to another camera and maps a false result to 212013.
        boolean success = mediaDevice.switchCamera();
        if (!success) {
            return new ZHResult<>(212013, "切换摄像头失败");
        }
        return new ZHResult<>(null);
    }

    @Override
    public ZHResult<IVideoEntity> getLocalVideoEntity() {
        if (conference == null || mediaDevice == null) {
            return new ZHResult<>(212009, "mediaChannel或者mediaDevice不能为空");
        }
        JCMediaDeviceVideoCanvas canvas =
                mediaDevice.startVideo(conference.getConferenceInfo().getScreenRenderId(), 1);
        if (canvas == null) {
            return new ZHResult<>(212009, "获取屏幕共享画面失败");
        }
        String uid = conference.getConferenceInfo().getScreenUserId();
        VideoEntity videoEntity = new VideoEntity();
        videoEntity.setUid(uid);
        videoEntity.setView(canvas.getVideoView());
        videoEntity.setTag(canvas);
        // A failed large-picture request stops the canvas. Successful canvases are not tracked in
        // remoteCanvases, so only the returned entity refers to them.
        if (!conference.requestScreenVideo(conference.getConferenceInfo().getScreenRenderId(), JCConference.PICTURESIZE_LARGE)) {
            mediaDevice.stopVideo(canvas);
            return new ZHResult<>(212009, "获取屏幕共享视频失败：" + uid);
        }
        return new ZHResult<>(videoEntity);
    }

    @Override
    public ZHResult<Integer> setAudioType(String audioTypeName, RtcAudioType audioType) {
        return new ZHResult<>(null);
    }

    @Override
    public ZHResult<Void> setUserVideoEnabled(String userId, boolean enabled) {
        // conference is not null-checked, so a session must exist before this is called.
        JCConferenceParticipant participant = conference.getConferenceInfo().getParticipant(userId);
        if (participant == null) {
            return new ZHResult<>(212009, "获取参会对象失败： " + userId);
        }
        // Enabled maps to PICTURESIZE_MIN and disabled to PICTURESIZE_MAX. The request's return
        // value is not checked, so any participant that is found yields success.
        conference.requestVideo(participant, enabled ? JCConference.PICTURESIZE_MIN : JCConference.PICTURESIZE_MAX);
        return new ZHResult<>(null);
    }

    private String getServerAddress() {
        ZHEnvironment zhEnvironment = SystemConfig.getEnvType();
        // The three listed environments pick the first router address, and any other environment
        // value picks the second.
        return zhEnvironment == ZHEnvironment.DMZ_ST ||
                zhEnvironment == ZHEnvironment.DMZ_UAT || zhEnvironment == ZHEnvironment.PRD ?
                "Router/acme:http -h 203.0.113.20 -p 8080;" :
                "Router:http -h 203.0.113.10 -p 18080;";
    }
}
