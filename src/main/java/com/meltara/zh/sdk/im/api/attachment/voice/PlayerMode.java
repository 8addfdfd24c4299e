/*
 * Output routes a voice player can use; EMPTY is the mode used when playback is disabled.
 */
package com.meltara.zh.sdk.im.api.attachment.voice;

public enum PlayerMode {
    /**
     * 空模式，播放会禁用的话
     */
    EMPTY,
    /**
     * 使用扬声器播放
     */
    PlayWithSpeaker,
    /**
     * 使用话筒播放
     */
    PlayWithPhoneReceiver
}
