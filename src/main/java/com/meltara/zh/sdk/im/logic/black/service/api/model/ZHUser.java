/*
 * Represents one IM user as a mutable model: identity (a numeric id and an openId), profile
 * strings, and friend-specific data such as remark, real name, message setting and relation.
 * Instances are filled from a CinMessage by parseFromCin and merged with newer copies through
 * updateByZHUser or updateByFriend. isNotEqualFriend decides whether friend data changed, and the
 * object travels between processes as a Parcelable whose field order is shared by writeToParcel
 * and readFromParcel. getShowName picks a display name by priority and masks the name in one
 * configuration. Equality rests on either id or openId, which is why hashCode is constant.
 */
package com.meltara.zh.sdk.im.logic.black.service.api.model;

import app.context.ImClient;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.cinmessage.CinMessage;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.message.constant.GenderType;
import com.meltara.zh.sdk.im.api.message.constant.MsgActorType;
import com.meltara.zh.sdk.im.api.user.model.IUser;
import com.meltara.zh.sdk.im.api.user.model.UserRelation;
import com.meltara.zh.sdk.im.logic.white.ImAppClient;

import java.util.Objects;

import org.meltara.zhaohu.godseye.annotation.Darkness;
import org.meltara.zhaohu.godseye.annotation.Identity;
import org.meltara.zhaohu.godseye.annotation.Observable;

@Observable
public class ZHUser implements IUser{
    /**
     * Holds 0 when the user was built from an openId only; in that case equals relies on the
     * openId.
     */
    private long id;

    /**
     * Profile strings start as empty strings rather than null, so their getters return non-null
     * until a setter or readFromParcel stores a null.
     */
    private String openId = "";

    private String name = "";
    private String avatarId = "";

    private String email = "";
    private String officeTel = "";
    private String mobileNumber = "";

    /**
     * -1 means unset. updateByZHUser copies a gender only when it is above 0, so 0 and negative
     * values never overwrite a stored one.
     */
    private int gender = -1;

    private String department = "";

    private String extSysId = "";

    private String nickName = "";

    private String detailUrl = "";

    private String avatarUrl = "";
    /**
     * Friend-specific fields start as null or 0. updateByFriend replaces them, and so does
     * updateByZHUser when updateFriendInfo is true.
     */
    private String remark;
    private String realName;
    /**
     * isDnd reports true only when this equals 1.
     */
    private int msgSet;
    private UserRelation relation;
    private int version;
    private String avatarHash;

    public ZHUser() {
    }

    public ZHUser(long targetId) {
        this.id = targetId;
    }

    /**
     * name and avatarId are stored as given, so passing null replaces the empty-string defaults
     * with null.
     */
    public ZHUser(long targetId, String name, String avatarId) {
        this.id = targetId;
        this.name = name;
        this.avatarId = avatarId;
    }
    /**
     * Leaves id at 0, so such a user can match another only through openId in equals.
     */
    public ZHUser(String openId){
        this.openId = openId;
    }

    @Darkness
    @Identity
    @Override
    public long getId() {
        return id;
    }

    @Darkness
    @Override
    public MsgActorType getType() {
        return MsgActorType.SINGLE;
    }

    public void setId(long id) {
        this.id = id;
    }

    @Darkness
    public String getAvatarId() {
        return avatarId;
    }

    public void setAvatarId(String avatarId) {
        this.avatarId = avatarId;
    }

    @Darkness
    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Darkness
    @Override
    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    @Darkness
    @Override
    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    @Darkness
    @Override
    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    @Darkness
    @Override
    public String getOfficeTel() {
        return officeTel;
    }

    public void setOfficeTel(String officeTel) {
        this.officeTel = officeTel;
    }

