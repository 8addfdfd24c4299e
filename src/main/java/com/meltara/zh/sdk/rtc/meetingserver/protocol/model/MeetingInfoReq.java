/*
 * Sends updateConfer with an optional record status and meeting status. The reply body is ignored,
 * and success reports null to the callback.
 */
package com.meltara.zh.sdk.rtc.meetingserver.protocol.model;

import android.support.annotation.Keep;

import com.meltara.zh.sdk.baselib.aop.GetCheck;

@Keep
@GetCheck
public class MeetingInfoReq extends BaseReq<Void> {
    /**
     * A boxed Integer, so a status left unset stays null and differs from an explicit 0.
     */
    private Integer recordStatus;
    private Integer meetingStatus;

    public MeetingInfoReq() {
        super("updateConfer");
    }

    public MeetingInfoReq setRecordStatus(Integer recordStatus) {
        this.recordStatus = recordStatus;
        return this;
    }

    public MeetingInfoReq setMeetingStatus(Integer meetingStatus) {
        this.meetingStatus = meetingStatus;
        return this;
    }

    @Override
    public void onResponseOk(String body) {
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

}
