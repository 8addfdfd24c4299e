/*
 * Describes one person to remind: numeric id, type code, name and open id, all filled by the sole
 * constructor and changeable afterwards through setters. Implementing Serializable lets instances
 * be written to object streams or passed wherever a Serializable value is required.
 */
package com.meltara.zh.yst.rtc.model;

import android.support.annotation.Keep;

import com.meltara.zh.sdk.baselib.aop.GetCheck;

import java.io.Serializable;

@Keep
@GetCheck
public class RemindMember implements Serializable {
    private long remindId;
    private int remindType;
    private String remindName;
    private String remindOpenId;

    /**
     * The type is the last argument although its field is declared second; since no no-argument
     * constructor exists, every instance needs all four values up front.
     */
    public RemindMember(final long remindId, final String remindName, final String remindOpenId, final int type) {
        this.remindId = remindId;
        this.remindName = remindName;
        this.remindOpenId = remindOpenId;
        this.remindType = type;
    }

    public long getRemindId() {
        return remindId;
    }

    public void setRemindId(final long remindId) {
        this.remindId = remindId;
    }

    public int getRemindType() {
        return remindType;
    }

    public void setRemindType(final int remindType) {
        this.remindType = remindType;
    }

    public String getRemindName() {
        return remindName;
    }

    public void setRemindName(final String remindName) {
        this.remindName = remindName;
    }

    public String getRemindOpenId() {
        return remindOpenId;
    }

    public void setRemindOpenId(final String remindOpenId) {
        this.remindOpenId = remindOpenId;
    }
}
