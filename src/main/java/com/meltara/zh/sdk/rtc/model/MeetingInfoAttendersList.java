/*
 * Serializable holder for a meeting's participant list, which here has a getter but no setter.
 */
package com.meltara.zh.sdk.rtc.model;

import java.io.Serializable;
import java.util.List;

public class MeetingInfoAttendersList implements Serializable {
    private List<MeetingInfoAttendersModel> participants;

    public List<MeetingInfoAttendersModel> getParticipants() {
        return participants;
    }
}
