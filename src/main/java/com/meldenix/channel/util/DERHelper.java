/*
 * Converts SM2 signatures between DER form and a fixed 64-byte r‖s form. It also builds and parses
 * SM2 public keys as a DER SEQUENCE of two INTEGERs, x and y. The public-key encoder uses
 * serialize0x02 for each coordinate, and the parser uses getLength for each length field; both
 * handle short and long length forms. The static methods share no state beyond the two tag
 * constants.
 */
package com.meldenix.channel.util;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * DER编码辅助工具。
 */
public final class DERHelper {

    /**
     * SEQUENCE类型标签(0x30)
     */
    private static final int FORMAT = 48;

    /**
     * INTEGER类型标签(0x02)
     */
    private static final int VALUE_TYPE = 2;

    /**
     * <p>将DER编码的SM2签名转换为'r'与's'拼接的签名。</p>
     *
     * @param der DER编码的签名，not NULL.
     * @return 'r + s'格式的签名，not NULL, length == 64.
     * @throws IllegalArgumentException DER格式不合法，或der的长度不大于64。
     */
    public static byte[] convertDERSign(byte[] der) {
        // The output holds exactly 64 bytes, with r in 0..31 and s in 32..63; a valid input is
        // always longer because of its tag and length headers.
        byte[] rs = new byte[64];
        if (der == null || der.length <= rs.length) {
            throw new IllegalArgumentException(String.format("illegal der: %s", Hex.encode(der)));
        }
        // 0x44 to 0x46 (68 to 70) are the only content lengths for two INTEGERs of 32 value bytes
        // each, with zero, one or two of them carrying a 0x00 sign pad; e.g. 30 45 02 21 00 <r> 02
        // 20 <s> is 71 bytes.
        if (der[0] != FORMAT || der[1] < 0x44 || der[1] > 0x46) {
            throw new IllegalArgumentException("illegal der sign.");
        }
        // i enters each pass pointing at an INTEGER tag, and each case leaves it on the next tag,
        // so the second pass reads s right after r.
        for (int i = 2, n = 0; n < 2; ++n) {
            if (der[i] != VALUE_TYPE) {
                throw new IllegalArgumentException("illegal der sign.");
            }
            // Only value lengths 32 and 33 are accepted, so an INTEGER shortened because r or s
            // has leading zero bytes is rejected.
            switch (der[++i]) {
                case 0x20:
                    System.arraycopy(der, ++i, rs, n * 32, 32);
                    i += 32;
                    break;
                case 0x21:
                    // 跳过符号位前导0x00
                    System.arraycopy(der, ++i + 1, rs, n * 32, 32);
                    // After the pre-increment, i points at the first of the 33 value bytes, so
                    // adding 33 moves it past them to the next tag.
                    i += 33;
                    break;
                default:
                    throw new IllegalArgumentException("illegal der sign.");
            }
        }
        return rs;
    }

    /**
     * <p>将'r + s'格式的SM2签名转换为DER编码。</p>
     *
     * @param signature 'r + s'格式的签名，not NULL, length = 64.
     * @return DER编码的签名，not NULL.
     */
    public static byte[] convertSM2SignatrueToDER(byte[] signature) {
        // The two halves are used as-is for r and s, with no trimming of leading zero bytes.
        ByteBuffer buffer = new ByteBuffer(signature);
        byte[] r = buffer.subBytes(0, 32); // 前32字节为 r
        byte[] s = buffer.subBytes(32, 64); // 后32字节为 s

        // Each INTEGER takes a tag, a one-byte length and 32 value bytes, so 68 covers both. One
        // byte is added for each value whose high bit is set, for the 0x00 pad that keeps it
        // non-negative.
        int tl = 68 + ((r[0] < 0) ? 1 : 0);
        tl += ((s[0] < 0) ? 1 : 0);

        byte[] buf = new byte[2 + tl];
        buf[0] = (byte) FORMAT;
        // tl is at most 70, below 128, so the short length form always fits. Example: r with its
        // high bit set and s without gives tl 69 and 71 bytes, 30 45 02 21 00 <r> 02 20 <s>, which
        // convertDERSign accepts.
        buf[1] = (byte) ((tl) & 0xff);

        int off = 2;

        buf[off++] = (byte) VALUE_TYPE;
        if (r[0] < 0) {
            buf[off++] = (byte) ((r.length + 1) & 0xff);
            buf[off++] = 0;
            System.arraycopy(r, 0, buf, off, r.length);
            off += r.length;
        } else {
            buf[off++] = (byte) ((r.length) & 0xff);
            System.arraycopy(r, 0, buf, off, r.length);
            off += r.length;
        }

        buf[off++] = (byte) VALUE_TYPE;
        if (s[0] < 0) {
            buf[off++] = (byte) ((s.length + 1) & 0xff);
            buf[off++] = 0;
            System.arraycopy(s, 0, buf, off, s.length);
            off += r.length;
        } else {
            buf[off++] = (byte) ((s.length) & 0xff);
            System.arraycopy(s, 0, buf, off, s.length);
            off += r.length;
        }

        return buf;
    }

