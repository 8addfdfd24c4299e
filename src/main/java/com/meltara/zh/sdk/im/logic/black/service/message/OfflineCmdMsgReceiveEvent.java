/*
 * Event carrying a batch of offline command messages and whether more follow, made Parcelable so
 * it can be written to a Parcel. CREATOR builds an empty event and fills it through
 * readFromParcel. That read must follow writeToParcel's order: an int flag, then the list.
 */
package com.meltara.zh.sdk.im.logic.black.service.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.meltara.zh.sdk.im.api.message.ICmdMsg;
import com.meltara.zh.sdk.im.api.message.IOfflineCmdMsgReceiveEvent;

import java.util.List;

import org.meltara.zhaohu.godseye.annotation.Darkness;
import org.meltara.zhaohu.godseye.annotation.Observable;

@Observable
public class OfflineCmdMsgReceiveEvent implements IOfflineCmdMsgReceiveEvent
{
    private boolean       hasNext;
    /**
     * Package-private, so code in this package can set it directly as well as through setMsgList.
     */
    List<ICmdMsg> msgList;

    public OfflineCmdMsgReceiveEvent()
    {
    }

    @Darkness
    private void readFromParcel(Parcel in)
    {
        // hasNext travels as an int, 1 for true; the list items are loaded with this class's class
        // loader.
        hasNext = in.readInt() == 1;
        msgList = in.readArrayList(OfflineCmdMsgReceiveEvent.class.getClassLoader());
    }

    /**
     * Required by Parcelable: rebuilds an event from a Parcel and creates typed arrays of events.
     */
    public static final Parcelable.Creator<OfflineCmdMsgReceiveEvent> CREATOR = new Parcelable.Creator<OfflineCmdMsgReceiveEvent>()
    {
        public OfflineCmdMsgReceiveEvent createFromParcel(Parcel source)
        {
            OfflineCmdMsgReceiveEvent event = new OfflineCmdMsgReceiveEvent();
            event.readFromParcel(source);

            return event;
        }

        public OfflineCmdMsgReceiveEvent[] newArray(int size)
        {
            return new OfflineCmdMsgReceiveEvent[size];
        }
    };

    @Override
    @Darkness
    public int describeContents()
    {
        return 0;
    }

    @Override
    @Darkness
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(hasNext ? 1 : 0);
        dest.writeList(msgList);
    }

    public void setHasNext(boolean hasNext)
    {
        this.hasNext = hasNext;
    }

    @Override
    public boolean isHasNext()
    {
        return hasNext;
    }

    @Override
    public List<ICmdMsg> getMsgList()
    {
        return msgList;
    }

    public void setMsgList(List<ICmdMsg> msgList)
    {
        this.msgList = msgList;
    }
}