    @Darkness
    @Override
    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    @Darkness
    @Override
    public GenderType getGender() {
        // Converts the stored int on every call; what it returns for the unset value -1 depends on
        // GenderType.typeOfValue.
        return GenderType.typeOfValue(gender);
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    @Darkness
    @Override
    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    @Darkness
    @Override
    public String getDetailUrl() {
        return detailUrl;
    }

    @Darkness
    @Override
    public String getRemark() {
        return remark;
    }

    @Darkness
    @Override
    public String getRealName() {
        return realName;
    }

    @Darkness
    @Override
    public String getShowName() {
        // Priority order: remark, then realName. In the isCmb configuration it tries nickName
        // next, then the name cut to an asterisk plus its last character ("abc" gives "*c");
        // otherwise it uses name. If isCmb is true and both nickName and name are empty, control
        // falls through to the numbered fallback.
        if(!TextUtils.isEmpty(remark)) {
            return remark;
        }else if (!TextUtils.isEmpty(realName)) {
            return realName;
        }else if (this.isCmb()) {
            if(!TextUtils.isEmpty(nickName)){
                return nickName;
            }else if (!TextUtils.isEmpty(name)) {
                // masks all but the last character of the name
                return "*" + name.substring(name.length() - 1);
            }
        }else if (!TextUtils.isEmpty(name)) {
            return name;
        }

        // The fallback takes the last four digits of id, zero-padded: id 1234567 gives 用户4567 and
        // id 42 gives 用户0042.
        return String.format("用户%04d", id % 10000);
    }

    private boolean isCmb(){
        // && binds tighter than ||, so this is true either when the app client exists and the SDK
        // config flag is set, or when ImClient exists and its config flag is set. Each config is
        // read only after its client check passes.
        return ImAppClient.getApp() != null && ZHOpenSDK.config().functionProfile.isCmbMobile ||
                ImClient.getClient() != null && ImClient.getConfig().functionProfile.isCmbMobile;
    }

    @Darkness
    @Override
    public boolean isDnd() {
        return this.msgSet == 1;
    }

    @Darkness
    @Override
    public UserRelation getRelation() {
        return relation;
    }

    @Darkness
    @Override
    public String getAvatarHash() {
        return avatarHash;
    }

    public void setAvatarHash(String avatarHash) {
        this.avatarHash = avatarHash;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    @Darkness
    @Override
    public String getExtSysId() {
        return extSysId;
    }

    public void setExtSysId(String extSysId) {
        this.extSysId = extSysId;
    }

    @Darkness
    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    @Darkness
    @Override
    public int describeContents() {
        return 0;
    }

    @Darkness
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Wire order must match readFromParcel field for field. relation is sent as a single byte,
        // with DEFAULT's byte written in place of null.
        dest.writeLong(id);
        dest.writeString(openId);
        dest.writeString(name);
        dest.writeString(nickName);
        dest.writeString(avatarId);
        dest.writeString(email);
        dest.writeString(officeTel);
        dest.writeString(mobileNumber);
        dest.writeInt(gender);
        dest.writeString(department);
        dest.writeString(extSysId);
        dest.writeString(avatarUrl);
        dest.writeString(detailUrl);
        dest.writeString(remark);
        dest.writeString(realName);
        dest.writeInt(msgSet);
        dest.writeByte(relation == null ? UserRelation.DEFAULT.value() : relation.value());
        dest.writeInt(version);
        dest.writeString(avatarHash);
    }

    @Darkness
    protected void readFromParcel(Parcel in) {
        id = in.readLong();
        openId = in.readString();
        name = in.readString();
        nickName = in.readString();
        avatarId = in.readString();
        email = in.readString();
        officeTel = in.readString();
        mobileNumber = in.readString();
        gender = in.readInt();
        department = in.readString();
        extSysId = in.readString();
        avatarUrl = in.readString();
        detailUrl = in.readString();
        remark = in.readString();
        realName = in.readString();
        msgSet = in.readInt();
        // The relation byte is mapped back through UserRelation.typeOfVal, so a user written with
        // a null relation comes back with whatever that maps DEFAULT's byte to.
        relation = UserRelation.typeOfVal(in.readByte());
        version = in.readInt();
        avatarHash = in.readString();
    }

    /**
     * Builds through the no-argument constructor, so the empty-string defaults are overwritten by
     * the parcel's values, including any nulls it carries.
     */
    public static final Parcelable.Creator<ZHUser> CREATOR = new Parcelable.Creator<ZHUser>() {
        @Override
        public ZHUser createFromParcel(Parcel in) {
            ZHUser user = new ZHUser();
            user.readFromParcel(in);
            return user;
        }
        @Override
        public ZHUser[] newArray(int size) {
            return new ZHUser[size];
        }
    };

    @Override
    public boolean equals(Object obj) {
        // Users are equal if their ids match (an id of 0 only with the same openId), or if this
        // openId is non-empty and equals the other's. Two users built only from different openIds
        // both have id 0 and therefore differ.
        if(obj instanceof ZHUser && ((this.id == ((ZHUser) obj).getId() && (this.id != 0 || TextUtils.equals(this.openId, ((ZHUser) obj).getOpenId()))) || (!TextUtils.isEmpty(this.openId) && this.openId.equals(((ZHUser)obj).getOpenId())))){
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Equal users may share only the id or only the openId, so no single field hashes
        // consistently with equals. A constant keeps the contract.
        return 0;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }


    public void setRealName(String realName){
        this.realName = realName;
    }

    public void setMsgSet(int msgSet) {
        this.msgSet = msgSet;
    }

    @Darkness
    public int getMsgSet() {
        return msgSet;
    }

    public void setRelation(UserRelation relation) {
        this.relation = relation;
    }

    @Darkness
    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * Merges a newer copy of the same user, and returns this unchanged when user is null or has a
     * different id. Profile strings are copied only when non-empty, so a partial update cannot
     * blank known data: an incoming name of "" keeps the current name. Returns this so calls can
     * be chained.
     */
    public ZHUser updateByZHUser(ZHUser user, boolean updateFriendInfo) {
        if(user == null || getId() != user.getId()) {
            return this;
        }
        if(!TextUtils.isEmpty(user.openId)){
            this.openId = user.openId;
        }
        if(!TextUtils.isEmpty(user.name)){
            this.name = user.name;
        }
        if(!TextUtils.isEmpty(user.nickName)){
            this.nickName = user.nickName;
        }
        if(!TextUtils.isEmpty(user.avatarId)){
            this.avatarId = user.avatarId;
        }
        if(!TextUtils.isEmpty(user.email)){
            this.email = user.email;
        }
        if(!TextUtils.isEmpty(user.officeTel)){
            this.officeTel = user.officeTel;
        }
        if(!TextUtils.isEmpty(user.mobileNumber)){
            this.mobileNumber = user.mobileNumber;
        }
        // Only a positive gender overwrites, so an incoming -1 (the default) or 0 leaves the
        // stored value as it is.
        if (user.gender > 0) {
            this.gender = user.gender;
        }
        if (!TextUtils.isEmpty(user.department)) {
            this.department = user.department;
        }
        if (!TextUtils.isEmpty(user.extSysId)) {
            this.extSysId = user.extSysId;
        }
        if (!TextUtils.isEmpty(user.avatarUrl)) {
            this.avatarUrl = user.avatarUrl;
        }
        if (!TextUtils.isEmpty(user.detailUrl)) {
            this.detailUrl = user.detailUrl;
        }
        // version overwrites only when positive, so an unset 0 never rolls it back.
        if ( user.version > 0) {
            this.version = user.version;
        }
        if ( !TextUtils.isEmpty(user.avatarHash)) {
            this.avatarHash = user.avatarHash;
        }
        // When updateFriendInfo is true, remark, realName and msgSet are taken as they are, even
        // when null or 0, so a cleared remark does clear. relation is the one friend field kept
        // when the incoming value is null.
        if(updateFriendInfo){
            this.remark = user.remark;
            this.realName = user.realName;
            this.msgSet = user.msgSet;
            if(user.relation != null) {
                this.relation = user.relation;
            }
        }
        return this;
    }

    /**
     * Returns true when any friend-visible field differs; user must be non-null. Avatar id and
     * avatar hash count only when the incoming value is non-empty, and relation only when it is
     * non-null. This matches updateByFriend, which leaves those fields alone in the same cases, so
     * an incoming empty avatarId never reports a change.
     */
    @Darkness
    public boolean isNotEqualFriend(ZHUser user){
        return getId() != user.getId()
                || !Objects.equals(getName(), user.getName())
                || !Objects.equals(getNickName(), user.getNickName())
                || !Objects.equals(getRealName(), user.getRealName())
                || !Objects.equals(getRemark(), user.getRemark())
                || (!TextUtils.isEmpty(user.getAvatarId()) && !Objects.equals(getAvatarId(), user.getAvatarId()))
                || (!TextUtils.isEmpty(user.getAvatarHash()) && !Objects.equals(getAvatarHash(), user.getAvatarHash()))
                || getMsgSet() != user.getMsgSet()
                || (user.getRelation() != null && getRelation() != user.getRelation())
                || getVersion() != user.getVersion();
    }

    /**
     * Applies a friend record with the same id, and returns this unchanged on null or an id
     * mismatch. name, nickName, remark, msgSet, version and realName are copied as they are, even
     * when empty. avatarId, avatarUrl, openId, detailUrl and avatarHash are copied only when
     * non-empty, and relation only when non-null.
     */
    public ZHUser updateByFriend(ZHUser friendUser){
        if (friendUser == null || getId() != friendUser.getId()) {
            return this;
        }
        this.name = friendUser.getName();
        this.nickName = friendUser.getNickName();
        this.remark = friendUser.getRemark();
        this.msgSet = friendUser.getMsgSet();
        if(friendUser.getRelation() != null) {
            this.relation = friendUser.getRelation();
        }
        this.version = friendUser.getVersion();
        this.realName = friendUser.getRealName();

        if(!TextUtils.isEmpty(friendUser.getAvatarId())) {
            this.avatarId = friendUser.getAvatarId();
        }
        if(!TextUtils.isEmpty(friendUser.getAvatarUrl())) {
            this.avatarUrl = friendUser.getAvatarUrl();
        }
        if(!TextUtils.isEmpty(friendUser.getOpenId())) {
            this.openId = friendUser.getOpenId();
        }
        if(!TextUtils.isEmpty(friendUser.getDetailUrl())) {
            this.detailUrl = friendUser.getDetailUrl();
        }
        if(!TextUtils.isEmpty(friendUser.getAvatarHash())) {
            this.avatarHash = friendUser.getAvatarHash();
        }
        return this;
    }

    /**
     * Fills fields from numeric headers of the message, passing "" or 0 as each default argument,
     * and overwrites the current values. id, email, phones, gender, department, nickName source
     * aside, and extSysId are not touched here.
     */
    public void parseFromCin(CinMessage cm) {
        setName(cm.getStringHeader((byte) 17, ""));
        setNickName(cm.getStringHeader((byte) 18, ""));
        setRemark(cm.getStringHeader((byte) 19, ""));
        setMsgSet((int) cm.getInt64Header((byte) 20, 0));
        // The 64-bit header value is narrowed to int before typeOfVal, and version below is
        // narrowed the same way, so values outside int range wrap.
        setRelation(UserRelation.typeOfVal((int) cm.getInt64Header((byte) 22, 0)));
        setVersion((int) cm.getInt64Header((byte) 24, 0));
        setRealName(cm.getStringHeader((byte) 27, ""));
        setAvatarId(cm.getStringHeader((byte) 70, ""));
        setAvatarUrl(cm.getStringHeader((byte) 120, ""));
        setOpenId(cm.getStringHeader((byte) 65, ""));
        setDetailUrl(cm.getStringHeader((byte) 103, ""));
        setAvatarHash(cm.getStringHeader((byte) -106, ""));
    }
}
