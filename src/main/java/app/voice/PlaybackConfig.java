/*
 * Per-playback settings read when a PlayTask builds its track and decoder.
 */
package app.voice;

import com.meltara.zh.sdk.im.api.attachment.voice.PlayerMode;

/**
 * 播放参数：AMR 模式、输出模式
 */
public class  PlaybackConfig {
    int amrMode;
    PlayerMode playerMode;
};
