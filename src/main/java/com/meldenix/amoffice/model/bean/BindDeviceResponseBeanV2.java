/*
 * Describes the response returned when a device is bound. The outer class only supplies
 * BindDeviceResponseDataBeanV2 as the type argument of BaseResponseBean, and all content lives in
 * that inner data class. The data class groups session details, user and organisation identity, a
 * small photo, hail credentials, IPTel settings, WiFi identifiers and four lists of
 * ConfigDataBean. Each of these is stored and returned as is, with no parsing, checks or copying.
 * Because the data class is non-static, an instance can only be made through an instance of the
 * outer response.
 */
package com.meldenix.amoffice.model.bean;

import com.meldenix.amofficebase.model.bean.ConfigDataBean;

import java.util.List;

public class BindDeviceResponseBeanV2 extends BaseResponseBean<BindDeviceResponseBeanV2.BindDeviceResponseDataBeanV2> {
    /**
     * Each field is null or 0 until its setter runs. No accessor derives one value from another,
     * so paired values such as hailOpenId and hailOpenIdPwd, or ipTelUid and ipTelPwd, are each
     * set on their own.
     */
    public class BindDeviceResponseDataBeanV2 extends BaseResponseDataBean{
        /**
         * configHash is a string kept apart from the lists; nothing here recomputes it when a list
         * changes.
         */
        private String configHash;
        /**
         * configData, fixedConfigData, stableConfigData and quickConfigData are held side by side,
         * and each may be null independently of the others.
         */
        private List<ConfigDataBean> configData;
        private List<ConfigDataBean> fixedConfigData;
        private List<ConfigDataBean> stableConfigData;

        /** 本次登录生成的session **/
        private String sessionID;
        /** 短信相关的session **/
        private String sessionIDSM;
        /** session超时时间 **/
        private String sessionExpire;
        /** 用户ystID **/
        private String ystID;
        /** 用户工号 **/
        private String sapID;
        /** 用户名称 **/
        private String name;
        /** 所属组织ID **/
        private String orgID;
        /** 用户所属机构名称 **/
        private String orgName;
        /** 组织的pathID **/
        private String pathID;
        /** 用户所属机构pathName **/
        private String pathName;
        /** 用户邮箱ID **/
        private String emailID;
        /** 最近一次的登录时间 **/
        private String loginTime;
        /** 缩略图hash值 **/
        private String smallPhotoHash;
        /** 缩略图数据 **/
        private String smallPhotoData;

        /** hail相关信息 **/
        /** hail号 **/
        private long hailNo;
        /** hail密码 **/
        private String hailPwd;
        /** hail OpenId **/
        private String hailOpenId;
        /** hail OpenId密码 **/
        private String hailOpenIdPwd;
        /**
         * vAccountNum is an int, so an absent value reads as 0. Its accessors use the lowercase-v
         * names getvAccountNum and setvAccountNum.
         */
        private int vAccountNum;

        /** IPTel相关信息 **/
        /** IPTel用户名 **/
        private String ipTelUid;
        /** IPTel密码 **/
        private String ipTelPwd;
        /** IPTel分机号 **/
        private String ipTelExt;
        /** IPTel电话号码 **/
        private String ipTel;
        /** IPTel状态 **/
        private String ipTelStatus;
        /** IPPhone信息 **/
        private String ipPhone;

        /** 用户当前使用中子部门名称 **/
        private String inuseName;
        /** 用户当前使用中子部门id **/
        private String inuseID;
        /** WiFi SSID **/
        private String SSID;
        /** WiFi BSSID **/
        private String BSSID;
        /** 是否白名单 **/
        private String isWhiteList;

        /**
         * These accessors come before the quickConfigData declaration, which Java allows. The
         * getter returns the stored list itself, so edits through it change this bean.
         */
        public List<ConfigDataBean> getQuickConfigData() {
            return quickConfigData;
        }

        public void setQuickConfigData(List<ConfigDataBean> quickConfigData) {
            this.quickConfigData = quickConfigData;
        }

        /**
         * An ordinary instance field despite its position, null until setQuickConfigData is
         * called.
         */
        private List<ConfigDataBean> quickConfigData;

