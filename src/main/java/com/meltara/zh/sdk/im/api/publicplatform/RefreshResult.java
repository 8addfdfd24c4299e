/*
 * Holds the outcome of a public-account list refresh, a hasNext flag plus the accounts received,
 * and can be written to and rebuilt from an Android Parcel.
 */
package com.meltara.zh.sdk.im.api.publicplatform;

import android.os.Parcel;
import android.os.Parcelable;

import com.meltara.zh.sdk.im.api.publicplatform.model.IPublic;

import java.util.List;

public class RefreshResult implements Parcelable {
    public final boolean hasNext;
    public final List<IPublic> got;

    public RefreshResult(boolean hasNext, List<? extends IPublic> got) {
        this.hasNext = hasNext;
        // The unchecked cast keeps the caller's list object itself, so later changes to that list
        // show through got.
        this.got = (List<IPublic>) got;
    }

    /**
     * Reads fields in the order writeToParcel wrote them, the flag byte first and then the list;
     * changing the order on only one side breaks the round trip.
     */
    private RefreshResult(Parcel in) {
        hasNext = in.readByte() != 0;
        got = in.readArrayList(IPublic.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // hasNext travels as one byte, 1 for true and 0 for false.
        dest.writeByte((byte) (hasNext ? 1 : 0));
        dest.writeList(got);
    }

    public static final Creator<RefreshResult> CREATOR = new Creator<RefreshResult>() {
        @Override
        public RefreshResult createFromParcel(Parcel in) {
            return new RefreshResult(in);
        }

        @Override
        public RefreshResult[] newArray(int size) {
            return new RefreshResult[size];
        }
    };
}
