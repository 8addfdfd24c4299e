package com.meltara.zh.sdk.baselib.cinmessage;

/**
 * Base64 with the URL-safe alphabet ('-' and '_' for '+' and '/') and no padding, so that the
 * text can stand in a URL path segment or query value as it is. decode also takes the standard
 * alphabet, padding and line breaks.
 */
public class CinBase64 {
    private static final char[] ALPHABET =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_".toCharArray();
    private static final int[] INDEX = new int[128];

    static {
        java.util.Arrays.fill(INDEX, -1);
        for (int i = 0; i < ALPHABET.length; i++) {
            INDEX[ALPHABET[i]] = i;
        }
        INDEX['+'] = 62;
        INDEX['/'] = 63;
    }

    public static String encode(byte[] data) {
        if (data == null) {
            return null;
        }
        StringBuilder b = new StringBuilder((data.length + 2) / 3 * 4);
        int i = 0;
        while (i + 3 <= data.length) {
            int v = ((data[i] & 0xff) << 16) | ((data[i + 1] & 0xff) << 8) | (data[i + 2] & 0xff);
            b.append(ALPHABET[(v >> 18) & 63]).append(ALPHABET[(v >> 12) & 63])
                    .append(ALPHABET[(v >> 6) & 63]).append(ALPHABET[v & 63]);
            i += 3;
        }
        int rest = data.length - i;
        if (rest == 1) {
            int v = (data[i] & 0xff) << 16;
            b.append(ALPHABET[(v >> 18) & 63]).append(ALPHABET[(v >> 12) & 63]);
        } else if (rest == 2) {
            int v = ((data[i] & 0xff) << 16) | ((data[i + 1] & 0xff) << 8);
            b.append(ALPHABET[(v >> 18) & 63]).append(ALPHABET[(v >> 12) & 63]).append(ALPHABET[(v >> 6) & 63]);
        }
        return b.toString();
    }

    /**
     * @return the decoded bytes, or null when {@code text} is null or holds a character that is
     * not Base64
     */
    public static byte[] decode(String text) {
        if (text == null) {
            return null;
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream(text.length() * 3 / 4);
        int bits = 0;
        int count = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '=') {
                break;
            }
            if (c == '\r' || c == '\n' || c == ' ' || c == '\t') {
                continue;
            }
            int v = c < 128 ? INDEX[c] : -1;
            if (v < 0) {
                return null;
            }
            bits = (bits << 6) | v;
            count += 6;
            if (count >= 8) {
                count -= 8;
                out.write((bits >> count) & 0xff);
            }
        }
        return out.toByteArray();
    }
}
