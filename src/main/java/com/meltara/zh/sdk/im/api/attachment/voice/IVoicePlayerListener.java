/*
 * Callbacks that an IVoicePlayer fires on playback events; onPlayAudioReady also signals the end
 * of playback when its duration argument is zero.
 */
package com.meltara.zh.sdk.im.api.attachment.voice;

public interface IVoicePlayerListener {
    /**
     * 播放音频已准备，回调成功，或停止当前播放需要更新当前播放状态
     *
     * @param duration duration=0时播放结束，否则播放开始。
     */
    void onPlayAudioReady(int duration);

    /**
     * 当前播放已经结束
     */
    void onPlayFinished();

    /**
     * 播放中被其他声音打断，比如电话，或者暂停
     */
    void onPlayStopped();

    /**
     * 播放错误
     */
    void onPlayError();
}