    /**
     * <p>将SM2公钥的坐标x, y序列化为DER编码。</p>
     *
     * @param x 公钥的x坐标，not NULL.
     * @param y 公钥的y坐标，not NULL.
     * @return DER编码的公钥。
     */
    public static byte[] serializePublicKey(byte[] x, byte[] y) {
        int offset;

        byte[] _x = serialize0x02(x);    // 0x02 L(x) V(x)
        byte[] _y = serialize0x02(y);    // 0x02 L(y) V(y)

        int len = _x.length + _y.length; // 两个INTEGER编码的总长度
        // toByteArray yields the minimal two's-complement big-endian form, so 69 gives [0x45], 200
        // gives [0x00, 0xC8] and 300 gives [0x01, 0x2C].
        byte[] total = BigInteger.valueOf(len).toByteArray();

        // Header size by case: 69 needs tag plus one length byte (2); 200 needs tag, 0x81 and one
        // length byte (1+2); 300 needs tag, 0x82 and two length bytes (1+2+1).
        int totalToObjectsLength = 1 + total.length + ((total[0] != 0x00 && total.length > 1) ? 1 : 0); // 标签与长度所占字节数
        byte[] der = new byte[totalToObjectsLength + len];

        der[0] = 0x30; // SEQUENCE

        // Only a single non-zero byte, a length from 1 to 127, takes the short form.
        if (total[0] != 0x00 && total.length <= 1) { // length < 128(0x80)

            der[1] = total[0];
            offset = 2;
        } else { // length >= 128(0x80)，长格式
            // i counts the significant length bytes once the sign byte is dropped, and 0x80 ^ i
            // sets the long-form flag with that count in the low bits.
            int i = (total[0] == 0x00) ? total.length - 1 : total.length;

            der[1] = (byte) (0x80 ^ i);
            System.arraycopy(total, total[0] == 0x00 ? 1 : 0, der, 2, i);
            offset = i + 2;
        }

        // < 0x30 0x0n 0x02 0x0n X 0x02 0x0n Y >
        System.arraycopy(_x, 0, der, offset, _x.length);
        System.arraycopy(_y, 0, der, offset + _x.length, _y.length);

        return der;
    }

    /**
     * <p>解析DER编码的SM2公钥。</p>
     * <p>返回的列表中get(0)为x，get(1)为y。</p>
     *
     * @param key DER编码的公钥，not NULL, length&gt;64.
     * @return 不可修改的列表：x, y
     * @throws NullPointerException key为NULL
     * @throws IllegalArgumentException key的长度不大于64，或首字节不是0x30
     * @throws IllegalStateException DER格式不合法
     */
    public static List<byte[]> parsePublicKey(byte[] key) {
        if (key == null) {
            throw new NullPointerException("public key must not be null.");
        }
        if (key.length <= 64 || key[0] != 0x30) {
            throw new IllegalArgumentException(
                    "the length of publicKey less than 1 or derPublicKey[0] != 0x30.");
        }

        List<Integer> tempLength, keyLength;
        int length, index, size;
        tempLength = getLength(key, 1); // 总长度
        length = tempLength.get(0); // key_value_length
        index = tempLength.get(1); // V(Object)_index

        // The SEQUENCE must run exactly to the end of key. Example: 30 44 02 20 <x> 02 20 <y> is
        // 70 bytes, and its content of length 68 starts at index 2, so 70 - 2 = 68 passes.
        size = key.length - index;
        if (size != length) { // 长度不一致
            throw new IllegalStateException("illegal der public key.");
        }
        if (key[index] != 0x02) { // x的类型标签
            throw new IllegalStateException(
                    String.format("illegal der public key, index: %d != 0x02.", index));
        }

        tempLength = getLength(key, ++index); // x的长度
        int xLength = tempLength.get(0);
        index = tempLength.get(1); // x的起始位置

        // Any first value byte of 0x00 is dropped, whether or not the following byte has its high
        // bit set, and at most one such byte is removed.
        if (key[index] == 0x0) { // 去除符号位前导0x00
            --xLength;
            ++index;
        }
        byte[] x = new byte[xLength];
        // A declared length that runs past the array ends in an IndexOutOfBoundsException from
        // System.arraycopy, not an IllegalStateException.
        System.arraycopy(key, index, x, 0, xLength);

        // Skipping the x value leaves index on y's tag byte.
        index += xLength;
        if (key[index] != 0x02) { // y的类型标签
            throw new IllegalStateException(
                    String.format("illegal der public key, index: %d != 0x02.", index));
        }

        tempLength = getLength(key, ++index); // y的长度
        keyLength = tempLength;
        int yLength = keyLength.get(0); // length from keyLength
        index = keyLength.get(1);

        if (key[index] == 0x0) {
            --yLength;
            ++index;
        }
        byte[] y = new byte[yLength];
        System.arraycopy(key, index, y, 0, yLength);

        List<byte[]> point = new ArrayList<byte[]>();
        point.add(x);
        point.add(y);

        return Collections.unmodifiableList(point);
    }

