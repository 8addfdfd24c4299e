/*
 * Gives the direction of a message relative to the current account, stored as byte 1 for sent and
 * 2 for received.
 */
package com.meltara.zh.sdk.im.api.message.constant;

/**
 * 消息方向
 */
public enum MsgDirection {
    /**
     * 自己发出的消息
     */
    SEND((byte) 1),

    /**
     * 自己收到的消息
     */
    RECEIVE((byte) 2),

    ;

    private final byte value;

    MsgDirection(int value) {
        this.value = (byte) value;
    }

    public final byte getValue() {
        return this.value;
    }

    public static MsgDirection typeOfValue(int value) {
        switch (value) {
            case 1:
                return SEND;
            case 2:
                return RECEIVE;
        }
        // Any other code, including 0 and -1, decodes as SEND.
        return SEND;
    }
}
