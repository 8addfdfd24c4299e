/*
 * Read state of a friend application as a byte: UNREAD 1, READ 2.
 */
package com.meltara.zh.sdk.im.api.friend.model;

/**
 * <p>
 * 已读状态
 */
public enum ReadStatus {
    UNREAD(0x0001),
    READ(0x0002);

    private byte value;

    ReadStatus(int value) {
        this.value = (byte) value;
    }

    public byte value() {
        return value;
    }

    /**
     * Only 2 maps to READ. A value of 1 and any other value, for example 0, map to UNREAD.
     */
    public static ReadStatus typeOfVal(int val) {
        ReadStatus type;
        switch (val) {
            case 0x2:
                type = READ;
                break;
            case 0x1:
            default:
                type = UNREAD;
                break;
        }
        return type;
    }
}
