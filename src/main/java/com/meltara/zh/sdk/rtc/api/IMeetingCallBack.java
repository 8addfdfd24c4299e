/*
 * Per-user callbacks identify the user by a String info argument, while onOtherBeginRecord and the
 * screen-share callbacks take a uid instead, and volume reports arrive as a List of Volume.
 * Booleans carry on/off states such as join success, muting, video enable and forced audio mute.
 */
package com.meltara.zh.sdk.rtc.api;

import com.meltara.zh.sdk.rtc.api.model.Volume;

import java.util.List;

/**
 * Channel events raised while in a meeting.
 */
public interface IMeetingCallBack {

    void onJoinChannelResult(boolean result);

    void onLeaveChannel();

    void onWarning(int warnCode);

    void onVideoStopped();

    void onRemoteVideoJoined(String info);

    void onUserJoined(String info, String userName);

    void onUserOffline(String info);

    void onNetworkQuality(String info, int quality);

    void onAudioVolumeIndication(List<Volume> infos);

    void onUserMuteVideo(String info, boolean muted);

    void onUserMuteAudio(String info, boolean muted);

    void onForceMuteAudio(boolean muteAudio);

    void onAudioMixingStateChanged(int state, int reason);

    void onOtherBeginRecord(String uid);

    void onOtherStopRecord();

    void onOtherScreenShareStart(String uid);

    void onOtherScreenShareStop(String uid);

    void onUserEnableVideo(String info, boolean enabled);

    void onUserInfoUpdate(String info);

    void onReJoinChannelSuccess(String info);
}
