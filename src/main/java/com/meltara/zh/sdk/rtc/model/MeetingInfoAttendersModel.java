package com.meltara.zh.sdk.rtc.model;

import com.meltara.zh.sdk.rtc.api.data.meeting.IMeetingInfoAttender;

import java.io.Serializable;

/**
 * One participant of a meeting, as the meeting server's participant list gives it.
 */
public class MeetingInfoAttendersModel implements IMeetingInfoAttender, Serializable {
    private String userId;
    private String name;

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public String getName() {
        return name;
    }
}
