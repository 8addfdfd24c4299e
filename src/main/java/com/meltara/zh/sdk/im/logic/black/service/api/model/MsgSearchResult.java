/*
 * Groups the items found for one search result and orders such groups by how recent their first
 * item is. The list is parceled with writeList and rebuilt into a fresh ArrayList, so each element
 * must itself be writable to a Parcel.
 */
package com.meltara.zh.sdk.im.logic.black.service.api.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.meltara.zh.sdk.im.api.search.model.IMsgSearchItem;
import com.meltara.zh.sdk.im.api.search.model.IMsgSearchResult;

import java.util.ArrayList;
import java.util.List;

/**
 * result of chat search
 */
public class MsgSearchResult implements IMsgSearchResult, Comparable<MsgSearchResult> {

    /**
     * May be empty when built, but compareTo reads index 0 of both lists, so results being sorted
     * must each hold at least one item.
     */
    private List<IMsgSearchItem> items;

    public MsgSearchResult(List<IMsgSearchItem> items) {
        this.items = items;
    }

    @Override
    public List<IMsgSearchItem> results() {
        return items;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(items);
    }

    private MsgSearchResult(Parcel in) {
        // readList adds into the given list, so it must exist first
        items = new ArrayList<>();
        // This class's loader is used to find the element classes when reading them back.
        in.readList(items, getClass().getClassLoader());
    }

    public static final Parcelable.Creator<IMsgSearchResult> CREATOR = new Parcelable.Creator<IMsgSearchResult>() {

        @Override
        public MsgSearchResult createFromParcel(Parcel parcel) {
            return new MsgSearchResult(parcel);
        }

        @Override
        public MsgSearchResult[] newArray(int size) {
            return new MsgSearchResult[size];
        }

    };

    /**
     * Arguments are swapped so the sort is descending: if this first item's time is 200 and the
     * other's is 100, Long.compare(100, 200) is negative and this one sorts first.
     */
    @Override
    public int compareTo(@NonNull MsgSearchResult msgSearchResult) {

        // newer first item sorts first
        return Long.compare(msgSearchResult.items.get(0).msgTime(), items.get(0).msgTime());

    }
}
