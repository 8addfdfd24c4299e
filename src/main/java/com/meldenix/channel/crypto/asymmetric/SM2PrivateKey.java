/*
 * Wraps the private scalar d as a java.security.PrivateKey whose encoding is whatever
 * SM2Algorithm.toFixed gives for d.
 */
package com.meldenix.channel.crypto.asymmetric;

import java.math.BigInteger;
import java.security.PrivateKey;

/**
 * SM2 私钥 d；编码为 32 字节
 */
public class SM2PrivateKey implements PrivateKey {

    private final BigInteger d;

    public SM2PrivateKey(BigInteger d) {
        this.d = d;
    }

    public BigInteger getD() {
        return d;
    }

    @Override
    public String getAlgorithm() {
        return "SM2";
    }

    @Override
    public String getFormat() {
        return "RAW";
    }

    @Override
    public byte[] getEncoded() {
        // The byte form is built from d on each call, so the key keeps no encoded copy.
        return SM2Algorithm.toFixed(d);
    }
}
