/*
 * Event payload that carries one flag: whether audio is force-muted.
 */
package com.meltara.zh.sdk.rtc.api.data.meeting;

public interface IMeetingInfoAllMute extends IMeetingEventInfo {
    boolean isForceMuteAudio();
}
