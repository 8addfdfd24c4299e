/*
 * Holds only a code and a callId, both set once in the constructor, with no getters.
 */
package com.meltara.zh.sdk.rtc.meetingserver.protocol.model;

import android.support.annotation.Keep;

@Keep
public class ResponseReq {

    private String callId;
    private String code;
    public ResponseReq(String code,String callId) {
        this.callId = callId;
        this.code = code;
    }
}
