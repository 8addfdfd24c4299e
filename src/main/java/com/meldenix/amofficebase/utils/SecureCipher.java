/*
 * Encrypts short cache strings and whole files. An instance picks a cipher from its version and
 * key bytes and turns a UTF-8 string into Base64 ciphertext and back, building a new Cipher on
 * every call. The static methods build SM4 or 3DES CBC ciphers from string iv and key values, then
 * copy files to or from office streams through writeToOffice and readFromOffice, optionally
 * wrapping the file side in a CipherInputStream or CipherOutputStream. Most failures are logged
 * and reported as null, zero or nothing rather than thrown.
 */
package com.meldenix.amofficebase.utils;

import android.content.Context;
import android.os.Build;
import android.util.Base64;

import cn.wps.moffice.client.OfficeInputStream;
import cn.wps.moffice.client.OfficeOutputStream;

import org.apache.log4j.Logger;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import javax.crypto.CipherOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.Provider;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 本地缓存与文件的加解密。
 * 实例用于缓存串（Base64 密文）：版本 3 为 SM4（当前），版本 2 为 3DES，版本 1 为最早的 AES；
 * 静态方法按服务端下发的 iv/key 构建文件用的 SM4 / 3DES Cipher。
 */
public class SecureCipher {

    private static final Logger logger = Logger.getLogger(SecureCipher.class);

    /**
     * SM4 ciphers are requested from this BouncyCastle provider instance by passing it to
     * Cipher.getInstance.
     */
    private static final Provider BC = new BouncyCastleProvider();

    /**
     * Version number: 1 selects AES, 2 selects DESede, and every other value falls through to SM4
     * in buildInstanceCipher.
     */
    private final int type;
    /**
     * Raw key material of any length; each algorithm takes its first 16 bytes, padding with zeros
     * when shorter.
     */
    private final byte[] keyBytes;

    /**
     * 当前版本（SM4），密钥由设备信息生成
     */
    public SecureCipher(Context context) {
        this(context, 3);
    }

    /**
     * 指定加密版本，密钥：版本 1 由包名生成，其余由设备信息生成
     */
    public SecureCipher(Context context, int type) {
        this.type = type;
        if (type == 1) {
            this.keyBytes = md5(context.getPackageName());
        } else {
            this.keyBytes = buildKeyBytes();
        }
    }

    /**
     * 指定加密版本，密钥为之前保存的 keySrc（Base64）
     */
    public SecureCipher(Context context, String keySrc, int type) {
        this.type = type;
        // Base64.decode throws IllegalArgumentException for a malformed keySrc, so this
        // constructor can fail.
        this.keyBytes = Base64.decode(keySrc, Base64.NO_WRAP);
    }

    /**
     * 由设备信息生成 16 字节的缓存密钥；设备信息变化时密钥随之变化
     */
    public static byte[] buildKeyBytes() {
        // The six build properties are joined with '|' and hashed, so equal build properties
        // always yield the same key.
        String src = Build.BOARD + "|" + Build.BRAND + "|" + Build.DEVICE + "|" + Build.MANUFACTURER + "|"
                + Build.MODEL + "|" + Build.PRODUCT;
        byte[] digest = Sm3Utils.hashStringBytes(src);
        // When the SM3 helper returns null, MD5 of the same string is used; copying to 16 bytes
        // keeps the first half of a 32-byte SM3 digest and all of a 16-byte MD5 digest.
        if (digest == null) {
            digest = md5(src);
        }
        return Arrays.copyOf(digest, 16);
    }

    /**
     * 加密，返回 Base64 密文；失败返回 null
     */
    public String encrypt(String plain) {
        if (plain == null) {
            return null;
        }
        try {
            Cipher cipher = buildInstanceCipher(Cipher.ENCRYPT_MODE);
            // Plaintext is encoded as UTF-8 and the ciphertext as Base64 without line breaks;
            // decrypt undoes both steps in reverse order.
            byte[] out = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            logger.error("加密失败", e);
            return null;
        }
    }

    /**
     * 解密 Base64 密文；失败返回 null
     */
    public String decrypt(String encrypted) {
        if (encrypted == null) {
            return null;
        }
        try {
            Cipher cipher = buildInstanceCipher(Cipher.DECRYPT_MODE);
            byte[] out = cipher.doFinal(Base64.decode(encrypted, Base64.NO_WRAP));
            return new String(out, StandardCharsets.UTF_8);
        } catch (Exception e) {
            logger.error("解密失败", e);
            return null;
        }
    }

    /**
     * 解密当前版本（SM4）写入的缓存串；失败返回 null
     */
    public String decryptSm4(String encrypted) {
        // Same as decrypt; it uses SM4 only when this instance's version is neither 1 nor 2.
        return decrypt(encrypted);
    }

