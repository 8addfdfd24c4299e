/*
 * Carries one change to a favorite message, the message plus its change type, across Parcel
 * boundaries and exposes both through the FavoriteChangeResult getters. writeToParcel and
 * readFromParcel must use the same order, message first and then the type's int value.
 */
package com.meltara.zh.sdk.im.logic.black.service.favorite;

import android.os.Parcel;
import android.os.Parcelable;

import com.meltara.zh.sdk.im.api.favorite.FavoriteChangeResult;
import com.meltara.zh.sdk.im.api.favorite.constant.FavoriteChangeType;
import com.meltara.zh.sdk.im.api.favorite.model.IFavoriteMsg;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHFavoriteMsg;

import org.meltara.zhaohu.godseye.annotation.Darkness;
import org.meltara.zhaohu.godseye.annotation.Observable;

@Observable
public class FavoriteChangeEvent implements Parcelable, FavoriteChangeResult{
    private FavoriteChangeType type;
    private ZHFavoriteMsg msg;

    /**
     * Used by CREATOR: both fields stay null until readFromParcel fills them.
     */
    public FavoriteChangeEvent() {
    }

    public FavoriteChangeEvent(ZHFavoriteMsg msg, FavoriteChangeType type) {
        this.msg = msg;
        this.type = type;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors or other special objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(msg, flags);
        // Type must be non-null here, or value() throws; it travels as an int and is rebuilt by
        // typeOfValue.
        dest.writeInt(type.value());
    }

    public static final Creator<FavoriteChangeEvent> CREATOR = new Creator<FavoriteChangeEvent>() {
        @Override
        public FavoriteChangeEvent createFromParcel(Parcel in) {
            FavoriteChangeEvent model = new FavoriteChangeEvent();
            model.readFromParcel(in);
            return model;
        }

        @Override
        public FavoriteChangeEvent[] newArray(int size) {
            return new FavoriteChangeEvent[size];
        }
    };

    public void readFromParcel(Parcel source) {
        // ZHFavoriteMsg's class loader is needed so the nested Parcelable's class can be found on
        // read.
        msg = source.readParcelable(ZHFavoriteMsg.class.getClassLoader());
        type = FavoriteChangeType.typeOfValue(source.readInt());
    }

    @Darkness
    @Override
    public FavoriteChangeType getType() {
        return type;
    }

    @Darkness
    @Override
    public IFavoriteMsg getMsg() {
        // Returns the stored ZHFavoriteMsg through its interface type.
        return msg;
    }
}
