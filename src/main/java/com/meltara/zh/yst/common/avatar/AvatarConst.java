/*
 * Integer codes for the three avatar kinds: group, user and public account.
 */
package com.meltara.zh.yst.common.avatar;

/**
 * avatar 基本常量
 */
public class AvatarConst {
    public static final int AVATAR_TYPE_GROUP = 0x01;
    public static final int AVATAR_TYPE_USER = 0x02;
    public static final int AVATAR_TYPE_PUBLIC = 0x03;
}
