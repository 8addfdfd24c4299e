/*
 * Captures three caller-given ids plus the construction time in epoch milliseconds and a fixed
 * version string. With no accessors, the constructor is the only place these fields are set.
 */
package com.meltara.zh.yst.rtc.meeting.model;

import android.support.annotation.Keep;

import com.meltara.zh.sdk.baselib.aop.GetCheck;

/**
 * @description 发起会议请求对象
 */
@Keep
@GetCheck
public class MeetingCreateReq {

    private String sysId;

    private String creatorId;

    private String outerId;

    private long timeStamp;

    private String version;

    public MeetingCreateReq(final String sysId, final String creatorId, final String outerId) {
        this.sysId = sysId;
        this.creatorId = creatorId;
        this.outerId = outerId;
        this.timeStamp = System.currentTimeMillis();
        this.version = "9.0.01";
    }
}
