/*
 * Two ways to answer an incoming call; DIRECT_ACCEPT has ordinal 0.
 */
package com.meltara.zh.sdk.rtc.api.model;

public enum AcceptType {
    //直接接受
    DIRECT_ACCEPT,
    //视频接受并降级为音频
    VIDEO_TO_VOICE
}
