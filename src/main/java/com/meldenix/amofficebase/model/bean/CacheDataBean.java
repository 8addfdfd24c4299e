/*
 * Holds the app's cached state as one serializable object graph: a single GlobalDataBean for
 * device-wide values and a list of UserDataBean entries. Both nested types are inner (non-static)
 * classes. Each instance must therefore be created through an existing CacheDataBean, for example
 * cache.new UserDataBean(), and Java serialization of either one also writes that enclosing
 * CacheDataBean. Every member is a plain field with a getter and setter. Nothing here validates,
 * copies or derives values, so any link between fields, such as between lastLoginUserID and the
 * user entries, is kept by callers.
 */
package com.meldenix.amofficebase.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable so the whole cache, including both nested beans, can be written with
 * standard Java serialization. The List instances stored in it must themselves be serializable
 * (ArrayList is) for writing to succeed.
 */
public class CacheDataBean implements Serializable
{
    /**
     * The fixed serialVersionUID lets data written before a compatible field addition still be
     * read; changing this number makes previously stored CacheDataBean streams fail to deserialize
     * with InvalidClassException.
     */
    private static final long serialVersionUID = -4169947722158415204L;

    /** 全局缓存 */
    private GlobalDataBean global;
    /** 用户缓存 */
    private List<UserDataBean> userdatas;
    
    /**
     * Returns null until setGlobal has been called; no default GlobalDataBean is created.
     */
    public GlobalDataBean getGlobal()
    {
        return global;
    }
    public void setGlobal(GlobalDataBean global)
    {
        this.global = global;
    }
    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through the
     * returned list changes this cache directly; null until setUserdatas is called.
     */
    public List<UserDataBean> getUserdatas()
    {
        return userdatas;
    }
    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show up
     * here as well.
     */
    public void setUserdatas(List<UserDataBean> userdatas)
    {
        this.userdatas = userdatas;
    }
    /**
     * Inner class: its hidden reference to the enclosing CacheDataBean is serialized with it, so
     * the outer class must stay Serializable for a GlobalDataBean to be written out.
     */
    public class GlobalDataBean implements Serializable
    {
        /**
         * Separate serialVersionUID for this nested type; it is checked on its own, apart from the
         * outer class's value, when a stream is read.
         */
        private static final long serialVersionUID = -7404128978282483478L;
        
        private String deviceID;// 设备标识(DeviceID)
        private String latestVersion;// 最新版本信息
        private String latestVersionAlert;// 版本更新提示
        /**
         * Stored as text, so a remind type is compared as a string, not a number; null until set.
         */
        private String latestVersionRemindType;// 是否提示版本类型
        /**
         * Holds only an ID string; nothing here checks that it matches an entry in the enclosing
         * CacheDataBean's userdatas list.
         */
        private String lastLoginUserID;// 最后登录的用户ID
        private String SSID;// 无线网络设备名称
        private String BSSID;// 无线网络mac地址
        
        public String getDeviceID()
        {
            return deviceID;
        }
        public void setDeviceID(String deviceID)
        {
            this.deviceID = deviceID;
        }
        public String getLatestVersion()
        {
            return latestVersion;
        }
        public void setLatestVersion(String latestVersion)
        {
            this.latestVersion = latestVersion;
        }
        public String getLatestVersionAlert()
        {
            return latestVersionAlert;
        }
        public void setLatestVersionAlert(String latestVersionAlert)
        {
            this.latestVersionAlert = latestVersionAlert;
        }
        public String getLatestVersionRemindType()
        {
            return latestVersionRemindType;
        }
        public void setLatestVersionRemindType(String latestVersionRemindType)
        {
            this.latestVersionRemindType = latestVersionRemindType;
        }
        public String getLastLoginUserID()
        {
            return lastLoginUserID;
        }
        public void setLastLoginUserID(String lastLoginUserID)
        {
            this.lastLoginUserID = lastLoginUserID;
        }
        public String getSSID()
        {
            return SSID;
        }
        /**
         * The parameter differs from the field only in case, so the unqualified assignment reaches
         * the field; renaming the parameter to SSID would shadow the field and turn this into a
         * self-assignment.
         */
        public void setSSID(String sSID)
        {
            SSID = sSID;
        }
        public String getBSSID()
        {
            return BSSID;
        }
        /**
         * Same case-only naming as setSSID: the assignment works only because bSSID and BSSID are
         * distinct identifiers.
         */
        public void setBSSID(String bSSID)
        {
            BSSID = bSSID;
        }
    }
    /**
     * Per-user cache entry, also an inner class, so serializing one entry writes its enclosing
     * CacheDataBean as well. String and List fields start as null and numeric fields as zero until
     * set.
     */
    public class UserDataBean implements Serializable
    {
        private static final long serialVersionUID = 7497811134185756184L;
        
