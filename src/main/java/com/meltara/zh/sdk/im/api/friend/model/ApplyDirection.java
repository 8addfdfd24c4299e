/*
 * Direction of a friend application, SEND 1 or RECEIVE 2, kept as a byte.
 */
package com.meltara.zh.sdk.im.api.friend.model;

/**
 * <p>
 * 申请方向
 */
public enum ApplyDirection {
    SEND(0x1),
    RECEIVE(0x2);

    private final byte value;

    ApplyDirection(int value) {
        this.value = (byte) value;
    }

    public byte value() {
        return value;
    }

    /**
     * Only 2 maps to RECEIVE. A value of 1 and any other value, for example 0, give SEND.
     */
    public static ApplyDirection typeOfVal(int val) {
        ApplyDirection type;
        switch (val) {
            case 0x2:
                type = RECEIVE;
                break;
            case 0x1:
            default:
                type = SEND;
                break;
        }
        return type;
    }
}
