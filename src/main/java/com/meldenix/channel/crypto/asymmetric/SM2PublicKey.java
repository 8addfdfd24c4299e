/*
 * Holds a public point as two affine coordinates behind java.security.PublicKey, encoding each one
 * through SM2Algorithm.toFixed.
 */
package com.meldenix.channel.crypto.asymmetric;

import java.math.BigInteger;
import java.security.PublicKey;

/**
 * SM2 公钥：曲线点 (x, y)；编码为 x||y 共 64 字节
 */
public class SM2PublicKey implements PublicKey {

    private final BigInteger x;
    private final BigInteger y;

    public SM2PublicKey(BigInteger x, BigInteger y) {
        this.x = x;
        this.y = y;
    }

    public BigInteger getX() {
        return x;
    }

    public BigInteger getY() {
        return y;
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
        // x fills bytes 0–31 and y fills bytes 32–63. Each copy needs toFixed to return at least
        // 32 bytes, or arraycopy throws.
        byte[] out = new byte[64];
        System.arraycopy(SM2Algorithm.toFixed(x), 0, out, 0, 32);
        System.arraycopy(SM2Algorithm.toFixed(y), 0, out, 32, 32);
        return out;
    }
}
