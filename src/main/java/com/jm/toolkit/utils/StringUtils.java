/*
 * Maps a null string to empty so callers skip null checks.
 */
package com.jm.toolkit.utils;

public class StringUtils {

    /**
     * 当源字符串为null时返回"",
     * 否则返回源字符串
     */
    public static String getSafeString(String str) {
        return str == null ? "" : str;
    }
}
