/*
 * Event that carries an application type and the friend application it concerns, keyed by that
 * application's target id. The target id is copied from the application at construction and again
 * when read from a Parcel, so it is never written into the Parcel itself.
 */
package com.meltara.zh.sdk.im.logic.black.service.friend.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.meltara.zh.sdk.im.api.friend.model.IFriendApply;
import com.meltara.zh.sdk.im.api.friend.model.IFriendApplyEvent;
import com.meltara.zh.sdk.im.logic.black.service.api.model.FriendApply;

import org.meltara.zhaohu.godseye.annotation.Darkness;
import org.meltara.zhaohu.godseye.annotation.Identity;
import org.meltara.zhaohu.godseye.annotation.Observable;

@Observable
public class FriendApplyEvent implements IFriendApplyEvent {
    public static final Parcelable.Creator<FriendApplyEvent> CREATOR = new Parcelable.Creator<FriendApplyEvent>() {
        @Override
        public FriendApplyEvent createFromParcel(Parcel source) {
            FriendApplyEvent event = new FriendApplyEvent();
            event.readFromParcel(source);
            return event;
        }

        @Override
        public FriendApplyEvent[] newArray(int size) {
            return new FriendApplyEvent[size];
        }
    };

    private IFriendApplyEvent.EventType type;
    private FriendApply friendApply;
    /**
     * 和 friendApply 冗余
     */
    private long targetId;

    public FriendApplyEvent(IFriendApplyEvent.EventType type, FriendApply facade) {
        this.type = type;
        this.friendApply = facade;
        // With a null application the target id stays 0.
        if (facade != null) {
            this.targetId = facade.targetId();
        }
    }

    public FriendApplyEvent() {

    }

    /**
     * Marked as the identity; the companion descriptor returns this value as the event's id.
     */
    @Identity
    @Darkness
    public long getTargetId() {
        return targetId;
    }

    @Darkness
    public void setTargetId(long id) {
        this.targetId = id;
    }

    @Darkness
    @Override
    public IFriendApplyEvent.EventType type() {
        return type;
    }

    @Darkness
    @Override
    public IFriendApply info() {
        return friendApply;
    }

    @Darkness
    @Override
    public int describeContents() {
        return 0;
    }

    @Darkness
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the type as one byte and then the application; readFromParcel reads them back in
        // the same order, and a target id set only through setTargetId is not carried across.
        dest.writeByte(type.value());
        dest.writeParcelable(friendApply, flags);
    }

    @Darkness
    public void readFromParcel(Parcel in) {
        // After reading, the target id is rebuilt from the application, and it keeps its previous
        // value when the application comes back null.
        type = IFriendApplyEvent.EventType.typeOfVal(in.readByte());
        friendApply = (FriendApply) in.readParcelable(getClass().getClassLoader());
        if (friendApply != null) {
            targetId = friendApply.targetId();
        }
    }
}
