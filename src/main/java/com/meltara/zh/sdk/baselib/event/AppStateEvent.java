/*
 * A parcelable event that holds one foreground flag. The flag is its only parcelled state: it is
 * written as one byte, 1 for true and 0 for false, and read back through the Parcel constructor
 * that CREATOR calls. _Angel_AppStateEvent also uses the flag getter as the event's id.
 */
package com.meltara.zh.sdk.baselib.event;

import android.os.Parcel;
import android.os.Parcelable;

import org.meltara.zhaohu.godseye.annotation.Darkness;
import org.meltara.zhaohu.godseye.annotation.Identity;
import org.meltara.zhaohu.godseye.annotation.Observable;

@Observable
public class AppStateEvent implements Parcelable {

    private boolean isFront;

    /**
     * Leaves the flag false; the shadow subclass in _Angel_AppStateEvent is built through this
     * constructor.
     */
    protected AppStateEvent() {
    }

    public AppStateEvent(boolean isFront) {
        this.isFront = isFront;
    }

    @Darkness
    @Identity
    public boolean isFront() {
        return isFront;
    }

    protected AppStateEvent(Parcel in) {
        // Any byte other than 1 reads as false, matching the 1/0 encoding in writeToParcel.
        isFront = in.readByte() == 1;
    }

    @Darkness
    @Override
    public int describeContents() {
        return 0;
    }

    @Darkness
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isFront ? 1 : 0));
    }

    @SuppressWarnings("unused")
    public static final Creator<AppStateEvent> CREATOR = new Creator<AppStateEvent>() {
        @Override
        public AppStateEvent createFromParcel(Parcel in) {
            return new AppStateEvent(in);
        }

        @Override
        public AppStateEvent[] newArray(int size) {
            return new AppStateEvent[size];
        }
    };
}
