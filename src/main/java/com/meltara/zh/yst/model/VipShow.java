/*
 * Maps four display kinds to the fixed integer codes 1 to 4, which value() returns.
 */
package com.meltara.zh.yst.model;

public enum VipShow {
    CUSTOM(1),
    MANAGER(2),
    ZYT(3),
    SPECIAL(4);

    VipShow(int value) {
        this.value = value;
    }
    private int value;

    public int value() {
        return value;
    }
}
