/*
 * Read-only view of one call history record: its last state as a CallStateType, its type as an
 * RTCType, the caller id, direction and video flag, the meeting id, the start, join and end times
 * as longs, and the display name, unread flag and string extra.
 */
package com.meltara.zh.sdk.rtc.api.data.callhistory;

import com.meltara.zh.sdk.rtc.api.data.constant.CallStateType;
import com.meltara.zh.sdk.rtc.api.data.constant.RTCType;

public interface ICallHistoryInfo {
    String getCallInfo();

    CallStateType getCallLastState();

    RTCType getCallType();

    long getCallerId();

    boolean isCallout();

    boolean isVideoShow();

    String getMeetingId();

    long getId();

    String getCallName();

    String getPeerIds();

    long getMeetingStartTime();

    long getMeetingEndTime();

    long getMeetingJoinedTime();

    String getUiShowName();

    boolean isUnRead();

    String getmStrExtra();
}