    /**
     * <p>读取ASN.1编码中index处的长度(Length)。</p>
     * <p>返回的列表中get(0)为长度值，get(1)为值(Value)的起始位置。</p>
     *
     * @param x ASN.1编码的数据，not NULL.
     * @param index 长度(Length)所在位置。
     * @return 不可修改的列表：长度值，值的起始位置。
     */
    static List<Integer> getLength(byte[] x, int index) {
        int len = 0;
        // A negative byte has its high bit set, which marks the long form. Example: 0x82 0x01 0x2C
        // gives a count of 2 and a length of 300, and the returned start index is three past the
        // first length byte.
        if (x[index] < 0) {
            // 长格式：低7位为长度所占字节数
            int tempLength = x[index] & 0x7f;
            ++index;
            for (int i = 0; i < tempLength; ++i) {
                // Length bytes are big-endian, so the first one gets the largest shift.
                int bit = (8 * (tempLength - 1 - i));
                len |= (x[index + i] & 0xff) << bit;
            }
            index += tempLength;
        } else { // 短格式：该字节即为长度
            // A short-form byte is 0..127, so its signed value is already the length.
            len = x[index];
            ++index;
        }
        List<Integer> length = new ArrayList<Integer>();
        length.add(len);
        length.add(index);
        
        return Collections.unmodifiableList(length);
    }

    /**
     * <p>将x编码为INTEGER：(类型标签0x02) + (长度) + (值)。</p>
     * <p>x的最高位为1时，值前补0x00。</p>
     *
     * @param x 待编码的数据，not NULL.
     * @return x的INTEGER编码。
     */
    static byte[] serialize0x02(byte[] x) {

        // The value length includes the 0x00 sign pad when x's top bit is set; an empty x fails
        // here with ArrayIndexOutOfBoundsException.
        byte[] total = BigInteger.valueOf(x.length + ((x[0] < 0) ? 1 : 0)).toByteArray(); // value length as bytes

        // The header is 2 bytes for value lengths under 128 and 3 for 128 to 255, where
        // toByteArray adds a 0x00 sign byte. It is 4 for 256 to 32767.
        int tl = 1 + total.length + ((total[0] != 0x00 && total.length > 1) ? 1 : 0);
        tl += x.length + ((x[0] < 0) ? 1 : 0);

        byte[] xBytes = new byte[tl];
        xBytes[0] = (byte) 0x02; // INTEGER

        int offset;
        // Example: a 32-byte x starting with 0x9A gives value length 33 and total [0x21]. That
        // takes the short branch and yields 02 21 00 <x>, 35 bytes.
        if (total[0] == 0x00 || total.length > 1) { // 长格式，例如 0x81 ...

            int i = (total[0] == 0x00) ? total.length - 1 : total.length;
            xBytes[1] = (byte) (0x80 ^ i);

            System.arraycopy(total, total[0] == 0x00 ? 1 : 0, xBytes, 2, i);
            offset = i + 2;
        } else { // length < 128(0x80)
            xBytes[1] = total[0];
            offset = 2;
        }

        if (x[0] < 0) {
            xBytes[offset++] = 0x00; // 符号位前导0x00
        }
        System.arraycopy(x, 0, xBytes, offset, x.length);

        return xBytes;
    }
}
