/*
 * Fluent holder for the identifiers attached to an RTC log. Each method sets one field and returns
 * this, so calls can chain.
 */
package com.meltara.zh.yst.rtc.log;

import android.support.annotation.Keep;

import com.meltara.zh.sdk.baselib.aop.GetCheck;

@Keep
@GetCheck
public class RTCLogBean {
    private String selfID;
    private String chatID;
    //业务场景编号
    private String widgetno;
    //业务场景名称
    private String widgetname;
    /**
     * No method here sets it, so it stays "0".
     */
    private String deviceType = "0";

    public RTCLogBean chatID(String chatID) {
        this.chatID = chatID;
        return this;
    }

    public RTCLogBean widgetNo(String widgetno) {
        this.widgetno = widgetno;
        return this;
    }

    public RTCLogBean widgetName(String widgetname) {
        this.widgetname = widgetname;
        return this;
    }

    public RTCLogBean selfID(String selfID) {
        this.selfID = selfID;
        return this;
    }
}
