/*
 * Maps the media type codes 0 to 2 (audio, video, multi) to constants.
 */
package com.jm.toolkit.manager.conference.entity;

import android.util.Log;

public enum MediaType {
    AUDIO(0),
    VIDEO(1),
    MULTI(2);

    int value;
    MediaType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Throws nothing. For an unmatched code such as 3 it logs an error and returns null, so
     * callers must check for null.
     */
    public static MediaType fromInt(int value) throws EnumConstantNotPresentException {
        for (MediaType type : MediaType.values())
            if (type.value == value) return type;
            Log.e("MediaType", "EnumConstantNotPresentException, <<MediaType>>, value: " + value);
            return null;
    }
}
