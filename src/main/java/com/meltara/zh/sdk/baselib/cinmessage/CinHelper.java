/*
 * Static helpers for the cin message layer: byte, hex and string conversion, random UUID bytes,
 * stream reading, parsing bodies through CinMessageReader, and encrypting or decrypting token
 * data. Encryption goes from getEncodeToken or getDecodeToken, which join token and mac into one
 * array, to aesEncrypt or aesDecrypt, which hash that array with MD5 into a 16-byte key and choose
 * AES or SMS4 by MESSAGE_ENC_TYPE. The SMS4 path frames data with a 4-byte big-endian length,
 * written by intToByteArray and read back by byteArrayToInt. Cipher failures are logged and
 * returned as null, not thrown.
 */
package com.meltara.zh.sdk.baselib.cinmessage;

import com.meltara.zh.sdk.baselib.utils.encrypt.SMS4;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 辅助class
 */

public class CinHelper {

    public static final String EmptyString = "";

    public static final String COMMA = "、";

    public static byte[] token;

    /**
     * Chooses the branch in aesEncrypt and aesDecrypt; NONE falls through, so those methods return
     * null for it.
     */
    public enum MESSAGE_ENC_TYPE {
        NONE, AES, SMS4;
    }

    public static byte[] getUUID() {
        UUID uuid = UUID.randomUUID();
        // The least significant half is written first, so the 16 bytes are not in the usual UUID
        // byte order.
        ByteBuffer buffer = ByteBuffer.allocate(16);
        buffer.putLong(uuid.getLeastSignificantBits());
        buffer.putLong(uuid.getMostSignificantBits());
        ((Buffer) buffer).flip();
        return buffer.array();
    }

    public static String getHexUUID() {
        return bytes2Hex(getUUID());
    }

    public static byte[] long2Bytes(long value) {
        byte[] bytes;
        if (value != 0) {
            // Keeps only the bytes up to the highest nonzero one, for example 0x1234 has 51
            // leading zeros, 51 / 8 = 6, so size is 2 and the result is {0x34, 0x12}; negative
            // values always take 8 bytes.
            int size = 8 - (Long.numberOfLeadingZeros(value) / 8);
            bytes = new byte[size];
            for (int i = 0; i < bytes.length; i++) {
                // Little-endian: the lowest byte goes to index 0.
                bytes[i] = (byte) (value >>> (i * 8));
            }
        }
        else {
            bytes = new byte[] { 0 };
        }
        return bytes;
    }

