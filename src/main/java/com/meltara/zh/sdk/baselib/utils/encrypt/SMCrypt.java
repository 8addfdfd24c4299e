/*
 * Wraps KyUtils with fallbacks. Digests use SM3 and fall back to the bytes of the MD5.encode
 * string. CFB decryption uses fixed key and IV strings, converted to bytes with the default
 * charset.
 */
package com.meltara.zh.sdk.baselib.utils.encrypt;

import com.meldenix.channel.SMCryptException;

public class SMCrypt {
    public static final String KY_TYPE = "1";//1科友
    public static final String CFB_KEY = "YOUR_CFB_KEY_16B";

    /**
     * SM3Digest
     */
    public static byte[] CMBSM3Digest(byte[] virBuff, long index) {
        byte[] digestBytes;
        try {
            digestBytes = KyUtils.CMBSM3Digest(virBuff);
        } catch (SMCryptException e) {
            e.printStackTrace();
            digestBytes = MD5.encode(virBuff).getBytes();//所有sm3算法如果调用sm2/3服务时不行时则换成md5进行签名
        }
        return digestBytes;
    }

    /**
     * 接口返回解密
     */
    public static byte[] CMBSM4DecryptWithCFB(String keyType, byte[] mac) throws SMCryptException {
        // Any key type other than "1" returns this empty array; a KyUtils failure, including a
        // null result, propagates as SMCryptException.
        byte[] afterDecrypByte = new byte[0];
        if ("1".equals(keyType)) {//科友
            afterDecrypByte = KyUtils.CMBSM4DecryptWithCFB(CFB_KEY.getBytes(), getIv().getBytes(), mac);
        }
        return afterDecrypByte;
    }

    private static String getIv() {
        return "YOUR_CFB_IV_16BY";
    }

}
