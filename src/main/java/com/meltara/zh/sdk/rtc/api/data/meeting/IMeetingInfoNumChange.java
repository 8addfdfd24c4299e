/*
 * Event payload that carries one integer count, read through getNumbers.
 */
package com.meltara.zh.sdk.rtc.api.data.meeting;

public interface IMeetingInfoNumChange extends IMeetingEventInfo {
    int getNumbers();
}
