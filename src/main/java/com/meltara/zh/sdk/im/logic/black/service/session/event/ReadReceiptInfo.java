/*
 * Parcelable read receipt that pairs a session target id with its read version.
 */
package com.meltara.zh.sdk.im.logic.black.service.session.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.meltara.zh.sdk.im.api.session.model.IReadReceiptEvent;

/**
 * 已读回执事件
 */
public class ReadReceiptInfo implements Parcelable, IReadReceiptEvent {
    /**
     * Must read in the order writeToParcel writes, target id first and then version, or the two
     * longs get swapped.
     */
    protected ReadReceiptInfo(Parcel in) {
        targetId = in.readLong();
        version = in.readLong();
    }

    public ReadReceiptInfo(long targetId, long version) {
        this.targetId = targetId;
        this.version = version;
    }

    /**
     * 会话目标id
     */
    private long targetId;
    /**
     * 已读版本
     */
    private long version;

    @Override
    public long getTargetId() {
        return targetId;
    }

    @Override
    public long getVersion() {
        return version;
    }

    @Override
    public int describeContents() {
        // Zero, because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(targetId);
        dest.writeLong(version);
    }

    /**
     * createFromParcel hands the Parcel to the protected constructor, which does all the reading.
     */
    public static final Creator<ReadReceiptInfo> CREATOR = new Creator<ReadReceiptInfo>() {
        @Override
        public ReadReceiptInfo createFromParcel(Parcel source) {
            return new ReadReceiptInfo(source);
        }

        @Override
        public ReadReceiptInfo[] newArray(int size) {
            return new ReadReceiptInfo[size];
        }
    };
}
