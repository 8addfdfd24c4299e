/*
 * Offers SM2 key generation, SM3-based signing and verification, and public-key encryption over
 * raw byte arrays, checking every argument and turning failures into SMCryptKYException with an
 * ErrorCode. Private keys are 32 bytes and public keys 65 bytes led by 0x04. Both are hex-encoded
 * before going to SM2Algorithm, and the public key is split into the two 32-byte halves after its
 * first byte. CMBSM2Encrypt adds an extra leading 0x04 to its output, and CMBSM2Decrypt requires
 * that byte and strips it. Instances hold no state.
 */
package com.meldenix.channel.api;

import com.meldenix.channel.ErrorCode;
import com.meldenix.channel.SMCryptException;
import com.meldenix.channel.SMCryptKYException;
import com.meldenix.channel.crypto.asymmetric.SM2Algorithm;
import com.meldenix.channel.crypto.asymmetric.SM2KeyGenerator;
import com.meldenix.channel.crypto.asymmetric.SM2PrivateKey;
import com.meldenix.channel.crypto.asymmetric.SM2PublicKey;
import com.meldenix.channel.util.Hex;

import java.io.IOException;
import java.security.KeyPair;
import java.util.HashMap;
import java.util.Map;

public class SM2 {

    private static final String CURVE_NAME = "sm2p256v1";

    private static final byte[] USER_ID = "1234567812345678".getBytes();

    public static SM2 getInstance() {
        return new SM2();
    }

    /**
     * Moves the trailing 32 bytes (C3) to just after the first 65 (C1); the 97-byte floor is 65 +
     * 32, which leaves C2 empty. For a 100-byte input, bytes 68..99 go to 65..96 and bytes 65..67
     * go to 97..99.
     */
    private byte[] C1C2C3ToC1C3C2(byte[] c1c2c3) throws SMCryptException {
        if (c1c2c3 == null || c1c2c3.length < 97) {
            throw new SMCryptKYException(ErrorCode.E10406);
        }

        byte[] c1c3c2 = new byte[c1c2c3.length];

        // C1
        System.arraycopy(c1c2c3, 0, c1c3c2, 0, 65);

        // C3
        System.arraycopy(c1c2c3, c1c2c3.length-32, c1c3c2, 65, 32);

        // C2
        System.arraycopy(c1c2c3, 65, c1c3c2, 97, c1c2c3.length-97);

        return c1c3c2;
    }

    /**
     * Inverse of C1C2C3ToC1C3C2: bytes 65..96 move to the end and bytes from 97 on shift down to
     * 65, so converting one way and back restores the input.
     */
    private byte[] C1C3C2ToC1C2C3(byte[] c1c3c2) throws SMCryptException {
        if (c1c3c2 == null || c1c3c2.length < 97) {
            throw new SMCryptKYException(ErrorCode.E10406);
        }

        byte[] c1c2c3 = new byte[c1c3c2.length];

        // C1
        System.arraycopy(c1c3c2, 0, c1c2c3, 0, 65);

        // C2
        System.arraycopy(c1c3c2, 97, c1c2c3, 65, c1c3c2.length-97);

        // C3
        System.arraycopy(c1c3c2, 65, c1c2c3, c1c3c2.length-32, 32);

        return c1c2c3;
    }

    /**
     * Fits a big-endian value into 32 bytes without changing its number: longer input keeps its
     * last 32 bytes, and shorter input is left-padded with zeros, so 31 bytes gain one leading
     * 0x00. A 32-byte key comes back as the same array, and a null key is not accepted.
     */
    private byte[] format(byte[] key) {
        byte[] k;
        if (key.length != 32) {
            k = new byte[32];
            if (key.length > 32) {
                System.arraycopy(key, key.length - 32, k, 0, 32);
            } else {
                System.arraycopy(key, 0, k, 32 - key.length, key.length);
            }
        } else {
            k = key;
        }
        return k;
    }

    /**
     * The encoded public key gets 0x04 prepended through a hex round trip, which gives the form
     * that CMBSM2VerifyWithSM3 and CMBSM2Encrypt check for. Callers read the results under the map
     * keys "publickey" and "privatekey".
     */
    public Map<String, byte[]> CMBSM2KeyGen() {

        KeyPair keyPair = (new SM2KeyGenerator()).generateKeyPair();
        SM2PrivateKey privateKey = (SM2PrivateKey) keyPair.getPrivate();
        byte[] pubKey = Hex.decode("04" + Hex.encode( ((SM2PublicKey) keyPair.getPublic()).getEncoded()));
        byte[] priKey = privateKey.getEncoded();

        Map<String, byte[]> result = new HashMap<String, byte[]>();
        result.put("publickey", pubKey);
        result.put("privatekey", priKey);

        return result;
    }

