/*
 * Holds a user's full profile for JSON exchange: text attributes, a client flag, sex, account
 * status, mobile display mode, a tenant list and per-attribute metadata. Most fields have a plain
 * getter and setter. getThumbnailAvatarUrl derives a thumbnail address, and getTenementList and
 * getMetaMap create an empty collection when they find none. The three enum fields use their
 * enums' JSONCodec classes, so fastjson reads and writes them as integers.
 */
package com.jm.toolkit.manager.organization.entity;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 用户的完整 vCard 信息
 */
public class VCard {
    /** 用户 jid */
    private String jid = "";
    /** 用户中文名称 */
    private String name = "";
    /** 用户的英文名称 */
    private String englishName = "";
    /** 用户签名 */
    private String signature = "";
    /** 用户邮箱 */
    private String email = "";
    /** 中文拼音 */
    private String pinyin = "";
    /** 中文拼音简写 */
    private String shortPinyin = "";
    /** 头像地址 */
    private String avatarUrl = "";
    /** 用户版本号 */
    private String version = "";
    /** 用户主版本号 */
    private String mainVersion = "";
    /** 是否启用客户端登录 */
    private boolean clientEnabled;
    /** 用户的手机号码 */
    private String mobile = "";
    /** 公众号的 jid */
    private String publicAccountJid;
    /** IMS 账号 */
    private String sipAccount = "";
    /** 
     * 性别 
     */
    @JSONField(deserializeUsing = Sex.JSONCodec.class, serializeUsing = Sex.JSONCodec.class)
    private Sex sex = Sex.MALE;
    /** 状态 */
    @JSONField(deserializeUsing = Status.JSONCodec.class, serializeUsing = Status.JSONCodec.class)
    private Status status = Status.NORMAL;
    /** 手机号显示方式 */
    @JSONField(deserializeUsing = ShowMode.JSONCodec.class, serializeUsing = ShowMode.JSONCodec.class)
    private ShowMode mobileShowMode = ShowMode.SHOW;
    /** 租户列表 */
    private List<TenementAttribute> tenementList;
    /** 该用户的属性值的元信息 */
    private Map<String, VCardAttrMeta> metaMap;

    /**
     * Fields keep their declared defaults: empty strings except a null publicAccountJid,
     * clientEnabled false, sex MALE, status NORMAL and mobile shown. The tenant list and meta map
     * stay null until their getters run.
     */
    public VCard() {
    }

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEnglishName() {
        return englishName;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getShortPinyin() {
        return shortPinyin;
    }

    public void setShortPinyin(String shortPinyin) {
        this.shortPinyin = shortPinyin;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    /**
     * Adds the parameter after "&" if avatarUrl already contains "?" and after "?" otherwise, e.g.
     * "p/x.jpg" becomes "p/x.jpg?thumbnail=middle". An empty or null avatarUrl gives "" rather
     * than null.
     */
    public String getThumbnailAvatarUrl() {
        String thumbnailAvatarUrl = "";
        if (!TextUtils.isEmpty(avatarUrl)) {
            thumbnailAvatarUrl = avatarUrl.contains("?") ? avatarUrl + "&thumbnail=middle" : avatarUrl + "?thumbnail=middle";
        }
        return thumbnailAvatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getMainVersion() {
        return mainVersion;
    }

    public void setMainVersion(String mainVersion) {
        this.mainVersion = mainVersion;
    }

    public boolean isClientEnabled() {
        return clientEnabled;
    }

    public void setClientEnabled(boolean clientEnabled) {
        this.clientEnabled = clientEnabled;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getSipAccount() {
        return sipAccount;
    }

    public void setSipAccount(String sipAccount) {
        this.sipAccount = sipAccount;
    }

    public String getPublicAccountJid() {
        return publicAccountJid;
    }

    public void setPublicAccountJid(String publicAccountJid) {
        this.publicAccountJid = publicAccountJid;
    }

    /**
     * Goes through Sex.JSONCodec as an integer, MALE as 1 and FEMALE as 2. An incoming number
     * outside 0 to 2 reads as null and replaces the MALE default.
     */
    public Sex getSex() {
        return sex;
    }

    public void setSex(Sex sex) {
        this.sex = sex;
    }

    /**
     * Read and written as 0 to 3 through Status.JSONCodec; stays NORMAL (1) unless set.
     */
    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    /**
     * Read and written as 0 to 2 through ShowMode.JSONCodec; starts as SHOW (0).
     */
    public ShowMode getMobileShowMode() {
        return mobileShowMode;
    }

    public void setMobileShowMode(ShowMode mobileShowMode) {
        this.mobileShowMode = mobileShowMode;
    }

    /**
     * Never returns null: a missing list is replaced by a new ArrayList that is stored, so items
     * added to the returned list stay in this VCard.
     */
    public List<TenementAttribute> getTenementList() {
        if (tenementList == null) {
            tenementList = new ArrayList<>();
        }
        return tenementList;
    }

    /**
     * null is accepted; the next getTenementList call then stores a fresh empty list.
     */
    public void setTenementList(List<TenementAttribute> tenementList) {
        this.tenementList = tenementList;
    }

    /**
     * Never returns null. A missing map becomes a new ConcurrentHashMap, which rejects null keys
     * and values, so putting a null VCardAttrMeta into it throws.
     */
    public Map<String, VCardAttrMeta> getMetaMap() {
        if (metaMap == null) {
            metaMap = new ConcurrentHashMap<>();
        }
        return metaMap;
    }

    public void setMetaMap(Map<String, VCardAttrMeta> metaMap) {
        this.metaMap = metaMap;
    }

    @Override
    public String toString() {
        // Reads the fields directly, not through the getters, so a tenant list or meta map that
        // was never requested prints as null.
        return "VCard{" +
            "jid='" + jid + '\'' +
            ", name='" + name + '\'' +
            ", englishName='" + englishName + '\'' +
            ", signature='" + signature + '\'' +
            ", email='" + email + '\'' +
            ", pinyin='" + pinyin + '\'' +
            ", shortPinyin='" + shortPinyin + '\'' +
            ", avatarUrl='" + avatarUrl + '\'' +
            ", version='" + version + '\'' +
            ", mainVersion='" + mainVersion + '\'' +
            ", clientEnabled=" + clientEnabled +
            ", mobile='" + mobile + '\'' +
            ", publicAccountJid='" + publicAccountJid + '\'' +
            ", sipAccount='" + sipAccount + '\'' +
            ", sex=" + sex +
            ", status=" + status +
            ", mobileShowMode=" + mobileShowMode +
            ", tenementList=" + tenementList +
            ", metaMap=" + metaMap +
            '}';
    }
}
