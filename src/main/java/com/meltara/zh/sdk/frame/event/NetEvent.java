/*
 * Parcelable holder of one network-availability flag, marked Observable for the godseye library.
 */
package com.meltara.zh.sdk.frame.event;

import android.os.Parcel;
import android.os.Parcelable;

import org.meltara.zhaohu.godseye.annotation.Darkness;
import org.meltara.zhaohu.godseye.annotation.Observable;

/**
 * @Description: 网络状态
 */
@Observable
public class NetEvent implements Parcelable {

    private boolean isAvailable;

    public NetEvent() {
    }

    public NetEvent(boolean isAvailable) {
        this.isAvailable = isAvailable;
    }

    @Override
    @Darkness
    public int describeContents() {
        return 0;
    }

    @Override
    @Darkness
    public void writeToParcel(Parcel dest, int flags) {
        // The flag is written as one byte, 1 for true and 0 for false.
        dest.writeByte((byte) (this.isAvailable ? 1 : 0));
    }

    @Darkness
    protected void readFromParcel(Parcel in) {
        // Any byte other than 1 reads back as false.
        this.isAvailable = in.readByte() == 1;
    }

    @Darkness
    public boolean isAvailable() {
        return isAvailable;
    }

    public void setAvailable(boolean available) {
        isAvailable = available;
    }

    /**
     * Required by Parcelable; newArray returns an array of nulls of the requested size.
     */
    public static final Creator<NetEvent> CREATOR = new Creator<NetEvent>() {
        @Override
        public NetEvent createFromParcel(Parcel source) {
            NetEvent event = new NetEvent();
            // Builds an empty event and fills it with readFromParcel, which reads the single byte
            // written by writeToParcel.
            event.readFromParcel(source);
            return event;
        }

        @Override
        public NetEvent[] newArray(int size) {
            return new NetEvent[size];
        }
    };
}
