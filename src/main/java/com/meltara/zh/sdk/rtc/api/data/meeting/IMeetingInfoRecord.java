/*
 * Event payload with an integer record status, a begin time and change text.
 */
package com.meltara.zh.sdk.rtc.api.data.meeting;

public interface IMeetingInfoRecord extends IMeetingEventInfo {
    int getStatus();

    long getBeginRecordTime();

    String getChangeInfo();

}
