package com.meltara.zh.sdk.rtc.api.model;

/**
 * Actions that drive an audio task.
 */
public enum RtcAudioType {
    /**
     * 开始
     */
    START,
    /**
     * 停止
     */
    STOP,
    /**
     * 恢复
     */
    RESUME,
    /**
     * 暂停
     */
    PAUSE;
}
