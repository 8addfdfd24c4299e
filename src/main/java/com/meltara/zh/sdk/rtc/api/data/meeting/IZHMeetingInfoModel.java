/*
 * Extends the base meeting model with a name, duration, creator name, time, summary and an int
 * read by getIsTransText, and redeclares getMeetingStatus unchanged.
 */
package com.meltara.zh.sdk.rtc.api.data.meeting;

public interface IZHMeetingInfoModel extends IMeetingInfoModel {
    String getConferName();

    int getDuration();

    String getCreatorName();

    long getConferTime();

    String getSummary();

    int getIsTransText();

    @Override
    int getMeetingStatus();
}
