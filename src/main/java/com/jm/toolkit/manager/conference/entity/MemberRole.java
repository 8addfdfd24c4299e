/*
 * Maps member role codes to constants, where -1 stands for an unknown role.
 */
package com.jm.toolkit.manager.conference.entity;

public enum MemberRole{
    ROLE_AUDIENCE(0),
    ROLE_NORMAL(1),
    ROLE_CHAIRMAN(2),
    ROLE_CHAIRMAN_MUTE(3),
    ROLE_CHAIRMAN_TRANSFER(4), // 主席转让
    ROLE_UNKNOW(-1);
    int value;

    MemberRole(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * An unmatched code such as 5 throws EnumConstantNotPresentException, whereas -1 maps to
     * ROLE_UNKNOW.
     */
    public static MemberRole fromInt(int value) throws EnumConstantNotPresentException {
        for (MemberRole type : MemberRole.values())
            if (type.value == value) return type;
        throw new EnumConstantNotPresentException(MemberRole.class, String.valueOf(value));
    }
}
