/*
 * Immutable holder pairing one byte key and its KType with a format string; all three are set in
 * the constructor and only read through the accessors.
 */
package com.meltara.zh.sdk.im.aop.verify;

/**
 * 子规则：key、key类型及其格式串
 */
public class ChildFormat {
    private byte key;
    private KType type;
    private String format;

    public ChildFormat(byte key, KType type, String format) {
        this.key = key;
        this.type = type;
        this.format = format;
    }

    public String format() {
        return format;
    }

    public byte key() {
        return key;
    }

    public KType type() {
        return type;
    }
}
