/*
 * Maps stored gender codes to constants, checking 2 and then 1.
 */
package com.meltara.zh.sdk.im.api.message.constant;

public enum GenderType {
    MALE(2),
    FEMALE(1),
    UNKNOWN(-1);

    private static final int TYPE_MALE = 2;
    private static final int TYPE_FEMALE = 1;
    private static final int TYPE_UNKNOWN = -1;
    private final int value;

    GenderType(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }

    /**
     * Every other code, such as 0 or 3, gives UNKNOWN, whose own value is -1, so unknown codes
     * come back as -1.
     */
    public static GenderType typeOfValue(int value) {
        return TYPE_MALE == value ? MALE :
                (TYPE_FEMALE == value ? FEMALE : UNKNOWN);
    }
}
