/*
 * Carries messages received in one event, grouped by target id and tagged with a ReceiveType, and
 * can be sent through a Parcel. The parcel holds the map first and then the type as an int;
 * readFromParcel reads them in that order, the reverse of MsgChangeEvent. msgMap() returns the
 * stored ZHMessage map as IMessage lists through an unchecked cast.
 */
package com.meltara.zh.sdk.im.logic.black.service.message.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.sdk.im.api.message.model.IMsgReceiveEvent;
import com.meltara.zh.sdk.im.logic.black.service.message.ZHMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@org.meltara.zhaohu.godseye.annotation.Observable
public class MsgReceiveEvent implements IMsgReceiveEvent {
    private Map<Long, List<ZHMessage>> msgMap;

    public MsgReceiveEvent(ReceiveType type, Map<Long, List<ZHMessage>> map) {
        this.type = type;
        this.msgMap = map;
    }

    public MsgReceiveEvent(ReceiveType type, ZHMessage message) {
        this.type = type;
        // Builds a map with one entry: the message's target id mapped to a one-element ArrayList,
        // so later code can add to it.
        this.msgMap = new HashMap<>(1);
        this.msgMap.put(message.getTargetId(), new ArrayList<>(Collections.singleton(message)));
    }


    private ReceiveType type;

    public static final Parcelable.Creator<MsgReceiveEvent> CREATOR = new Parcelable.Creator<MsgReceiveEvent>() {
        @Override
        public MsgReceiveEvent createFromParcel(Parcel in) {
            MsgReceiveEvent info = new MsgReceiveEvent();
            info.readFromParcel(in);
            return info;
        }

        @Override
        public MsgReceiveEvent[] newArray(int size) {
            return new MsgReceiveEvent[size];
        }
    };

    /**
     * Leaves both fields null; CREATOR fills them through readFromParcel.
     */
    public MsgReceiveEvent() {
    }

    @org.meltara.zhaohu.godseye.annotation.Darkness
    @Override
    public int describeContents() {
        return 0;
    }

    @org.meltara.zhaohu.godseye.annotation.Darkness
    public void readFromParcel(Parcel in) {
        // readHashMap rebuilds the map with IMessage's class loader, which must also see the
        // concrete ZHMessage values.
        msgMap = in.readHashMap(IMessage.class.getClassLoader());
        type = ReceiveType.typeOfVal(in.readInt());
    }

    @org.meltara.zhaohu.godseye.annotation.Darkness
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeMap(msgMap);
        // type must be set, because value() is called on it.
        dest.writeInt(type.value());
    }

    @org.meltara.zhaohu.godseye.annotation.Darkness
    @Override
    public Map<Long, List<IMessage>> msgMap() {
        // Returns the stored map itself, cast through a raw Map, so changes made through the
        // result also change this event.
        return (Map<Long, List<IMessage>>) (Map) msgMap;
    }

    @org.meltara.zhaohu.godseye.annotation.Darkness
    @org.meltara.zhaohu.godseye.annotation.Identity
    @Override
    public ReceiveType type() {
        return type;
    }
}
