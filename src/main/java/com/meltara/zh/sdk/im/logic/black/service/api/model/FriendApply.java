/*
 * Holds one friend-request record: the other member's id, whether the request was sent or
 * received, its status and read state, a summary text, and creation and update times. Values are
 * filled through the setters and read back through the IFriendApply accessors. It crosses
 * processes as a Parcel, with the three enums written as single bytes from value() and decoded
 * with typeOfVal in the same order.
 */
package com.meltara.zh.sdk.im.logic.black.service.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.meltara.zh.sdk.im.api.friend.model.ApplyDirection;
import com.meltara.zh.sdk.im.api.friend.model.ApplyStatus;
import com.meltara.zh.sdk.im.api.friend.model.IFriendApply;
import com.meltara.zh.sdk.im.api.friend.model.ReadStatus;

/**
 * 加好友记录
 *
 */
public class FriendApply implements IFriendApply
{

    /** 加好友记录目标成员id */
    private long targetId;

    /** 成员加好友的方向,发起的，接收的 */
    private ApplyDirection direction;

    /** 好友申请的状态 */
    private ApplyStatus applyStatus;

    /** 已读状态 */
    private ReadStatus readStatus;

    /** 摘要 */
    private String summary;

    /** 创建时间 */
    private long createTime;

    /** 更新时间 */
    private long updateTime;

    @Override
    public long targetId()
    {
        return targetId;
    }

    @Override
    public ApplyDirection direction()
    {
        return direction;
    }

    @Override
    public ApplyStatus applyStatus()
    {
        return applyStatus;
    }

    @Override
    public boolean isRead()
    {
        // Any read status other than READ, null included, counts as unread.
        return readStatus == ReadStatus.READ;
    }

    @Override
    public String summary()
    {
        return summary;
    }

    @Override
    public long createTime()
    {
        return createTime;
    }

    @Override
    public long updateTime()
    {
        return updateTime;
    }

    public void setTargetId(long targetId)
    {
        this.targetId = targetId;
    }

    public void setDirection(ApplyDirection direction)
    {
        this.direction = direction;
    }

    public void setApplyStatus(ApplyStatus applyStatus)
    {
        this.applyStatus = applyStatus;
    }

    public void setReadStatus(ReadStatus readStatus)
    {
        this.readStatus = readStatus;
    }

    /**
     * Gives the raw status, null if it was never set, where isRead only gives yes or no.
     */
    public ReadStatus readStatus() {
        return readStatus;
    }

    public void setSummary(String summary)
    {
        this.summary = summary;
    }

    public void setCreateTime(long createTime)
    {
        this.createTime = createTime;
    }

    public void setUpdateTime(long updateTime)
    {
        this.updateTime = updateTime;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeLong(this.targetId);
        // direction, applyStatus and readStatus must all be set before parceling, since value() is
        // called on each.
        dest.writeByte(this.direction.value());
        dest.writeByte(this.applyStatus.value());
        dest.writeByte(this.readStatus.value());
        dest.writeString(this.summary);
        dest.writeLong(this.createTime);
        dest.writeLong(this.updateTime);
    }

    public void readFromParcel(Parcel source)
    {
        // Must read in exactly the order writeToParcel writes: id, the three enum bytes, summary,
        // then the two times.
        this.targetId = source.readLong();
        this.direction = ApplyDirection.typeOfVal(source.readByte());
        this.applyStatus = ApplyStatus.typeOfVal(source.readByte());
        this.readStatus = ReadStatus.typeOfVal(source.readByte());
        this.summary = source.readString();
        this.createTime = source.readLong();
        this.updateTime = source.readLong();
    }

    public FriendApply()
    {
    }

    public static final Parcelable.Creator<FriendApply> CREATOR = new Parcelable.Creator<FriendApply>()
    {
        @Override
        public FriendApply createFromParcel(Parcel source)
        {
            // Starts from an empty instance and fills every field from the Parcel.
            FriendApply friendApply = new FriendApply();
            friendApply.readFromParcel(source);
            return friendApply;
        }

        @Override
        public FriendApply[] newArray(int size)
        {
            return new FriendApply[size];
        }
    };
}
