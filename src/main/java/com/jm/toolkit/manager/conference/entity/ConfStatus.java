/*
 * Maps integer conference status codes to constants, with fromInt falling back to UNKNOWN.
 */
package com.jm.toolkit.manager.conference.entity;

import android.util.Log;

public enum ConfStatus {
    MEET_STARTED(0),
    MEET_APPOINTED(1),
    APPOINT_MEET_CANCELED(2),
    MEET_FINISHED(3),
    UNKNOWN(99);

    private static final String TAG = ConfStatus.class.getSimpleName();
    int value;

    ConfStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Linear scan over values(). Any code other than 0 to 3 or 99, such as 4, logs an error and
     * returns UNKNOWN.
     */
    public static ConfStatus fromInt(int value) {
    	for (ConfStatus status : ConfStatus.values())
            if (status.value == value) return status;
    	Log.e(TAG, "UNKnown ConfStatus, value: " + value);
        return UNKNOWN;
    }
}
