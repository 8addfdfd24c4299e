/*
 * Event payload with an integer mix state and an integer error code.
 */
package com.meltara.zh.sdk.rtc.api.data.meeting;

public interface IMeetingInfoMixState extends IMeetingEventInfo {
    int getState();

    int getErrorCode();
}
