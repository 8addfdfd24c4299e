/*
 * State of a friend application as a byte: DEFAULT 1, AGREE 2.
 */
package com.meltara.zh.sdk.im.api.friend.model;

/**
 * <p>
 * 申请状态
 */
public enum ApplyStatus {
    DEFAULT(0x1),
    AGREE(0x2);

    private byte value;

    ApplyStatus(int value) {
        this.value = (byte) value;
    }

    public byte value() {
        return value;
    }

    /**
     * Only 2 yields AGREE. A value of 1 and every other value, such as 0, yield DEFAULT.
     */
    public static ApplyStatus typeOfVal(int val) {
        ApplyStatus type;
        switch (val) {
            case 0x2:
                type = AGREE;
                break;
            case 0x1:
            default:
                type = DEFAULT;
                break;
        }
        return type;
    }
}
