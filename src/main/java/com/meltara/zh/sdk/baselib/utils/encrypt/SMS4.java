package com.meltara.zh.sdk.baselib.utils.encrypt;

import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.params.KeyParameter;

/**
 * SMS4 (SM4) block cipher in ECB mode over whole 16-byte blocks, used for Cin message bodies whose
 * encryption header says SMS4. Callers pad the input to a multiple of 16 themselves.
 */
public class SMS4 {
    public static final int ENCRYPT = 1;
    public static final int DECRYPT = 0;
    private static final int BLOCK = 16;

    private static final SMS4 INSTANCE = new SMS4();

    public static SMS4 inst() {
        return INSTANCE;
    }

    /**
     * Runs SM4 over the first {@code inLen} bytes of {@code input} (rounded down to whole blocks)
     * with the 16-byte {@code key}, writing to {@code output}.
     *
     * @param mode 1 encrypts, 0 decrypts
     * @return the number of bytes written, or -1 when the arguments cannot be used
     */
    public int sms4(byte[] input, int inLen, byte[] key, byte[] output, int mode) {
        if (input == null || key == null || output == null || key.length != BLOCK
                || inLen < 0 || inLen > input.length) {
            return -1;
        }
        int len = inLen / BLOCK * BLOCK;
        if (output.length < len) {
            return -1;
        }
        SM4Engine engine = new SM4Engine();
        engine.init(mode == ENCRYPT, new KeyParameter(key));
        for (int off = 0; off < len; off += BLOCK) {
            engine.processBlock(input, off, output, off);
        }
        return len;
    }
}
