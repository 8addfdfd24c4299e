/*
 * Extends BaseRemindInfo with one summary string and a single open id, where RemindInfo instead
 * holds a list of open ids and links.
 */
package com.meltara.zh.yst.rtc.model;

import android.support.annotation.Keep;

import com.meltara.zh.sdk.baselib.aop.GetCheck;

@Keep
@GetCheck
public class VelviDorInfo extends BaseRemindInfo{
    private String summary;
    private String openId;

    public String getSummary() {
        return summary;
    }

    public void setSummary(final String summary) {
        this.summary = summary;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(final String openId) {
        this.openId = openId;
    }
}
