/*
 * Declares a contract for Chinese national-standard cryptography: SM4 block encryption and
 * decryption in several modes, SM4-based MAC creation and checking, SM2 key generation, signing
 * and encryption, and SM3 hashing and HMAC. Every operation works on raw byte arrays and declares
 * SMCryptException for failures. Only names, parameter order and result types are fixed here, and
 * implementations supply the behaviour.
 */
package com.meldenix.channel;

import java.util.Map;

public interface ISMCrypt {

    /**
     * ECB takes no IV, since each 16-byte SM4 block is enciphered on its own.
     */
    byte[] CMBSM4EncryptWithECB(byte[] sourceData, byte[] key) throws SMCryptException;

    byte[] CMBSM4DecryptWithECB(byte[] cipherData, byte[] key) throws SMCryptException;

    /**
     * Cipher text round-trips only when the decrypt call gets the same key and IV as the encrypt
     * call.
     */
    byte[] CMBSM4EncryptWithCBC(byte[] sourceData, byte[] key, byte[] iv) throws SMCryptException;

    byte[] CMBSM4DecryptWithCBC(byte[] cipherData, byte[] key, byte[] iv) throws SMCryptException;

    byte[] CMBSM4EncryptWithCFB(byte[] sourceData, byte[] key, byte[] iv) throws SMCryptException;

    byte[] CMBSM4DecryptWithCFB(byte[] cipherData, byte[] key, byte[] iv) throws SMCryptException;

    byte[] CMBSM4EncryptWithOFB(byte[] sourceData, byte[] key, byte[] iv) throws SMCryptException;

    byte[] CMBSM4DecryptWithOFB(byte[] cipherData, byte[] key, byte[] iv) throws SMCryptException;

    /**
     * Unlike CBC, CFB and OFB, the CTR pair has no IV parameter, so any starting counter is set
     * inside the implementation.
     */
    byte[] CMBSM4EncryptWithCTR(byte[] sourceData, byte[] key) throws SMCryptException;

    byte[] CMBSM4DecryptWithCTR(byte[] cipherData, byte[] key) throws SMCryptException;

    /**
     * The four numbered MAC variants share one signature, so only the suffix picks the algorithm,
     * and a generator must be checked by the verifier with the same number.
     */
    byte[] CMBSM4GenMac_1(byte[] sourceData, byte[] key) throws SMCryptException;

    byte[] CMBSM4GenMac_2(byte[] sourceData, byte[] key) throws SMCryptException;

    byte[] CMBSM4GenMac_3(byte[] sourceData, byte[] key) throws SMCryptException;

    byte[] CMBSM4GenMac_4(byte[] sourceData, byte[] key) throws SMCryptException;

    public byte[] CMBSM4GenPosMac_1(byte[] pstData, byte[] keyData)throws SMCryptException;
    
    public byte[] CMBSM4GenPosMac_2(byte[] pstData, byte[] keyData)throws SMCryptException;
    
    public byte[] CMBSM4GenPosMac_3(byte[] pstData, byte[] keyData)throws SMCryptException;
    
    public byte[] CMBSM4GenPosMac_4(byte[] pstData, byte[] keyData)throws SMCryptException;
    
    /**
     * Verifiers return an int status rather than a boolean, and its meaning is defined by the
     * implementation.
     */
    public int CMBSM4VerPosMac_1(byte[] pstData, byte[] pstMac,
            byte[] keyData)throws SMCryptException;
    
    public int CMBSM4VerPosMac_2(byte[] pstData, byte[] pstMac,
            byte[] keyData)throws SMCryptException;
    
    public int CMBSM4VerPosMac_3(byte[] pstData, byte[] pstMac,
            byte[] keyData)throws SMCryptException;
    
    public int CMBSM4VerPosMac_4(byte[] pstData, byte[] pstMac,
            byte[] keyData)throws SMCryptException;
    
    public int CMBSM4VerMac_1(byte[] pstData, byte[] pstMac, byte[] keyData)
            throws SMCryptException;
    
    public int CMBSM4VerMac_2(byte[] pstData, byte[] pstMac, byte[] keyData)
            throws SMCryptException;
    
    public int CMBSM4VerMac_3(byte[] pstData, byte[] pstMac, byte[] keyData)
            throws SMCryptException;
    
    public int CMBSM4VerMac_4(byte[] pstData, byte[] pstMac, byte[] keyData)
            throws SMCryptException;

    /**
     * Callers read the key pair back by map key, so the entry names the implementation uses are
     * part of the contract.
     */
    public Map<String, byte[]> CMBSM2KeyGen() throws SMCryptException;

    /**
     * The signer and its verifier take the same raw source bytes, and these must match exactly for
     * verification to succeed.
     */
    public byte[] CMBSM2SignWithSM3(byte[] sourceData, byte[] privateKey)
            throws SMCryptException;

    public int CMBSM2VerifyWithSM3(byte[] sourceData, byte[] signData,
            byte[] publicKey) throws SMCryptException;

    public byte[] CMBSM2Encrypt(byte[] sourceData, byte[] publicKey)
            throws SMCryptException;

    public byte[] CMBSM2Decrypt(byte[] cipherData, byte[] privateKey)
            throws SMCryptException;

    public byte[] CMBSM3HMAC(final byte[] source, final byte[] hmacKey)
            throws SMCryptException;

    public byte[] CMBSM3Digest(final byte[] source)
            throws SMCryptException;

    /**
     * Takes a path string instead of bytes, so the implementation reads the file's content itself.
     */
    public byte[] CMBSM3FileDigest(final String strFilePathAndName)
            throws SMCryptException;

    /**
     * Returns an int status, like the verifiers.
     */
    public int CMBSMSetLog(String logName) throws SMCryptException;

    public String CMBSMGetVersion() throws SMCryptException;
}
