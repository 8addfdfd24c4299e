/*
 * Numeric value constraints for Rule.numType; each constant stores its code narrowed to a byte,
 * which value() widens back to int.
 */
package com.meltara.zh.sdk.im.aop.verify;

public enum NumType {
    USER(2),
    PUBLIC(3),
    GROUP(4),
    SYS_NOTIFY(5),
    EXTERNAL(6),

    LARGER_THAN_0(7),
    ;

    private byte value;

    NumType(int value) {
        this.value = (byte) value;
    }

    public int value() {
        return value;
    }
}
