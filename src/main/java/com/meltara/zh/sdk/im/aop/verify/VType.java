/*
 * Value types a Rule can declare; RuleFactory uses both STRING and INT64.
 */
package com.meltara.zh.sdk.im.aop.verify;

public enum VType {
    STRING((byte) 0x01),
    INT64((byte) 0x02),
    ;
    private byte value;
    VType(int value) {
        this.value = (byte) value;
    }
    public int value() {
        return value;
    }
}
