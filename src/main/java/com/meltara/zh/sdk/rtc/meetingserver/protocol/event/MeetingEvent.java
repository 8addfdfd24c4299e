/*
 * Pairs a MeetingChangeType with its IMeetingEventInfo payload, in the form MeetingReceiveEvent
 * publishes through GodsEye; there are no setters, and the no-arg constructor leaves both values
 * null.
 */
package com.meltara.zh.sdk.rtc.meetingserver.protocol.event;

import android.support.annotation.Keep;

import com.meltara.zh.sdk.rtc.api.data.meeting.IMeetingEvent;
import com.meltara.zh.sdk.rtc.api.data.meeting.IMeetingEventInfo;

import org.meltara.zhaohu.godseye.annotation.Observable;

@Observable
@Keep
public class MeetingEvent implements IMeetingEvent {
    private MeetingChangeType type;
    private IMeetingEventInfo data;

    public MeetingEvent() {
    }

    public MeetingEvent(MeetingChangeType type, IMeetingEventInfo data) {
        this.type = type;
        this.data = data;
    }

    @Override
    public MeetingChangeType type() {
        return this.type;
    }

    @Override
    public IMeetingEventInfo getEventInfo() {
        return this.data;
    }
}
