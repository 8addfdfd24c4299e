/*
 * Holds a server reply's code, callId, description and numeric status, readable through getters
 * only; no setter or constructor fills them.
 */
package com.meltara.zh.sdk.rtc.meetingserver.protocol.model;

import android.support.annotation.Keep;

import com.meltara.zh.sdk.baselib.aop.GetCheck;

@Keep
@GetCheck
public class ZhResponse {
    private String code;
    private String callId;
    private String des;
    private int status;

    public String getCode() {
        return code;
    }

    public String getCallId() {
        return callId;
    }

    public String getDes() {
        return des;
    }

    public int getStatus() {
        return status;
    }
}
