/*
 * A read-change payload lists, for each target, the message sequence number read up to. ReadInfo
 * parcels two longs, targetId and then latestSeq, and readFromParcel must consume them in that
 * same order.
 */
package com.meltara.zh.sdk.im.api.message.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 消息已读变更事件 Object
 */
public interface IMsgReadInfo extends IMsgChangeInfo {

    /**
     * 获取已读事件信息
     * @return
     */
    List<ReadInfo> detail();

    /**
     * Each entry records one target and the latest sequence read for it. Both fields are public
     * and can be changed after construction.
     */
    class ReadInfo implements Parcelable {
        public ReadInfo(long targetId, long latestSeq) {
            this.targetId = targetId;
            this.latestSeq = latestSeq;
        }

        /**
         * 表示接收方对象的唯一id
         */
        public long targetId;

        /**
         * 已读到哪个消息序列
         */
        public long latestSeq;

        /**
         * This private no-argument constructor lets CREATOR allocate an empty instance, which
         * readFromParcel then fills.
         */
        private ReadInfo() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            // The write order sets the parcel layout: targetId first, then latestSeq. Changing the
            // order on one side only would swap the two values on read.
            parcel.writeLong(targetId);
            parcel.writeLong(latestSeq);
        }

        public void readFromParcel(Parcel source) {
            targetId = source.readLong();
            latestSeq = source.readLong();
        }

        public static final Creator<ReadInfo> CREATOR = new Creator<ReadInfo>() {
            @Override
            public ReadInfo createFromParcel(Parcel parcel) {
                // The instance starts with both fields at 0 and gets its real values from
                // readFromParcel.
                ReadInfo object = new ReadInfo();
                object.readFromParcel(parcel);
                return object;
            }

            @Override
            public ReadInfo[] newArray(int size) {
                return new ReadInfo[size];
            }
        };
    }

}