        public String getConfigHash() {
            return configHash;
        }
        public void setConfigHash(String configHash) {
            this.configHash = configHash;
        }
        public List<ConfigDataBean> getConfigData() {
            return configData;
        }
        public void setConfigData(List<ConfigDataBean> configData) {
            this.configData = configData;
        }
        public List<ConfigDataBean> getFixedConfigData() {
            return fixedConfigData;
        }
        public void setFixedConfigData(List<ConfigDataBean> fixedConfigData) {
            this.fixedConfigData = fixedConfigData;
        }
        public List<ConfigDataBean> getStableConfigData() {
            return stableConfigData;
        }
        public void setStableConfigData(List<ConfigDataBean> stableConfigData) {
            this.stableConfigData = stableConfigData;
        }
        /**
         * sessionID and sessionIDSM are separate strings; setting one leaves the other unchanged.
         */
        public String getSessionID() {
            return sessionID;
        }
        public void setSessionID(String sessionID) {
            this.sessionID = sessionID;
        }
        public String getSessionIDSM() {
            return sessionIDSM;
        }
        public void setSessionIDSM(String sessionIDSM) {
            this.sessionIDSM = sessionIDSM;
        }
        /**
         * sessionExpire is kept as a string, so any comparison with the current time needs the
         * caller to parse it first.
         */
        public String getSessionExpire() {
            return sessionExpire;
        }
        public void setSessionExpire(String sessionExpire) {
            this.sessionExpire = sessionExpire;
        }
        public String getYstID() {
            return ystID;
        }
        public void setYstID(String ystID) {
            this.ystID = ystID;
        }
        public String getSapID() {
            return sapID;
        }
        public void setSapID(String sapID) {
            this.sapID = sapID;
        }
        public String getName() {
            return name;
        }
        public void setName(String name) {
            this.name = name;
        }
        public String getOrgID() {
            return orgID;
        }
        public void setOrgID(String orgID) {
            this.orgID = orgID;
        }
        public String getOrgName() {
            return orgName;
        }
        public void setOrgName(String orgName) {
            this.orgName = orgName;
        }
        public String getPathID() {
            return pathID;
        }
        public void setPathID(String pathID) {
            this.pathID = pathID;
        }
        public String getPathName() {
            return pathName;
        }
        public void setPathName(String pathName) {
            this.pathName = pathName;
        }

        public String getEmailID() {
            return emailID;
        }

        public void setEmailID(String emailID) {
            this.emailID = emailID;
        }

        /**
         * loginTime is also plain text, with no format enforced here.
         */
        public String getLoginTime() {
            return loginTime;
        }
        public void setLoginTime(String loginTime) {
            this.loginTime = loginTime;
        }
        public String getSmallPhotoHash() {
            return smallPhotoHash;
        }
        public void setSmallPhotoHash(String smallPhotoHash) {
            this.smallPhotoHash = smallPhotoHash;
        }
        /**
         * smallPhotoData sits beside smallPhotoHash, and nothing here checks that the hash matches
         * the data.
         */
        public String getSmallPhotoData() {
            return smallPhotoData;
        }
        public void setSmallPhotoData(String smallPhotoData) {
            this.smallPhotoData = smallPhotoData;
        }

        /**
         * hailNo is a primitive long, so when no value was set it reads as 0, not null.
         */
        public long getHailNo() {
            return hailNo;
        }

        public void setHailNo(long hailNo) {
            this.hailNo = hailNo;
        }

        public String getHailPwd() {
            return hailPwd;
        }

        public void setHailPwd(String hailPwd) {
            this.hailPwd = hailPwd;
        }

        public String getInuseID() {
            return inuseID;
        }

        public void setInuseID(String inuseID) {
            this.inuseID = inuseID;
        }

        public String getInuseName() {
            return inuseName;
        }

        public void setInuseName(String inuseName) {
            this.inuseName = inuseName;
        }

        /**
         * The SSID and BSSID setters assign to the field directly because their parameter names
         * differ only in case. Renaming a parameter to SSID would make the assignment write the
         * parameter to itself.
         */
        public String getSSID() {
            return SSID;
        }

        public void setSSID(String sSID) {
            SSID = sSID;
        }

        public String getBSSID() {
            return BSSID;
        }

        public void setBSSID(String bSSID) {
            BSSID = bSSID;
        }

        /**
         * isWhiteList is a string rather than a boolean, so callers decide which text counts as
         * true.
         */
        public String getIsWhiteList() {
            return isWhiteList;
        }

        public void setIsWhiteList(String isWhiteList) {
            this.isWhiteList = isWhiteList;
        }

        public String getHailOpenId() {
            return hailOpenId;
        }

        public void setHailOpenId(String hailOpenId) {
            this.hailOpenId = hailOpenId;
        }

        public String getHailOpenIdPwd() {
            return hailOpenIdPwd;
        }

        public void setHailOpenIdPwd(String hailOpenIdPwd) {
            this.hailOpenIdPwd = hailOpenIdPwd;
        }

        public int getvAccountNum() {
            return vAccountNum;
        }

        public void setvAccountNum(int vAccountNum) {
            this.vAccountNum = vAccountNum;
        }

        public String getIpTelUid() {
            return ipTelUid;
        }

        public void setIpTelUid(String ipTelUid) {
            this.ipTelUid = ipTelUid;
        }

        public String getIpTelPwd() {
            return ipTelPwd;
        }

        public void setIpTelPwd(String ipTelPwd) {
            this.ipTelPwd = ipTelPwd;
        }

        public String getIpTelExt() {
            return ipTelExt;
        }

        public void setIpTelExt(String ipTelExt) {
            this.ipTelExt = ipTelExt;
        }

        public String getIpTel() {
            return ipTel;
        }

        public void setIpTel(String ipTel) {
            this.ipTel = ipTel;
        }

        /**
         * ipTelStatus is free text; no status values are defined in this class.
         */
        public String getIpTelStatus() {
            return ipTelStatus;
        }

        public void setIpTelStatus(String ipTelStatus) {
            this.ipTelStatus = ipTelStatus;
        }

        public String getIpPhone() {
            return ipPhone;
        }

        public void setIpPhone(String ipPhone) {
            this.ipPhone = ipPhone;
        }

    }
}
