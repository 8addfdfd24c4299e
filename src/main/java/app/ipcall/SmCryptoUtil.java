/*
 * Encrypts and decrypts strings through SMCryptKY's CBC routines with fixed key and IV constants,
 * using Base64 text as the ciphertext form. Both directions return an empty string for empty input
 * or on any exception, so an empty result can mean either case. bindDecryptedText puts the
 * ciphertext in the view tag and shows the plaintext.
 */
package app.ipcall;

import android.text.TextUtils;
import android.util.Base64;
import android.widget.TextView;

import com.meldenix.channel.SMCryptKY;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class SmCryptoUtil {
    private static final String SMK = "SM4_KEY_16_BYTES";
    private static final String SMIV = "SM4_IV_16_BYTES_";

    private static final Executor executor = Executors.newFixedThreadPool(5);


    public static final String logTag = "n";


    public static String encrypt(final String value) {
        if (TextUtils.isEmpty(value)) {
            AppLog.debug(logTag, "decode value null");
            return "";
        }
        String result = "";
        try {
            SMCryptKY smt = new SMCryptKY();
            // Key, IV and plaintext bytes come from getBytes with the platform default charset.
            byte[] encry = smt.CMBSM4EncryptWithCBC(SMK.getBytes(), SMIV.getBytes(), value.getBytes());
            // Base64.DEFAULT inserts line breaks and a trailing newline, and the Base64.DEFAULT
            // decode in decrypt accepts that form.
            byte[] b64d = Base64.encode(encry, 0, encry.length, Base64.DEFAULT);
            result = new String(b64d);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    public static String decrypt(final String value) {
        if (TextUtils.isEmpty(value)) {
            AppLog.debug(logTag, "decode value null");
            return "";
        }
        String result = "";
        try {
            byte[] b64d = null;
            try {
                // If the input is not valid Base64, the inner catch leaves b64d null. Whatever the
                // decrypt call then throws is caught by the outer catch, which yields an empty
                // result.
                if (!(value == null || value.length() == 0)) {
                    byte[] encry = value.getBytes("UTF-8");
                    b64d = Base64.decode(encry, 0, encry.length, Base64.DEFAULT);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            SMCryptKY smt = new SMCryptKY();
            byte[] decry = smt.CMBSM4DecryptWithCBC(SMK.getBytes(), SMIV.getBytes(), b64d);
            // Plaintext bytes are turned back into a string with the default charset.
            result = new String(decry);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }



    /**
     * The tag holds the ciphertext so the raw value can be read back from the view; format is
     * appended after the decrypted text.
     */
    public static void bindDecryptedText(String value,String format, TextView  textView){
        textView.setTag(value);
        textView.setText(decrypt(value)+ format);
    }
}
