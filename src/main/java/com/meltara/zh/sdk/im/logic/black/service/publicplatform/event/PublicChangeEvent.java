/*
 * Carries one change to a subscription account, the account together with the kind of change,
 * across process boundaries via Parcel. CREATOR rebuilds instances through the empty constructor
 * and readFromParcel. The field order written in writeToParcel must match the order read in
 * readFromParcel.
 */
package com.meltara.zh.sdk.im.logic.black.service.publicplatform.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.meltara.zh.sdk.im.api.publicplatform.PublicChangeResult;
import com.meltara.zh.sdk.im.api.publicplatform.constant.PublicChangeType;
import com.meltara.zh.sdk.im.api.publicplatform.model.IPublic;

public class PublicChangeEvent implements Parcelable, PublicChangeResult {
    public static final Creator<PublicChangeEvent> CREATOR = new Creator<PublicChangeEvent>() {
        @Override
        public PublicChangeEvent createFromParcel(Parcel source) {
            PublicChangeEvent changeResult = new PublicChangeEvent();
            changeResult.readFromParcel(source);
            return changeResult;
        }

        @Override
        public PublicChangeEvent[] newArray(int size) {
            return new PublicChangeEvent[size];
        }
    };
    private IPublic iPublic;
    private PublicChangeType type;

    /**
     * Needed by CREATOR, which fills the fields afterwards from a parcel.
     */
    public PublicChangeEvent() {
    }

    public PublicChangeEvent(IPublic iPublic, PublicChangeType type) {
        this.iPublic = iPublic;
        this.type = type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(iPublic, flags);
        // The type must be set before parcelling, because its int value is written and
        // readFromParcel maps it back with PublicChangeType.typeOfValue.
        dest.writeInt(type.value());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void readFromParcel(Parcel in) {
        // Uses IPublic's class loader so the concrete parcelable account class can be resolved.
        iPublic = in.readParcelable(IPublic.class.getClassLoader());
        int typeInt = in.readInt();
        type = PublicChangeType.typeOfValue(typeInt);
    }

    @Override
    public PublicChangeType getType() {
        return type;
    }

    @Override
    public IPublic getPublic() {
        return iPublic;
    }
}
