/*
 * String value formats a Rule can require through strType; NO_USE is the Rule default, and
 * RuleFactory uses JSON and COMMA_LONG.
 */
package com.meltara.zh.sdk.im.aop.verify;

public enum StrType {
    /**
     * 不使用
     */
    NO_USE((byte) 0x00),
    /**
     * json
     */
    JSON((byte) 0x01),
    /**
     * html
     */
    HTML((byte) 0x02),
    /**
     * url
     */
    URL((byte) 0x03),
    /**
     * 逗号分隔的long
     */
    COMMA_LONG((byte) 0x04),
    ;
    private byte value;
    StrType(int value) {
        this.value = (byte) value;
    }
    public int value() {
        return value;
    }
}
