/*
 * Performs SM2 signing, verification, encryption and decryption on the sm2p256v1 curve through
 * BouncyCastle, taking keys as hexadecimal strings: privateKey turns a hex scalar into key
 * parameters and publicKey builds a point from hex x and y. Encryption strips and decryption
 * restores the 0x04 byte that BouncyCastle puts in front of C1, so callers see only the 64 bytes
 * of C1's coordinates.
 */
package com.meldenix.channel.crypto.asymmetric;

import com.meldenix.channel.ErrorCode;
import com.meldenix.channel.SMCryptException;
import com.meldenix.channel.SMCryptKYException;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.CryptoException;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.crypto.signers.PlainDSAEncoding;
import org.bouncycastle.crypto.signers.SM2Signer;
import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.math.ec.ECPoint;

import java.io.IOException;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Arrays;

/**
 * SM2 签名、验签、加解密（sm2p256v1，默认用户标识），由 BouncyCastle 实现。
 * 签名值为 r||s 共 64 字节；密文为 C1(x||y，不含 0x04)||C3||C2。
 */
public final class SM2Algorithm {

    private static final X9ECParameters CURVE = GMNamedCurves.getByName("sm2p256v1");

    /**
     * Domain parameters built once from the curve, base point, order and cofactor, and used by
     * every key this class builds.
     */
    static final ECDomainParameters DOMAIN = new ECDomainParameters(CURVE.getCurve(), CURVE.getG(), CURVE.getN(), CURVE.getH());

    private SM2Algorithm() {
    }

    /**
     * 以私钥（十六进制）对数据做 SM3 摘要签名
     */
    public static byte[] simpleSignWithSM3(byte[] data, String priKeyHex) throws CryptoException {
        SM2Signer signer = new SM2Signer(PlainDSAEncoding.INSTANCE, new SM3Digest());
        // A fresh SecureRandom supplies the per-signature random value, so signing the same data
        // twice gives different signatures; a non-hex key string makes new BigInteger throw
        // NumberFormatException.
        signer.init(true, new ParametersWithRandom(privateKey(priKeyHex), new SecureRandom()));
        signer.update(data, 0, data.length);
        return signer.generateSignature();
    }

    /**
     * 以公钥坐标（十六进制）验证 r||s 签名
     */
    public static boolean simpleVerifyWithSM3(byte[] data, byte[] signature, String xHex, String yHex) throws IOException {
        SM2Signer signer = new SM2Signer(PlainDSAEncoding.INSTANCE, new SM3Digest());
        try {
            // An IllegalArgumentException while building the public key is rethrown as
            // IOException.
            signer.init(false, publicKey(xHex, yHex));
        } catch (IllegalArgumentException e) {
            throw new IOException("invalid public key", e);
        }
        signer.update(data, 0, data.length);
        return signer.verifySignature(signature);
    }

    /**
     * 以公钥坐标（十六进制）加密，返回不含 0x04 前缀的 C1C3C2
     */
    public static byte[] encrypt(String xHex, String yHex, byte[] data) throws SMCryptException {
        try {
            SM2Engine engine = new SM2Engine(SM2Engine.Mode.C1C3C2);
            engine.init(true, new ParametersWithRandom(publicKey(xHex, yHex), new SecureRandom()));
            byte[] out = engine.processBlock(data, 0, data.length);
            // BouncyCastle writes C1 as 0x04||x||y, so its output is 1 + 64 + 32 + data.length
            // bytes; dropping byte 0 leaves 106 bytes for a 10-byte input.
            return Arrays.copyOfRange(out, 1, out.length);
        } catch (InvalidCipherTextException | IllegalArgumentException e) {
            // Encryption failures and invalid key coordinates both surface as E10500.
            throw new SMCryptKYException(ErrorCode.E10500, e);
        }
    }

    /**
     * 以私钥（十六进制）解密不含 0x04 前缀的 C1C3C2
     */
    public static byte[] decrypt(String priKeyHex, byte[] cipherText) throws InvalidCipherTextException {
        byte[] in = new byte[cipherText.length + 1];
        // Restores the 0x04 marker removed by encrypt so the engine can decode C1; a failed C3
        // check throws InvalidCipherTextException to the caller.
        in[0] = 0x04;
        System.arraycopy(cipherText, 0, in, 1, cipherText.length);
        SM2Engine engine = new SM2Engine(SM2Engine.Mode.C1C3C2);
        engine.init(false, privateKey(priKeyHex));
        return engine.processBlock(in, 0, in.length);
    }

    /**
     * Turns a BigInteger into exactly 32 big-endian bytes: a 33-byte toByteArray result with a
     * leading sign byte keeps its last 32 bytes, and a 31-byte result gets one zero byte in front.
     */
    static byte[] toFixed(BigInteger value) {
        byte[] raw = value.toByteArray();
        byte[] out = new byte[32];
        if (raw.length > 32) {
            System.arraycopy(raw, raw.length - 32, out, 0, 32);
        } else {
            System.arraycopy(raw, 0, out, 32 - raw.length, raw.length);
        }
        return out;
    }

    private static ECPrivateKeyParameters privateKey(String priKeyHex) {
        return new ECPrivateKeyParameters(new BigInteger(priKeyHex, 16), DOMAIN);
    }

    private static ECPublicKeyParameters publicKey(String xHex, String yHex) {
        ECPoint q = CURVE.getCurve().createPoint(new BigInteger(xHex, 16), new BigInteger(yHex, 16));
        return new ECPublicKeyParameters(q, DOMAIN);
    }
}
