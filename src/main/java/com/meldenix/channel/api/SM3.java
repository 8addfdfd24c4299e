/*
 * Computes SM3 digests of byte arrays and of file contents, plus an SM3-based HMAC, after argument
 * checks that raise SMCryptKYException with an ErrorCode. Each call builds its own SM3Digest, so
 * calls share nothing except the static logging hook that CMBSM3Digest writes to. A file path is
 * checked for existence, length, type and readability before the file is streamed in 4096-byte
 * chunks. The static helpers find a caller's method name from the stack and measure elapsed
 * milliseconds.
 */
package com.meldenix.channel.api;

import com.meldenix.channel.ErrorCode;
import com.meldenix.channel.SMCryptException;
import com.meldenix.channel.SMCryptKYException;
import com.meldenix.channel.crypto.digests.SM3Digest;
import com.meldenix.channel.logger.Logger;
import com.meldenix.channel.logger.LoggerListener;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class SM3 {

    private final Logger log = Logger.getInstance();

    public static SM3 getInstance() {
        return new SM3();
    }

    /**
     * digest
     */
    public byte[] CMBSM3Digest(byte[] data) throws SMCryptException {
        byte[] result;

        if (data == null) {
            throw new SMCryptKYException(ErrorCode.E10400);
        }
        // Empty input is rejected with E10415 instead of being hashed.
        if (data.length <= 0) {
            throw new SMCryptKYException(ErrorCode.E10415);
        }

        // An SM3 digest is 32 bytes, and doFinal fills this array from offset 0.
        result = new byte[32];

        SM3Digest in = new SM3Digest();
        in.update(data, 0, data.length);
        in.doFinal(result, 0);
        in.reset();

        StringBuilder sb = new StringBuilder();
        if(result == null) {
            sb.append("\nthe length of SM3Digest's result: null");
        }else{
            sb.append("\nthe length of SM3Digest's result: ")
                    .append(result.length);
        }
        // Only the digest length goes to the static logger, not the digest bytes.
        LoggerListener.setLogger(sb.toString());

        return result;
    }

    public byte[] CMBSM3HMAC(byte[] data, byte[] key) throws SMCryptException {
        if (key == null) {
            throw new SMCryptKYException(ErrorCode.E10400);
        }
        if (data == null) {
            throw new SMCryptKYException(ErrorCode.E10400);
        }
        if (key.length <= 0) {
            throw new SMCryptKYException(ErrorCode.E10415);
        }
        // The key may have any non-empty length, but data must be exactly 64 bytes or E10423 is
        // raised.
        if (data.length != 64) {
            throw new SMCryptKYException(ErrorCode.E10423);
        }

        SM3Digest digest = new SM3Digest();

        byte[] in = digest.hmac(data, key);

        return in;
    }

    /**
     * digest of a file's content
     */
    public byte[] CMBSM3FileDigest(String filePath) throws SMCryptException {
        byte[] result = null;
        if (filePath == null)
            throw new SMCryptKYException(ErrorCode.E10400);
        File f = new File(filePath);
        if (!f.exists()) {
            throw new SMCryptKYException(ErrorCode.E10109, "Path: " + filePath);
        }
        // The 260 limit counts characters of the path string, not bytes of the file, and is
        // checked only after the file is known to exist.
        if (filePath.length() > 260) {
            throw new SMCryptKYException(ErrorCode.E10108, "Excepted file length." + "Path: " + filePath);
        }
        if (!f.isFile()) {
            throw new SMCryptKYException(ErrorCode.E10109, "Excepted file,actual directory. " + "Path: " + filePath);
        }
        if (!f.canRead()) {
            throw new SMCryptKYException(ErrorCode.E10104, "Path: " + filePath);
        }

        InputStream fis = null;
        try {
            fis = new BufferedInputStream(new FileInputStream(f));

            result = new byte[32];

            SM3Digest digest = new SM3Digest();
            byte[] pool = new byte[4096];
            int count = 0;
            // Reads the file in 4096-byte chunks; the loop ends on the first read that returns
            // fewer than 4096 bytes.
            do {
                count = fis.read(pool);
                digest.update(pool, 0, count);
            } while (count == 4096);

            digest.doFinal(result, 0);
            digest.reset();
        } catch (FileNotFoundException e) {
            // The file can vanish or become unopenable after the checks above, so its state is
            // examined again to choose between E10109 and E10104.
            if (!f.exists() || !f.isFile()) {
                throw new SMCryptKYException(ErrorCode.E10109, e);
            } else {
                throw new SMCryptKYException(ErrorCode.E10104);
            }
        } catch (IOException e) {
            throw new SMCryptKYException(ErrorCode.E10104, e);
        } finally {
            // Close failures are ignored so they cannot replace the result or an earlier
            // exception.
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                }
            }
        }

        return result;
    }

    private static String getMethodName() {
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();

        // On a typical JVM, index 0 is Thread.getStackTrace and index 1 is this method, so index 2
        // is the caller of getMethodName.
        StackTraceElement stackTraceElement1 = elements[2];
        StackTraceElement stackTraceElement2 = elements[3];
        // android上取第四个栈，其他取第三个栈
        String methodName = isAndroid() ? stackTraceElement2.getMethodName() : stackTraceElement1.getMethodName();
        return methodName;
    }
    // 判断android系统上运行
    private static boolean isAndroid() {
        boolean isAndroid;
        // Probes for android.app.Activity again on every call; ClassNotFoundException means the
        // code is not running on Android.
        try {
            Class.forName("android.app.Activity");
            isAndroid = true;
        } catch (ClassNotFoundException e) {
            isAndroid = false;
        }
        return isAndroid;
    }

    /**
     * Gives the milliseconds since start; for example, a start of 1000 and a current time of 1250
     * give 250.
     */
    static long timeConsuming(long start) {
        return System.currentTimeMillis() - start;
    }
}
