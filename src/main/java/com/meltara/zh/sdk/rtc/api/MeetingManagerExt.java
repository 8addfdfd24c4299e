/*
 * Extra meeting queries beside MeetingManager: the current role type as a bare int, and a
 * meeting's IMeetingInfoAttender list through a callback.
 */
package com.meltara.zh.sdk.rtc.api;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.rtc.api.data.meeting.IMeetingInfoAttender;

import java.util.List;

public interface MeetingManagerExt {
    int getRoleType();

    void fetchMeetingInviter(String meetingId, ResultCallback<List<IMeetingInfoAttender>> callback);
}
