/*
 * Pads byte arrays to a multiple of a block size and strips that padding again, in five
 * encode/decode pairs. The modes are no padding, a four-digit length prefix with filler, trailing
 * 0x00, a 0x80 marker followed by 0x00, and bytes holding the pad count. Each padding encoder
 * rounds up to the next multiple of blockSize strictly above what it pads, so input already on a
 * block boundary gains a whole block. Decoders take no block size and work from the content alone.
 */
package com.meldenix.channel.util;

/**
 * 数据填充算法，填充后的数据长度为分组长度的整数倍。
 */
public final class DataPadding {

    private DataPadding() {
    }

    /**
     * 不填充，直接返回原数据。
     */
    public static byte[] encodeWithNoPadding(byte[] data) {
        // The argument itself is returned, so the caller and the result share one array.
        return data;
    }

    /**
     * @see #encodeWithNoPadding(byte[])
     */
    public static byte[] decodeWithNoPadding(byte[] data) {
        return data;
    }

    /**
     * <p>用业务数据的长度进行填充。</p>
     * <p>填充数据组成：4位十进制数字表示的业务数据长度 + 业务数据 + 填充字节，总长度为分组长度的整数倍。</p>
     * 
     * @param data 待填充的数据，not NULL.
     * @param blockSize >0
     * @return <code>data</code>经填充后的数据.
     * @throws NullPointerException ：数据为NULL
     * @throws IllegalArgumentException ：分组长度必须大于0
     */
    public static byte[] encodeWithLV0(byte[] data, int blockSize) {
        if (data == null) {
            throw new NullPointerException("data must not be null.");
        }
        if (blockSize <= 0) {
            throw new IllegalArgumentException("block size must be more than zero.");
        }

        // Example: 10 bytes with blockSize 16 gives 14 % 16 = 14 and a length of 16. 12 bytes
        // gives 16 % 16 = 0 and a length of 32, a full extra block after the prefix and data.
        int paddingLength = data.length + 4 + blockSize - (data.length + 4) % blockSize;
        return (new ByteBuffer("%04d", data.length)).append(data).append("%0" + blockSize + "d", 0x00)
                .subBytesToIndex(paddingLength);
    }

    /**
     * <p>去除业务数据长度填充模式的填充数据。</p>
     * <p>具体细节参见：{@link #encodeWithLV0(byte[], int)}。</p>
     * @param data
     * @return data经解填充后的数据.
     *
     */
    public static byte[] decodeWithLV0(byte[] data) {
        ByteBuffer buffer = new ByteBuffer(data);
        // The first four bytes carry the length written by encodeWithLV0. Slicing from 4 to 4 plus
        // that length drops both the prefix and the trailing filler.
        return buffer.subBytes(4, buffer.subInteger(0, 4) + 4);
    }

    /**
     * <p>用0x00进行填充至分组长度的整数倍的字节数据。</p>
     * @param data 待填充的数据，not NULL.
     * @param blockSize >0.
     * @return 经填充0x00的data数据.
     */
    public static byte[] encodeWith0x00(byte[] data, int blockSize) {
        if (data == null) {
            throw new NullPointerException("data must not be null.");
        }
        if (blockSize <= 0) {
            throw new IllegalArgumentException("block size must be more than zero.");
        }

        // Example: 5 bytes with blockSize 8 gives 8, and 16 bytes gives 24.
        byte[] padded = new byte[data.length + blockSize - (data.length % blockSize)];
        System.arraycopy(data, 0, padded, 0, data.length);

        int i = padded.length - 1;
        for (; i >= data.length; --i) {
            padded[i] = 0x00;
        }

        return padded;
    }

    /**
     * <p>去除末尾的0x00填充。原始数据末尾的0x00也会被一并去除。</p>
     * @param data
     * @return data经解填充后的数据.
     *
     */
    public static byte[] decodeWith0x00(byte[] data) {
        int i = data.length - 1;
        int pad = 0;
        // Counting stops at the first non-zero byte from the end, so all-zero input yields an
        // empty array.
        for (; i >= 0; --i) {
            if (data[i] == 0x00) {
                ++pad;
            } else {
                break;
            }
        }
        byte[] original = new byte[data.length - pad];
        System.arraycopy(data, 0, original, 0, original.length);
        return original;
    }

