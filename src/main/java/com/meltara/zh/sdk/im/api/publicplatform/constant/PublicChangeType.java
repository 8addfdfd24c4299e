/*
 * Tells whether a followed-list change is a follow or an unfollow, giving each kind a byte code
 * and a reverse lookup from integer codes.
 */
package com.meltara.zh.sdk.im.api.publicplatform.constant;

public enum PublicChangeType {
    FOLLOW(0),
    UN_FOLLOW(1);

    private final byte value;

    private PublicChangeType(int msgId) {
        value = (byte) msgId;
    }

    public byte value() {
        return value;
    }

    public static PublicChangeType typeOfValue(int msgId) {
        PublicChangeType retType;
        switch (msgId) {
            case 0:
                retType = PublicChangeType.FOLLOW;
                break;
            case 1:
                retType = PublicChangeType.UN_FOLLOW;
                break;
            // Codes other than 0 and 1, such as 5, are read as FOLLOW instead of failing.
            default:
                retType = PublicChangeType.FOLLOW;
                break;
        }
        return retType;
    }
}
