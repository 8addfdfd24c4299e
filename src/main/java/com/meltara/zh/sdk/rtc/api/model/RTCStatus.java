/*
 * Call states, each holding a byte code from 0 to 4.
 */
package com.meltara.zh.sdk.rtc.api.model;

public enum RTCStatus {
    IDLE((byte) 0),
    CALLING_OUT((byte) 1),
    CALLING_OUT_CANCEL((byte) 2),
    CALLING_IN((byte) 3),
    ONLINE((byte) 4);

    private final byte value;

    RTCStatus(int value) {
        this.value = (byte) value;
    }

    /**
     * Maps an int code back to its state. Any code outside 0 to 4, such as -1 or 7, falls back to
     * IDLE instead of failing.
     */
    public static RTCStatus typeOfValue(int status) {
        switch (status) {
            case 0:
                return IDLE;
            case 1:
                return CALLING_OUT;
            case 2:
                return CALLING_OUT_CANCEL;
            case 3:
                return CALLING_IN;
            case 4:
                return ONLINE;
            default:
                return IDLE;
        }
    }
}
