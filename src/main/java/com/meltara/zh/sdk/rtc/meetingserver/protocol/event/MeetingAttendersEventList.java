/*
 * List of IMeetingAttendersEvent items that can be written to and rebuilt from an Android Parcel.
 * writeToParcel writes the whole list with Parcel.writeList. CREATOR rebuilds it by making an
 * empty instance and letting readFromParcel replace the list through Parcel.readArrayList, which
 * uses the class loader of IMeetingAttendersEvent to load element classes.
 */
package com.meltara.zh.sdk.rtc.meetingserver.protocol.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.meltara.zh.sdk.rtc.api.data.meeting.IMeetingAttendersEvent;
import com.meltara.zh.sdk.rtc.api.data.meeting.IMeetingAttendersEventList;

import java.util.ArrayList;
import java.util.List;

import org.meltara.zhaohu.godseye.annotation.Darkness;
import org.meltara.zhaohu.godseye.annotation.Observable;

@Observable
public class MeetingAttendersEventList implements IMeetingAttendersEventList {
    private ArrayList<IMeetingAttendersEvent> list;


    public MeetingAttendersEventList() {
        list = new ArrayList<>();
    }


    @Darkness
    @Override
    public void add(IMeetingAttendersEvent val) {
        this.list.add(val);
    }

    @Darkness
    @Override
    public void addAll(List<IMeetingAttendersEvent> list) {
        // A null list throws NullPointerException from ArrayList.addAll.
        this.list.addAll(list);
    }

    @Darkness
    @Override
    public List<IMeetingAttendersEvent> getList() {
        // Returns the backing list itself, so changes made by the caller change this object.
        return this.list;
    }

    @Darkness
    @Override
    public int describeContents() {
        return 0;
    }

    @Darkness
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeList handles only element types that Parcel can write, such as Parcelable or
        // Serializable values; any other element type makes it throw.
        dest.writeList(this.list);
    }

    @Darkness
    public void readFromParcel(Parcel source) {
        this.list = source.readArrayList(IMeetingAttendersEvent.class.getClassLoader());
    }

    public static final Parcelable.Creator<MeetingAttendersEventList> CREATOR = new Parcelable.Creator<MeetingAttendersEventList>() {
        @Override
        public MeetingAttendersEventList createFromParcel(Parcel source) {
            MeetingAttendersEventList mAttenderList = new MeetingAttendersEventList();
            mAttenderList.readFromParcel(source);
            return mAttenderList;
        }

        @Override
        public MeetingAttendersEventList[] newArray(int size) {
            return new MeetingAttendersEventList[size];
        }
    };
}
