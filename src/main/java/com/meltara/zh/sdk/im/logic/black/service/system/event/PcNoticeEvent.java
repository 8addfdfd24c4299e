/*
 * Observable event carrying one PCNotice, written to a Parcel as the notice's int value and read
 * back through PCNotice.typeOfValue. CREATOR makes an empty event with the no-argument constructor
 * and fills the notice through readFromParcel, the reverse of writeToParcel.
 */
package com.meltara.zh.sdk.im.logic.black.service.system.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.meltara.zh.sdk.im.api.system.constant.PCNotice;

import org.meltara.zhaohu.godseye.annotation.Darkness;
import org.meltara.zhaohu.godseye.annotation.Identity;
import org.meltara.zhaohu.godseye.annotation.Observable;

/**
 * PC登录推送
 */
@Observable
public class PcNoticeEvent implements Parcelable {

    private PCNotice notice;

    public PcNoticeEvent(){}

    public PcNoticeEvent(PCNotice notice) {
        this.notice = notice;
    }

    @Darkness
    @Identity
    public PCNotice getNotice() {
        return notice;
    }

    @Darkness
    @Override
    public int describeContents() {
        return 0;
    }

    @Darkness
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes one int per event, so readFromParcel must read exactly one int to stay aligned
        // with this.
        dest.writeInt(notice.value());
    }

    public void readFromParcel(Parcel in) {
        notice = PCNotice.typeOfValue(in.readInt());
    }

    public static final Creator<PcNoticeEvent> CREATOR = new Creator<PcNoticeEvent>() {
        @Override
        public PcNoticeEvent createFromParcel(Parcel source) {
            PcNoticeEvent event = new PcNoticeEvent();
            event.readFromParcel(source);
            return event;
        }

        @Override
        public PcNoticeEvent[] newArray(int size) {
            return new PcNoticeEvent[size];
        }
    };
}
