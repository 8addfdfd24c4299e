/*
 * Holds one request to join a group: the applicant (inviteId, inviteName), the group member the
 * request is addressed to (sourceId, sourceOpenId, sourceName), a portrait URL, a status, a
 * timestamp and a group id. As a Parcelable, writeToParcel and readFromParcel handle the same
 * fields in the same order. The status is converted to and from its integer value on the way.
 * CREATOR fills a blank instance through readFromParcel.
 */
package com.meltara.zh.sdk.im.logic.black.service.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.meltara.zh.sdk.im.api.group.model.IGroupApply;
import com.meltara.zh.sdk.im.api.message.constant.GroupApplyStatus;

public class ZHGroupApply implements Parcelable, IGroupApply {
    private long inviteId;
    private String inviteName;
    private long sourceId;
    private String sourceOpenId;
    private String sourceName;
    private String potraitURL;
    /**
     * May be null until setStatus is called; writeToParcel substitutes the EXPIRDE value in that
     * case.
     */
    private GroupApplyStatus status;
    /**
     * 申请加群消息产生的时间
     */
    private long time;

    /**
     * 所属群组的ID
     */
    private long groupId;

    @Override
    public long getGroupId() {
        return groupId;
    }

    /**
     * Sets the value returned by getGroupId; the parameter is named id but holds the group's id,
     * not the applicant's.
     */
    public void setGroupId(long id) {
        this.groupId = id;
    }

    /**
     * 申请者ID
     */
    @Override
    public long getInviteId() {
        return inviteId;
    }

    public void setInviteId(long inviteId) {
        this.inviteId = inviteId;
    }

    /**
     * 申请者昵称
     */
    @Override
    public String getInviteName() {
        return inviteName;
    }

    public void setInviteName(String inviteName) {
        this.inviteName = inviteName;
    }

    /**
     * 被申请加群的群成员ID
     *
     */
    @Override
    public long getSourceId() {
        return sourceId;
    }

    public void setSourceId(long sourceId) {
        this.sourceId = sourceId;
    }

    /**
     * 被申请加群成员的昵称
     *
     */
    @Override
    public String getSourceName() {
        return sourceName;
    }

    @Override
    public String getSourceOpenId() {
        return sourceOpenId;
    }

    public void setSourceOpenId(String sourceOpenId) {
        this.sourceOpenId = sourceOpenId;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    @Override
    public long getTime() {
        return time;
    }

    public String getPotraitURL() {
        return potraitURL;
    }

    public void setPotraitURL(String potraitURL) {
        this.potraitURL = potraitURL;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public GroupApplyStatus getStatus() {
        return status;
    }

    public void setStatus(GroupApplyStatus status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(inviteId);
        dest.writeString(inviteName);
        dest.writeLong(sourceId);
        dest.writeString(sourceOpenId);
        dest.writeString(sourceName);
        dest.writeString(potraitURL);
        // A null status is written as EXPIRDE's value, and getValue's result is cast to int
        // because the parcel slot is an int.
        dest.writeInt(status == null ? (int)GroupApplyStatus.EXPIRDE.getValue() : (int)status.getValue());
        dest.writeLong(time);
    }

    /**
     * Consumes the eight values in writeToParcel's order; the status integer is mapped back
     * through GroupApplyStatus.typeOfValue.
     */
    protected void readFromParcel(Parcel in) {
        inviteId = in.readLong();
        inviteName = in.readString();
        sourceId = in.readLong();
        sourceOpenId = in.readString();
        sourceName = in.readString();
        potraitURL = in.readString();
        status = GroupApplyStatus.typeOfValue(in.readInt());
        time = in.readLong();
    }

    /**
     * Creates a blank instance and lets readFromParcel fill it, so no constructor takes a Parcel.
     */
    public static final Creator<ZHGroupApply> CREATOR = new Creator<ZHGroupApply>() {
        @Override
        public ZHGroupApply createFromParcel(Parcel source) {
            ZHGroupApply groupApply = new ZHGroupApply();
            groupApply.readFromParcel(source);
            return groupApply;
        }

        @Override
        public ZHGroupApply[] newArray(int size) {
            return new ZHGroupApply[size];
        }
    };

}
