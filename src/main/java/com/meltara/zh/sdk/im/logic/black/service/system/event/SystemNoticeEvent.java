/*
 * Observable event wrapping one SystemNotice, parcelled as a single int. writeToParcel writes the
 * notice's byte value widened to an int. readFromParcel turns it back with
 * SystemNotice.typeOfValue, which returns IM_INIT_OK for any int. CREATOR fills a blank instance
 * through readFromParcel.
 */
package com.meltara.zh.sdk.im.logic.black.service.system.event;

import android.os.Parcel;
import android.os.Parcelable;

import org.meltara.zhaohu.godseye.annotation.Darkness;
import org.meltara.zhaohu.godseye.annotation.Identity;
import org.meltara.zhaohu.godseye.annotation.Observable;

@Observable
public class SystemNoticeEvent implements Parcelable {

    private SystemNotice notice;

    public SystemNoticeEvent(){}

    public SystemNoticeEvent(SystemNotice notice) {
        this.notice = notice;
    }

    @Darkness
    @Identity
    public SystemNotice getNotice() {
        return notice;
    }

    @Darkness
    @Override
    public int describeContents() {
        return 0;
    }

    public void readFromParcel(Parcel in) {
        notice = SystemNotice.typeOfValue(in.readInt());
    }

    @Darkness
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The byte from value() widens to an int, so IM_INIT_OK writes 0.
        dest.writeInt(notice.value());
    }

    public static final Creator<SystemNoticeEvent> CREATOR = new Creator<SystemNoticeEvent>() {
        @Override
        public SystemNoticeEvent createFromParcel(Parcel source) {
            SystemNoticeEvent event = new SystemNoticeEvent();
            event.readFromParcel(source);
            return event;
        }

        @Override
        public SystemNoticeEvent[] newArray(int size) {
            return new SystemNoticeEvent[size];
        }
    };
}
