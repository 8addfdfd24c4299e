/*
 * Typed reply whose data bean adds four String values to the inherited retCode and retMsg. The
 * values are kept exactly as received: this class neither decodes nor checks their length or
 * format. Because the data bean extends BaseResponseDataBean, it is Serializable and all four
 * values are written out with it.
 */
package com.meldenix.amoffice.model.bean;

/**
 * get3desivkey 的应答
 */
public class Get3DesIvKeyResponseBean extends BaseResponseBean<Get3DesIvKeyResponseBean.Get3DesIvKeyResponseDataBean> {

    /**
     * 文件加解密的 3DES 与 SM4 向量和密钥
     */
    public static class Get3DesIvKeyResponseDataBean extends BaseResponseDataBean {

        /**
         * Each stays null when the reply omits it, and nothing here checks that the four values
         * are set together.
         */
        private String iv;
        private String key;
        private String ivSM;
        private String keySM;

        public String getIv() {
            return iv;
        }

        public void setIv(String iv) {
            this.iv = iv;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getIvSM() {
            return ivSM;
        }

        public void setIvSM(String ivSM) {
            this.ivSM = ivSM;
        }

        public String getKeySM() {
            return keySM;
        }

        public void setKeySM(String keySM) {
            this.keySM = keySM;
        }
    }
}