        private String ystID; // 员工月薪通账号
        private String sapID; // SAP账号
        private String emailID; // 邮箱账号
        private String name; // 用户名称
        private String orgID;// 用户所属机构编号
        private String orgName;// 用户所属机构名称
        private String pathID;// 用户机构路径编号
        private String pathName;// 用户机构路径名称
        /**
         * Kept alongside gestureSetupFlag, but neither setter updates the other, so callers must
         * change both together to keep them consistent.
         */
        private String gesturePwd;// 手势密码
        private String sessionID;// 标准网关 session
        /**
         * sessionID and sessionIDSM have independent setters; setting one leaves the other
         * unchanged.
         */
        private String sessionIDSM;// 国密网关 session
        /**
         * sessionExpire and loginTime are Strings; this class does no parsing or format check, so
         * every caller must agree on the format.
         */
        private String sessionExpire;// session 过期时间
        private String loginTime;// 登录时间
        private String loginMode;// 登录模式
        /**
         * These five configHash_ fields are cached per user, each with its own accessor pair, and
         * this class never compares or recomputes them.
         */
        private String configHash_deskTop;// 配置Hash（桌面菜单项）
        private String configHash_hot;// 配置Hash（常用功能）
        private String configHash_banner;// 配置Hash（Banner）
        private String configHash_recommend;// 配置Hash（每日推荐）
        private String configHash_deskTopEn;// 配置Hash（英文桌面菜单）
        private List<String> chkSysDatas;// 检查系统数据更新参数
        /**
         * Starts at 0, the not-set value, so a fresh entry reads as having no gesture password
         * configured; the setter accepts any int, not only 0 and 1.
         */
        private int gestureSetupFlag = 0;// 是否设置手势密码（0：未设置，1：已设置）
        private String smallPhotoHash;// 小头像更新参数
        private String bigPhotoHash;// 大头像更新参数
        private String hailOpenID;// 呼推通OpenID
        private String hailOpenIdPwd;// 呼推通OpenID密码
        /**
         * Defaults to 0, which callers cannot tell apart from a stored 0.
         */
        private long hailNo;// 呼推通HailNo
        private String hailPwd;// 呼推通Pwd
        private String inuseID;// 当前使用的用户ID
        private String inuseName;// 当前使用的用户名称
        /**
         * Kept as text rather than a boolean, so checks must compare the string; null means it was
         * never set.
         */
        private String isWhiteList;// 是否为接口安全加密白名单值为 Y,N
        /**
         * Starts false. With the JavaBean boolean accessor pair
         * isConfigModified()/setConfigModified(), the property name is configModified, not
         * isConfigModified.
         */
        private boolean isConfigModified;// 配置是否已修改
        /**
         * No unit or clock is fixed here; the value is stored exactly as the setter receives it,
         * and 0 is the unset default.
         */
        private long configModifyTime;// 配置文件更新时间
        private String chkConfigHash;// 配置文件Hash
        private String key;// 密钥
        private String iv;// 向量
        private String keySM;// 国密密钥
        private String ivSM;// 国密向量
        private String numPwd; // 数字密码
        private String ipTelUid; // ip电话UID
        private String ipTelPwd; // ip电话密码
        private String ipTelExt; // ip电话分机号
        private String ipTel; // ip电话号码
        private String ipTelStatus; // ip电话状态
        private String ipPhone; // ip电话绑定手机号
        /**
         * Defaults to 0; the accessors getvAccountNum/setvAccountNum keep the field's lowercase v
         * after get/set.
         */
        private int vAccountNum; // 虚拟账户数量
        