    /**
     * <p>用0x80进行填充的字节数据。</p>
     * <p>因为只加了一个0x80，但是为了加密实现（分组长度的整数倍），所以其后的数据填充为0x00.</p>
     * @param data 待填充的数据， not NULL.
     * @param blockSize 
     * @return data经填充后的数据.
     * @throws NullPointerException：待填充数据为NULL
     * @throws IllegalArgumentException 分组长度必须是大于0
     *
     */
    public static byte[] encodeWith0x80(byte[] data, int blockSize) {
        if (data == null) {
            throw new NullPointerException("data must not be null.");
        }
        if (blockSize <= 0) {
            throw new IllegalArgumentException("block size must be more than zero.");
        }

        // At least one byte is always added, so padded[data.length] is in bounds. Example: 5 bytes
        // with blockSize 8 gives the data, 0x80, 0x00, 0x00.
        int paddingLength = data.length + blockSize - data.length % blockSize;
        byte[] padded = new byte[paddingLength]; // 根据算法块长度计算分组后的长度
        System.arraycopy(data, 0, padded, 0, data.length);

        padded[data.length] = (byte) 0x80;
        for (int i = data.length + 1; i < padded.length; ++i) { // 原始数据最后一个的下个位置置为0x80，之后的数据直到结尾都置位0x00
            padded[i] = 0x00;
        }
        return padded;
    }

    /**
     * <p>用0x80填充模式的数据，进行去除填充。</p>
     * @param data
     * @return data经解填充后的数据.
     *
     */
    public static byte[] decodeWith0x80(byte[] data) {
        int pad = 1; // 0x80标记字节
        // The loop counts trailing 0x00 bytes and stops on the 0x80 marker, which the starting
        // count of 1 already covers. Example: a block ending 80 00 00 gives pad 3, so 5 of 8 bytes
        // are returned. Empty input gives an array size of -1 and throws
        // NegativeArraySizeException.
        for (int i = data.length - 1; i >= 0; --i) {
            if (data[i] == 0x00 || data[i] == 128) {
                ++pad;
            } else {
                break;
            }
        }
        byte[] original = new byte[data.length - pad];
        System.arraycopy(data, 0, original, 0, original.length);

        return original;
    }

    /**
     * <p>用分组补齐进行填充的字节数据(Pading with bytes whose value is the number of missed bytes in the last block, i.e. {@code blocksize - last.length}).</p>
     * <p>如果数据长度是分组长度L的整数倍(k)，则分组的数据总长度是（k+1）*L。</p>
     * @param data：待填充的运算数据.
     * @param blockSize 
     * @return data经填充后的数据.
     * @throws NullPointerException：待填充数据为NULL
     * @throws IllegalArgumentException 分组长度必须是大于0
     *
     */
    public static byte[] encodeWithPKCS5(byte[] data, int blockSize) {
        if (data == null) {
            throw new NullPointerException("data must not be null.");
        }
        if (blockSize <= 0) {
            throw new IllegalArgumentException("block size must be more than zero.");
        }
        // 实际的分组长度以及填充数组的长度
        int padLength = blockSize - (data.length % blockSize);
        // padLength is 1 to blockSize. Example: 13 bytes with blockSize 8 gives padLength 3 and 16
        // bytes ending 03 03 03, while 16 bytes gives padLength 8 and 24 bytes.
        int length = data.length + padLength;
        byte[] padded = new byte[length];

        System.arraycopy(data, 0, padded, 0, data.length);
        for (int i = data.length; i < length; ++i) {
            // Only the low 8 bits of padLength are stored, so the decoder reads the count back
            // intact only while blockSize is at most 255.
            padded[i] = (byte) ((byte) padLength & 0xFF); // 填充值为填充长度
        }

        return padded;
    }

    /**
     * <p>用分组补齐模式的字节数据，进行去除填充。</p>
     *
     * @param data
     * @return data经解填充后的数据.
     *
     */
    public static byte[] decodeWithPKCS5(byte[] data) {
        if (data.length == 0) {
            throw new IllegalArgumentException("illegal padding.");
        }
        byte last = data[data.length - 1];
        int padLength = last & 0xFF;
        // padLength must be 1 to data.length; no block-size bound is checked because none is
        // passed in.
        if (padLength == 0 || padLength > data.length) {
            throw new IllegalArgumentException("illegal padding.");
        }
        int diff = 0;
        // OR-ing the XORs checks every pad byte against the last one, with no early exit at a
        // mismatch. Example: data ending 03 03 03 passes, and 13 of its 16 bytes are returned.
        for (int i = data.length - padLength; i < data.length; ++i) {
            diff |= data[i] ^ last;
        }
        if (diff != 0) {
            throw new IllegalArgumentException("illegal padding.");
        }
        byte[] original = new byte[data.length - padLength];
        System.arraycopy(data, 0, original, 0, data.length - padLength);

        return original;
    }
}
