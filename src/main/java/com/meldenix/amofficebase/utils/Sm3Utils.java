/*
 * Computes SM3 digests through the Bouncy Castle provider and renders them as lowercase hex.
 * hashFile streams a file through a DigestInputStream, while hashString and hashStringBytes hash a
 * string's bytes. All three return null when the algorithm is unavailable, and hashFile also
 * returns null on any read failure.
 */
package com.meldenix.amofficebase.utils;

import java.io.FileInputStream;
import java.io.IOException;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class Sm3Utils {
    private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6',
            '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

    /**
     * Writes two characters per byte, high nibble first: byte 0xA5 gives "a5", and a 32-byte SM3
     * digest gives 64 characters.
     */
    public static String bytesToHex(byte[] input) {
        StringBuilder hex = new StringBuilder("");

        for (byte aInput : input) {
            // Masking before the shift keeps sign-extended negative bytes within 0 to 15.
            hex.append(HEX_DIGITS[(aInput & 0xF0) >> 4]);
            hex.append(HEX_DIGITS[aInput & 0xF]);
        }

        return hex.toString();
    }

    public static String hashFile(String filePath) {
        DigestInputStream digestInputStream = null;
        FileInputStream fileInputStream = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("SM3", new BouncyCastleProvider());
            fileInputStream = new FileInputStream(filePath);
            digestInputStream = new DigestInputStream(fileInputStream, digest);
            // A 256 KiB buffer. The loop body is empty because DigestInputStream updates the
            // digest as bytes are read, and read returns -1 at end of file.
            byte[] buffer = new byte[262144];
            while (digestInputStream.read(buffer) > 0) {
            }
            return bytesToHex(digest.digest());
        } catch (NoSuchAlgorithmException e) {
        } catch (IOException e) {
        } finally {
            if (digestInputStream != null) {
                try {
                    digestInputStream.close();
                } catch (IOException ignored) {
                }
            }
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
        return null;
    }

    public static String hashString(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SM3",
                    new BouncyCastleProvider());
            // getBytes uses the platform default charset, so the digest of non-ASCII text depends
            // on that charset.
            digest.update(text.getBytes());
            return bytesToHex(digest.digest());
        } catch (NoSuchAlgorithmException e) {
        }
        return null;
    }

    /**
     * Same digest as hashString, returned as the raw bytes instead of hex.
     */
    public static byte[] hashStringBytes(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SM3",
                    new BouncyCastleProvider());
            digest.update(text.getBytes());
            return digest.digest();
        } catch (NoSuchAlgorithmException e) {
        }
        return null;
    }
}
