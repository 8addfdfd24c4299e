package com.meltara.zh.sdk.baselib.utils.lang;

import com.meltara.zh.sdk.baselib.utils.encrypt.MD5;

public class SecurityUtils {

    /**
     * Lower-case hex MD5 of the text's UTF-8 bytes; "" for null.
     */
    public static String MD5String(String text) {
        if (text == null) {
            return "";
        }
        try {
            return MD5.encode(text.getBytes("UTF-8"));
        } catch (java.io.UnsupportedEncodingException e) {
            return MD5.encode(text.getBytes());
        }
    }
}
