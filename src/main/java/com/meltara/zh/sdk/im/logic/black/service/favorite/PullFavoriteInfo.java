/*
 * Holds the outcome of one pull of favorite messages: the last message id, a version string and
 * whether the pull has finished. It can be carried across Android Parcel boundaries.
 */
package com.meltara.zh.sdk.im.logic.black.service.favorite;

import android.os.Parcel;
import android.os.Parcelable;

public class PullFavoriteInfo implements Parcelable {
    private String lastMsgId;
    private String version;
    private boolean isFinish;

    public static final Creator<PullFavoriteInfo> CREATOR = new Creator<PullFavoriteInfo>() {
        @Override
        public PullFavoriteInfo createFromParcel(Parcel in) {
            // CREATOR builds an empty instance and fills it through readFromParcel, so the
            // no-argument constructor must stay.
            PullFavoriteInfo obj = new PullFavoriteInfo();
            obj.readFromParcel(in);
            return obj;
        }

        @Override
        public PullFavoriteInfo[] newArray(int size) {
            return new PullFavoriteInfo[size];
        }
    };

    public PullFavoriteInfo() {
    }

    /**
     * This constructor leaves version null until setVersion is called, and PullFavoriteMsgReq
     * builds its result with it.
     */
    public PullFavoriteInfo(String lastMsgId, boolean isFinish) {
        this.lastMsgId = lastMsgId;
        this.isFinish = isFinish;
    }

    public String getLastMsgId() {
        return lastMsgId;
    }

    public void setLastMsgId(String lastMsgId) {
        this.lastMsgId = lastMsgId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public boolean isFinish() {
        return isFinish;
    }

    public void setFinish(boolean finish) {
        isFinish = finish;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields are read in the same order writeToParcel writes them: lastMsgId, version, then the
     * finish flag. Changing the order on one side alone would shift every later field.
     */
    public void readFromParcel(Parcel in) {
        this.lastMsgId = in.readString();
        this.version = in.readString();
        this.isFinish = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.lastMsgId);
        dest.writeString(this.version);
        // The boolean travels as one byte, 1 for true and 0 for false; on reading, any nonzero
        // byte counts as true.
        dest.writeByte((byte) (isFinish ? 1 : 0));
    }
}