        public String getYstID()
        {
            return ystID;
        }
        public void setYstID(String ystID)
        {
            this.ystID = ystID;
        }
        public String getSapID()
        {
            return sapID;
        }
        public void setSapID(String sapID)
        {
            this.sapID = sapID;
        }
        public String getEmailID()
        {
            return emailID;
        }
        public void setEmailID(String emailID)
        {
            this.emailID = emailID;
        }
        public String getName()
        {
            return name;
        }
        public void setName(String name)
        {
            this.name = name;
        }
        public String getOrgID()
        {
            return orgID;
        }
        public void setOrgID(String orgID)
        {
            this.orgID = orgID;
        }
        public String getOrgName()
        {
            return orgName;
        }
        public void setOrgName(String orgName)
        {
            this.orgName = orgName;
        }
        public String getPathID()
        {
            return pathID;
        }
        public void setPathID(String pathID)
        {
            this.pathID = pathID;
        }
        public String getPathName()
        {
            return pathName;
        }
        public void setPathName(String pathName)
        {
            this.pathName = pathName;
        }
        public String getGesturePwd()
        {
            return gesturePwd;
        }
        public void setGesturePwd(String gesturePwd)
        {
            this.gesturePwd = gesturePwd;
        }
        public String getSessionID()
        {
            return sessionID;
        }
        public void setSessionID(String sessionID)
        {
            this.sessionID = sessionID;
        }
        public String getSessionIDSM()
        {
            return sessionIDSM;
        }
        public void setSessionIDSM(String sessionIDSM)
        {
            this.sessionIDSM = sessionIDSM;
        }
        public String getSessionExpire()
        {
            return sessionExpire;
        }
        public void setSessionExpire(String sessionExpire)
        {
            this.sessionExpire = sessionExpire;
        }
        public String getLoginTime()
        {
            return loginTime;
        }
        public void setLoginTime(String loginTime)
        {
            this.loginTime = loginTime;
        }
        public String getLoginMode()
        {
            return loginMode;
        }
        public void setLoginMode(String loginMode)
        {
            this.loginMode = loginMode;
        }
        public String getConfigHash_deskTop()
        {
            return configHash_deskTop;
        }
        public void setConfigHash_deskTop(String configHash_deskTop)
        {
            this.configHash_deskTop = configHash_deskTop;
        }
        public String getConfigHash_hot()
        {
            return configHash_hot;
        }
        public void setConfigHash_hot(String configHash_hot)
        {
            this.configHash_hot = configHash_hot;
        }
        public String getConfigHash_banner()
        {
            return configHash_banner;
        }
        public void setConfigHash_banner(String configHash_banner)
        {
            this.configHash_banner = configHash_banner;
        }
        public String getConfigHash_recommend()
        {
            return configHash_recommend;
        }
        public void setConfigHash_recommend(String configHash_recommend)
        {
            this.configHash_recommend = configHash_recommend;
        }
        public String getConfigHash_deskTopEn()
        {
            return configHash_deskTopEn;
        }
        public void setConfigHash_deskTopEn(String configHash_deskTopEn)
        {
            this.configHash_deskTopEn = configHash_deskTopEn;
        }
        /**
         * Returns the list instance held here, so edits through it change the cached entry; null
         * until setChkSysDatas is called.
         */
        public List<String> getChkSysDatas()
        {
            return chkSysDatas;
        }
        public void setChkSysDatas(List<String> chkSysDatas)
        {
            this.chkSysDatas = chkSysDatas;
        }
        public int getGestureSetupFlag()
        {
            return gestureSetupFlag;
        }
        public void setGestureSetupFlag(int gestureSetupFlag)
        {
            this.gestureSetupFlag = gestureSetupFlag;
        }
        public String getSmallPhotoHash()
        {
            return smallPhotoHash;
        }
        public void setSmallPhotoHash(String smallPhotoHash)
        {
            this.smallPhotoHash = smallPhotoHash;
        }
        public String getBigPhotoHash()
        {
            return bigPhotoHash;
        }
        public void setBigPhotoHash(String bigPhotoHash)
        {
            this.bigPhotoHash = bigPhotoHash;
        }
        public String getHailOpenID()
        {
            return hailOpenID;
        }
        public void setHailOpenID(String hailOpenID)
        {
            this.hailOpenID = hailOpenID;
        }
        public String getHailOpenIdPwd()
        {
            return hailOpenIdPwd;
        }
        public void setHailOpenIdPwd(String hailOpenIdPwd)
        {
            this.hailOpenIdPwd = hailOpenIdPwd;
        }
        public long getHailNo()
        {
            return hailNo;
        }
        public void setHailNo(long hailNo)
        {
            this.hailNo = hailNo;
        }
        public String getHailPwd()
        {
            return hailPwd;
        }
        public void setHailPwd(String hailPwd)
        {
            this.hailPwd = hailPwd;
        }
        public String getInuseID()
        {
            return inuseID;
        }
        public void setInuseID(String inuseID)
        {
            this.inuseID = inuseID;
        }
        public String getInuseName()
        {
            return inuseName;
        }
        public void setInuseName(String inuseName)
        {
            this.inuseName = inuseName;
        }
        public String getIsWhiteList()
        {
            return isWhiteList;
        }
        public void setIsWhiteList(String isWhiteList)
        {
            this.isWhiteList = isWhiteList;
        }
        public String getIv()
        {
            return iv;
        }
        public void setIv(String iv)
        {
            this.iv = iv;
        }
        public String getKey()
        {
            return key;
        }
        public void setKey(String key)
        {
            this.key = key;
        }
        public String getIvSM()
        {
            return ivSM;
        }
        public void setIvSM(String ivSM)
        {
            this.ivSM = ivSM;
        }
        public String getKeySM()
        {
            return keySM;
        }
        public void setKeySM(String keySM)
        {
            this.keySM = keySM;
        }
        public String getChkConfigHash()
        {
            return chkConfigHash;
        }
        public void setChkConfigHash(String chkConfigHash)
        {
            this.chkConfigHash = chkConfigHash;
        }
        public long getConfigModifyTime()
        {
            return configModifyTime;
        }
        public void setConfigModifyTime(long configModifyTime)
        {
            this.configModifyTime = configModifyTime;
        }
        public boolean isConfigModified()
        {
            return isConfigModified;
        }
        public void setConfigModified(boolean isConfigModified)
        {
            this.isConfigModified = isConfigModified;
        }
        public String getNumPwd()
        {
            return numPwd;
        }
        public void setNumPwd(String numPwd)
        {
            this.numPwd = numPwd;
        }
        public int getvAccountNum()
        {
            return vAccountNum;
        }
        public void setvAccountNum(int vAccountNum)
        {
            this.vAccountNum = vAccountNum;
        }
        public String getIpTelUid()
        {
            return ipTelUid;
        }
        public void setIpTelUid(String ipTelUid)
        {
            this.ipTelUid = ipTelUid;
        }
        public String getIpTelPwd()
        {
            return ipTelPwd;
        }
        public void setIpTelPwd(String ipTelPwd)
        {
            this.ipTelPwd = ipTelPwd;
        }
        public String getIpTelExt()
        {
            return ipTelExt;
        }
        public void setIpTelExt(String ipTelExt)
        {
            this.ipTelExt = ipTelExt;
        }
        public String getIpTel()
        {
            return ipTel;
        }
        public void setIpTel(String ipTel)
        {
            this.ipTel = ipTel;
        }
        public String getIpTelStatus()
        {
            return ipTelStatus;
        }
        public void setIpTelStatus(String ipTelStatus)
        {
            this.ipTelStatus = ipTelStatus;
        }
        public String getIpPhone()
        {
            return ipPhone;
        }
        public void setIpPhone(String ipPhone)
        {
            this.ipPhone = ipPhone;
        }
    }
}
