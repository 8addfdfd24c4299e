/*
 * Forwards a set of chat messages as one merged chat record message. The map constructor orders
 * the messages by time, pairs each with its sender name and asks MsgCache for a merge payload
 * under the given title; the other constructor takes a prepared payload. createMsgPayload passes
 * that payload straight to the callback, and the object is parceled together with its reForward
 * flag.
 */
package com.meltara.zh.yst.common.forward;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.sdk.im.api.message.model.IMsgPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IMergePayload;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.message.MsgCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class ForwardMerge extends ForwardBase {

    private IMsgPayload payload;
    private final boolean reForward;    //是否是转发的合并消息

    public ForwardMerge(IMsgPayload payload, boolean reForward) {
        this.payload = payload;
        this.reForward = reForward;
    }

    /**
     * @param title     消息的标题
     * @param messages  消息列表
     * @param reForward 是否是转发合并消息
     */
    public ForwardMerge(String title, Map<IMessage, String> messages, boolean reForward) {
        // The map's own iteration order is not used; entries are copied to a list so they can be
        // sorted by message time, oldest first, so times 30, 10, 20 end up as 10, 20, 30.
        List<Map.Entry<IMessage, String>> mapList = new ArrayList(messages.entrySet());
        Collections.sort(mapList, new Comparator<Map.Entry<IMessage, String>>() {
            @Override
            public int compare(Map.Entry<IMessage, String> o1, Map.Entry<IMessage, String> o2) {
                // 按时间正序
                return Long.compare(o1.getKey().getTime(), o2.getKey().getTime());
            }
        });
        //转换
        List<IMergePayload.MergedMessage> mapLists = new ArrayList<>();
        for (Map.Entry<IMessage, String> mapEntry : mapList) {
            IMergePayload.MergedMessage messageEntry = new IMergePayload.MergedMessage();
            messageEntry.message = mapEntry.getKey();
            messageEntry.senderName = mapEntry.getValue();
            mapLists.add(messageEntry);
        }
        payload = MsgCache.inst().getMergePayload(mapLists, title);
        this.reForward = reForward;

    }


    @Override
    public String getForWardText(Context context) {
        // The cast expects an IMergePayload, which the map constructor and the parcel reader
        // supply.
        IMergePayload mergePayload = (IMergePayload) payload;
        return context.getString(R.string.chat_record3) + mergePayload.getTitle();
    }

    @Override
    protected void createMsgPayload(PayloadCallback callback) {
        if (callback != null) {
            callback.onPayloadReady(payload);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean is stored as one byte, 1 or 0, and read back with nonzero meaning true; it
        // must come before the payload to match the reader.
        dest.writeByte(this.reForward ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.payload, flags);
    }

    protected ForwardMerge(Parcel in) {
        this.reForward = in.readByte() != 0;
        this.payload = in.readParcelable(IMergePayload.class.getClassLoader());
    }

    public static final Parcelable.Creator<ForwardMerge> CREATOR = new Parcelable.Creator<ForwardMerge>() {
        @Override
        public ForwardMerge createFromParcel(Parcel source) {
            return new ForwardMerge(source);
        }

        @Override
        public ForwardMerge[] newArray(int size) {
            return new ForwardMerge[size];
        }
    };
}
