/*
 * Input for starting a multi-person call: caller id, callee id list, provider channel, title and a
 * scheduled meeting id. Only plain accessors exist. setMultiToIds stores the given list reference
 * itself, so later changes to that list show through getMultiToIds.
 */
package com.meltara.zh.sdk.rtc.api.model;

import android.support.annotation.Keep;

import com.meltara.zh.sdk.baselib.aop.GetCheck;

import java.util.List;

@GetCheck
@Keep
public class MultiCallParams {

    private long fromId;

    private List<Long> multiToIds;

    private Channel channel;

    private String title;
    /* 预约会议ID  */
    private String meetingId;

    public long getFromId() {
        return fromId;
    }

    public void setFromId(long fromId) {
        this.fromId = fromId;
    }

    public List<Long> getMultiToIds() {
        return multiToIds;
    }

    public void setMultiToIds(List<Long> multiToIds) {
        this.multiToIds = multiToIds;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    public Channel getChannel() {
        return channel;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
