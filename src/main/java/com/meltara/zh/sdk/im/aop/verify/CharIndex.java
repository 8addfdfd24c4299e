package com.meltara.zh.sdk.im.aop.verify;

/**
 * A bracket character of a check format and its position in the format.
 */
public class CharIndex {
    private final char value;
    private final int index;

    public CharIndex(char value, int index) {
        this.value = value;
        this.index = index;
    }

    public char value() {
        return value;
    }

    public int index() {
        return index;
    }
}
