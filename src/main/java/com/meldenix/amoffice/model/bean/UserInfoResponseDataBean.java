/*
 * Extends the inherited response data with one user's profile. It holds the name, several ID
 * codes, organisation and path, email ID and small photo hash. It also holds the hailNo account
 * details, the IP telephony fields, an SSID and BSSID pair, a whitelist flag, hailOpenId
 * credentials and vAccountNum. Each field is independent storage with its own getter and setter,
 * and no accessor validates or converts. The two primitive fields read 0 when never set, while
 * every String reads null.
 */
package com.meldenix.amoffice.model.bean;

public class UserInfoResponseDataBean extends BaseResponseDataBean {

    private String name;
    private String sapID;
    private String ystID;
    private String orgID;
    private String orgName;
    private String pathID;
    private String pathName;
    private String emailID;
    private String smallPhotoHash;

    /**
     * As a long, hailNo cannot be null; an instance never given a value returns 0 from getHailNo.
     */
    private long hailNo;
    private String hailPwd;
    private String inuseID;
    private String inuseName;

    /**
     * The six IP telephony fields are separate Strings, including the status, so a caller must set
     * each one; setting ipTel fills in none of the others.
     */
    private String ipTel;
    private String ipTelStatus;
    private String ipPhone;
    private String ipTelUid;
    private String ipTelPwd;
    private String ipTelExt;

    /**
     * SSID and BSSID keep their upper-case names, so their accessors are getSSID, setSSID,
     * getBSSID and setBSSID.
     */
    private String SSID;
    private String BSSID;
    /**
     * isWhiteList is a String rather than a boolean, so callers compare its text and must handle
     * null.
     */
    private String isWhiteList;

    private String hailOpenId;                     //嗨聊OpenID
    private String hailOpenIdPwd;                  //嗨聊OpenIDPWD

    /**
     * As an int, vAccountNum reads 0 when never set; its accessors are spelled getvAccountNum and
     * setvAccountNum with a lower-case v.
     */
    private int vAccountNum;                       //虚拟账号

    /**
     * The accessors are not in field order, but each one still reads or writes exactly the field
     * it is named after.
     */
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

    public String getSmallPhotoHash() {
        return smallPhotoHash;
    }

    public void setSmallPhotoHash(String smallPhotoHash) {
        this.smallPhotoHash = smallPhotoHash;
    }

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

    public String getSSID() {
        return SSID;
    }

    public void setSSID(String SSID) {
        this.SSID = SSID;
    }

    public String getBSSID() {
        return BSSID;
    }

    public void setBSSID(String BSSID) {
        this.BSSID = BSSID;
    }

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

    /**
     * The ipTelUid, ipTelPwd and ipTelExt accessors come before those of ipTel, ipTelStatus and
     * ipPhone, even though those three fields are declared after them.
     */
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
