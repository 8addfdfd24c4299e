/*
 * Declares a voice player that plays a file path in a chosen PlayerMode and reports events to the
 * listener given to setListener. It also exposes the current path and whether it is playing;
 * stopVoice and switchPlayerMode both reset playback state.
 */
package com.meltara.zh.sdk.im.api.attachment.voice;

/**
 * <h1>
 * 关于播出模式
 * 三种语音播放模式
 * 1. 纯扬声器播放
 * 2. 麦克风弹出模式，切换模式影响系统语音音量，不能同进同出。
 * 3. 暂未实现
 * </h1>
 */
public interface IVoicePlayer {

    /**
     * Eight integer mode constants, numbered one after another from 0 to 7.
     */
    int AMR_MODE_475 = 0;
    int AMR_MODE_515 = 1;
    int AMR_MODE_59 = 2;
    int AMR_MODE_67 = 3;
    int AMR_MODE_74 = 4;
    int AMR_MODE_795 = 5;
    int AMR_MODE_102 = 6;
    int AMR_MODE_122 = 7;

    /**
     * 开始播放
     */
    void startPlay(String path, PlayerMode mode);

    /**
     * 停止播放，同时复原播放状态
     */
    void stopVoice();

    /**
     * 切换到另一种播放形式，如果正在播放会停止播放复原状态，但是不会结束
     *
     */
    void switchPlayerMode(PlayerMode mode);

    /**
     * 获取当前播放路径，没有返回空
     */
    String getPlayingPath();

    /**
     * 检查是否正常播放中
     */
    boolean isPlaying();

    /**
     * 设置监听
     */
    void setListener(IVoicePlayerListener listener);
}
