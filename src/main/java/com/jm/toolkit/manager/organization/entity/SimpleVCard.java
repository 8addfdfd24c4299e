/*
 * Holds a reduced user profile: id, name, avatar address, sort number, pinyin, mobile, IMS account
 * and extra attributes, with plain getters and setters. mobile and sipAccount start as empty
 * strings, while the other text fields start as null. getThumbnailAvatar derives a thumbnail
 * address from avatar, and the nested SimpleVCardList wraps a list of these profiles.
 */
package com.jm.toolkit.manager.organization.entity;

import android.text.TextUtils;

import java.util.List;

/**
 * 精简的 vCard 信息
 */
public class SimpleVCard {
    /** 用户 jid */
    private String jid;
    /** 用户姓名 */
    private String name;
    /** 头像地址 */
    private String avatar;
    /** 排序号 */
    private int sortNum;
    /** 姓名对应的拼音 */
    private String pinYin;

    /** 手机号 */
    private String mobile = "";
    /** ims 账号 */
    private String sipAccount = "";
    /** 扩展信息 */
    private SimpleVCardExAttrs exAttr;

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

    public String getAvatar() {
        return avatar;
    }

    /**
     * Uses "&" when avatar already has a query and "?" otherwise: "a/b.png" gives
     * "a/b.png?thumbnail=middle" and "a/b.png?v=2" gives "a/b.png?v=2&thumbnail=middle". A null or
     * empty avatar gives an empty string, never null.
     */
    public String getThumbnailAvatar() {
        String thumbnailAvatarUrl = "";
        if (!TextUtils.isEmpty(avatar)) {
            thumbnailAvatarUrl = avatar.contains("?") ? avatar + "&thumbnail=middle" : avatar + "?thumbnail=middle";
        }
        return thumbnailAvatarUrl;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getSortNum() {
        return sortNum;
    }

    public void setSortNum(int sortNum) {
        this.sortNum = sortNum;
    }

    public String getPinYin() {
        return pinYin;
    }

    public void setPinYin(String pinYin) {
        this.pinYin = pinYin;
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

    public SimpleVCardExAttrs getExAttr() {
        return exAttr;
    }

    public void setExAttr(SimpleVCardExAttrs exAttr) {
        this.exAttr = exAttr;
    }

    /**
     * exAttr is printed through its own toString, so its nested maps appear in full.
     */
    @Override
    public String toString() {
        return "SimpleVCard{" +
            "jid='" + jid + '\'' +
            ", name='" + name + '\'' +
            ", avatar='" + avatar + '\'' +
            ", sortNum=" + sortNum +
            ", pinYin='" + pinYin + '\'' +
            ", mobile='" + mobile + '\'' +
            ", sipAccount='" + sipAccount + '\'' +
            ", exAttr=" + exAttr +
            '}';
    }

    /**
     * Wrapper for a list of SimpleVCard; getMembers returns the stored list itself, which is null
     * until set.
     */
    public static class SimpleVCardList {
        List<SimpleVCard> members;

        public List<SimpleVCard> getMembers() {
            return members;
        }

        public void setMembers(List<SimpleVCard> members) {
            this.members = members;
        }
    }
}
