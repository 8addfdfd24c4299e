/*
 * Adds and strips padding for a block size fixed at construction. unpad checks the length, the pad
 * value and every pad byte before cutting.
 */
package com.meldenix.channel.padding;

import java.util.Arrays;

/**
 * PKCS#5/#7 填充：补 n 个值为 n 的字节，总长为分组长度的整数倍
 */
public class PKCS5Padding {

    private final int blockSize;

    public PKCS5Padding(int blockSize) {
        this.blockSize = blockSize;
    }

    public byte[] pad(byte[] data) {
        // An aligned input gets a whole extra block. With blockSize 16, 16 bytes give n = 16 and
        // 32 bytes out, while 13 bytes give n = 3.
        int n = blockSize - data.length % blockSize;
        byte[] out = Arrays.copyOf(data, data.length + n);
        Arrays.fill(out, data.length, out.length, (byte) n);
        return out;
    }

    /**
     * 去掉填充；填充不合法时抛出 IllegalArgumentException
     */
    public byte[] unpad(byte[] data) {
        if (data == null || data.length == 0 || data.length % blockSize != 0) {
            throw new IllegalArgumentException("bad padded length");
        }
        // The mask reads the byte as 0–255, so a trailing 0x80 counts as 128 and fails the range
        // check.
        int n = data[data.length - 1] & 0xFF;
        if (n < 1 || n > blockSize) {
            throw new IllegalArgumentException("bad padding");
        }
        for (int i = data.length - n; i < data.length; i++) {
            if ((data[i] & 0xFF) != n) {
                throw new IllegalArgumentException("bad padding");
            }
        }
        return Arrays.copyOf(data, data.length - n);
    }
}
