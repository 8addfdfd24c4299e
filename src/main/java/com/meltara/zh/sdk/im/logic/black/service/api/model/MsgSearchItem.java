/*
 * Holds one message matched by a search: its conversation target and that target's name, the
 * sender, message id and time, and the summary text to show. The public constructor copies these
 * values from an IMessage at the moment of the match, so the item keeps them even if the message
 * object changes later. The private Parcel constructor reads the fields in the same order
 * writeToParcel writes them.
 */
package com.meltara.zh.sdk.im.logic.black.service.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.sdk.im.api.search.model.IMsgSearchItem;

public class MsgSearchItem implements IMsgSearchItem{

    private long targetId;
    private String targetName;
    private long senderId;
    private long msgTime;
    private String msgId;
    private String summary;


    /**
     * message must not be null; targetName and summary come from the caller rather than from the
     * message.
     */
    public MsgSearchItem(IMessage message, String targetName, String summary) {
        this.targetId = message.getTargetId();
        this.senderId = message.getSenderId();
        this.msgId = message.getId();
        this.msgTime = message.getTime();
        this.targetName = targetName;
        this.summary = summary;
    }

    @Override
    public long targetId() {
        return targetId;
    }

    @Override
    public String targetName() {
        return targetName;
    }

    @Override
    public long msgTime() {
        return this.msgTime;
    }

    @Override
    public String msgId() {
        return this.msgId;
    }

    @Override
    public long senderId() {
        return senderId;
    }

    @Override
    public String summary() {
        return summary;
    }

    /**
     * This order (targetId, targetName, msgId, msgTime, senderId, summary) differs from the
     * declaration order but must match writeToParcel.
     */
    private MsgSearchItem(Parcel in) {
        this.targetId = in.readLong();
        this.targetName = in.readString();
        this.msgId = in.readString();
        this.msgTime = in.readLong();
        this.senderId = in.readLong();
        this.summary = in.readString();
    }

    /**
     * Typed as a creator of the interface so IMsgSearchItem values can be unparceled, though it
     * always builds a MsgSearchItem.
     */
    public static final Parcelable.Creator<IMsgSearchItem> CREATOR = new Parcelable.Creator<IMsgSearchItem>() {

        @Override
        public MsgSearchItem createFromParcel(Parcel parcel) {
            return new MsgSearchItem(parcel);
        }

        @Override
        public MsgSearchItem[] newArray(int size) {
            return new MsgSearchItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeLong(this.targetId);
        dest.writeString(this.targetName);
        dest.writeString(this.msgId);
        dest.writeLong(this.msgTime);
        dest.writeLong(this.senderId);
        dest.writeString(this.summary);
    }
}