    /**
     * sign with SM3
     * @return the signature
     */
    public byte[] CMBSM2SignWithSM3(byte[] priKey, byte[] data) throws SMCryptException {
        if (priKey == null) {
            throw new SMCryptKYException(ErrorCode.E10400);
        }
        if (data == null) {
            throw new SMCryptKYException(ErrorCode.E10400);
        }
        if (data.length == 0) {
            throw new SMCryptKYException(ErrorCode.E10415);
        }
        if (priKey.length != 32) {
            throw new SMCryptKYException(ErrorCode.E10418);
        }

        String priKeyHex = Hex.encode(priKey);

        // Every exception from signing, checked or unchecked, becomes E10202 with its cause
        // attached.
        try {
            return SM2Algorithm.simpleSignWithSM3(data, priKeyHex);
        } catch (Exception e) {
            throw new SMCryptKYException(ErrorCode.E10202, e);
        }
    }

    /**
     * verify with SM3
     * @return 0, the verification is passed
     */
    public int CMBSM2VerifyWithSM3(byte[] pubKey, byte[] data, byte[] signature) throws SMCryptException {
        boolean pass = false;

        if (pubKey == null) {
            throw new SMCryptKYException(ErrorCode.E10400);
        }
        if (signature == null) {
            throw new SMCryptKYException(ErrorCode.E10400);
        }
        if (data == null) {
            throw new SMCryptKYException(ErrorCode.E10400);
        }
        if (data.length == 0) {
            throw new SMCryptKYException(ErrorCode.E10415);
        }
        if (pubKey.length != 65) {
            throw new SMCryptKYException(ErrorCode.E10417);
        }
        if (pubKey[0] != 0x04) {
            throw new SMCryptKYException(ErrorCode.E10403);
        }
        if (signature.length != 64) {
            throw new SMCryptKYException(ErrorCode.E10405);
        }

        // The 65-byte key becomes 130 hex characters; after skipping the "04", characters 2..65
        // and 66..129 are the two 32-byte halves passed to the verifier.
        String pubKeyHex = Hex.encode(pubKey);

        // Only IOException is mapped to E10203 here; unchecked exceptions from the verifier
        // propagate as they are.
        try {
            pass = SM2Algorithm.simpleVerifyWithSM3(data, signature, pubKeyHex.substring(2, 66), pubKeyHex.substring(66, 130));
        } catch (IOException e) {
            throw new SMCryptKYException(ErrorCode.E10203, e);
        }

        // A plain mismatch also throws E10203, so the method never returns anything but 0, and
        // callers must treat the exception as the failure signal.
        if (!pass) {
            throw new SMCryptKYException(ErrorCode.E10203, "It’s just a failure to check, not an exception.");
        }

        return 0;
    }

    /**
     * encrypt
     * @return the ciphertext, prefixed with 0x04
     */
    public byte[] CMBSM2Encrypt(byte[] pubKey, byte[] data) throws SMCryptException {
        if (pubKey == null) {
            throw new SMCryptKYException(ErrorCode.E10400);
        }
        if (data == null) {
            throw new SMCryptKYException(ErrorCode.E10400);
        }
        if (data.length == 0) {
            throw new SMCryptKYException(ErrorCode.E10415);
        }
        if (pubKey.length != 65) {
            throw new SMCryptKYException(ErrorCode.E10417);
        }
        if (pubKey[0] != 0x04) {
            throw new SMCryptKYException(ErrorCode.E10403);
        }

        String pubKeyHex = Hex.encode(pubKey);
        try {
            // One 0x04 byte is put in front of the algorithm's ciphertext; CMBSM2Decrypt requires
            // that byte and removes it.
            String c = Hex.encode(SM2Algorithm.encrypt(pubKeyHex.substring(2, 66), pubKeyHex.substring(66, 130), data));

            return Hex.decode("04" + c);
        } catch (SMCryptException e) {
            throw e;
        }
    }

    /**
     * decrypt
     */
    public byte[] CMBSM2Decrypt(byte[] priKey, byte[] data) throws SMCryptException {
        if (priKey == null) {
            throw new SMCryptKYException(ErrorCode.E10400);
        }
        if (priKey.length != 32) {
            throw new SMCryptKYException(ErrorCode.E10418);
        }
        if (data == null) {
            throw new SMCryptKYException(ErrorCode.E10400);
        }
        if (data.length < 97) {
            throw new SMCryptKYException(ErrorCode.E10419);
        }
        if (data[0] != 0x04) {
            throw new SMCryptKYException(ErrorCode.E10424);
        }

        String priKeyHex = Hex.encode(priKey);
        // Each byte is two hex characters, so substring(2) of the encoding decodes to the input
        // minus exactly its first byte, the 0x04 checked above.
        String dataHex = Hex.encode(data);
        // ciphertext without the leading 0x04
        byte[] cipherText = Hex.decode(dataHex.substring(2));

        byte[] sourceData;
        // A thrown exception and a null result both end in E10201, so callers cannot tell the two
        // apart.
        try {
            sourceData = SM2Algorithm.decrypt(priKeyHex, cipherText);
        } catch (Exception e) {
            throw new SMCryptKYException(ErrorCode.E10201, e);
        }
        if (sourceData == null) {
            throw new SMCryptKYException(ErrorCode.E10201);
        }
        return sourceData;
    }


}
