/*
 * Holds one chat group's data: id, name, owner, member counts, avatar, type, version, alias,
 * introduction, join-application switch, state, announcement and do-not-disturb setting. It
 * exposes these through IGroup getters and plain setters. Parcelable support depends on
 * writeToParcel and readFromParcel walking the fields in the same fixed order, so the two lists
 * must change together. CREATOR fills a blank instance through readFromParcel. setDND keeps the
 * isDND flag and the integer dndType in step.
 */
package com.meltara.zh.sdk.im.logic.black.service.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.meltara.zh.sdk.im.api.group.model.IGroup;
import com.meltara.zh.sdk.im.api.message.constant.MsgActorType;

import org.meltara.zhaohu.godseye.annotation.Darkness;
import org.meltara.zhaohu.godseye.annotation.Identity;
import org.meltara.zhaohu.godseye.annotation.Observable;

@Observable
public class ZHGroup implements IGroup {

    public static final int MAX_MEMBER = 1000;

    // 1：申请打开；2：申请关闭
    public static final int APPLY_OPEN = 1;
    /**
     * Together with APPLY_OPEN, these are the values groupApplyType is compared against; the field
     * starts at 0, which matches neither.
     */
    public static final int APPLY_CLOSE = 2;

    public static final int MSG_SET_ALARM = 1;
    public static final int MSG_SET_SILENCE = 2;

    private long id;
    private String name;
    private long ownerId;
    /**
     * Mirrors dndType: setDND writes both, while readFromParcel restores each from its own parcel
     * slot.
     */
    private boolean isDND;
    private int memberCount;
    private int maxMemberCount;
    private String avatarId;

    // 群类型
    private int groupType;
    private long version;

    //群别称
    private String aliasName;

    //简介
    private String introduction;

    /**
     * 入群申请开关
     * APPLY_OPEN：打开
     * APPLY_CLOSE：关闭
     */
    private int groupApplyType;

    /**
     * 群生成的二维码中包含的用户名称
     */
    private String createQRCodeUserName;
    /**
     * 群状态，默认 -1
     */
    private int state = -1;

    /**
     * 群公告
     */
    private String announcement;

    /**
     * 免打扰类型：默认 -1，由 setDND 设为 1（免打扰）或 0（非免打扰）
     */
    private int dndType = -1;

    /**
     * Used by CREATOR before readFromParcel; it leaves state and dndType at -1 and every other
     * field at its zero or null default.
     */
    public ZHGroup() {
    }

    public ZHGroup(long id) {
        this.id = id;
    }

    public ZHGroup(long id,int groupType) {
        this.id = id;
        this.groupType = groupType;
    }

    @Darkness
    @Override
    public long getOwnerId() {
        return ownerId;
    }

    @Darkness
    @Override
    public boolean isDND() {
        return isDND;
    }

    @Darkness
    @Override
    public int getMaxMemberCount() {
        return maxMemberCount;
    }

    @Darkness
    @Override
    public int getMemberCount() {
        return memberCount;
    }


    /**
     * Reports open only when groupApplyType equals APPLY_OPEN, so 1 gives true while 2 or the
     * unset default 0 gives false.
     */
    @Darkness
    @Override
    public boolean isGroupApplyOpen() {
        return groupApplyType == APPLY_OPEN;
    }

    @Darkness
    public int getGroupApplyType() {
        return groupApplyType;
    }

    @Darkness
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Darkness
    @Override
    @Identity
    public long getId() {
        return id;
    }

    @Darkness
    @Override
    public String getName() {
        return name;
    }

    /**
     * Returns GROUP for every instance, whatever groupType holds.
     */
    @Darkness
    @Override
    public MsgActorType getType() {
        return MsgActorType.GROUP;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setId(long id) {
        this.id = id;
    }
    /**
     * 设置头像
     */
    public void setAvatarId(String avatarId) {
        this.avatarId = avatarId;
    }

    public void setMaxMemberCount(int maxMemberCount) {
        this.maxMemberCount = maxMemberCount;
    }

    public void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }

    /**
     * Keeps the two representations aligned: setDND(true) stores isDND = true and dndType = 1, and
     * setDND(false) stores false and 0.
     */
    public void setDND(boolean DND) {
        isDND = DND;
        dndType = DND ? 1 : 0;
    }

    public void setGroupApplyType(int groupApplyType) {
        this.groupApplyType = groupApplyType;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    @Darkness
    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    @Darkness
    @Override
    public String getAliasName() {
        return aliasName;
    }

    @Darkness
    @Override
    public int getGroupType() {
        return groupType;
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }

    /**
     * 获取头像
     */
    @Darkness
    public String getAvatarId() {
        return avatarId;
    }

    @Darkness
    public String getIntroduction() {
        return introduction;
    }

    @Darkness
    @Override
    public String getAnnouncement() {
        // Null is replaced by an empty string and stored back in the field, so this getter never
        // returns null and a later writeToParcel sends the empty string.
        if (announcement == null){
            announcement = "";
        }
        return announcement;
    }

    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public int getDndType() {
        return dndType;
    }

    @Darkness
    @Override
    public int describeContents() {
        // writeToParcel writes no file descriptors, so no content flags are reported.
        return 0;
    }

    @Darkness
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel layout: readFromParcel reads the same sixteen values in the
        // same sequence, and reordering or inserting on only one side shifts every later read.
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeLong(ownerId);
        // isDND travels as one byte, 1 for true and 0 for false; readFromParcel treats any
        // non-zero byte as true.
        dest.writeByte((byte)(isDND ? 1 : 0));
        dest.writeInt(memberCount);
        dest.writeInt(maxMemberCount);
        dest.writeString(avatarId);
        dest.writeInt(groupType);
        dest.writeLong(version);
        dest.writeString(aliasName);
        dest.writeString(introduction);
        dest.writeString(createQRCodeUserName);
        dest.writeInt(state);
        dest.writeInt(groupApplyType);
        dest.writeString(announcement);
        dest.writeInt(dndType);
    }

    /**
     * Rebuilds instances from a parcel by delegating to readFromParcel, which keeps parcel reading
     * in one place.
     */
    public static final Parcelable.Creator<ZHGroup> CREATOR = new Parcelable.Creator<ZHGroup>() {
        @Override
        public ZHGroup createFromParcel(Parcel source) {
            ZHGroup group = new ZHGroup();
            group.readFromParcel(source);
            return group;
        }

        @Override
        public ZHGroup[] newArray(int size) {
            return new ZHGroup[size];
        }
    };

    @Darkness
    public void readFromParcel(Parcel source) {
        // Overwrites every field, including state and dndType, straight from the parcel without
        // going through setDND, so the isDND/dndType pairing is whatever the writer sent.
        id = source.readLong();
        name = source.readString();
        ownerId = source.readLong();
        isDND = source.readByte() != 0;
        memberCount = source.readInt();
        maxMemberCount = source.readInt();
        avatarId = source.readString();
        groupType = source.readInt();
        version = source.readLong();
        aliasName = source.readString();
        introduction = source.readString();
        createQRCodeUserName = source.readString();
        state = source.readInt();
        groupApplyType = source.readInt();
        announcement = source.readString();
        dndType = source.readInt();
    }
}
