package app.rtc.api;

import android.content.Context;

import com.meltara.zh.sdk.baselib.api.ZHResult;
import com.meltara.zh.sdk.rtc.api.IMeetingCallBack;
import com.meltara.zh.sdk.rtc.api.ZHRtcConfig;
import com.meltara.zh.sdk.rtc.api.model.IVideoEntity;
import com.meltara.zh.sdk.rtc.api.model.RtcAudioType;

/**
 * Media engine of a video meeting, implemented over Agora (RtcEngineManager) and over the JC SDK
 * (ZenrimexMeetingManager). The names are the meeting module's; what each does is given with it.
 */
public interface RtcControl {
    /** Creates the engine for the meeting described by config; events go to callBack. */
    ZHResult<Void> joinMeeting(Context context, ZHRtcConfig config, IMeetingCallBack callBack);

    /** Leaves the meeting and destroys the engine. */
    ZHResult<Void> leaveMeeting();

    /** Joins the media channel channelId. */
    ZHResult<Void> muteUser(String channelId);

    /** Client role (broadcaster / audience) or capture frame rate. */
    ZHResult<Void> setVideoProfile(int videoProfile);

    /** Leaves the media channel. */
    ZHResult<Void> stopShare();

    /** View of the local camera. */
    ZHResult<IVideoEntity> getLocalVideo(Context context);

    /** View of the remote user uid. */
    ZHResult<IVideoEntity> getRemoteVideo(Context context, String uid);

    /** Turns local video capture on or off. */
    ZHResult<Void> setMicEnabled(boolean enabled);

    /** Sends or stops the local video stream. */
    ZHResult<Void> setSpeakerEnabled(boolean enabled);

    /** Sends or stops the local audio stream. */
    ZHResult<Void> setShareEnabled(boolean enabled);

    /** Receives or stops the video of user uid. */
    ZHResult<Void> setUserMute(String uid, boolean enable);

    /** Routes audio to the loudspeaker or not. */
    ZHResult<Void> setCameraEnabled(boolean enabled);

    /** Encrypts the channel with secret. */
    ZHResult<Void> removeUser(String secret);

    /** Switches between the front and back camera. */
    ZHResult<Void> release();

    /** View of the screen share. */
    ZHResult<IVideoEntity> getLocalVideoEntity();

    /** Starts, pauses, resumes or stops mixing the audio file url into the stream. */
    ZHResult<Integer> setAudioType(String url, RtcAudioType type);

    /** High or low stream of user uid's video. */
    ZHResult<Void> setUserVideoEnabled(String uid, boolean direction);
}
