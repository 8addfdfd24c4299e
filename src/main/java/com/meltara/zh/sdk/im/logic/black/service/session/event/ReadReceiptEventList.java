/*
 * Observable event that carries a list of read receipts across an Android Parcel. writeToParcel
 * writes only the list. CREATOR rebuilds an instance with the no-arg constructor and then
 * readFromParcel, which reads the list back in.
 */
package com.meltara.zh.sdk.im.logic.black.service.session.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.meltara.zh.sdk.im.api.session.model.IReadReceiptEvent;

import java.util.ArrayList;
import java.util.List;

import org.meltara.zhaohu.godseye.annotation.Darkness;
import org.meltara.zhaohu.godseye.annotation.Observable;

/**
 * 已读回执列表事件
 */
@Observable
public class ReadReceiptEventList implements Parcelable {

    private List<IReadReceiptEvent> list = new ArrayList<>();

    public ReadReceiptEventList() {
    }

    public void setList(List<IReadReceiptEvent> list) {
        // Keeps the caller's list object, not a copy.
        this.list = list;
    }

    @Darkness
    public List<IReadReceiptEvent> getList() {
        return list;
    }

    @Darkness
    @Override
    public int describeContents() {
        // Zero, because the parcel holds no file descriptors.
        return 0;
    }

    @Darkness
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(list);
    }

    @Darkness
    protected void readFromParcel(Parcel in) {
        // Reads back exactly what writeToParcel wrote, using the loader of IReadReceiptEvent to
        // resolve the element classes, and replaces the empty default list.
        list = in.readArrayList(IReadReceiptEvent.class.getClassLoader());
    }

    public static final Creator<ReadReceiptEventList> CREATOR = new Creator<ReadReceiptEventList>() {
        @Override
        public ReadReceiptEventList createFromParcel(Parcel source) {
            ReadReceiptEventList mReadReceiptEventList = new ReadReceiptEventList();
            mReadReceiptEventList.readFromParcel(source);
            return mReadReceiptEventList;
        }

        @Override
        public ReadReceiptEventList[] newArray(int size) {
            return new ReadReceiptEventList[size];
        }
    };
}
