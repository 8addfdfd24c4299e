/*
 * Wraps a device-binding request as a meta part and a data part, both Serializable, so the whole
 * request can be serialized as one object. The data part is a non-static inner class. It can only
 * be built from an existing outer instance, as request.new BindDeviceRequestDataBean(), and each
 * data object keeps a reference to that outer request. Every data field is a String set through
 * setters, and nothing here validates or converts them.
 */
package com.meldenix.amoffice.model.bean;

import java.io.Serializable;

public class BindDeviceRequestBean implements Serializable {

    private static final long serialVersionUID = -1926247253118690666L;
    private RequestMetaBean meta;
    private BindDeviceRequestDataBean data;

    public RequestMetaBean getMeta() {
        return meta;
    }

    public void setMeta(RequestMetaBean meta) {
        this.meta = meta;
    }

    public BindDeviceRequestDataBean getData() {
        return data;
    }

    public void setData(BindDeviceRequestDataBean data) {
        this.data = data;
    }



    /**
     * Holds the device and verification values sent for binding. Flags such as jailBroken and
     * existUsers are strings, so their encoding is left to whoever fills them.
     */
    public class BindDeviceRequestDataBean implements Serializable {
        private static final long serialVersionUID = -1117158411698539501L;

        /** 随机数 **/
        private String rand;
        /** 短信验证码 **/
        private String verifyCodeSM;
        /** 公告版本号 **/
        private String pubVersion;
        /** 设备是否Root或越狱 **/
        private String jailBroken;
        /** 系统版本 **/
        private String osVersion;
        /** 注册设备的Mac地址 **/
        private String mac;
        /** 设备型号 **/
        private String deviceModel;
        /** 配置项hash值 **/
        private String configHash;
        /** 缩略图hash值 **/
        private String smallPhotoHash;
        /** 是否存在可用用户 **/
        private String existUsers;
        public String getRand() {
            return rand;
        }
        public void setRand(String rand) {
            this.rand = rand;
        }
        public String getVerifyCodeSM() {
            return verifyCodeSM;
        }
        public void setVerifyCodeSM(String verifyCodeSM) {
            this.verifyCodeSM = verifyCodeSM;
        }
        public String getPubVersion() {
            return pubVersion;
        }
        public void setPubVersion(String pubVersion) {
            this.pubVersion = pubVersion;
        }
        public String getJailBroken() {
            return jailBroken;
        }
        public void setJailBroken(String jailBroken) {
            this.jailBroken = jailBroken;
        }
        public String getOsVersion() {
            return osVersion;
        }
        public void setOsVersion(String osVersion) {
            this.osVersion = osVersion;
        }
        public String getMac() {
            return mac;
        }
        public void setMac(String mac) {
            this.mac = mac;
        }
        public String getDeviceModel() {
            return deviceModel;
        }
        public void setDeviceModel(String deviceModel) {
            this.deviceModel = deviceModel;
        }
        public String getConfigHash() {
            return configHash;
        }
        public void setConfigHash(String configHash) {
            this.configHash = configHash;
        }
        public String getSmallPhotoHash() {
            return smallPhotoHash;
        }
        public void setSmallPhotoHash(String smallPhotoHash) {
            this.smallPhotoHash = smallPhotoHash;
        }
        public String getExistUsers() {
            return existUsers;
        }
        public void setExistUsers(String existUsers) {
            this.existUsers = existUsers;
        }
    }
}
