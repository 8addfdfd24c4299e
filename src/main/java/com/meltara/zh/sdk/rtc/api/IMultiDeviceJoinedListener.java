/*
 * Registered through CallManager.setMultiDeviceJoinedListener; receives a meeting id.
 */
package com.meltara.zh.sdk.rtc.api;

public interface IMultiDeviceJoinedListener {
    void onOtherDeviceJoinMeeting(String meetingId);
}
