/*
 * Carries one group notification (group id, message text, time and notify type) as an observable
 * parcelable IGroupNotifyEvent. Group id and notify type are marked @Identity. It is written to a
 * parcel as id, time, text and type code. It is read back in that same order through the
 * no-argument constructor and readFromParcel.
 */
package com.meltara.zh.sdk.im.logic.black.service.group.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.meltara.zh.sdk.im.api.message.constant.NotifyTypeDef;
import com.meltara.zh.sdk.im.api.message.model.IGroupNotifyEvent;

import org.meltara.zhaohu.godseye.annotation.Darkness;
import org.meltara.zhaohu.godseye.annotation.Identity;
import org.meltara.zhaohu.godseye.annotation.Observable;

/**
 * <p/>
 * 通知事件的定义
 */
@Observable
public class InnerNotifyEvent implements IGroupNotifyEvent{

    private long groupId;
    private String msgContent;
    /**
     * Stays 0 when the three-argument constructor is used; only the four-argument constructor or a
     * parcel read sets it.
     */
    private long notifyTime;
    private NotifyTypeDef notifyType;

    /**
     * Needed by CREATOR, which fills the fields from the parcel afterwards.
     */
    public InnerNotifyEvent(){}

    public InnerNotifyEvent(long groupId , String msgContent , NotifyTypeDef notifyType){
        this.groupId = groupId;
        this.msgContent = msgContent;
        this.notifyType = notifyType;
    }



    @Darkness
    @Override
    public int describeContents() {
        return 0;
    }

    @Darkness
    @Override
    public void writeToParcel(Parcel p, int flags) {
        p.writeLong(groupId);
        p.writeLong(notifyTime);
        p.writeString(msgContent);
        // A null type is written as -1; a set type has its getValue result narrowed to int, so
        // that value must fit an int.
        p.writeInt(notifyType == null ? -1 : (int)notifyType.getValue());
    }

    @Darkness
    public void readFromParcel(Parcel p) {
        groupId = p.readLong();
        notifyTime = p.readLong();
        msgContent = p.readString();
        // The type code is mapped back with typeOfValue, including the -1 written for a null type.
        notifyType = NotifyTypeDef.typeOfValue(p.readInt());
    }

    public static final Parcelable.Creator<InnerNotifyEvent> CREATOR = new Parcelable.Creator<InnerNotifyEvent>() {
        @Override
        public InnerNotifyEvent createFromParcel(Parcel in) {
            InnerNotifyEvent entity = new InnerNotifyEvent();
            entity.readFromParcel(in);
            return entity;
        }

        @Override
        public InnerNotifyEvent[] newArray(int size) {
            return new InnerNotifyEvent[size];
        }
    };

    @Override
    @Darkness
    @Identity
    public long getGroupId() {
        return groupId;
    }
    /**
     * Only the group id and notify type have setters; text and time are fixed after construction
     * or a parcel read.
     */
    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    @Darkness
    public String getMsgContent() {
        return msgContent;
    }

    @Darkness
    public long getNotifyTime() {
        return notifyTime;
    }

    @Darkness
    @Identity
    public NotifyTypeDef getNotifyType() {
        return notifyType;
    }
    public void setNotifyType(NotifyTypeDef notifyType) {
        this.notifyType = notifyType;
    }

    /**
     * Full constructor; its parameter order (id, time, text, type) differs from the three-argument
     * one (id, text, type).
     */
    public InnerNotifyEvent(long groupId, long notifyTime, String msgContent, NotifyTypeDef notifyType) {
        this.groupId = groupId;
        this.msgContent = msgContent;
        this.notifyTime = notifyTime;
        this.notifyType = notifyType;
    }


}
