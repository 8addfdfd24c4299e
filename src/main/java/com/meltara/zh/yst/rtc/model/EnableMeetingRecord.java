/*
 * Holds a channel, a numeric uid and a user name as a plain mutable bean; @Keep keeps it from
 * being stripped by code shrinking, and @GetCheck marks it for that annotation's handling.
 */
package com.meltara.zh.yst.rtc.model;

import org.aspectj.lang.JoinPoint;

import android.support.annotation.Keep;

import com.meltara.zh.sdk.baselib.aop.GetCheck;

@Keep
@GetCheck
public class EnableMeetingRecord {
    private String channel;
    private long uid;
    private String userName;

    public String getChannel() {
        return channel;
    }

    public void setChannel(final String channel) {
        this.channel = channel;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(final long uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(final String userName) {
        this.userName = userName;
    }

    /**
     * Reads uid straight from the passed instance rather than calling getUid; the next helper does
     * the same for userName.
     */
    static long getUid_aroundBody2(EnableMeetingRecord ajc$this, JoinPoint joinPoint) {
        return ajc$this.uid;
    }

    static String getUserName_aroundBody4(EnableMeetingRecord ajc$this, JoinPoint joinPoint) {
        return ajc$this.userName;
    }
}
