/*
 * Computes POS-style SM4 MACs: posMac checks its inputs, pads the data with DataPadding, folds
 * every 16-byte block into one by XOR and encrypts that single block with SM4 in ECB mode, keeping
 * its first 16 or 8 bytes. The Gen methods fix padding and length; each Ver method recomputes with
 * the matching Gen method and compares in verify. No state is kept between calls.
 */
package com.meldenix.channel.api;

import com.meldenix.channel.ErrorCode;
import com.meldenix.channel.SMCryptException;
import com.meldenix.channel.SMCryptKYException;
import com.meldenix.channel.algorithm.SM4Algorithm;
import com.meldenix.channel.util.DataPadding;

import java.security.MessageDigest;
import java.util.Arrays;

/**
 * POS 终端式 SM4 MAC：数据按 16 字节分组逐组异或，再以 SM4(ECB) 加密结果块。
 * 1 — 0x00 填充，16 字节；2 — 0x80 填充，16 字节；3 — 0x00 填充，取前 8 字节；4 — 0x80 填充，取前 8 字节。
 * 验证通过返回 0，不一致抛出 E10203。
 */
public class PosmacWithSM4 {

    private static final int BLOCK_SIZE = 16;

    public static PosmacWithSM4 getInstance() {
        return new PosmacWithSM4();
    }

    private byte[] posMac(byte[] src, byte[] key, boolean pad80, int length) throws SMCryptException {
        // Null src or key gives E10400, empty src E10415, and a key other than 16 bytes E10410,
        // checked in that order.
        if (src == null || key == null) {
            throw new SMCryptKYException(ErrorCode.E10400);
        }
        if (src.length == 0) {
            throw new SMCryptKYException(ErrorCode.E10415);
        }
        if (key.length != BLOCK_SIZE) {
            throw new SMCryptKYException(ErrorCode.E10410);
        }
        byte[] data = pad80 ? DataPadding.encodeWith0x80(src, BLOCK_SIZE) : DataPadding.encodeWith0x00(src, BLOCK_SIZE);
        byte[] block = new byte[BLOCK_SIZE];
        // Byte i is XORed into position i mod 16: for 32 bytes of padded data, block[0] = data[0]
        // ^ data[16], through block[15] = data[15] ^ data[31].
        for (int i = 0; i < data.length; i++) {
            block[i % BLOCK_SIZE] ^= data[i];
        }
        try {
            SM4Algorithm cipher = new SM4Algorithm();
            cipher.initWithECB(true, key);
            byte[] enc = cipher.doFinal(block);
            // With a 16-byte result, length 8 keeps bytes 0..7 and length 16 keeps all of it.
            return Arrays.copyOf(enc, length);
        } catch (RuntimeException e) {
            throw new SMCryptKYException(ErrorCode.E10204, e);
        }
    }

    private int verify(byte[] expected, byte[] mac) throws SMCryptException {
        if (mac == null) {
            throw new SMCryptKYException(ErrorCode.E10400);
        }
        if (!MessageDigest.isEqual(expected, mac)) {
            // A length or content mismatch throws E10203; the method only ever returns 0.
            throw new SMCryptKYException(ErrorCode.E10203);
        }
        return 0;
    }

    public byte[] CMBSM4GenPosMac_1(byte[] src, byte[] key) throws SMCryptException {
        return posMac(src, key, false, 16);
    }

    public byte[] CMBSM4GenPosMac_2(byte[] src, byte[] key) throws SMCryptException {
        return posMac(src, key, true, 16);
    }

    public byte[] CMBSM4GenPosMac_3(byte[] src, byte[] key) throws SMCryptException {
        return posMac(src, key, false, 8);
    }

    public byte[] CMBSM4GenPosMac_4(byte[] src, byte[] key) throws SMCryptException {
        return posMac(src, key, true, 8);
    }

    public int CMBSM4VerPosMac_1(byte[] src, byte[] key, byte[] mac) throws SMCryptException {
        return verify(CMBSM4GenPosMac_1(src, key), mac);
    }

    public int CMBSM4VerPosMac_2(byte[] src, byte[] key, byte[] mac) throws SMCryptException {
        return verify(CMBSM4GenPosMac_2(src, key), mac);
    }

    public int CMBSM4VerPosMac_3(byte[] src, byte[] key, byte[] mac) throws SMCryptException {
        return verify(CMBSM4GenPosMac_3(src, key), mac);
    }

    public int CMBSM4VerPosMac_4(byte[] src, byte[] key, byte[] mac) throws SMCryptException {
        return verify(CMBSM4GenPosMac_4(src, key), mac);
    }
}
