/*
 * Parcelable bundle of a BoardMenuInfo list and the time it was refreshed, returned by
 * KeyboardManager.fetchKeyBoardMenus.
 */
package com.meltara.zh.sdk.im.api.ext_cmb;

import android.os.Parcel;
import android.os.Parcelable;

import com.meltara.zh.sdk.im.api.ext_yst.BoardMenuInfo;

import java.util.List;

public class BoardMenuGroup implements Parcelable {

    /**
     * Stays -1 until a setter or the parcel supplies a value.
     */
    private long refreshTime = -1;

    private List<BoardMenuInfo> infoList;



    public long getRefreshTime() {
        return refreshTime;
    }

    public void setRefreshTime(long refreshTime) {
        this.refreshTime = refreshTime;
    }

    public List<BoardMenuInfo> getInfoList() {
        return infoList;
    }

    public void setInfoList(List<BoardMenuInfo> infoList) {
        this.infoList = infoList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The long comes first, then the list, and the Parcel constructor must read them in this
        // same order. A null list is written as -1 and read back as null by createTypedArrayList.
        dest.writeLong(this.refreshTime);
        dest.writeTypedList(this.infoList);
    }

    public BoardMenuGroup() {
    }

    protected BoardMenuGroup(Parcel in) {
        this.refreshTime = in.readLong();
        this.infoList = in.createTypedArrayList(BoardMenuInfo.CREATOR);
    }

    public static final Parcelable.Creator<BoardMenuGroup> CREATOR = new Parcelable.Creator<BoardMenuGroup>() {
        @Override
        public BoardMenuGroup createFromParcel(Parcel source) {
            return new BoardMenuGroup(source);
        }

        @Override
        public BoardMenuGroup[] newArray(int size) {
            return new BoardMenuGroup[size];
        }
    };
}
