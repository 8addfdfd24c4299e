package com.meltara.zh.sdk.baselib.utils.encrypt;

import com.meldenix.channel.SMCryptException;
import com.meldenix.channel.SMCryptKY;
import com.meldenix.channel.logger.LoggerListener;

/**
 * 加解密工具类，包装科友密码库
 */
public class KyUtils {

    private static SMCryptKY smCryptKy = new SMCryptKY();

    /**
     * 用SM3算法进行数字摘要
     * @param virBuff 待摘要内容
     * @return  摘要结果
     */
    public static byte[] CMBSM3Digest(byte[] virBuff) throws SMCryptException {
        return smCryptKy.CMBSM3Digest(virBuff);
    }

    /**
     * 使用SM4的CFB方式进行解密。
     * @param mac 需要解密的密文
     * @param exchangeKey 会话密钥
     * @return  解密后的明文
     */
    public static byte[] CMBSM4DecryptWithCFB(byte[] mac, byte[] exchangeKey, byte[] iv) throws SMCryptException {
        byte[] bytes = smCryptKy.CMBSM4DecryptWithCFB(mac, exchangeKey, iv);
        if(bytes == null) {
            throw new SMCryptException(-1,"科友解密后数据为空");
        }
        return bytes;
    }


    /**
     * 调用SM4算法,ECB模式进行解密。
     * @param virBuff 需要解密的内容
     * @param secretKey 密钥
     * @return 解密后的内容
     */
    public static byte[] CMBSM4DecryptWithECB(byte[] virBuff, byte[] secretKey) throws SMCryptException {
        byte[] bytes = smCryptKy.CMBSM4DecryptWithECB(virBuff,secretKey);
        if(bytes == null) {
            throw new SMCryptException(-1,"科友ECB解密后数据为空：" + LoggerListener.getLogger());
        }
        return bytes;
    }

    /**
     * 调用SM2公钥对数据进行加密。
     * @param miBuff 需要加密的内容
     * @param pubKey 公钥
     * @return  加密后的内容
     */
    public static byte[] CMBSM2Encrypt(byte[] miBuff, byte[] pubKey) throws SMCryptException {
        return smCryptKy.CMBSM2Encrypt(miBuff,pubKey);
    }

    /**
     * 调用SM4算法,ECB模式进行加密。
     * @param virBuff 要加密的内容
     * @param secretKey 密钥
     * @return 加密后的内容
     */
    public static byte[] CMBSM4EncryptWithECB(byte[] virBuff, byte[] secretKey) throws SMCryptException {
        return smCryptKy.CMBSM4EncryptWithECB(virBuff,secretKey);
    }

}
