/*
 * Serializable parameter object for MeetingManager.joinMeeting. Each setter returns this, so a
 * config can be built in one chain, for example new
 * OpenRtcCConfig().setMeetingId(id).setUid(uid).setDisplayName(name). The fields are protected, so
 * subclasses read them directly.
 */
package com.meltara.zh.sdk.rtc.api;

import java.io.Serializable;

public class OpenRtcCConfig implements Serializable {
    /**
     * 会议ID
     */
    protected String meetingId;
    /**
     * 入会用户ID
     */
    protected String uid;
    /**
     * 入会用户显示名称
     */
    protected String displayName;

    public String getMeetingId() {
        return meetingId;
    }

    public OpenRtcCConfig setMeetingId(String meetingId) {
        this.meetingId = meetingId;
        return this;
    }

    public String getUid() {
        return uid;
    }

    public OpenRtcCConfig setUid(String uid) {
        this.uid = uid;
        return this;
    }

    public String getDisplayName() {
        return displayName;
    }

    public OpenRtcCConfig setDisplayName(String displayName) {
        this.displayName = displayName;
        return this;
    }
}
