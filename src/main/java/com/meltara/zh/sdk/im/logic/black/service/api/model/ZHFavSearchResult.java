/*
 * Pairs a favorited message with the summary text and target name found by a favorites search, and
 * carries all three across a Parcel. The message travels as a nested Parcelable, and the three
 * values are read back in the order they were written.
 */
package com.meltara.zh.sdk.im.logic.black.service.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.meltara.zh.sdk.im.api.favorite.model.IFavoriteMsg;
import com.meltara.zh.sdk.im.api.search.model.IFavoriteSearchResult;

/**
 * 搜索收藏的数据
 * @description: 搜索收藏项类
 */
public class ZHFavSearchResult implements IFavoriteSearchResult {

    private IFavoriteMsg favoriteMsg;
    /**
     * Holds the summary given to the constructor; getSummerResult returns it.
     */
    private String summerResult;
    private String targetName;

    public ZHFavSearchResult(IFavoriteMsg favMsg, String summary, String targetName) {
        this.favoriteMsg = favMsg;
        this.summerResult = summary;
        this.targetName = targetName;
    }

    @Override
    public String getSummerResult() {
        return summerResult;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the concrete class along with the data, so the reader can
        // rebuild whichever IFavoriteMsg type was stored.
        dest.writeParcelable(this.favoriteMsg, flags);
        dest.writeString(this.summerResult);
        dest.writeString(this.targetName);
    }

    protected ZHFavSearchResult(Parcel in) {
        // The interface's class loader is used to find that concrete class when reading it back.
        this.favoriteMsg = in.readParcelable(IFavoriteMsg.class.getClassLoader());
        this.summerResult = in.readString();
        this.targetName = in.readString();
    }

    /**
     * Declared as a creator of the interface, but always builds this class.
     */
    public static final Parcelable.Creator<IFavoriteSearchResult> CREATOR = new Parcelable.Creator<IFavoriteSearchResult>() {
        @Override
        public ZHFavSearchResult createFromParcel(Parcel source) {
            return new ZHFavSearchResult(source);
        }

        @Override
        public ZHFavSearchResult[] newArray(int size) {
            return new ZHFavSearchResult[size];
        }
    };

    @Override
    public String getTargetName() {
        return targetName;
    }

    @Override
    public IFavoriteMsg getFavoriteMsg() {
        return favoriteMsg;
    }
}
