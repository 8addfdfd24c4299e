// Stand-in for the engine the Agora RTC SDK's RtcEngine.create hands out: takes every setting and
// joins and leaves channels by itself, reporting to the event handler from a thread of its own as the
// SDK does; no media is captured, sent or received, so no other user is ever seen in the channel.
package io.agora.rtc;

import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class StandInEngine extends RtcEngine {
    /** Agora's ERR_JOIN_CHANNEL_REJECTED: already in a channel. */
    static final int ERR_JOIN_CHANNEL_REJECTED = -17;
    /** Agora's ERR_INVALID_ARGUMENT. */
    static final int ERR_INVALID_ARGUMENT = -2;

    private final IRtcEngineEventHandler handler;
    private final ExecutorService events = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "agora-stand-in");
        t.setDaemon(true);
        return t;
    });
    private String channel;
    private int uid;
    private long joinedAt;

    StandInEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    @Override
    public synchronized int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        if (channelName == null || channelName.isEmpty()) {
            return ERR_INVALID_ARGUMENT;
        }
        if (channel != null) {
            return ERR_JOIN_CHANNEL_REJECTED;
        }
        channel = channelName;
        // uid 0: the engine picks one
        uid = optionalUid != 0 ? optionalUid : (int) (System.nanoTime() & 0x7fffffff);
        joinedAt = System.currentTimeMillis();
        final String joined = channel;
        final int self = uid;
        events.execute(() -> handler.onJoinChannelSuccess(joined, self, 0));
        return 0;
    }

    @Override
    public synchronized int leaveChannel() {
        if (channel != null) {
            final IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
            stats.totalDuration = (int) ((System.currentTimeMillis() - joinedAt) / 1000);
            stats.users = 1;
            channel = null;
            events.execute(() -> handler.onLeaveChannel(stats));
        }
        return 0;
    }

    @Override
    public int enableDualStreamMode(boolean enabled) {
        return 0;
    }

    @Override
    public int enableVideo() {
        return 0;
    }

    @Override
    public int setRemoteDefaultVideoStreamType(int streamType) {
        return 0;
    }

    @Override
    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        return 0;
    }

    @Override
    public int setChannelProfile(int profile) {
        return 0;
    }

    @Override
    public int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad) {
        return 0;
    }

    @Override
    public int setClientRole(int role) {
        return 0;
    }

    @Override
    public int setupLocalVideo(VideoCanvas local) {
        return 0;
    }

    @Override
    public int startPreview() {
        return 0;
    }

    @Override
    public int setupRemoteVideo(VideoCanvas remote) {
        return 0;
    }

    @Override
    public int enableLocalVideo(boolean enabled) {
        return 0;
    }

    @Override
    public int muteLocalVideoStream(boolean muted) {
        return 0;
    }

    @Override
    public int muteLocalAudioStream(boolean muted) {
        return 0;
    }

    @Override
    public int muteRemoteVideoStream(int uid, boolean muted) {
        return 0;
    }

    @Override
    public int setEnableSpeakerphone(boolean enabled) {
        return 0;
    }

    @Override
    public int setEncryptionSecret(String secret) {
        return 0;
    }

    @Override
    public int setEncryptionMode(String encryptionMode) {
        return 0;
    }

    @Override
    public int switchCamera() {
        return 0;
    }

    /** No audio plays here: the mixing reports the file's failure to open (Agora's 701). */
    @Override
    public int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle) {
        events.execute(() -> handler.onAudioMixingStateChanged(714, 701));
        return 0;
    }

    @Override
    public int pauseAudioMixing() {
        return 0;
    }

    @Override
    public int resumeAudioMixing() {
        return 0;
    }

    @Override
    public int stopAudioMixing() {
        return 0;
    }

    @Override
    public int setRemoteVideoStreamType(int uid, int streamType) {
        return 0;
    }
}
