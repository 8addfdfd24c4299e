/*
 * Gives each app foreground or background state a byte code: FRONT is 1 and BACK is 2.
 */
package com.meltara.zh.sdk.im.api.system.constant;

/**
 * APP前后台状态
 */
public enum AppState   {

    FRONT(1),

    BACK(2);

    private final byte value;

    AppState(int value) {
        this.value = (byte) value;
    }

    public byte value() {
        return this.value;
    }
}
