// Stand-in for io.agora.rtc.IRtcEngineEventHandler (Agora RTC SDK): the engine's event callbacks, each
// doing nothing unless overridden.
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {
    public static class AudioVolumeInfo {
        public int uid;
        public int volume;
    }

    /**
     * Holds just four statistics; Agora's RtcStats also carries fields such as bit rates and CPU
     * usage, which this stub leaves out.
     */
    public static class RtcStats {
        public int totalDuration;
        public int txBytes;
        public int rxBytes;
        public int users;
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {}
    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {}
    public void onConnectionStateChanged(int state, int reason) {}
    public void onWarning(int warn) {}
    public void onError(int err) {}
    public void onLeaveChannel(RtcStats stats) {}
    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {}
    public void onUserJoined(int uid, int elapsed) {}
    public void onUserOffline(int uid, int reason) {}
    public void onUserMuteAudio(int uid, boolean muted) {}
    public void onUserMuteVideo(int uid, boolean muted) {}
    public void onAudioMixingStateChanged(int state, int errorCode) {}
    public void onUserEnableVideo(int uid, boolean enabled) {}
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {}
    public void onConnectionLost() {}
    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {}
    public void onVideoStopped() {}
}
