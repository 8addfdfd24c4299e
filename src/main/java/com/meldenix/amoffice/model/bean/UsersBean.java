/*
 * Holds the user record carried in the lists of SuperiorOrgAndSearchBean, SynOwnOrgUserBean and
 * SynPrivateUserBean. It covers identity and name, phone and mobile numbers, path and position,
 * organisation and group, email, photo hashes, pinyin forms of the name, extra organisation
 * postings, display flags, gender, HailNO and IP telephony details, status and a note. Most values
 * are Strings; OrderID is an int and HailNO a long. Two fields start with set values, HailOpenID
 * as an empty string and isFirstRequest as true, and every other field keeps its Java default
 * until a setter runs. Accessors simply store and return values, with no checks.
 */
package com.meldenix.amoffice.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 用户信息Bean新
 */
public class UsersBean implements Serializable {

    private static final long serialVersionUID = -4067487062016231435L;
    private String UserID;
    private String UserName;
    private String Tel;
    private String PathId;
    private String PathName;
    private String Position;
    private String Mobile;
    private String SapID;
    /**
     * OrderID is an int, so a record never given an order reads 0, the same as one explicitly
     * assigned 0.
     */
    private int OrderID;
    private String UserType;

    private String OrgID;
    private String GroupID;
    private String GroupName;
    private String OpenID;
    private String EmailID;
    //小头照 hash
    private String sp_Hash;
    //大头照 hash
    private String bp_Hash;
    /**
     * PinYin and PinYinFirst are stored as given; nothing here derives them from UserName, so they
     * can disagree with it if only one of them is updated.
     */
    private String PinYin;
    private String PinYinFirst;

    //OtherOrgGroup：其他机构ID，联系人存在多个机构时，返回此字段
    private List<UserBranchBean> OtherOrgGroup;
    /**
     * The three is-flags are Strings rather than booleans, so they are compared as text and read
     * null when unset.
     */
    private String isOrg;//组织架构页面是否显示当前对象
    private String isGroup;//是否为团队
    private String isNoGroup;//发送群消息后是否对数据对象进行过滤
    private String Gender;//性别 0保密 1女 2男
    private String WeChatNO;//微信账号
    //嗨聊号：0 没有嗨聊号  >0 具体的嗨聊号
    private long HailNO;

    //嗨聊OpenID
    private String HailOpenID = "";

    /**
     * Starts true for each newly constructed instance; the accessors follow the boolean bean
     * pattern of isFirstRequest and setFirstRequest.
     */
    private boolean isFirstRequest = true;

    private String Status;

    /**
     * These IP telephony fields mirror those of UserInfoResponseDataBean except for the password,
     * and each is set and read on its own.
     */
    private String IpTelExt;                               // 内部分机号

    private String IpTel;                                  // 内部分机号

    private String IpTelStatus;                            // 内部分机号状态

    private String IpTelUid;                               // 内部分机用户 id

    private String IpPhone;                                // 内部分机号明文

    private String Note;                                   //IM的apns推送说明

    public boolean isFirstRequest() {
        return isFirstRequest;
    }

    public void setFirstRequest(boolean isFirstRequest) {
        this.isFirstRequest = isFirstRequest;
    }

    public String getOpenID() {
        return OpenID;
    }

    /**
     * Some setters assign by bare field name and others through this; both forms write the same
     * field, because each parameter name differs in case from its field.
     */
    public void setOpenID(String openID) {
        OpenID = openID;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        this.UserID = userID;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        this.UserName = userName;
    }

    public String getTel() {
        return Tel;
    }

    public void setTel(String tel) {
        this.Tel = tel;
    }

    public String getPathId() {
        return PathId;
    }

    public void setPathId(String pathId) {
        PathId = pathId;
    }

    public String getPathName() {
        return PathName;
    }

    public void setPathName(String pathName) {
        this.PathName = pathName;
    }

    public String getPosition() {
        return Position;
    }

    public void setPosition(String position) {
        this.Position = position;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        this.Mobile = mobile;
    }

    public String getSapID() {
        return SapID;
    }

    public void setSapID(String sapID) {
        this.SapID = sapID;
    }

    public int getOrderID() {
        return OrderID;
    }

