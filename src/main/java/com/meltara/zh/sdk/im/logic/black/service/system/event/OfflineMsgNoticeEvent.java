/*
 * Observable event wrapping one OfflineMSGNotice. It is flattened to a Parcel as that notice's int
 * value and rebuilt with OfflineMSGNotice.typeOfValue. CREATOR starts from the empty constructor
 * and lets readFromParcel set the notice, so an event built from a parcel has its notice read from
 * the stream.
 */
package com.meltara.zh.sdk.im.logic.black.service.system.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.meltara.zh.sdk.im.api.system.constant.OfflineMSGNotice;

import org.meltara.zhaohu.godseye.annotation.Darkness;
import org.meltara.zhaohu.godseye.annotation.Identity;
import org.meltara.zhaohu.godseye.annotation.Observable;

@Observable
public class OfflineMsgNoticeEvent implements Parcelable {

    private OfflineMSGNotice notice;

    public OfflineMsgNoticeEvent(){}

    public OfflineMsgNoticeEvent(OfflineMSGNotice notice) {
        this.notice = notice;
    }

    @Darkness
    @Identity
    public OfflineMSGNotice getNotice() {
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
        dest.writeInt(notice.value());
    }

    /**
     * Public, and overridden by the shadow class, which reports each call to its proxy before
     * delegating.
     */
    public void readFromParcel(Parcel in) {
        notice = OfflineMSGNotice.typeOfValue(in.readInt());
    }

    public static final Creator<OfflineMsgNoticeEvent> CREATOR = new Creator<OfflineMsgNoticeEvent>() {
        @Override
        public OfflineMsgNoticeEvent createFromParcel(Parcel source) {
            OfflineMsgNoticeEvent event = new OfflineMsgNoticeEvent();
            event.readFromParcel(source);
            return event;
        }

        @Override
        public OfflineMsgNoticeEvent[] newArray(int size) {
            return new OfflineMsgNoticeEvent[size];
        }
    };
}
