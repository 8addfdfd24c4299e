/*
 * Write side of a call history record, matching most getters of ICallHistoryInfo. It also sets
 * three integer extras and a last update time, which ICallHistoryInfo does not expose. The id,
 * call name and call direction have no setter here.
 */
package com.meltara.zh.sdk.rtc.api.data.callhistory;

import com.meltara.zh.sdk.rtc.api.data.constant.CallStateType;
import com.meltara.zh.sdk.rtc.api.data.constant.RTCType;

public interface ICallHistorySetter {
    void setCallInfo(String callInfo);

    void setCallLastState(CallStateType callStateType);

    void setCallType(RTCType rtcType);

    void setCallerId(long callerId);

    void setIsVideoShow(boolean isVideoShow);

    void setMeetingEndTime(long meetingEndTime);

    void setMeetingId(String meetingId);

    void setMeetingJoinedTime(long meetingJoinedTime);

    void setMeetingStartTime(long meetingStartTime);

    void setPeerIds(String peerIds);

    void setUiShowName(String uiShowName);

    void setUnRead(boolean unRead);

    void setmIntExtra1(int intExtra1);

    void setmIntExtra2(int intExtra2);

    void setmIntExtra3(int intExtra3);

    void setmStrExtra(String strExtra);

    void setLastUpdateTime(long lastDeleteTime);
}
