/*
 * Event payload that carries only an integer error code.
 */
package com.meltara.zh.sdk.rtc.api.data.meeting;

public interface IMeetingInfoError extends IMeetingEventInfo {
    int getErrorCode();
}
