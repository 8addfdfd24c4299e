/*
 * Holds one public account as fastjson maps it from JSON: mostly string fields, with two pinyin
 * fields read from snake_case keys and a derived boolean subscription flag. setSubscribeEnabled
 * sets the flag when subscribeEnabled is exactly "true", and setIsSubscribed can overwrite it, so
 * whichever setter runs last decides its value. The nested PublicAccountList is the wrapper that
 * list replies are parsed into. Its getter replaces a missing list with an empty one, so callers
 * never get null.
 */
package com.jm.toolkit.manager.publicaccount.entity;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PublicAccount implements Serializable {

    private String jid;
    private String name;

    /**
     * Read from the JSON key "full_py" instead of the field name.
     */
    @JSONField(name="full_py")
    private String fullPy;

    /**
     * Read from the JSON key "short_py" instead of the field name.
     */
    @JSONField(name="short_py")
    private String shortPy;

    private String description;
    private String icon;
    private String creationDate;
    private String type;
    private String tenementId;
    private String isInteractive; // 是否可交互
    private String isPresenceEnabled;
    private String shareEnabled;
    private String subscribeEnabled;
    private String callNum;
    private String modificationDate;
    private List<String> admins;
    private List<String> supportAssociates;

    /**
     * Not declared as a JSON key here; it stays false unless setSubscribeEnabled or
     * setIsSubscribed sets it.
     */
    private boolean mIsSubscribed;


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

    public String getFullPy() {
        return fullPy;
    }

    public void setFullPy(String fullPy) {
        this.fullPy = fullPy;
    }

    public String getShortPy() {
        return shortPy;
    }

    public void setShortPy(String shortPy) {
        this.shortPy = shortPy;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTenementId() {
        return tenementId;
    }

    public void setTenementId(String tenementId) {
        this.tenementId = tenementId;
    }

    public String getIsInteractive() {
        return isInteractive;
    }

    public void setIsInteractive(String isInteractive) {
        this.isInteractive = isInteractive;
    }

    public String getIsPresenceEnabled() {
        return isPresenceEnabled;
    }

    public void setIsPresenceEnabled(String isPresenceEnabled) {
        this.isPresenceEnabled = isPresenceEnabled;
    }

    public String getShareEnabled() {
        return shareEnabled;
    }

    public void setShareEnabled(String shareEnabled) {
        this.shareEnabled = shareEnabled;
    }

    public String getSubscribeEnabled() {
        return subscribeEnabled;
    }

    public void setSubscribeEnabled(String subscribeEnabled) {
        this.subscribeEnabled = subscribeEnabled;
        // TextUtils.equals accepts null, so a null value gives false; only the exact string "true"
        // gives true, and "True" or "1" give false.
        this.mIsSubscribed = TextUtils.equals(this.subscribeEnabled, String.valueOf(true));
    }

    public String getCallNum() {
        return callNum;
    }

    public void setCallNum(String callNum) {
        this.callNum = callNum;
    }

    public String getModificationDate() {
        return modificationDate;
    }

    public void setModificationDate(String modificationDate) {
        this.modificationDate = modificationDate;
    }

    public List<String> getAdmins() {
        return admins;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through this object.
     */
    public void setAdmins(List<String> admins) {
        this.admins = admins;
    }

    public List<String> getSupportAssociates() {
        return supportAssociates;
    }

    /**
     * Stores the given list by reference, as setAdmins does.
     */
    public void setSupportAssociates(List<String> supportAssociates) {
        this.supportAssociates = supportAssociates;
    }

    public boolean isSubscribed() {
        return mIsSubscribed;
    }

    /**
     * Overrides the value derived from subscribeEnabled without changing subscribeEnabled, so the
     * two can disagree until setSubscribeEnabled runs again.
     */
    public void setIsSubscribed(boolean isSubscribed) {
        this.mIsSubscribed = isSubscribed;
    }

    @Override
    public String toString() {
        // mIsSubscribed is left out of this text, so two accounts that differ only in that flag
        // print the same.
        return "PublicAccount{" +
                "jid='" + jid + '\'' +
                ", name='" + name + '\'' +
                ", fullPy='" + fullPy + '\'' +
                ", shortPy='" + shortPy + '\'' +
                ", description='" + description + '\'' +
                ", icon='" + icon + '\'' +
                ", creationDate='" + creationDate + '\'' +
                ", type='" + type + '\'' +
                ", tenementId='" + tenementId + '\'' +
                ", isInteractive='" + isInteractive + '\'' +
                ", isPresenceEnabled='" + isPresenceEnabled + '\'' +
                ", shareEnabled='" + shareEnabled + '\'' +
                ", subscribeEnabled='" + subscribeEnabled + '\'' +
                ", callNum='" + callNum + '\'' +
                ", modificationDate='" + modificationDate + '\'' +
                ", admins=" + admins +
                ", supportAssociates=" + supportAssociates +
                '}';
    }


    /**
     * Wrapper that list replies are parsed into; PublicAccountManager unwraps it with
     * getPublicAccounts before calling user callbacks.
     */
    public static class PublicAccountList {
        private List<PublicAccount> publicAccounts;

        public List<PublicAccount> getPublicAccounts() {
            // The empty list is stored in the field, so repeated calls return the same instance
            // and items added to it are kept.
            if (publicAccounts == null) {
                publicAccounts = new ArrayList<>();
            }
            return publicAccounts;
        }

        public void setPublicAccounts(List<PublicAccount> publicAccounts) {
            this.publicAccounts = publicAccounts;
        }
    }

}
