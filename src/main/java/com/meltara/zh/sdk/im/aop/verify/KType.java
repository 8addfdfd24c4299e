/*
 * Kinds of key a Rule can target, each carrying a one-byte code; Rule.keyType and ChildFormat hold
 * these, and RuleFactory uses HEADER, BODY and BODY_METHOD.
 */
package com.meltara.zh.sdk.im.aop.verify;

public enum KType {
    /**
     * HEADER类别的key
     */
    HEADER((byte) 0x01),
    /**
     * BODY内部的方法key
     */
    BODY_METHOD((byte) 0x02),
    /**
     * BODY中的头key
     */
    BODY_HEADER((byte) 0x03),
    /**
     * BODY中的BODY键值对
     */
    BODY((byte) 0x04),
    ;
    private byte value;

    KType(int value) {
        this.value = (byte) value;
    }

    public byte value() {
        return value;
    }
}
