/*
 * Holds an ordered list of account change results that is parcelled as a whole and marked
 * @Observable for the GodsEye library. add and addAll append, getList returns the backing list
 * itself, and parcelling writes and reads that list.
 */
package com.meltara.zh.sdk.im.logic.black.service.publicplatform.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.meltara.zh.sdk.im.api.publicplatform.PublicChangeResult;

import java.util.ArrayList;
import java.util.List;

import org.meltara.zhaohu.godseye.annotation.Darkness;
import org.meltara.zhaohu.godseye.annotation.Observable;

@Observable
public class PublicChangeEventList implements Parcelable {
    public static final Creator<PublicChangeEventList> CREATOR = new Creator<PublicChangeEventList>() {
        @Override
        public PublicChangeEventList createFromParcel(Parcel source) {
            PublicChangeEventList eventList = new PublicChangeEventList();
            eventList.readFromParcel(source);
            return eventList;
        }

        @Override
        public PublicChangeEventList[] newArray(int size) {
            return new PublicChangeEventList[size];
        }
    };

    /**
     * Starts empty so add works on a fresh instance; readFromParcel replaces it with the list read
     * from the parcel.
     */
    private ArrayList<PublicChangeResult> list = new ArrayList<>();

    @Darkness
    public void add(PublicChangeResult result) {
        list.add(result);
    }

    @Darkness
    public void addAll(List<PublicChangeResult> changeResults) {
        list.addAll(changeResults);
    }

    @Darkness
    public List<PublicChangeResult> getList() {
        // Returns the live list, so callers' changes affect this object directly.
        return list;
    }

    @Darkness
    @Override
    public int describeContents() {
        return 0;
    }

    @Darkness
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(list);
    }

    @Darkness
    protected void readFromParcel(Parcel in) {
        // Reads back what writeList wrote, using PublicChangeResult's class loader to resolve
        // element classes.
        list = in.readArrayList(PublicChangeResult.class.getClassLoader());
    }

}
