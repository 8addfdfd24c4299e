/*
 * Groups updated messages by target id so they can be sent through a Parcel as a single map. The
 * constructors build that map from an existing map, a single message or a list of messages.
 * CREATOR restores it with the private constructor and readFromParcel.
 */
package com.meltara.zh.sdk.im.logic.black.service.message.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.sdk.im.api.message.model.IMsgUpdateInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgUpdateInfo implements IMsgUpdateInfo {

    private Map<Long, List<IMessage>> msgMap;

    @Override
    public Map<Long, List<IMessage>> msgMap() {
        return msgMap;
    }

    public MsgUpdateInfo(Map<Long, List<IMessage>> msgMap) {
        this.msgMap = msgMap;
    }

    public MsgUpdateInfo(IMessage msg) {
        this.msgMap = new HashMap<>(1);
        // The key is the message's own target id, and the value is a new one-element list that can
        // be changed.
        this.msgMap.put(msg.getTargetId(), new ArrayList<IMessage>(Collections.singleton(msg)));
    }

    public MsgUpdateInfo(List<IMessage> msgList) {
        this.msgMap = new HashMap<>(1);
        // The whole list is filed under the first message's target id. For example, messages for
        // targets 7 and 9 all end up under 7. An empty list makes get(0) throw.
        msgMap.put(msgList.get(0).getTargetId(), msgList);
    }

    private MsgUpdateInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void readFromParcel(Parcel in) {
        // Reads the map back with this class's loader, which must see the concrete IMessage
        // classes that were written.
        msgMap = in.readHashMap(getClass().getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeMap(this.msgMap);
    }

    public static final Parcelable.Creator<MsgUpdateInfo> CREATOR = new Parcelable.Creator<MsgUpdateInfo>() {
        @Override
        public MsgUpdateInfo createFromParcel(Parcel in) {
            MsgUpdateInfo info = new MsgUpdateInfo();
            info.readFromParcel(in);
            return info;
        }

        @Override
        public MsgUpdateInfo[] newArray(int size) {
            return new MsgUpdateInfo[size];
        }
    };
}
