/*
 * Sorts numeric ids by fixed ranges: user, public, group and extended ranges never overlap, and
 * the system notify id 10002 falls below all of them.
 */
package com.meltara.zh.sdk.baselib.utils;

public class ZHUtils {

    public final static long SYSTEM_NOTIFY_ID = 10002;
    public final static String SYSTEM_NOTIFY_NAME = "系统通知";

    public static boolean isSystemNotifyId(long id) {
        return id == SYSTEM_NOTIFY_ID;
    }

    public static boolean isPublicId(long id) {
        return (id >= 600000000000L && id < 700000000000L);
    }

    public static boolean isGroupId(long id) {
        return (id >= 900000000000L && id <= 900999999999L);
    }

    public static boolean isUserId(long id) {
        return (id >= 100000000L && id <= 9999999999L);
    }

    public static boolean isExtendId(long id) {
        return (id >= 901000000000L && id <= 901999999999L);
    }

    /**
     * Tests only that the length is 32; a null argument throws NullPointerException.
     */
    public static boolean isOpenId(String oriOpenId) {
        return oriOpenId.length() == 32;
    }

}
