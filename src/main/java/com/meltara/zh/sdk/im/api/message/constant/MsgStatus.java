/*
 * Message lifecycle states, from not stored locally through sending, read and revoked to deleted,
 * each stored as a byte 0 to 8. typeOfValue maps stored codes back to states.
 */
package com.meltara.zh.sdk.im.api.message.constant;

import java.io.Serializable;

/**
 * 消息的状态
 */
public enum MsgStatus implements Serializable {

    /**
     * 本地没有存储的信息
     */
    NEW((byte) 0),

    /**
     * 发送和接收成功
     */
    SUCCESS((byte) 1),

    /**
     * 发送中
     */
    SENDING((byte) 2),

    /**
     * 发送失败
     */
    FAILED((byte) 3),

    /**
     * 草稿
     */
    DRAFT((byte) 4),

    /**
     * 未读
     */
    UNREAD((byte) 5),

    /**
     * 已读
     */
    READ((byte) 6),

    /**
     * 撤回
     */
    REVOKED((byte) 7),

    /**
     * 已被删除
     */
    DELETE((byte) 8),

    ;

    private final byte value;

    MsgStatus(int value) {
        this.value = (byte) value;
    }

    public final byte getValue() {
        return this.value;
    }

    public static MsgStatus typeOfValue(int value) {
        // values() returns a new array on each call, and the scan makes at most nine comparisons.
        MsgStatus[] values = MsgStatus.values();
        for (int i = 0; i < values.length; i++) {
            if (value == values[i].getValue()) {
                return values[i];
            }
        }
        // Unknown codes such as 9 or -1 decode as NEW, which is also what code 0 gives.
        return NEW;
    }
}
