/*
 * Carries a batch of received ZHMessage objects and an offline flag across a Parcel. getExternal
 * turns the batch into JSON through ExternalModel for outside consumers. writeToParcel and
 * readFromParcel must keep the same field order: the offline byte first, then the list.
 */
package com.meltara.zh.sdk.im.logic.black.service.message.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.meltara.zh.sdk.baselib.gson.GSON;
import com.meltara.zh.sdk.im.api.message.model.IExternalReceiveEvent;
import com.meltara.zh.sdk.im.logic.black.service.message.ExternalModel;
import com.meltara.zh.sdk.im.logic.black.service.message.ZHMessage;

import java.util.ArrayList;
import java.util.List;

@org.meltara.zhaohu.godseye.annotation.Observable
public class ExternalReceiveEvent implements IExternalReceiveEvent {

    public static final Parcelable.Creator<ExternalReceiveEvent> CREATOR = new Parcelable.Creator<ExternalReceiveEvent>() {
        @Override
        public ExternalReceiveEvent createFromParcel(Parcel in) {
            ExternalReceiveEvent info = new ExternalReceiveEvent();
            info.readFromParcel(in);
            return info;
        }

        @Override
        public ExternalReceiveEvent[] newArray(int size) {
            return new ExternalReceiveEvent[size];
        }
    };

    /**
     * Starts as an empty list; setMsg and readFromParcel replace it.
     */
    private List<ZHMessage> msgList;
    private boolean isOffline;

    public ExternalReceiveEvent() {
        this.msgList = new ArrayList<>();
    }

    @org.meltara.zhaohu.godseye.annotation.Darkness
    @Override
    public String getExternal() {
        // A null or empty batch gives an empty string instead of a JSON array.
        if (msgList == null || msgList.isEmpty()) {
            return "";
        }
        List<ExternalModel> targetList = new ArrayList<>();
        for (ZHMessage message : msgList) {
            // Each message is wrapped in an ExternalModel, so the JSON holds only what that model
            // exposes, in the same order as msgList.
            targetList.add(new ExternalModel(message));
        }
        return GSON.toJson(targetList);
    }

    @org.meltara.zhaohu.godseye.annotation.Darkness
    @Override
    public boolean isOffLine() {
        return isOffline;
    }

    public void setOffline(boolean offline) {
        isOffline = offline;
    }

    @org.meltara.zhaohu.godseye.annotation.Darkness
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag is written as one byte, 1 or 0, and readFromParcel treats only 1 as true.
        dest.writeByte((byte) (isOffline ? 1 : 0));
        dest.writeList(msgList);
    }

    @org.meltara.zhaohu.godseye.annotation.Darkness
    public void readFromParcel(Parcel in) {
        isOffline = in.readByte() == 1;
        // Uses ZHMessage's class loader so the list elements can be rebuilt as ZHMessage.
        msgList = in.readArrayList(ZHMessage.class.getClassLoader());
    }

    public List<ZHMessage> getMsgList() {
        return msgList;
    }

    public void setMsgList(List<ZHMessage> msgList) {
        this.msgList = msgList;
    }

    public void setMsg(ZHMessage msg) {
        // Replaces any earlier list with a new one holding just this message.
        this.msgList = new ArrayList<ZHMessage>();
        msgList.add(msg);
    }
}
