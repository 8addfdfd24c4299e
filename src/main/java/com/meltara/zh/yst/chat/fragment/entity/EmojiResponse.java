/*
 * Parcelable wrapper for a reply carrying an integer status, a description and one Emoji. The
 * Emoji is nested with writeParcelable and read back with readParcelable, so the constructor must
 * read status, desc and emoji in the same order writeToParcel writes them.
 */
package com.meltara.zh.yst.chat.fragment.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class EmojiResponse implements Parcelable {
    private int status;
    private String desc;
    private Emoji emoji;

    public static final Creator<EmojiResponse> CREATOR = new Creator<EmojiResponse>() {
        @Override
        public EmojiResponse createFromParcel(Parcel source) {
            return new EmojiResponse(source);
        }

        @Override
        public EmojiResponse[] newArray(int size) {
            return new EmojiResponse[size];
        }
    };

    protected EmojiResponse(Parcel in) {
        status = in.readInt();
        desc = in.readString();
        // readParcelable needs Emoji's class loader to find its CREATOR; a null emoji written on
        // the other side comes back as null.
        this.emoji = in.readParcelable(Emoji.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeString(desc);
        dest.writeParcelable(emoji, flags);
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setEmoji(Emoji emoji) {
        this.emoji = emoji;
    }

    public Emoji getEmoji() {
        return emoji;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }
}
