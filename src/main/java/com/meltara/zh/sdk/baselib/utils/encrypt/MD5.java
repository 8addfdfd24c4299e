package com.meltara.zh.sdk.baselib.utils.encrypt;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

    /**
     * Lower-case hex MD5 of the bytes.
     */
    public static String encode(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Lower-case hex MD5 of the text followed by the user id, e.g. a per-user cache key for a url.
     */
    public static String getMD5Str(String str, long userId) {
        try {
            return encode((str + userId).getBytes("UTF-8"));
        } catch (java.io.UnsupportedEncodingException e) {
            return encode((str + userId).getBytes());
        }
    }
}
