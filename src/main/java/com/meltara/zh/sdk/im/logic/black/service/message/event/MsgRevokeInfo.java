/*
 * Wraps a list of RevokeInfo entries, one per revoked message, so they can be sent through a
 * Parcel. A single entry is put into a new list. CREATOR uses the private constructor and
 * readFromParcel, which reads back what writeList wrote.
 */
package com.meltara.zh.sdk.im.logic.black.service.message.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.meltara.zh.sdk.im.api.message.model.IMsgRevokeInfo;

import java.util.ArrayList;
import java.util.List;

public class MsgRevokeInfo implements IMsgRevokeInfo{

    private List<RevokeInfo> details;

    public MsgRevokeInfo(List<RevokeInfo> revokeDetails) {
        // Stores the caller's list as given; detail() returns the same instance.
        this.details = revokeDetails;
    }

    public MsgRevokeInfo(RevokeInfo detail){
        this.details = new ArrayList<>();
        this.details.add(detail);
    }

    @Override
    public List<RevokeInfo> detail() {
        return details;
    }

    private MsgRevokeInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void readFromParcel(Parcel in) {
        // This class's loader must be able to see RevokeInfo to rebuild the elements.
        details = in.readArrayList(getClass().getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this.details);
    }

    public static final Parcelable.Creator<MsgRevokeInfo> CREATOR = new Parcelable.Creator<MsgRevokeInfo>() {
        @Override
        public MsgRevokeInfo createFromParcel(Parcel in) {
            MsgRevokeInfo info = new MsgRevokeInfo();
            info.readFromParcel(in);
            return info;
        }

        @Override
        public MsgRevokeInfo[] newArray(int size) {
            return new MsgRevokeInfo[size];
        }
    };
}