    public void setOrderID(int orderID) {
        this.OrderID = orderID;
    }

    public String getUserType() {
        return UserType;
    }

    public void setUserType(String userType) {
        UserType = userType;
    }

    public String getOrgID() {
        return OrgID;
    }

    public void setOrgID(String orgID) {
        OrgID = orgID;
    }

    public String getGroupID() {
        return GroupID;
    }

    public void setGroupID(String groupID) {
        GroupID = groupID;
    }

    public String getGroupName() {
        return GroupName;
    }

    public void setGroupName(String groupName) {
        GroupName = groupName;
    }

    public String getEmailID() {
        return EmailID;
    }

    public void setEmailID(String emailID) {
        EmailID = emailID;
    }

    public String getPinYin() {
        return PinYin;
    }

    public void setPinYin(String pinYin) {
        PinYin = pinYin;
    }

    public String getPinYinFirst() {
        return PinYinFirst;
    }

    public void setPinYinFirst(String pinYinFirst) {
        PinYinFirst = pinYinFirst;
    }

    /**
     * Returns null, not an empty list, when no list was set, so callers must check before
     * iterating.
     */
    public List<UserBranchBean> getOtherOrgGroup() {
        return OtherOrgGroup;
    }

    public void setOtherOrgGroup(List<UserBranchBean> otherOrgGroup) {
        OtherOrgGroup = otherOrgGroup;
    }

    public String getIsOrg() {
        return isOrg;
    }

    public void setIsOrg(String isOrg) {
        this.isOrg = isOrg;
    }

    public String getIsGroup() {
        return isGroup;
    }

    public void setIsGroup(String isGroup) {
        this.isGroup = isGroup;
    }

    public String getIsNoGroup() {
        return isNoGroup;
    }

    public void setIsNoGroup(String isNoGroup) {
        this.isNoGroup = isNoGroup;
    }

    /**
     * The accessor names keep the underscore of sp_Hash and bp_Hash, giving getSp_Hash and
     * getBp_Hash.
     */
    public String getSp_Hash() {
        return sp_Hash;
    }

    public void setSp_Hash(String sp_Hash) {
        this.sp_Hash = sp_Hash;
    }

    public String getBp_Hash() {
        return bp_Hash;
    }

    public void setBp_Hash(String bp_Hash) {
        this.bp_Hash = bp_Hash;
    }

    public String getGender() {
        return Gender;
    }

    public void setGender(String gender) {
        Gender = gender;
    }

    public String getWeChatNO() {
        return WeChatNO;
    }

    public void setWeChatNO(String weChatNO) {
        WeChatNO = weChatNO;
    }

    /**
     * The long default of 0 matches the meaning of 0 as no hail number, so a record never given
     * HailNO reads as having none.
     */
    public long getHailNO() {
        return HailNO;
    }

    public void setHailNO(long hailNO) {
        HailNO = hailNO;
    }

    /**
     * Because HailOpenID starts as an empty string, this returns non-null unless a caller has
     * passed null to setHailOpenID.
     */
    public String getHailOpenID() {
        return HailOpenID;
    }

    public void setHailOpenID(String hailOpenID) {
        HailOpenID = hailOpenID;
    }

    /**
     * The explicit no-argument constructor leaves every field at its initial value.
     */
    public UsersBean() {

    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getIpTelExt() {
        return IpTelExt;
    }

    public void setIpTelExt(String ipTelExt) {
        IpTelExt = ipTelExt;
    }

    public String getIpTel() {
        return IpTel;
    }

    public void setIpTel(String ipTel) {
        IpTel = ipTel;
    }

    public String getIpTelStatus() {
        return IpTelStatus;
    }

    public void setIpTelStatus(String ipTelStatus) {
        IpTelStatus = ipTelStatus;
    }

    public String getIpTelUid() {
        return IpTelUid;
    }

    public void setIpTelUid(String ipTelUid) {
        IpTelUid = ipTelUid;
    }

    public String getIpPhone() {
        return IpPhone;
    }

    public void setIpPhone(String ipPhone) {
        IpPhone = ipPhone;
    }

    public String getNote() {
        return Note;
    }

    public void setNote(String note) {
        Note = note;
    }

}
