/*
 * Wraps each ISMCrypt cryptographic call around the SM2, SM3, SM4, MAC and POS-MAC helpers held in
 * final fields, and adds timing and outcome logging to each call. Every wrapper method reads the
 * clock and resolves its own name by walking the thread's stack. It then delegates to one helper
 * method and returns its result unchanged. On success it sends the method name and elapsed
 * milliseconds to the Logger; on SMCryptException it logs a failure record and rethrows the same
 * exception. CMBSMSetLog is the exception to the pattern: it validates a log path, then either
 * switches logging to the console through system properties or creates a log file through
 * LoggerStore.
 */
package com.meldenix.channel;

import com.meldenix.channel.api.MacWithSM4;
import com.meldenix.channel.api.PosmacWithSM4;
import com.meldenix.channel.api.SM2;
import com.meldenix.channel.api.SM3;
import com.meldenix.channel.api.SM4;
import com.meldenix.channel.api.Version;
import com.meldenix.channel.logger.Logger;
import com.meldenix.channel.logger.LoggerStore;

import java.nio.charset.Charset;
import java.util.Map;

/**
 * Every field is final and assigned at construction, so an instance carries no mutable state of
 * its own; whatever sharing exists between instances comes from the objects each getInstance call
 * hands back.
 */
public class SMCryptKY
        implements ISMCrypt {
    /**
     * Receives the success, failure and version-message records written by every public method of
     * this class.
     */
    private final Logger log = Logger.getInstance();
    /**
     * Unlike the other fields this one is built with new for each SMCryptKY; both CMBSMGetVersion
     * and CMBSMSetLog read the version string from it.
     */
    private final Version version = new Version();
    private final SM2 sm2 = SM2.getInstance();
    private final SM3 sm3 = SM3.getInstance();
    private final SM4 sm4 = SM4.getInstance();
    private final MacWithSM4 macWithSM4 = MacWithSM4.getInstance();
    /**
     * Called posmac, the same name as the third parameter of the CMBSM4VerPosMac methods, so those
     * methods must write this.posmac to reach the helper rather than the byte array.
     */
    private final PosmacWithSM4 posmac = PosmacWithSM4.getInstance();

    /**
     * Sets the template copied by the other wrappers: the clock is read before getMethodName, so
     * the stack walk counts toward the logged time. Only SMCryptException is caught, so an
     * unchecked exception from a helper leaves without a failure record.
     */
    @Override
    public String CMBSMGetVersion()
            throws SMCryptException {
        long start = System.currentTimeMillis();

        // Must stay a direct call inside the public method, because getMethodName reads a fixed
        // stack depth; moving it into a shared helper would log that helper's name instead.
        String method = getMethodName();
        try {
            String version = this.version.getVersion();
            long consuming = timeConsuming(start);
            this.log.success(method, consuming);
            return version;
        } catch (SMCryptException e) {
            long consuming = timeConsuming(start);
            this.log.failed(method, consuming, e);
            // The caught object itself is rethrown, so callers see the helper's error code and
            // stack trace as they were.
            throw e;
        }
    }

    /**
     * Returns 0 on every path that does not throw, so errors reach the caller only as exceptions.
     * A null path means console logging; an empty path or one that is too long is rejected; any
     * other path gets a log file.
     */
    @Override
    public int CMBSMSetLog(String path)
            throws SMCryptException {
        // Read before the path is checked, so a failure here propagates first, with no timing or
        // failure record, whatever the path is.
        String version = this.version.getVersion();
        if (path == null) {
            // The two properties are set in this order on every null call, turning console output
            // on and file output off without creating a file or logging a timing record.
            System.setProperty("logging.appender.console.enable", "true");
            System.setProperty("logging.appender.file.enable", "false");

            this.log.message(version);
        } else if (path.length() <= 0) {
            throw new SMCryptKYException(ErrorCode.E10402);
        } else if (path.getBytes(Charset.forName("GBK")).length >= 260) {
            throw new SMCryptKYException(ErrorCode.E10102);
        } else {
            // Timing starts only in the file branch, after validation, so the checks above are not
            // included in the elapsed time.
            long start = System.currentTimeMillis();

            String method = getMethodName();
            try {
                // Any SMCryptException thrown here skips the version message and the success
                // record and goes to the catch below.
                LoggerStore.INSTANCE.createFile(path);

                // The version string is written only after createFile has returned without error.
                this.log.message(version);
                long consuming = timeConsuming(start);
                this.log.success(method, consuming);
            } catch (SMCryptException e) {
                System.setProperty("logging.appender.file.enable", "false");
                throw e;
            }
        }
        return 0;
    }

    /**
     * The map and the names of its entries come straight from the SM2 helper; nothing here checks
     * or copies them.
     */
    @Override
    public Map<String, byte[]> CMBSM2KeyGen()
            throws SMCryptException {
        long start = System.currentTimeMillis();

        String method = getMethodName();
        try {
            Map<String, byte[]> keyPair = this.sm2.CMBSM2KeyGen();
            long consuming = timeConsuming(start);
            this.log.success(method, consuming);
            return keyPair;
        } catch (SMCryptException e) {
            long consuming = timeConsuming(start);
            this.log.failed(method, consuming, e);
            throw e;
        }
    }

    /**
     * attach and prikey are passed to the helper without null or length checks here, so any input
     * validation is the helper's job.
     */
    @Override
    public byte[] CMBSM2SignWithSM3(byte[] attach, byte[] prikey)
            throws SMCryptException {
        long start = System.currentTimeMillis();

        String method = getMethodName();
        try {
            byte[] signdata = this.sm2.CMBSM2SignWithSM3(attach, prikey);
            long consuming = timeConsuming(start);
            this.log.success(method, consuming);
            return signdata;
        } catch (SMCryptException e) {
            long consuming = timeConsuming(start);
            this.log.failed(method, consuming, e);
            throw e;
        }
    }

    /**
     * The helper's int is returned as it is. A failure record is written only when the helper
     * throws, so any verification result returned normally is logged as a success, whatever its
     * value.
     */
    @Override
    public int CMBSM2VerifyWithSM3(byte[] attach, byte[] pubkey, byte[] signdata)
            throws SMCryptException {
        long start = System.currentTimeMillis();

        String method = getMethodName();
        try {
            int result = this.sm2.CMBSM2VerifyWithSM3(attach, pubkey, signdata);
            long consuming = timeConsuming(start);
            this.log.success(method, consuming);
            return result;
        } catch (SMCryptException e) {
            long consuming = timeConsuming(start);
            this.log.failed(method, consuming, e);
            throw e;
        }
    }

    /**
     * The ciphertext layout is whatever the SM2 helper produces, and CMBSM2Decrypt passes its
     * input to the same helper.
     */
    @Override
    public byte[] CMBSM2Encrypt(byte[] src, byte[] publicKey)
            throws SMCryptException {
        long start = System.currentTimeMillis();

        String method = getMethodName();
        try {
            byte[] enc = this.sm2.CMBSM2Encrypt(src, publicKey);
            long consuming = timeConsuming(start);
            this.log.success(method, consuming);
            return enc;
        } catch (SMCryptException e) {
            long consuming = timeConsuming(start);
            this.log.failed(method, consuming, e);
            throw e;
        }
    }

    /**
     * A wrong key or corrupt input shows up here only if the SM2 helper throws SMCryptException;
     * otherwise its output is returned and logged as a success.
     */
    @Override
    public byte[] CMBSM2Decrypt(byte[] src, byte[] privateKey)
            throws SMCryptException {
        long start = System.currentTimeMillis();

        String method = getMethodName();
        try {
            byte[] plain = this.sm2.CMBSM2Decrypt(src, privateKey);
            long consuming = timeConsuming(start);
            this.log.success(method, consuming);
            return plain;
        } catch (SMCryptException e) {
            long consuming = timeConsuming(start);
            this.log.failed(method, consuming, e);
            throw e;
        }
    }

    /**
     * Digests an in-memory array; the file-based form below takes a path instead.
     */
    @Override
    public byte[] CMBSM3Digest(byte[] src)
            throws SMCryptException {
        long start = System.currentTimeMillis();

        String method = getMethodName();
        try {
            byte[] digest = this.sm3.CMBSM3Digest(src);
            long consuming = timeConsuming(start);
            this.log.success(method, consuming);
            return digest;
        } catch (SMCryptException e) {
            long consuming = timeConsuming(start);
            this.log.failed(method, consuming, e);
            throw e;
        }
    }

    /**
     * The path goes to the helper as given. Unlike CMBSMSetLog, this method does no empty or
     * length check.
     */
    @Override
    public byte[] CMBSM3FileDigest(String filepath)
            throws SMCryptException {
        long start = System.currentTimeMillis();

        String method = getMethodName();
        try {
            byte[] digest = this.sm3.CMBSM3FileDigest(filepath);
            long consuming = timeConsuming(start);
            this.log.success(method, consuming);
            return digest;
        } catch (SMCryptException e) {
            long consuming = timeConsuming(start);
            this.log.failed(method, consuming, e);
            throw e;
        }
    }

    /**
     * ECB takes only a key, with no iv; any padding and block-size rules live in the SM4 helper.
     */
    @Override
    public byte[] CMBSM4EncryptWithECB(byte[] src, byte[] key)
            throws SMCryptException {
        long start = System.currentTimeMillis();

        String method = getMethodName();
        try {
            byte[] enc = this.sm4.CMBSM4EncryptWithECB(src, key);
            long consuming = timeConsuming(start);
            this.log.success(method, consuming);
            return enc;
        } catch (SMCryptException e) {
            long consuming = timeConsuming(start);
            this.log.failed(method, consuming, e);
            throw e;
        }
    }

    /**
     * Forwards to the matching SM4 ECB decrypt, so the key used for encryption must be supplied
     * here as well.
     */
    @Override
    public byte[] CMBSM4DecryptWithECB(byte[] src, byte[] key)
            throws SMCryptException {
        long start = System.currentTimeMillis();

        String method = getMethodName();
        try {
            byte[] plain = this.sm4.CMBSM4DecryptWithECB(src, key);
            long consuming = timeConsuming(start);
            this.log.success(method, consuming);
            return plain;
        } catch (SMCryptException e) {
            long consuming = timeConsuming(start);
            this.log.failed(method, consuming, e);
            throw e;
        }
    }

    /**
     * The iv is passed through untouched and is not checked for length here.
     */
    @Override
    public byte[] CMBSM4EncryptWithCBC(byte[] src, byte[] key, byte[] iv)
            throws SMCryptException {
        long start = System.currentTimeMillis();

        String method = getMethodName();
        try {
            byte[] enc = this.sm4.CMBSM4EncryptWithCBC(src, key, iv);
            long consuming = timeConsuming(start);
            this.log.success(method, consuming);
            return enc;
        } catch (SMCryptException e) {
            long consuming = timeConsuming(start);
            this.log.failed(method, consuming, e);
            throw e;
        }
    }

    /**
     * Decrypting needs the same key and iv that CMBSM4EncryptWithCBC was given; this wrapper only
     * forwards them.
     */
    @Override
    public byte[] CMBSM4DecryptWithCBC(byte[] src, byte[] key, byte[] iv)
            throws SMCryptException {
        long start = System.currentTimeMillis();

        String method = getMethodName();
        try {
            byte[] plain = this.sm4.CMBSM4DecryptWithCBC(src, key, iv);
            long consuming = timeConsuming(start);
            this.log.success(method, consuming);
            return plain;
        } catch (SMCryptException e) {
            long consuming = timeConsuming(start);
            this.log.failed(method, consuming, e);
            throw e;
        }
    }

    /**
     * Same shape as the CBC wrapper; only the SM4 helper method differs.
     */
    @Override
    public byte[] CMBSM4EncryptWithCFB(byte[] src, byte[] key, byte[] iv)
            throws SMCryptException {
        long start = System.currentTimeMillis();

        String method = getMethodName();
        try {
            byte[] enc = this.sm4.CMBSM4EncryptWithCFB(src, key, iv);
            long consuming = timeConsuming(start);
            this.log.success(method, consuming);
            return enc;
        } catch (SMCryptException e) {
            long consuming = timeConsuming(start);
            this.log.failed(method, consuming, e);
            throw e;
        }
    }

    /**
     * Forwards src, key and iv in the same order as the encrypt wrapper.
     */
    @Override
    public byte[] CMBSM4DecryptWithCFB(byte[] src, byte[] key, byte[] iv)
            throws SMCryptException {
        long start = System.currentTimeMillis();

        String method = getMethodName();
        try {
            byte[] plain = this.sm4.CMBSM4DecryptWithCFB(src, key, iv);
            long consuming = timeConsuming(start);
            this.log.success(method, consuming);
            return plain;
        } catch (SMCryptException e) {
            long consuming = timeConsuming(start);
            this.log.failed(method, consuming, e);
            throw e;
        }
    }

    /**
     * The iv is passed through untouched.
     */
    @Override
    public byte[] CMBSM4EncryptWithOFB(byte[] src, byte[] key, byte[] iv)
            throws SMCryptException {
        long start = System.currentTimeMillis();

        String method = getMethodName();
        try {
            byte[] enc = this.sm4.CMBSM4EncryptWithOFB(src, key, iv);
            long consuming = timeConsuming(start);
            this.log.success(method, consuming);
            return enc;
        } catch (SMCryptException e) {
            long consuming = timeConsuming(start);
            this.log.failed(method, consuming, e);
            throw e;
        }
    }

    /**
     * Mirrors CMBSM4EncryptWithOFB, forwarding to the SM4 decrypt method of the same mode.
     */
    @Override
    public byte[] CMBSM4DecryptWithOFB(byte[] src, byte[] key, byte[] iv)
            throws SMCryptException {
        long start = System.currentTimeMillis();

        String method = getMethodName();
        try {
            byte[] plain = this.sm4.CMBSM4DecryptWithOFB(src, key, iv);
            long consuming = timeConsuming(start);
            this.log.success(method, consuming);
            return plain;
        } catch (SMCryptException e) {
            long consuming = timeConsuming(start);
            this.log.failed(method, consuming, e);
            throw e;
        }
    }

    @Override
    public byte[] CMBSM4EncryptWithCTR(byte[] src, byte[] key)
            throws SMCryptException {
        long start = System.currentTimeMillis();

        String method = getMethodName();
        try {
            byte[] enc = this.sm4.CMBSM4EncryptWithCTR(src, key);
            long consuming = timeConsuming(start);
            this.log.success(method, consuming);
            return enc;
        } catch (SMCryptException e) {
            long consuming = timeConsuming(start);
            this.log.failed(method, consuming, e);
            throw e;
        }
    }

    /**
     * Pairs with the two-argument encrypt form above and calls the two-argument SM4 helper method.
     */
    @Override
    public byte[] CMBSM4DecryptWithCTR(byte[] src, byte[] key)
            throws SMCryptException {
        long start = System.currentTimeMillis();

        String method = getMethodName();
        try {
            byte[] plain = this.sm4.CMBSM4DecryptWithCTR(src, key);
            long consuming = timeConsuming(start);
            this.log.success(method, consuming);
            return plain;
        } catch (SMCryptException e) {
            long consuming = timeConsuming(start);
            this.log.failed(method, consuming, e);
            throw e;
        }
    }

    public byte[] CMBSM4EncryptWithCTR(byte[] src, byte[] key, byte[] iv)
            throws SMCryptException {
        long start = System.currentTimeMillis();

        String method = getMethodName();
        try {
            byte[] enc = this.sm4.CMBSM4EncryptWithCTR(src, key, iv);
            long consuming = timeConsuming(start);
            this.log.success(method, consuming);
            return enc;
        } catch (SMCryptException e) {
            long consuming = timeConsuming(start);
            this.log.failed(method, consuming, e);
            throw e;
        }
    }

    /**
     * Like its encrypt twin, it shares a logged name with the two-argument decrypt, so the log
     * cannot tell the two overloads apart.
     */
    public byte[] CMBSM4DecryptWithCTR(byte[] src, byte[] key, byte[] iv)
            throws SMCryptException {
        long start = System.currentTimeMillis();

        String method = getMethodName();
        try {
            byte[] plain = this.sm4.CMBSM4DecryptWithCTR(src, key, iv);
            long consuming = timeConsuming(start);
            this.log.success(method, consuming);
            return plain;
        } catch (SMCryptException e) {
            long consuming = timeConsuming(start);
            this.log.failed(method, consuming, e);
            throw e;
        }
    }

    /**
     * The four GenMac and VerMac pairs all go to macWithSM4. They differ only in which numbered
     * helper method they call.
     */
    @Override
    public byte[] CMBSM4GenMac_1(byte[] src, byte[] key)
            throws SMCryptException {
        long start = System.currentTimeMillis();

        String method = getMethodName();
        try {
            byte[] mac = this.macWithSM4.CMBSM4GenMac_1(src, key);
            long consuming = timeConsuming(start);
            this.log.success(method, consuming);
            return mac;
        } catch (SMCryptException e) {
            long consuming = timeConsuming(start);
            this.log.failed(method, consuming, e);
            throw e;
        }
    }

    /**
     * The int from the helper is returned unchanged and logged as a success unless the helper
     * throws.
     */
    @Override
    public int CMBSM4VerMac_1(byte[] src, byte[] key, byte[] mac)
            throws SMCryptException {
        long start = System.currentTimeMillis();

        String method = getMethodName();
        try {
            int result = this.macWithSM4.CMBSM4VerMac_1(src, key, mac);
            long consuming = timeConsuming(start);
            this.log.success(method, consuming);
            return result;
        } catch (SMCryptException e) {
            long consuming = timeConsuming(start);
            this.log.failed(method, consuming, e);
            throw e;
        }
    }

    /**
     * Calls the second numbered MAC method of the helper; the wrapper's logging is the same as for
     * the first.
     */
    @Override
    public byte[] CMBSM4GenMac_2(byte[] src, byte[] key)
            throws SMCryptException {
        long start = System.currentTimeMillis();

        String method = getMethodName();
        try {
            byte[] mac = this.macWithSM4.CMBSM4GenMac_2(src, key);
            long consuming = timeConsuming(start);
            this.log.success(method, consuming);
            return mac;
        } catch (SMCryptException e) {
            long consuming = timeConsuming(start);
            this.log.failed(method, consuming, e);
            throw e;
        }
    }

    /**
     * A MAC made by CMBSM4GenMac_2 is verified by the helper method with the same number.
     */
    @Override
    public int CMBSM4VerMac_2(byte[] src, byte[] key, byte[] mac)
            throws SMCryptException {
        long start = System.currentTimeMillis();

        String method = getMethodName();
        try {
            int result = this.macWithSM4.CMBSM4VerMac_2(src, key, mac);
            long consuming = timeConsuming(start);
            this.log.success(method, consuming);
            return result;
        } catch (SMCryptException e) {
            long consuming = timeConsuming(start);
            this.log.failed(method, consuming, e);
            throw e;
        }
    }

    /**
     * Third numbered MAC variant, forwarded to macWithSM4 with src and key unchanged.
     */
    @Override
    public byte[] CMBSM4GenMac_3(byte[] src, byte[] key)
            throws SMCryptException {
        long start = System.currentTimeMillis();

        String method = getMethodName();
        try {
            byte[] mac = this.macWithSM4.CMBSM4GenMac_3(src, key);
            long consuming = timeConsuming(start);
            this.log.success(method, consuming);
            return mac;
        } catch (SMCryptException e) {
            long consuming = timeConsuming(start);
            this.log.failed(method, consuming, e);
            throw e;
        }
    }

    /**
     * Verifies against the third variant; the result is not interpreted here.
     */
    @Override
    public int CMBSM4VerMac_3(byte[] src, byte[] key, byte[] mac)
            throws SMCryptException {
        long start = System.currentTimeMillis();

        String method = getMethodName();
        try {
            int result = this.macWithSM4.CMBSM4VerMac_3(src, key, mac);
            long consuming = timeConsuming(start);
            this.log.success(method, consuming);
            return result;
        } catch (SMCryptException e) {
            long consuming = timeConsuming(start);
            this.log.failed(method, consuming, e);
            throw e;
        }
    }

    /**
     * Fourth numbered MAC variant, forwarded to macWithSM4.
     */
    @Override
    public byte[] CMBSM4GenMac_4(byte[] src, byte[] key)
            throws SMCryptException {
        long start = System.currentTimeMillis();

        String method = getMethodName();
        try {
            byte[] mac = this.macWithSM4.CMBSM4GenMac_4(src, key);
            long consuming = timeConsuming(start);
            this.log.success(method, consuming);
            return mac;
        } catch (SMCryptException e) {
            long consuming = timeConsuming(start);
            this.log.failed(method, consuming, e);
            throw e;
        }
    }

    /**
     * Last of the MAC verifiers; its logging matches the other verifiers.
     */
    @Override
    public int CMBSM4VerMac_4(byte[] src, byte[] key, byte[] mac)
            throws SMCryptException {
        long start = System.currentTimeMillis();

        String method = getMethodName();
        try {
            int result = this.macWithSM4.CMBSM4VerMac_4(src, key, mac);
            long consuming = timeConsuming(start);
            this.log.success(method, consuming);
            return result;
        } catch (SMCryptException e) {
            long consuming = timeConsuming(start);
            this.log.failed(method, consuming, e);
            throw e;
        }
    }

    /**
     * The POS-MAC pairs 1 to 4 go to the posmac helper rather than macWithSM4, with the same
     * timing and logging.
     */
    @Override
    public byte[] CMBSM4GenPosMac_1(byte[] src, byte[] key)
            throws SMCryptException {
        long start = System.currentTimeMillis();

        String method = getMethodName();
        try {
            byte[] mac = this.posmac.CMBSM4GenPosMac_1(src, key);
            long consuming = timeConsuming(start);
            this.log.success(method, consuming);
            return mac;
        } catch (SMCryptException e) {
            long consuming = timeConsuming(start);
            this.log.failed(method, consuming, e);
            throw e;
        }
    }

    /**
     * Here posmac is the parameter holding the MAC to check, and this.posmac is the helper;
     * dropping this would not compile, because byte[] has no such method.
     */
    @Override
    public int CMBSM4VerPosMac_1(byte[] src, byte[] key, byte[] posmac)
            throws SMCryptException {
        long start = System.currentTimeMillis();

        String method = getMethodName();
        try {
            int result = this.posmac.CMBSM4VerPosMac_1(src, key, posmac);
            long consuming = timeConsuming(start);
            this.log.success(method, consuming);
            return result;
        } catch (SMCryptException e) {
            long consuming = timeConsuming(start);
            this.log.failed(method, consuming, e);
            throw e;
        }
    }

    /**
     * Second POS-MAC variant, forwarded with src and key unchanged.
     */
    @Override
    public byte[] CMBSM4GenPosMac_2(byte[] src, byte[] key)
            throws SMCryptException {
        long start = System.currentTimeMillis();

        String method = getMethodName();
        try {
            byte[] mac = this.posmac.CMBSM4GenPosMac_2(src, key);
            long consuming = timeConsuming(start);
            this.log.success(method, consuming);
            return mac;
        } catch (SMCryptException e) {
            long consuming = timeConsuming(start);
            this.log.failed(method, consuming, e);
            throw e;
        }
    }

    /**
     * Checks against the second POS-MAC variant through this.posmac.
     */
    @Override
    public int CMBSM4VerPosMac_2(byte[] src, byte[] key, byte[] posmac)
            throws SMCryptException {
        long start = System.currentTimeMillis();

        String method = getMethodName();
        try {
            int result = this.posmac.CMBSM4VerPosMac_2(src, key, posmac);
            long consuming = timeConsuming(start);
            this.log.success(method, consuming);
            return result;
        } catch (SMCryptException e) {
            long consuming = timeConsuming(start);
            this.log.failed(method, consuming, e);
            throw e;
        }
    }

    /**
     * Third POS-MAC variant, forwarded to the posmac helper.
     */
    @Override
    public byte[] CMBSM4GenPosMac_3(byte[] src, byte[] key)
            throws SMCryptException {
        long start = System.currentTimeMillis();

        String method = getMethodName();
        try {
            byte[] mac = this.posmac.CMBSM4GenPosMac_3(src, key);
            long consuming = timeConsuming(start);
            this.log.success(method, consuming);
            return mac;
        } catch (SMCryptException e) {
            long consuming = timeConsuming(start);
            this.log.failed(method, consuming, e);
            throw e;
        }
    }

    /**
     * The int result is passed back unchanged.
     */
    @Override
    public int CMBSM4VerPosMac_3(byte[] src, byte[] key, byte[] posmac)
            throws SMCryptException {
        long start = System.currentTimeMillis();

        String method = getMethodName();
        try {
            int result = this.posmac.CMBSM4VerPosMac_3(src, key, posmac);
            long consuming = timeConsuming(start);
            this.log.success(method, consuming);
            return result;
        } catch (SMCryptException e) {
            long consuming = timeConsuming(start);
            this.log.failed(method, consuming, e);
            throw e;
        }
    }

    /**
     * Fourth POS-MAC variant, forwarded to the posmac helper.
     */
    @Override
    public byte[] CMBSM4GenPosMac_4(byte[] src, byte[] key)
            throws SMCryptException {
        long start = System.currentTimeMillis();

        String method = getMethodName();
        try {
            byte[] mac = this.posmac.CMBSM4GenPosMac_4(src, key);
            long consuming = timeConsuming(start);
            this.log.success(method, consuming);
            return mac;
        } catch (SMCryptException e) {
            long consuming = timeConsuming(start);
            this.log.failed(method, consuming, e);
            throw e;
        }
    }

    /**
     * Last POS-MAC verifier; like the others it writes a failure record only when the helper
     * throws.
     */
    @Override
    public int CMBSM4VerPosMac_4(byte[] src, byte[] key, byte[] posmac)
            throws SMCryptException {
        long start = System.currentTimeMillis();

        String method = getMethodName();
        try {
            int result = this.posmac.CMBSM4VerPosMac_4(src, key, posmac);
            long consuming = timeConsuming(start);
            this.log.success(method, consuming);
            return result;
        } catch (SMCryptException e) {
            long consuming = timeConsuming(start);
            this.log.failed(method, consuming, e);
            throw e;
        }
    }

    /**
     * Finds the calling public method by position on the stack. Above stacks[2] sit the frames for
     * getStackTrace and this method, so the index holds only while the public wrapper calls this
     * directly.
     */
    private static String getMethodName() {
        StackTraceElement[] stacks = Thread.currentThread().getStackTrace();
        // With a normal JVM frame layout this is the wrapper, for example CMBSM3Digest when that
        // method is the caller.
        StackTraceElement target = stacks[2];
        // Android's stack trace carries one more frame before the caller
        if (isAndroid()) {
            target = stacks[3];
        }
        return target.getMethodName();
    }

    /**
     * Decides the platform by whether android.app.Activity can be loaded. The lookup is repeated
     * on every getMethodName call, so every wrapper call does one Class.forName.
     */
    private static boolean isAndroid() {
        try {
            Class<?> activity = Class.forName("android.app.Activity");
            // Class.forName either returns a class or throws, so false comes from the
            // ClassNotFoundException path.
            if (activity != null) {
                return true;
            }
        } catch (ClassNotFoundException ignored) {
        }
        return false;
    }

    /**
     * Returns wall-clock milliseconds since start; a start of 1000 read again at 1012 gives 12. It
     * is package-private and static, so it needs no instance.
     */
    static long timeConsuming(long start) {
        return System.currentTimeMillis() - start;
    }

    /**
     * HMAC goes to the SM3 helper. It sits after the private helpers but follows the same timing,
     * logging and rethrow pattern as the other wrappers.
     */
    @Override
    public byte[] CMBSM3HMAC(byte[] msg, byte[] key)
            throws SMCryptException {
        long start = System.currentTimeMillis();

        String method = getMethodName();
        try {
            byte[] macbytes = this.sm3.CMBSM3HMAC(msg, key);
            long consuming = timeConsuming(start);
            this.log.success(method, consuming);
            return macbytes;
        } catch (SMCryptException e) {
            long consuming = timeConsuming(start);
            this.log.failed(method, consuming, e);
            throw e;
        }
    }
}
