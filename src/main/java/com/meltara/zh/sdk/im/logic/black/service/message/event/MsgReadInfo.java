/*
 * Wraps a list of ReadInfo read receipts so they can be sent through a Parcel as a single object.
 * The single-item constructor puts one receipt into a new list. CREATOR uses the private
 * constructor and readFromParcel, which reads back the list written by writeList.
 */
package com.meltara.zh.sdk.im.logic.black.service.message.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.meltara.zh.sdk.im.api.message.model.IMsgReadInfo;

import java.util.ArrayList;
import java.util.List;

public class MsgReadInfo implements IMsgReadInfo{

    private List<ReadInfo> list;

    public MsgReadInfo(List<ReadInfo> list) {
        // The caller's list is stored as given, and detail() returns that same list.
        this.list = list;
    }

    public MsgReadInfo(ReadInfo info) {
        this.list = new ArrayList<>();
        this.list.add(info);
    }

    @Override
    public List<ReadInfo> detail() {
        return list;
    }

    private MsgReadInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void readFromParcel(Parcel in) {
        // The elements are rebuilt with this class's loader, which must be able to see ReadInfo.
        list = in.readArrayList(getClass().getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this.list);
    }

    public static final Parcelable.Creator<MsgReadInfo> CREATOR = new Parcelable.Creator<MsgReadInfo>() {
        @Override
        public MsgReadInfo createFromParcel(Parcel in) {
            MsgReadInfo info = new MsgReadInfo();
            info.readFromParcel(in);
            return info;
        }

        @Override
        public MsgReadInfo[] newArray(int size) {
            return new MsgReadInfo[size];
        }
    };
}
