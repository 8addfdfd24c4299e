/*
 * Encrypts and decrypts with SM4 in ECB, CBC, CFB, OFB and CTR modes through thin public wrappers
 * over two private workers: doECBCipher for ECB and doCipher for the IV-based modes. Both workers
 * require a 16-byte key. On encryption they pad the plaintext with PKCS5Padding, and on decryption
 * they demand a non-empty multiple of 16 bytes and strip the padding afterwards. The direction is
 * an int flag: the public methods pass 1 to encrypt and 2 to decrypt. The mode reaches
 * SM4Algorithm.init as a schema string. Each call creates its own SM4Algorithm, while the padding
 * object belongs to the instance and is reused.
 */
package com.meldenix.channel.api;

import com.meldenix.channel.ErrorCode;
import com.meldenix.channel.SMCryptException;
import com.meldenix.channel.SMCryptKYException;
import com.meldenix.channel.algorithm.SM4Algorithm;
import com.meldenix.channel.logger.Logger;
import com.meldenix.channel.logger.LoggerListener;
import com.meldenix.channel.padding.PKCS5Padding;

public class SM4 {

    private static final int BLOCK_SIZE = 16;
    private static final String SM4 = "SM4";

    private final PKCS5Padding padding = new PKCS5Padding(BLOCK_SIZE);

    private final Logger log = Logger.getInstance();

    public static SM4 getInstance() {
        return new SM4();
    }

    /**
     * ECB cipher; encrypt is 1 to encrypt, 2 to decrypt
     */
    private byte[] doECBCipher(byte[] key, byte[] data, int encrypt) throws SMCryptException {
        // A null key and any key length other than 16 both give E10410.
        if (key == null || key.length != 16) {
            throw new SMCryptKYException(ErrorCode.E10410);
        }
        if (data == null) {
            throw new SMCryptKYException(ErrorCode.E10400);
        }
        boolean forEncryption = encrypt == 1;
        if (forEncryption) {
            if (data == null || data.length <= 0) {
                throw new SMCryptKYException(ErrorCode.E10408);
            }
            // Padding is always added, so output grows even for aligned input: with PKCS#5
            // padding, a 16-byte plaintext becomes 32 bytes and a 20-byte one also becomes 32.
            data = padding.pad(data);
        } else {
            // Encrypt output is whole blocks, so a 30-byte input fails here (30 % 16 = 14) before
            // the cipher runs.
            if (data == null || data.length <= 0 || data.length % BLOCK_SIZE != 0) {
                throw new SMCryptKYException(ErrorCode.E10409);
            }
        }

        try {
            SM4Algorithm cipher = new SM4Algorithm();
            cipher.initWithECB(forEncryption, key);
            byte[] result = cipher.doFinal(data);
            // Padding is removed only after decrypting, and a failure there is caught below and
            // reported as E10205 like any cipher error.
            if (encrypt == 2) {
                result = padding.unpad(result);
            }
            return result;
        } catch (Exception e) {
            if (forEncryption) {
                throw new SMCryptKYException(ErrorCode.E10204, e);
            } else {
                throw new SMCryptKYException(ErrorCode.E10205, e);
            }
        }
    }

