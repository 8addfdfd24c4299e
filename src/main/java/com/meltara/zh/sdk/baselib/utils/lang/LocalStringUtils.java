package com.meltara.zh.sdk.baselib.utils.lang;

import java.nio.charset.Charset;

public class LocalStringUtils {
    private static final Charset GBK = Charset.forName("GBK");

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * The length of the text in GBK bytes (a Chinese character counts 2).
     */
    public static int getGBKLength(String s) {
        return s == null ? 0 : s.getBytes(GBK).length;
    }

    /**
     * The longest prefix of the text whose GBK length is at most maxByteCount; a character is
     * never cut in half.
     */
    public static String subStringByMaxByteCount(String s, int maxByteCount) {
        if (s == null) {
            return null;
        }
        int bytes = 0;
        int end = 0;
        while (end < s.length()) {
            int cp = s.codePointAt(end);
            int n = Character.charCount(cp);
            int len = s.substring(end, end + n).getBytes(GBK).length;
            if (bytes + len > maxByteCount) {
                break;
            }
            bytes += len;
            end += n;
        }
        return s.substring(0, end);
    }

    /**
     * Whether the text holds a Chinese character.
     */
    public static boolean isContainCN(String s) {
        if (s == null) {
            return false;
        }
        for (int i = 0; i < s.length(); ) {
            int cp = s.codePointAt(i);
            if (Character.UnicodeScript.of(cp) == Character.UnicodeScript.HAN) {
                return true;
            }
            i += Character.charCount(cp);
        }
        return false;
    }
}
