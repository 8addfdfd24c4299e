/*
 * Maps attachment transfer states to one-byte codes 0 to 4 and back, and typeOfValue turns a
 * stored code into a state.
 */
package com.meltara.zh.sdk.im.api.message.constant;

/**
 * 附件状态
 */
public enum AttachmentStatus {

    /**
     * 新的
     */
    NEW(0),

    /**
     * 正在传输
     */
    TRANSFERRING(1),

    /**
     * 传输暂停
     */
    PAUSED(2),

    /**
     * 传输完成
     */
    TRANSFERRED(3),

    /**
     * 传输失败
     */
    FAILED(4);


    private final byte value;

    AttachmentStatus(int value) {
        this.value = (byte) value;
    }

    public byte value() {
        return value;
    }

    /**
     * Any code outside 1 to 4 yields NEW, so 0, -1 and 5 all decode as NEW and the method never
     * returns null.
     */
    public static AttachmentStatus typeOfValue(int value) {
        switch (value) {
            case 1:
                return AttachmentStatus.TRANSFERRING;
            case 2:
                return AttachmentStatus.PAUSED;
            case 3:
                return AttachmentStatus.TRANSFERRED;
            case 4:
                return AttachmentStatus.FAILED;
            default:
                return AttachmentStatus.NEW;
        }
    }
}
