/*
 * A plain Parcelable command-message holder with content, message id, target id, server send time
 * and local sequence. It is filled through setters, or rebuilt from a Parcel by CREATOR, which
 * makes an empty instance and calls readFromParcel. The field order in readFromParcel and
 * writeToParcel must stay identical, because Parcel data carries no field names.
 */
package com.meltara.zh.sdk.im.logic.black.service.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.meltara.zh.sdk.im.api.message.ICmdMsg;

import org.meltara.zhaohu.godseye.annotation.Darkness;
import org.meltara.zhaohu.godseye.annotation.Identity;
import org.meltara.zhaohu.godseye.annotation.Observable;

@Observable
public class CmdMsg implements ICmdMsg {
    private long mLocalSequence;
    private long mServerSendTime;
    private String strContent;
    private String strMessageId;
    private long targetId;

    @Override
    @Darkness
    public int describeContents() {
        // Returns no special content flags, since every field is a string or a long and none is a
        // file descriptor.
        return 0;
    }

    @Darkness
    public void readFromParcel(Parcel source) {
        this.strContent = source.readString();
        this.strMessageId = source.readString();
        this.targetId = source.readLong();
        this.mServerSendTime = source.readLong();
        this.mLocalSequence = source.readLong();
    }

    @Override
    @Darkness
    public void writeToParcel(Parcel dest, int flag) {
        // Strings are written first and the three longs after them. Null strings are written as
        // null and read back as null by readString.
        dest.writeString(this.strContent);
        dest.writeString(this.strMessageId);
        dest.writeLong(this.targetId);
        dest.writeLong(this.mServerSendTime);
        dest.writeLong(this.mLocalSequence);
    }

    @Override
    public String getStrContent() {
        return this.strContent;
    }

    public void setStrContent(String strContent) {
        this.strContent = strContent;
    }

    @Override
    @Darkness
    @Identity
    public long getTargetId() {
        return this.targetId;
    }

    public void setTargetId(long targetId) {
        this.targetId = targetId;
    }

    @Override
    public String getStrMessageId() {
        return this.strMessageId;
    }

    public void setStrMessageId(String strMessageId) {
        this.strMessageId = strMessageId;
    }

    @Override
    public long getmLocalSequence() {
        return this.mLocalSequence;
    }

    public void setmLocalSequence(long mLocalSequence) {
        this.mLocalSequence = mLocalSequence;
    }

    @Override
    public long getmServerSendTime() {
        return this.mServerSendTime;
    }

    public void setmServerSendTime(long mServerSendTime) {
        this.mServerSendTime = mServerSendTime;
    }


    /**
     * CREATOR is the static field Android's Parcelable machinery looks up to rebuild instances. It
     * uses the no-argument constructor and then fills every field from the parcel.
     */
    public static final Parcelable.Creator<com.meltara.zh.sdk.im.logic.black.service.message.CmdMsg> CREATOR = new Parcelable.Creator<com.meltara.zh.sdk.im.logic.black.service.message.CmdMsg>() {
        @Override
        public com.meltara.zh.sdk.im.logic.black.service.message.CmdMsg createFromParcel(Parcel source) {
            com.meltara.zh.sdk.im.logic.black.service.message.CmdMsg CRET = new com.meltara.zh.sdk.im.logic.black.service.message.CmdMsg();
            CRET.readFromParcel(source);
            return CRET;
        }

        @Override
        public com.meltara.zh.sdk.im.logic.black.service.message.CmdMsg[] newArray(int size) {
            // The array comes back with every slot null. Callers fill it.
            return new com.meltara.zh.sdk.im.logic.black.service.message.CmdMsg[size];
        }
    };

}
