/*
 * A revoke-change payload lists the outcome of revoking messages for each target. RevokeInfo
 * parcels targetId, a success flag, the revoked message and a description. readFromParcel reads
 * them back in exactly that order, so both methods must change together.
 */
package com.meltara.zh.sdk.im.api.message.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 消息撤回变更事件 Object
 */
public interface IMsgRevokeInfo extends IMsgChangeInfo {

    /**
     * 获取撤回事件信息
     * @return
     */
    List<RevokeInfo> detail();


    /**
     * 消息撤回事件通知 Object 对象
     */
    class RevokeInfo implements Parcelable {
        /**
         * 表示撤回消息操作的处理进度(true 成功)
         */
        public boolean isSuc;

        /**
         * 表示接收方对象的唯一id
         */
        public long targetId;

        /**
         * 撤回的消息内容(可能为null)
         */
        public IMessage msg;

        /**
         * 对处理进度的提示信息
         */
        public String description;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeLong(targetId);
            // The flag travels as an int, 1 for true and 0 for false. On read, any value other
            // than 1 becomes false.
            parcel.writeInt(isSuc ? 1 : 0);
            // writeParcelable also handles a null msg, and the flags are passed through to the
            // message's own writeToParcel.
            parcel.writeParcelable(msg, flags);
            parcel.writeString(description);
        }

        public void readFromParcel(Parcel source) {
            targetId = source.readLong();
            isSuc = (source.readInt() == 1);
            // The concrete message class is loaded with the IMessage interface's class loader, so
            // the implementation must be reachable from that loader.
            msg = source.readParcelable(IMessage.class.getClassLoader());
            description = source.readString();
        }

        public static final Creator<RevokeInfo> CREATOR = new Creator<RevokeInfo>() {
            @Override
            public RevokeInfo createFromParcel(Parcel parcel) {
                // RevokeInfo has only the implicit public constructor, so CREATOR builds a default
                // instance (false, 0, null, null) and then fills it from the parcel.
                RevokeInfo object = new RevokeInfo();
                object.readFromParcel(parcel);
                return object;
            }

            @Override
            public RevokeInfo[] newArray(int size) {
                return new RevokeInfo[size];
            }
        };
    }
}
