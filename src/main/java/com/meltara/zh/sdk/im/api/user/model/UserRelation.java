/*
 * Maps each user relation state to a one-byte code and back; typeOfVal compares every constant's
 * code with the given int and returns null when none matches, so callers must handle null for
 * unknown codes.
 */
package com.meltara.zh.sdk.im.api.user.model;

public enum UserRelation {

    /**
     * 默认值，还不是好友
     */
    DEFAULT(0x0),
    /**
     * 是好友
     */
    FRIEND(0x1),
    /**
     * 临时好友
     */
    TEMP_FRIEND(0x2),
    /**
     * 删除
     */
    DELETE(0x3),
    /**
     * 已删除
     */
    DELETED(0x4)
    ;

    private byte value;

    UserRelation(int value) {
        this.value = (byte) value;
    }

    public byte value() {
        return this.value;
    }

    public static UserRelation typeOfVal(int value) {
        for (UserRelation orderType : UserRelation.values()) {
            if (orderType.value() == value) {
                return orderType;
            }
        }
        return null;
    }
}
