package com.meltara.zh.sdk.baselib.utils.android;

/**
 * Standard Base64 text of bytes, on one line (no wrapping).
 */
public class Base64 {

    public static String encode(byte[] data) {
        if (data == null) {
            return null;
        }
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }
}
