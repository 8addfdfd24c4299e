/*
 * Holds one address-book entry: identity, organisation path and contact values, plus an int type
 * whose intended values are the three constants. Callers fill it through setters and read it back
 * through getters. No method derives, checks or converts a value, so each field keeps whatever was
 * last set, or its Java default when never set. The list of other organisation nodes is stored by
 * reference, like every other object field here.
 */
package com.meldenix.amoffice.model.bean;

import java.io.Serializable;
import java.util.List;

public class AddressDataBean implements Serializable {

    /**
     * Intended values for the type field; nothing here stops setType from receiving any other int.
     */
    public static final int USER_TO_SELECT = 0;
    public static final int ORG_TO_TURN = 1;
    public static final int ORG_TO_SELECT = 2;

    private String position;
    private String id;
    private String name;
    private String pinYinFirst;
    private String orgID;
    private String pathName;
    private String sapID;
    private String sp_Hash;

    private String gender;
    private String mobile;
    private String ipTel;
    private String ipTelExt;
    /**
     * hailNO is a primitive long, so a bean whose value was never set reports 0 rather than null.
     */
    private long hailNO;
    private String hailOpenID;
    private String openID;
    private String userType;
    private String emailID;
    /**
     * 用户所在其他节点信息
     */
    private List<UserBranchBean> otherOrgGroup;

    private boolean hasChild = true;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPinYinFirst() {
        return pinYinFirst;
    }

    public void setPinYinFirst(String pinYinFirst) {
        this.pinYinFirst = pinYinFirst;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPosition() {
        return position;
    }

    public String getPathName() {
        return pathName;
    }

    public String getSapID() {
        return sapID;
    }

    public String getSp_Hash() {
        return sp_Hash;
    }

    /**
     * type is declared among the methods. Its default 0 equals USER_TO_SELECT, so a bean never
     * given setType reads as that value.
     */
    private int type;

    public void setType(int type) {
        this.type = type;
    }

    public void setOrgID(String orgID) {
        this.orgID = orgID;
    }

    public String getOrgID() {
        return orgID;
    }

    public String getHailOpenID() {
        return hailOpenID;
    }

    public String getOpenID() {
        return openID;
    }

    public void setOpenID(String openID) {
        this.openID = openID;
    }

    public String getGender() {
        return gender;
    }

    public long getHailNO() {
        return hailNO;
    }

    public String getMobile() {
        return mobile;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setPathName(String pathName) {
        this.pathName = pathName;
    }

    public void setSapID(String sapID) {
        this.sapID = sapID;
    }

    public void setSp_Hash(String sp_Hash) {
        this.sp_Hash = sp_Hash;
    }

    public void setHailOpenID(String hailOpenID) {
        this.hailOpenID = hailOpenID;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setHailNO(long hailNO) {
        this.hailNO = hailNO;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }


    public int getType() {
        return type;
    }


    public String getUserType() {
        return userType;
    }

    public String getEmailID() {
        return emailID;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setEmailID(String emailID) {
        this.emailID = emailID;
    }

    /**
     * Returns the stored list itself, so changes made through it show in this bean; it is null
     * until setOtherOrgGroup is called.
     */
    public List<UserBranchBean> getOtherOrgGroup() {
        return otherOrgGroup;
    }

    public void setOtherOrgGroup(List<UserBranchBean> otherOrgGroup) {
        this.otherOrgGroup = otherOrgGroup;
    }

    public String getIpTel() {
        return ipTel;
    }

    public void setIpTel(String ipTel) {
        this.ipTel = ipTel;
    }

    public String getIpTelExt() {
        return ipTelExt;
    }

    public void setIpTelExt(String ipTelExt) {
        this.ipTelExt = ipTelExt;
    }
}
