/*
 * Holds a public notification made of a title, name, url, description and a string-to-string map
 * of extra content. It maps these onto a PublicNotifyDetail and writes them to a Record, with the
 * map in a length-prefixed data field. It also writes them to and reads them from a Parcel.
 */
package com.meltara.zh.sdk.im.logic.black.service.message.payloads;

import android.os.Parcel;
import android.os.Parcelable;

import app.card.PublicNotifyDetail;

import com.meltara.zh.sdk.baselib.record.MalformedRecordException;
import com.meltara.zh.sdk.baselib.record.Record;
import com.meltara.zh.sdk.im.api.message.payloads.IPublicNotifyPayload;
import com.meltara.zh.sdk.im.logic.black.service.message.Payload;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import com.meltara.zh.sdk.im.api.message.constant.PayloadTypeDef;

public class PublicNotifyPayload extends Payload<PublicNotifyDetail> implements IPublicNotifyPayload {

    private String title;

    private String name;

    private String url;

    private String description;

    /**
     * May be null. writeTo stores null as a count of -1 so readFrom can tell it apart from an
     * empty map.
     */
    private HashMap<String, String> content;

    @Override
    public int getType() {
        return PayloadTypeDef.PUBLIC_NOTIFY;
    }

    @Override
    public void writeTo(Record.RecordWriter channel) {
        channel.putStr(0, title);
        channel.putStr(1, name);
        channel.putStr(2, url);
        channel.putStr(3, description);
        // The map is stored as a count followed by alternating keys and values in iteration order.
        // For example, {a=1, b=2} becomes 2, "a", "1", "b", "2".
        Record.DataWriter writer = channel.putData(4);
        if (content != null) {
            writer.writeInt(content.size());
            for (Map.Entry<String, String> entry : content.entrySet()) {
                writer.writeStr(entry.getKey());
                writer.writeStr(entry.getValue());
            }
        } else {
            writer.writeInt(-1);
        }
    }

    @Override
    public boolean readFrom(Record.RecordReader channel) throws MalformedRecordException {
        title = channel.getStr(0);
        name = channel.getStr(1);
        url = channel.getStr(2);
        description = channel.getStr(3);
        Record.DataReader reader = channel.getData(4);
        // When field 4 is absent, content keeps its current value. A negative count restores null,
        // and a count of 0 gives an empty map.
        if (reader != null) {
            int count = reader.readInt();
            if (count >= 0) {
                // LinkedHashMap keeps entries in the order they were stored. A key that repeats
                // keeps its first position but takes the later value. Returns false whatever was
                // read.
                content = new LinkedHashMap<>(count);
                while (count > 0) {
                    content.put(reader.readStr(), reader.readStr());
                    count--;
                }
            } else {
                content = null;
            }
        }
        return false;
    }

    @Override
    protected void fromDetail(PublicNotifyDetail detail) {
        title = detail.subtitle;
        name = detail.title5;
        url = detail.url;
        description = detail.actionId;
        // The extras map is shared by reference in both directions, so changes to it show in both
        // the payload and the detail.
        content = detail.extras;
    }

    @Override
    protected PublicNotifyDetail toDetail() {
        PublicNotifyDetail publicNotifyDetail=new PublicNotifyDetail();
        publicNotifyDetail.subtitle=title;
        publicNotifyDetail.title5=name;
        publicNotifyDetail.url=url;
        publicNotifyDetail.actionId=description;
        publicNotifyDetail.extras=content;
        return publicNotifyDetail;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Map<String, String> getContent() {
        return content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setContent(LinkedHashMap<String, String> content) {
        this.content = content;
    }

    @Override
    protected void readFromParcel(Parcel parcel) {
        title = parcel.readString();
        name = parcel.readString();
        url = parcel.readString();
        description = parcel.readString();
        // Parcel.readHashMap builds a HashMap, so the map read here does not keep the insertion
        // order that readFrom keeps.
        content=parcel.readHashMap(LinkedHashMap.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(title);
        parcel.writeString(name);
        parcel.writeString(url);
        parcel.writeString(description);
        parcel.writeMap(content);
    }

    public static final Parcelable.Creator<PublicNotifyPayload> CREATOR = new Parcelable.Creator<PublicNotifyPayload>() {
        @Override
        public PublicNotifyPayload createFromParcel(Parcel parcel) {
            PublicNotifyPayload payload = new PublicNotifyPayload();
            payload.readFromParcel(parcel);
            return payload;
        }

        @Override
        public PublicNotifyPayload[] newArray(int size) {
            return new PublicNotifyPayload[size];
        }
    };
}