    /**
     * cipher in the given schema; encrypt is 1 to encrypt, 2 to decrypt
     */
    private byte[] doCipher(byte[] key, byte[] IV, byte[] data, String schema, int encrypt) throws SMCryptException {
        if (key == null || key.length != 16) {
            throw new SMCryptKYException(ErrorCode.E10410);
        }
        if (data == null) {
            throw new SMCryptKYException(ErrorCode.E10400);
        }
        if (IV == null) {
            throw new SMCryptKYException(ErrorCode.E10411);
        }
        boolean forEncryption = encrypt == 1;
        if (forEncryption) {
            if (data == null || data.length <= 0) {
                throw new SMCryptKYException(ErrorCode.E10408);
            }
            // CFB, OFB and CTR are padded as well, which is why their decryption also demands
            // whole 16-byte blocks.
            data = padding.pad(data);
        } else {
            if (data == null || data.length <= 0 || data.length % BLOCK_SIZE != 0) {
                throw new SMCryptKYException(ErrorCode.E10409);
            }
        }

        // The IV length is checked after the data checks, so a call with bad data and a bad IV
        // reports the data error.
        if (IV == null || IV.length != 16) {
            throw new SMCryptKYException(ErrorCode.E10411);
        }

        try {
            SM4Algorithm cipher = new SM4Algorithm();
            // schema is passed through as the mode name; the public wrappers supply "CBC", "CFB",
            // "OFB" or "CTR".
            cipher.init(forEncryption, schema, key, IV);
            byte[] result = cipher.doFinal(data);
            if (encrypt != 1) {
                result = padding.unpad(result);
                // After decryption, the plaintext length and the mode name are logged, but not the
                // plaintext itself.
                StringBuilder sb = new StringBuilder();

                if(result == null) {
                    sb.append("\nthe length of CMBSM4DecryptWith"+schema+"'s result: null");
                }else{
                    sb.append("\nthe length of CMBSM4DecryptWith"+schema+"'s result: ")
                            .append(result.length);
                }
                LoggerListener.setLogger(sb.toString());
            }
            return result;
        } catch (Exception e) {
            if (forEncryption) {
                throw new SMCryptKYException(ErrorCode.E10204, e);
            } else {
                throw new SMCryptKYException(ErrorCode.E10205, e);
            }
        }
    }

    /**
     * ECB encryption
     */
    public byte[] CMBSM4EncryptWithECB(byte[] key, byte[] data) throws SMCryptException {
        return doECBCipher(key, data, 1);
    }

    /**
     * ECB decryption
     */
    public byte[] CMBSM4DecryptWithECB(byte[] key, byte[] encData) throws SMCryptException {
        return doECBCipher(key, encData, 2);
    }

    /**
     * CBC encryption
     */
    public byte[] CMBSM4EncryptWithCBC(byte[] key, byte[] IV, byte[] data) throws SMCryptException {
        return doCipher(key, IV, data, "CBC", 1);
    }

    /**
     * CBC decryption
     */
    public byte[] CMBSM4DecryptWithCBC(byte[] key, byte[] IV, byte[] encData) throws SMCryptException {
        return doCipher(key, IV, encData, "CBC", 2);
    }

    /**
     * CFB encryption
     */
    public byte[] CMBSM4EncryptWithCFB(byte[] key, byte[] IV, byte[] data) throws SMCryptException {
        return doCipher(key, IV, data, "CFB", 1);
    }

    /**
     * CFB decryption
     */
    public byte[] CMBSM4DecryptWithCFB(byte[] key, byte[] IV, byte[] encData) throws SMCryptException {
        return doCipher(key, IV, encData, "CFB", 2);
    }

    /**
     * OFB encryption
     */
    public byte[] CMBSM4EncryptWithOFB(byte[] key, byte[] IV, byte[] data) throws SMCryptException {
        return doCipher(key, IV, data, "OFB", 1);
    }

    /**
     * OFB decryption
     */
    public byte[] CMBSM4DecryptWithOFB(byte[] key, byte[] IV, byte[] encData) throws SMCryptException {
        return doCipher(key, IV, encData, "OFB", 2);
    }

    /**
     * CTR encryption <br>
     * 16byte 0x00 vector
     */
    public byte[] CMBSM4EncryptWithCTR(byte[] key, byte[] data) throws SMCryptException {
        // The two-argument CTR encrypt and decrypt use the same all-zero vector, so each can
        // reverse the other's output.
        byte[] IV = new byte[16];
        return doCipher(key, IV, data, "CTR", 1);
    }

    /**
     * CTR decryption <br>
     * 16byte 0x00 vector
     */
    public byte[] CMBSM4DecryptWithCTR(byte[] key, byte[] encData) throws SMCryptException {
        byte[] IV = new byte[BLOCK_SIZE];
        return doCipher(key, IV, encData, "CTR", 2);
    }


    /**
     * CTR encryption with the given vector
     */
    public byte[] CMBSM4EncryptWithCTR(byte[] key, byte[] IV, byte[] data) throws SMCryptException {
        // Works like the two-argument form, but with a caller-chosen IV that must be 16 bytes.
        return doCipher(key, IV, data, "CTR", 1);
    }

    /**
     * CTR decryption with the given vector
     */
    public byte[] CMBSM4DecryptWithCTR(byte[] key, byte[] IV, byte[] encData) throws SMCryptException {
        return doCipher(key, IV, encData, "CTR", 2);
    }
}
