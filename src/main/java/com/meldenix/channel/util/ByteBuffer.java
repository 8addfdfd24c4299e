/*
 * A growable byte array that rebuilds its array on each append, with helpers to slice bytes and
 * parse ASCII decimal fields.
 */
package com.meldenix.channel.util;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * 可追加的字节缓冲：按格式串追加 ASCII 文本或原始字节，并截取子段
 */
public class ByteBuffer {

    private byte[] bytes;

    public ByteBuffer(byte[] data) {
        // Cloned, so later changes to the caller's array don't reach the buffer; a null array
        // gives an empty buffer.
        this.bytes = data == null ? new byte[0] : data.clone();
    }

    /**
     * 以格式化后的文本（ASCII）为初始内容，如 ("%04d", 12) 得到 "0012"
     */
    public ByteBuffer(String format, Object... args) {
        this.bytes = String.format(format, args).getBytes(StandardCharsets.US_ASCII);
    }

    public ByteBuffer append(byte[] data) {
        // Each append allocates a new array of the combined length and returns this, so calls can
        // be chained.
        byte[] out = Arrays.copyOf(bytes, bytes.length + data.length);
        System.arraycopy(data, 0, out, bytes.length, data.length);
        bytes = out;
        return this;
    }

    public ByteBuffer append(String format, Object... args) {
        // Encoding as US_ASCII turns any non-ASCII character into '?'.
        return append(String.format(format, args).getBytes(StandardCharsets.US_ASCII));
    }

    /**
     * [start, end) 的字节
     */
    public byte[] subBytes(int start, int end) {
        return Arrays.copyOfRange(bytes, start, end);
    }

    /**
     * 从开头到 end（不含）的字节
     */
    public byte[] subBytesToIndex(int end) {
        return subBytes(0, end);
    }

    /**
     * [start, end) 的 ASCII 十进制数字
     */
    public int subInteger(int start, int end) {
        // Parses the slice as a signed decimal. For "0012" at [0, 4) it returns 12; a space or a
        // letter throws NumberFormatException.
        return Integer.parseInt(new String(bytes, start, end - start, StandardCharsets.US_ASCII));
    }
}
