/*
 * Request for a meeting token. The constructor takes the conference id and user id, stamps
 * System.currentTimeMillis() as the timestamp and fixes version to "9.0.02". Only conferKey can be
 * changed afterwards, and no getters are declared.
 */
package com.meltara.zh.sdk.rtc.api.model;

import android.support.annotation.Keep;

import com.meltara.zh.sdk.baselib.aop.GetCheck;

@GetCheck
@Keep
public class MeetingTokenReq {

    private String conferId;
    private String conferUserId;
    private long timeStamp;
    private String conferKey;
    private String version;

    public MeetingTokenReq(String conferId, String conferUserId) {
        this.conferId = conferId;
        this.conferUserId = conferUserId;
        this.timeStamp = System.currentTimeMillis();
        this.version = "9.0.02";
    }

    public void setConferKey(String conferKey) {
        this.conferKey = conferKey;
    }
}
