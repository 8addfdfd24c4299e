/*
 * Observable event with no state that still implements Parcelable. Writing puts nothing in the
 * Parcel and reading takes nothing out, so CREATOR simply yields a fresh instance.
 */
package com.meltara.zh.sdk.im.logic.black.service.system.event;

import android.os.Parcel;
import android.os.Parcelable;

import org.meltara.zhaohu.godseye.annotation.Darkness;
import org.meltara.zhaohu.godseye.annotation.Observable;

@Observable
public class ServiceInitEvent implements Parcelable {

    /**
     * Reads nothing, matching writeToParcel, which writes nothing; any read here would take bytes
     * from whatever follows in the parcel.
     */
    @Darkness
    protected void readFromParcel(Parcel in) {

    }

    @Darkness
    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    @Darkness
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ServiceInitEvent> CREATOR = new Creator<ServiceInitEvent>() {
        @Override
        public ServiceInitEvent createFromParcel(Parcel source) {
            ServiceInitEvent event = new ServiceInitEvent();
            event.readFromParcel(source);
            return event;
        }

        @Override
        public ServiceInitEvent[] newArray(int size) {
            return new ServiceInitEvent[size];
        }
    };
}
