/*
 * Marks a message as risky (0) or normal (1), and decodes stored codes with a linear scan over the
 * constants.
 */
package com.meltara.zh.sdk.im.api.message.constant;

import java.io.Serializable;

/**
 * 消息风险类型
 */
public enum MsgAlertType implements Serializable {
    /**
     * 风险
     */
    RISK((byte) 0),

    /**
     * 正常
     */
    NORMAL((byte) 1),

    ;

    private final byte value;

    MsgAlertType(int value) {
        this.value = (byte) value;
    }

    public final byte getValue() {
        return this.value;
    }


    public static MsgAlertType typeOfValue(int value) {
        MsgAlertType[] values = MsgAlertType.values();
        for (int i = 0; i < values.length; i++) {
            // The byte value is widened to int before comparing, so 256 does not match 0.
            // Unmatched codes return NORMAL.
            if (value == values[i].getValue()) {
                return values[i];
            }
        }
        return NORMAL;
    }
}
