/*
 * Draws a random key pair from BouncyCastle's EC generator over SM2Algorithm.DOMAIN. It rewraps
 * the pair as this package's SM2PublicKey and SM2PrivateKey inside a java.security.KeyPair, so
 * callers get plain big-integer keys rather than BouncyCastle parameter objects.
 */
package com.meldenix.channel.crypto.asymmetric;

import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.generators.ECKeyPairGenerator;
import org.bouncycastle.crypto.params.ECKeyGenerationParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.math.ec.ECPoint;

import java.security.KeyPair;
import java.security.SecureRandom;

/**
 * 在 sm2p256v1 曲线上生成 SM2 密钥对
 */
public class SM2KeyGenerator {

    /**
     * A new SecureRandom and a new generator are made on each call, so calls share no state.
     */
    public KeyPair generateKeyPair() {
        ECKeyPairGenerator generator = new ECKeyPairGenerator();
        generator.init(new ECKeyGenerationParameters(SM2Algorithm.DOMAIN, new SecureRandom()));
        AsymmetricCipherKeyPair pair = generator.generateKeyPair();
        // getAffineXCoord needs a point in affine form, so normalize() must come before the
        // coordinates are read.
        ECPoint q = ((ECPublicKeyParameters) pair.getPublic()).getQ().normalize();
        SM2PublicKey publicKey = new SM2PublicKey(q.getAffineXCoord().toBigInteger(), q.getAffineYCoord().toBigInteger());
        SM2PrivateKey privateKey = new SM2PrivateKey(((ECPrivateKeyParameters) pair.getPrivate()).getD());
        return new KeyPair(publicKey, privateKey);
    }
}