    public static String bytes2Hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Two uppercase digits per byte, so {0x0A, 0xFF} gives "0AFF" and an empty array gives
            // an empty string.
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }

    public static String bytes2String(byte[] bytes) {
        String result = null;
        try {
            // Null input gives null.
            result = bytes == null ? null : new String(bytes, "UTF-8");
        }
        catch (UnsupportedEncodingException e) {
            result = new String(bytes);
        }

        return result;
    }

    public static byte[] toByteArray(String hex) {
        String s = hex.toLowerCase();
        // Two characters make one byte; an odd trailing character is ignored, for example "1a3"
        // gives {0x1A}.
        byte[] results = new byte[s.length() / 2];
        for (int k = 0, i = 0; k < results.length; k++, i += 2) {
            results[k] = (byte) ((byte) (Character.digit(s.charAt(i), 16) & 0xff) << 4 | (byte) (Character
                    .digit(s.charAt(i + 1), 16) & 0xff) & 0xff);
        }
        return results;
    }

    public static byte[] toByteArray(InputStream is) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n = 0;
        // Reads until end of stream; the stream is left open for the caller.
        while ((n = is.read(buffer)) != -1) {
            output.write(buffer, 0, n);
        }
        return output.toByteArray();
    }

    public static ArrayList<CinBody> getBodysFromBytes(byte[] bytes) {
        CinMessage msg = CinMessageReader.parse(bytes);
        return msg.getBodys();
    }

    public static CinMessage parseMsgFromBody(CinBody body) {
        // Null body or null value gives null without calling the parser.
        return body == null || body.getValue() == null ? null : CinMessageReader.parse(body.getValue());
    }

    public static boolean isEmpty(String s) {
        return s == null || s.equals("");
    }

    // 获取加密后的token
    public static byte[] getEncodeToken(byte[] data, byte[] token, byte[] mac, MESSAGE_ENC_TYPE enctype) {
        // The key material is token followed by mac; a null token or mac throws here, unlike
        // getDecodeToken.
        byte[] tm = new byte[token.length + mac.length];
        System.arraycopy(token, 0, tm, 0, token.length);
        System.arraycopy(mac, 0, tm, token.length, mac.length);

        return CinHelper.aesEncrypt(data, tm, enctype);
    }

    // 获取解密后的token
    public static byte[] getDecodeToken(byte[] data, byte[] token, byte[] mac, MESSAGE_ENC_TYPE enctype) {
        byte[] result = data;
        // With no token the data is returned unchanged; mac must still be non-null when token is
        // set.
        if (token != null) {
            byte[] tm = new byte[token.length + mac.length];
            System.arraycopy(token, 0, tm, 0, token.length);
            System.arraycopy(mac, 0, tm, token.length, mac.length);

            result = CinHelper.aesDecrypt(data, tm, enctype);
        }
        return result;
    }

    private static void traceByte(String k, byte[] v) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < v.length; i++) {
            sb.append(String.format("%02X", v[i]));
        }
    }

    public static byte[] aesEncryptDoFinal(byte[] data, byte[] key) throws Exception {
        SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
        Cipher enCipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
        enCipher.init(Cipher.ENCRYPT_MODE, keySpec);
        return enCipher.doFinal(data);
    }

    private static byte[] aesEncrypt(byte[] data, byte[] tokenAndMac, MESSAGE_ENC_TYPE enctype) {
        byte[] result = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // MD5 gives 16 bytes, so AES runs with a 128-bit key whatever the token and mac
            // lengths are.
            byte[] key = md5.digest(tokenAndMac);
            switch (enctype) {
            case NONE:
                break;
            case AES:
                result = CinHelper.aesEncryptDoFinal(data, key);
                break;
            case SMS4:
                result = sms4EncryptDoFinal(data, key);
                break;
            default:
                break;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a bad key or cipher setup, ends here and the method returns
            // null.
            ZLog.E("cinmsg", "aes加密失败", e);
        }
        return result;
    }

    public static void intToByteArray(int value, byte[] dst) {
        // Big-endian into the first 4 bytes of dst, for example 300 gives 00 00 01 2C.
        dst[0] = (byte) ((value >> 24) & 0xFF);
        dst[1] = (byte) ((value >> 16) & 0xFF);
        dst[2] = (byte) ((value >> 8) & 0xFF);
        dst[3] = (byte) (value & 0xFF);
    }

    public static int byteArrayToInt(byte[] src, int offset) {
        int value;
        value = 0;
        for (int i = 0; i < 4; i++) {
            // Reads 4 bytes big-endian from offset, the inverse of intToByteArray.
            value += ((src[i + offset] & 0xFF) << (8 * (3 - i)));
        }
        return value;
    }

    private static byte[] sms4EncryptDoFinal(byte[] input, byte[] key) {
        // 4字节长度头 + 数据，补齐到16字节的倍数
        int capability = input.length + 4;
        if (capability % 16 != 0) {
            // Rounds up to a multiple of 16, for example 20 bytes of input plus 4 gives 24, which
            // becomes 32; the tail stays zero.
            capability = (capability / 16 + 1) * 16;
        }
        byte[] source = new byte[capability];
        CinHelper.intToByteArray(input.length, source);
        System.arraycopy(input, 0, source, 4, input.length);

        byte[] encrypt = new byte[capability];
        // Encrypt and decrypt call sms4 the same way and differ only in this last flag, 1 here and
        // 0 in sms4DecryptDoFinal.
        SMS4.inst().sms4(source, source.length, key, encrypt, 1);
        return encrypt;
    }

    private static byte[] sms4DecryptDoFinal(byte[] data, byte[] key) throws Exception {
        byte[] decrypt = new byte[data.length];
        SMS4.inst().sms4(data, data.length, key, decrypt, 0);
        // The length prefix written on encryption tells how many bytes follow it, so the zero
        // padding is dropped.
        int len = CinHelper.byteArrayToInt(decrypt, 0);
        byte[] decryptLeft = new byte[len];
        System.arraycopy(decrypt, 4, decryptLeft, 0, decryptLeft.length);

        return decryptLeft;
    }

    public static byte[] aesDecryptDoFinal(byte[] data, byte[] key) throws Exception {
        SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
        Cipher deCipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        deCipher.init(Cipher.DECRYPT_MODE, keySpec);
        return deCipher.doFinal(data);
    }

    private static byte[] aesDecrypt(byte[] data, byte[] tokenAndMac, MESSAGE_ENC_TYPE enctype) {
        byte[] result = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] key = md5.digest(tokenAndMac);

            switch (enctype) {
            case NONE:
                break;
            case AES:
                result = CinHelper.aesDecryptDoFinal(data, key);
                break;
            case SMS4:
                result = sms4DecryptDoFinal(data, key);
                break;
            default:
                break;
            }
        }
        catch (Exception e) {
            // Logs the key length and the whole body instead of rethrowing; the caller then
            // receives null.
            ZLog.E("cinmsg", "aes解密失败，keyLength=" + (tokenAndMac != null ? tokenAndMac.length : null) + "body="
                    + (data != null ? Arrays.toString(data) : null));
        }

        return result;
    }

    private static byte[] xor(byte[] buff, byte[] token) {
        byte[] results = new byte[buff.length];
        for (int i = 0; i < buff.length; i++) {
            results[i] = (byte) (token[i % token.length] ^ buff[i]);
        }

        return results;
    }
}
