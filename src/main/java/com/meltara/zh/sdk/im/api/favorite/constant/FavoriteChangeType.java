/*
 * Stores a favorites change as a byte code, ADD 0 or DELETE 1. typeOfValue maps a code back to a
 * constant and returns ADD for every value other than 1.
 */
package com.meltara.zh.sdk.im.api.favorite.constant;

public enum FavoriteChangeType {
    ADD(0),
    DELETE(1);

    private final byte value;

    FavoriteChangeType(int value) {
        this.value = (byte) value;
    }

    public byte value() {
        return value;
    }

    public static FavoriteChangeType typeOfValue(int val) {
        FavoriteChangeType Type;
        switch (val) {
            case 0:
                Type = ADD;
                break;
            case 1:
                Type = DELETE;
                break;
            // So typeOfValue(7) gives ADD, the same as typeOfValue(0).
            default:
                Type = ADD;
                break;
        }
        return Type;
    }


}
