/*
 * Holds an ordered list of favorite change results and moves it across Parcel boundaries as one
 * object. The list is written whole with writeList and read back with readArrayList, so each
 * element must be something a Parcel can write, such as a Parcelable FavoriteChangeEvent.
 */
package com.meltara.zh.sdk.im.logic.black.service.favorite;

import android.os.Parcel;
import android.os.Parcelable;

import com.meltara.zh.sdk.im.api.favorite.FavoriteChangeResult;

import java.util.ArrayList;
import java.util.List;

import org.meltara.zhaohu.godseye.annotation.Darkness;
import org.meltara.zhaohu.godseye.annotation.Observable;

/**
 * 用户侧看到的多类型变更列表
 */
@Observable
public class FavoriteChangeEventList implements Parcelable {
    @Darkness
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Starts empty; readFromParcel replaces it with a new list.
     */
    private ArrayList<FavoriteChangeResult> list = new ArrayList<>();

    @Darkness
    public void add(FavoriteChangeResult event){
        list.add(event);
    }

    @Darkness
    public List<FavoriteChangeResult> getList() {
        // Returns the live list, not a copy, so caller changes show up here.
        return list;
    }

    @Darkness
    @Override
    public void writeToParcel(Parcel out, int uint) {
        out.writeList(list);
    }

    @Darkness
    public void readFromParcel(Parcel source) {
        // FavoriteChangeResult's class loader is used to find each element's class during reading.
        list = source.readArrayList(FavoriteChangeResult.class.getClassLoader());
    }

    public static final Parcelable.Creator<FavoriteChangeEventList> CREATOR = new Parcelable.Creator<FavoriteChangeEventList>() {
        public FavoriteChangeEventList createFromParcel(Parcel source) {
            // Built empty, then filled from the parcel.
            FavoriteChangeEventList emp = new FavoriteChangeEventList();
            emp.readFromParcel(source);
            return emp;
        }
        public FavoriteChangeEventList[] newArray(int size) {
            return new FavoriteChangeEventList[size];
        }
    };
}
