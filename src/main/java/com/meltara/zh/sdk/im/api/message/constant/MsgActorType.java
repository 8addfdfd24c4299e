/*
 * Byte codes 0 to 3 identify who sends or receives a message: a person, a group, a public platform
 * or the system.
 */
package com.meltara.zh.sdk.im.api.message.constant;

/**
 * 参与者类型
 */
public enum MsgActorType {
    /**
     * 个人参与者
     */
    SINGLE((byte) 0),

    /**
     * 群
     */
    GROUP((byte) 1),

    /**
     * 公共平台
     */
    PUBLIC_PLATFORM((byte) 2),

    /**
     * 系统消息
     */
    SYSTEM((byte) 3),

    ;
    private final byte value;

    MsgActorType(int value) {
        this.value = (byte) value;
    }

    public final byte getValue() {
        return this.value;
    }

    public static MsgActorType typeOfValue(int value) {
        switch (value) {
            case 0:
                return SINGLE;
            case 1:
                return GROUP;
            case 2:
                return PUBLIC_PLATFORM;
            case 3:
                return SYSTEM;
        }
        // Codes outside 0 to 3 fall through the switch and decode as SINGLE, the same as code 0,
        // so the two cannot be told apart after decoding.
        return SINGLE;
    }
}
