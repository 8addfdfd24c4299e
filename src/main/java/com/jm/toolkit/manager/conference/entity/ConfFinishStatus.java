/*
 * Maps the integer codes for how a conference ended to named constants and back. fromInt turns an
 * incoming code into a constant and falls back to UNKNOWN when no code matches.
 */
package com.jm.toolkit.manager.conference.entity;

import android.util.Log;

public enum ConfFinishStatus {
    CONF_CANCEL(0),
    CONF_DISSOLVE(1),
    MEMBERS_ALL_HANGUP(2),
    VOICE_ERROR(3),
    ONLY_ONE_MEMBER_AND_TIMEOUT(4),
    CHAIRMAN_NO_RESPONSE(5),
    CHAIRMAN_BUSY(6),
    CHAIRMAN_OFFLINE(7),
    MEMBER_REMOVED(8),
    LISENSE_LIMITED(11),
    UNKNOWN(99);

    private static final String TAG = ConfFinishStatus.class.getSimpleName();
    int value;

    ConfFinishStatus(int value) {
        this.value = value;
    }
    
    public int getValue() {
        return value;
    }
    
    /**
     * Scans values() in declaration order and returns the first constant whose code matches. Codes
     * 9 and 10 have no constant, so fromInt(9) logs an error and returns UNKNOWN (99).
     */
    public static ConfFinishStatus fromInt(int value) {
    	for (ConfFinishStatus type : ConfFinishStatus.values())
            if (type.value == value) return type;
    	Log.e(TAG, "UNKnown ConfFinishStatus, value: " + value);
        return UNKNOWN;
    }
}