    private Cipher buildInstanceCipher(int mode) throws Exception {
        if (type == 1) {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(Arrays.copyOf(keyBytes, 16), "AES"));
            return cipher;
        } else if (type == 2) {
            // The 24-byte DESede key is the 16 key bytes followed by their first 8 again (bytes
            // 0..15, then 0..7), giving K1||K2||K1.
            byte[] k16 = Arrays.copyOf(keyBytes, 16);
            byte[] k24 = Arrays.copyOf(k16, 24);
            System.arraycopy(k16, 0, k24, 16, 8);
            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(k24, "DESede"));
            return cipher;
        }
        byte[] k = Arrays.copyOf(keyBytes, 16);
        Cipher cipher = Cipher.getInstance("SM4/CBC/PKCS5Padding", BC);
        // The IV is the same 16 bytes as the key.
        cipher.init(mode, new SecretKeySpec(k, "SM4"), new IvParameterSpec(k));
        return cipher;
    }

    /**
     * 文件用 SM4/CBC Cipher；iv、key 为空或构建失败返回 null
     */
    public static Cipher createSm4Cipher(String iv, String key, int mode) {
        if (iv == null || key == null || iv.length() == 0 || key.length() == 0) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("SM4/CBC/PKCS5Padding", BC);
            // fit truncates or zero-pads the UTF-8 bytes: a 10-character ASCII key becomes its 10
            // bytes followed by 6 zero bytes, and a 20-character one keeps only its first 16.
            cipher.init(mode, new SecretKeySpec(fit(key, 16), "SM4"), new IvParameterSpec(fit(iv, 16)));
            return cipher;
        } catch (Exception e) {
            logger.error("构建SM4 Cipher失败", e);
            return null;
        }
    }

    /**
     * 文件用 3DES/CBC Cipher；iv、key 为空或构建失败返回 null
     */
    public static Cipher createDesedeCipher(String iv, String key, int mode) {
        if (iv == null || key == null || iv.length() == 0 || key.length() == 0) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
            // DESede takes a 24-byte key and an 8-byte IV, the DES block size, so both strings are
            // fitted to those lengths.
            cipher.init(mode, new SecretKeySpec(fit(key, 24), "DESede"), new IvParameterSpec(fit(iv, 8)));
            return cipher;
        } catch (Exception e) {
            logger.error("构建3DES Cipher失败", e);
            return null;
        }
    }

    /**
     * 预览缓存用 Cipher（SM4），参数顺序为 key、iv
     */
    public static Cipher createCipher(String key, String iv, int mode) {
        // Takes key before iv and swaps them when calling createSm4Cipher.
        return createSm4Cipher(iv, key, mode);
    }

    /**
     * 解密整个文件到内存；失败返回 null
     */
    public static byte[] decryptFileToBytes(String fileName, String key, String iv) {
        // The whole decrypted file is buffered in memory; a missing file or read error returns
        // null because FileNotFoundException is an IOException.
        Cipher cipher = createCipher(key, iv, Cipher.DECRYPT_MODE);
        if (cipher == null) {
            return null;
        }
        InputStream in = null;
        try {
            in = new CipherInputStream(new FileInputStream(fileName), cipher);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } catch (IOException e) {
            logger.error("解密文件失败", e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * 把本地文件原样写给 WPS
     */
    public static void copyFileToStream(OfficeOutputStream out, String path) {
        writeToOffice(out, path, null);
    }

    /**
     * 把本地加密文件（SM4）解密后写给 WPS
     */
    public static void decryptFileToStream(OfficeOutputStream out, String path, String iv, String key) {
        // Failure is only logged: nothing is written and the caller gets no signal when the cipher
        // cannot be built.
        Cipher cipher = createSm4Cipher(iv, key, Cipher.DECRYPT_MODE);
        if (cipher == null) {
            logger.error("构建解密Cipher失败");
            return;
        }
        writeToOffice(out, path, cipher);
    }

    /**
     * 把 WPS 保存的内容原样写入本地文件
     */
    public static long copyStreamToFile(OfficeInputStream in, String path) {
        return readFromOffice(in, path, null);
    }

    /**
     * 把 WPS 保存的内容加密（SM4）后写入本地文件，返回明文字节数
     */
    public static long encryptStreamToFile(OfficeInputStream in, String path, String iv, String key) {
        // The returned count is plaintext bytes read from the office stream, not the file size:
        // 100 bytes read gives 100, while SM4 with PKCS5 padding writes 112 bytes.
        Cipher cipher = createSm4Cipher(iv, key, Cipher.ENCRYPT_MODE);
        if (cipher == null) {
            logger.error("构建加密Cipher失败");
            return 0;
        }
        return readFromOffice(in, path, cipher);
    }

    /**
     * Only the file-side stream is closed here; the OfficeOutputStream is flushed but left open
     * for its owner.
     */
    private static void writeToOffice(OfficeOutputStream out, String path, Cipher cipher) {
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            if (cipher != null) {
                in = new CipherInputStream(in, cipher);
            }
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
        } catch (Exception e) {
            logger.error("向WPS写入文件失败", e);
        } finally {
            closeQuietly(in);
        }
    }

    private static long readFromOffice(OfficeInputStream in, String path, Cipher cipher) {
        long total = 0;
        OutputStream out = null;
        try {
            out = new FileOutputStream(path);
            if (cipher != null) {
                out = new CipherOutputStream(out, cipher);
            }
            byte[] buffer = new byte[8192];
            int len;
            // The loop stops on the first read that returns 0 or less, not only on -1.
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
                total += len;
            }
        } catch (Exception e) {
            logger.error("保存WPS文件失败", e);
            // A failure resets the count to 0; whatever was already written stays in the file.
            total = 0;
        } finally {
            // Closing a CipherOutputStream finishes the cipher and writes the last padded block,
            // so this close is needed for a complete encrypted file.
            closeQuietly(out);
        }
        return total;
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static byte[] fit(String value, int length) {
        return Arrays.copyOf(value.getBytes(StandardCharsets.UTF_8), length);
    }

    private static byte[] md5(String src) {
        try {
            return MessageDigest.getInstance("MD5").digest(src.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            // If MD5 is unavailable, a 16-byte zero array is returned so the result length is
            // still 16.
            return new byte[16];
        }
    }
}
