/*
 * Pairs one attender with a UserUpdateType naming which aspect of that attender changed.
 */
package com.meltara.zh.sdk.rtc.api.data.meeting;

public interface IMeetingAttendersEvent {
    IMeetingAttenderEntity getEntity();

    UserUpdateType getType();

    enum UserUpdateType {
        AUDIO,
        VIDEO,
        HAS_VIDEO,
        QUALITY,
        SCREEN_SHARE,
        VOLUME,
        USER_STATUS,
        GPS_INFO
    }
}
