/*
 * Describes one deleted message: the target id it belonged to and the ZHMessage itself, which can
 * be sent through a Parcel. The parcel holds the target id as a long and then the message as a
 * Parcelable. CREATOR builds the object through the private constructor and fills it with
 * readFromParcel in that same order.
 */
package com.meltara.zh.sdk.im.logic.black.service.message.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.sdk.im.api.message.model.IMsgDeleteInfo;
import com.meltara.zh.sdk.im.logic.black.service.message.ZHMessage;

public class MsgDeleteInfo implements IMsgDeleteInfo {

    private long targetId;
    private ZHMessage msg;

    public MsgDeleteInfo(long targetId, ZHMessage message) {
        this.targetId = targetId;
        this.msg = message;
    }

    @Override
    public long targetId() {
        return targetId;
    }

    @Override
    public String msgId() {
        // A missing message gives a null id instead of throwing.
        return msg == null ? null : msg.getId();
    }

    @Override
    public IMessage msg() {
        return msg;
    }

    private MsgDeleteInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void readFromParcel(Parcel in) {
        targetId = in.readLong();
        // The message can be null, as writeParcelable accepts null and msgId() handles it.
        msg = in.readParcelable(getClass().getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.targetId);
        dest.writeParcelable(this.msg, flags);
    }

    public static final Parcelable.Creator<MsgDeleteInfo> CREATOR = new Parcelable.Creator<MsgDeleteInfo>() {
        @Override
        public MsgDeleteInfo createFromParcel(Parcel in) {
            MsgDeleteInfo info = new MsgDeleteInfo();
            info.readFromParcel(in);
            return info;
        }

        @Override
        public MsgDeleteInfo[] newArray(int size) {
            return new MsgDeleteInfo[size];
        }
    };
}
