/*
 * Write-only settings for a meeting call: record options as a String, a system id, record and
 * video flags, a meeting name and callee ids as Longs.
 */
package com.meltara.zh.sdk.rtc.api.data.meeting;

import java.util.List;

/**
 * 会议类音视频 设置类
 */
public interface IMeetingCallParams {


    void setRecordParam(String recordParams);

    void setSysId(String sysId);

    void setNeedRecord(boolean needRecord);

    void setVideoCallout(boolean videoCallout);

    void setMeetingName(String meetingName);

    void setCalleeIds(List<Long> calleeIds);

}
