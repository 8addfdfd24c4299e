/*
 * Event payload that carries a single content string.
 */
package com.meltara.zh.sdk.rtc.api.data.meeting;

public interface IMeetingInfoText extends IMeetingEventInfo {
    String getContent();
}
