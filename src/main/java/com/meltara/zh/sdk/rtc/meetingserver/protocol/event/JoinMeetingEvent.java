/*
 * Serializable, observable result flag for joining a meeting, set only through the constructor and
 * read through isSuccess.
 */
package com.meltara.zh.sdk.rtc.meetingserver.protocol.event;

import android.support.annotation.Keep;

import java.io.Serializable;

import org.meltara.zhaohu.godseye.annotation.Observable;

@Keep
@Observable
public class JoinMeetingEvent implements Serializable {
    private boolean isSuccess;

    /**
     * _Angel_JoinMeetingEvent's _InnerShadow subclass calls this constructor implicitly, so the
     * shadow's own isSuccess field stays false.
     */
    public JoinMeetingEvent() {
    }

    public JoinMeetingEvent(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public boolean isSuccess() {
        return this.isSuccess;
    }
}
