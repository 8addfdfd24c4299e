/*
 * Wraps BouncyCastle's SM3 as one long-lived engine for streamed update, doFinal and reset calls.
 * The HMAC helper builds its own engine, so it never touches that streaming state.
 */
package com.meldenix.channel.crypto.digests;

import org.bouncycastle.crypto.macs.HMac;
import org.bouncycastle.crypto.params.KeyParameter;

/**
 * SM3 摘要（32 字节），由 BouncyCastle 实现
 */
public class SM3Digest {

    private final org.bouncycastle.crypto.digests.SM3Digest digest = new org.bouncycastle.crypto.digests.SM3Digest();

    public void update(byte[] in, int off, int len) {
        // Zero or negative lengths are skipped rather than passed to the engine.
        if (len > 0) {
            digest.update(in, off, len);
        }
    }

    /**
     * Writes the digest at out[off] and returns its length. BouncyCastle resets the engine
     * afterwards, so the same object can hash again.
     */
    public int doFinal(byte[] out, int off) {
        return digest.doFinal(out, off);
    }

    public void reset() {
        digest.reset();
    }

    /**
     * HMAC-SM3
     */
    public byte[] hmac(byte[] data, byte[] key) {
        // A fresh HMac on each call keeps this method independent of any update and doFinal
        // sequence in progress.
        HMac mac = new HMac(new org.bouncycastle.crypto.digests.SM3Digest());
        mac.init(new KeyParameter(key));
        mac.update(data, 0, data.length);
        byte[] out = new byte[mac.getMacSize()];
        mac.doFinal(out, 0);
        return out;
    }
}
