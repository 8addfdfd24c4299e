// Stand-in for io.agora.rtc.RtcEngine (Agora RTC SDK): the media engine, whose native libraries are not
// here. create gives one engine (StandInEngine) that takes every setting and joins and leaves
// channels with no media and no Agora network, meeting the channel's other members at the meeting
// server; CreateRendererView gives a plain SurfaceView.
package io.agora.rtc;

import android.content.Context;
import android.view.SurfaceView;

import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

public abstract class RtcEngine {
    private static RtcEngine engine;

    /** The one engine of the process, as the SDK gives it; a second create returns the same one. */
    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if (context == null || handler == null) {
            throw new Exception("context and handler are required");
        }
        if (engine == null) {
            engine = new StandInEngine(handler);
        }
        return engine;
    }

    /** Also leaves the channel at the meeting server, as the SDK's destroy leaves its channel. */
    public static synchronized void destroy() {
        if (engine instanceof StandInEngine) {
            ((StandInEngine) engine).leaveMembers();
        }
        engine = null;
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public abstract int enableDualStreamMode(boolean enabled);
    public abstract int enableVideo();
    public abstract int setRemoteDefaultVideoStreamType(int streamType);
    public abstract int setVideoEncoderConfiguration(VideoEncoderConfiguration config);
    public abstract int setChannelProfile(int profile);
    public abstract int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad);
    public abstract int joinChannel(String token, String channelName, String optionalInfo, int optionalUid);
    public abstract int setClientRole(int role);
    public abstract int leaveChannel();
    public abstract int setupLocalVideo(VideoCanvas local);
    public abstract int startPreview();
    public abstract int setupRemoteVideo(VideoCanvas remote);
    public abstract int enableLocalVideo(boolean enabled);
    public abstract int muteLocalVideoStream(boolean muted);
    public abstract int muteLocalAudioStream(boolean muted);
    public abstract int muteRemoteVideoStream(int uid, boolean muted);
    public abstract int setEnableSpeakerphone(boolean enabled);
    public abstract int setEncryptionSecret(String secret);
    public abstract int setEncryptionMode(String encryptionMode);
    public abstract int switchCamera();
    public abstract int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle);
    public abstract int pauseAudioMixing();
    public abstract int resumeAudioMixing();
    public abstract int stopAudioMixing();
    public abstract int setRemoteVideoStreamType(int uid, int streamType);
}
