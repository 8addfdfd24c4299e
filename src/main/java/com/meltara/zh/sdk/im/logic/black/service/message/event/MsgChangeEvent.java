/*
 * Reports one message change as a ChangeType together with its IMsgChangeInfo payload, and can be
 * sent through a Parcel. The public no-argument constructor leaves both fields null for CREATOR,
 * which fills them through readFromParcel. The parcel holds the type as an int first and the
 * payload second, and both methods must keep that order.
 */
package com.meltara.zh.sdk.im.logic.black.service.message.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.meltara.zh.sdk.im.api.message.model.IMsgChangeEvent;
import com.meltara.zh.sdk.im.api.message.model.IMsgChangeInfo;

@org.meltara.zhaohu.godseye.annotation.Observable
public class MsgChangeEvent implements IMsgChangeEvent {

    private ChangeType type;
    private IMsgChangeInfo info;

    public static final Parcelable.Creator<MsgChangeEvent> CREATOR = new Parcelable.Creator<MsgChangeEvent>() {
        @Override
        public MsgChangeEvent createFromParcel(Parcel in) {
            MsgChangeEvent info = new MsgChangeEvent();
            info.readFromParcel(in);
            return info;
        }

        @Override
        public MsgChangeEvent[] newArray(int size) {
            return new MsgChangeEvent[size];
        }
    };

    /**
     * Either argument may be null here, but writeToParcel calls type.value(), so a null type fails
     * when the event is written.
     */
    public MsgChangeEvent(ChangeType type, IMsgChangeInfo info) {
        this.type = type;
        this.info = info;
    }

    public MsgChangeEvent() {
    }

    @org.meltara.zhaohu.godseye.annotation.Darkness
    @org.meltara.zhaohu.godseye.annotation.Identity
    @Override
    public ChangeType type() {
        return type;
    }

    @org.meltara.zhaohu.godseye.annotation.Darkness
    @Override
    public IMsgChangeInfo info() {
        return info;
    }


    @org.meltara.zhaohu.godseye.annotation.Darkness
    @Override
    public int describeContents() {
        return 0;
    }

    @org.meltara.zhaohu.godseye.annotation.Darkness
    public void readFromParcel(Parcel in) {
        // The int from the parcel is mapped back to a constant by ChangeType.typeOfVal, the
        // reverse of value() in writeToParcel.
        this.type = ChangeType.typeOfVal(in.readInt());
        // The payload is read with this class's loader, so its concrete class must be visible to
        // that loader.
        info = in.readParcelable(getClass().getClassLoader());
    }

    @org.meltara.zhaohu.godseye.annotation.Darkness
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type.value());
        dest.writeParcelable(this.info, flags);
    }
}
