/*
 * A meeting-level change notice. type() gives the MeetingChangeType, and getEventInfo returns the
 * payload typed as the empty IMeetingEventInfo.
 */
package com.meltara.zh.sdk.rtc.api.data.meeting;

public interface IMeetingEvent {

    /**
     * 会议变化
     */
    enum MeetingChangeType {
        USER_DID_OCCUR_ERROR,
        VIDEO_STOPPED,
        FORCE_MUTE_AUDIO,
        RECORD,
        ATTENDERS_NUMBER_CHANGE,
        USER_INFO_UPDATE,
        AUDIO_MIXING_STATE_CHANGED
    }


    MeetingChangeType type();

    IMeetingEventInfo getEventInfo();

}
