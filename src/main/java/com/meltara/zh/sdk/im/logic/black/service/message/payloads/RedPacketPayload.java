/*
 * Holds a red packet notification on top of the shared notify fields handled by NotifyPayload. Its
 * own fields are a packet type, key, name, url, receive status and an addition string. Each
 * conversion does the notify part through the base helpers: first in the detail and Parcel forms,
 * and at Record fields 5 to 7 between this class's fields 0 to 4 and 8.
 */
package com.meltara.zh.sdk.im.logic.black.service.message.payloads;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.card.RedPacketDetail;

import com.meltara.zh.sdk.baselib.record.MalformedRecordException;
import com.meltara.zh.sdk.baselib.record.Record;
import com.meltara.zh.sdk.im.api.message.payloads.IRedPacketPayload;
import com.meltara.zh.sdk.im.logic.black.service.message.NotifyPayload;
import com.meltara.zh.sdk.im.api.message.constant.PayloadTypeDef;

public class RedPacketPayload extends NotifyPayload<RedPacketDetail> implements IRedPacketPayload {

    private int redPacketType;

    private String key;

    private String name;

    private String url;

    private int receiveStatus;

    private String addition;

    @Override
    public int getType() {
        return PayloadTypeDef.RED_PACKET;
    }

    @Override
    public int getRedPacketType() {
        return redPacketType;
    }

    public void setRedPacketType(int redPacketType) {
        this.redPacketType = redPacketType;
    }

    @Override
    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public String getName() {
        // A null or empty name falls back to a fixed default text, so this getter never returns an
        // empty name.
        return TextUtils.isEmpty(name) ? "财运亨通" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String getAddition() {
        return addition;
    }

    public void setAddition(String addition) {
        this.addition = addition;
    }

    @Override
    public int getReceiveStatus() {
        return receiveStatus;
    }

    public void setReceiveStatus(int receiveStatus) {
        this.receiveStatus = receiveStatus;
    }

    @Override
    protected void fromDetail(RedPacketDetail detail) {
        fromDetailForNotify(detail);
        // packetId is narrowed with an int cast. The receive status comes from the detail's count.
        redPacketType = (int) detail.packetId;
        key = detail.senderName;
        name = detail.greeting;
        url = detail.message;
        receiveStatus = detail.count;
    }

    @Override
    protected RedPacketDetail toDetail() {
        RedPacketDetail redPacketDetail = new RedPacketDetail();
        toDetailForNotify(redPacketDetail);
        // addition has no field in the detail, so only the Record and Parcel forms carry it.
        redPacketDetail.packetId = redPacketType;
        redPacketDetail.senderName = key;
        redPacketDetail.greeting = name;
        redPacketDetail.message = url;
        redPacketDetail.count = receiveStatus;
        return redPacketDetail;
    }

    @Override
    protected void readFromParcel(Parcel parcel) {
        // The base notify state comes first in both readFromParcel and writeToParcel, so the two
        // orders stay aligned.
        readFromParcelForNotify(parcel);
        redPacketType = parcel.readInt();
        key = parcel.readString();
        name = parcel.readString();
        url = parcel.readString();
        receiveStatus = parcel.readInt();
        addition = parcel.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        writeToParcelForNotify(parcel);
        parcel.writeInt(redPacketType);
        parcel.writeString(key);
        parcel.writeString(name);
        parcel.writeString(url);
        parcel.writeInt(receiveStatus);
        parcel.writeString(addition);
    }

    public static final Parcelable.Creator<RedPacketPayload> CREATOR = new Parcelable.Creator<RedPacketPayload>() {
        @Override
        public RedPacketPayload createFromParcel(Parcel parcel) {
            RedPacketPayload payload = new RedPacketPayload();
            payload.readFromParcel(parcel);
            return payload;
        }

        @Override
        public RedPacketPayload[] newArray(int size) {
            return new RedPacketPayload[size];
        }
    };

    @Override
    public void writeTo(Record.RecordWriter channel) {
        channel.putInt(0, redPacketType);
        channel.putStr(1, key);
        channel.putStr(2, name);
        channel.putStr(3, url);
        channel.putInt(4, receiveStatus);
        // Fields 5, 6 and 7 are given to the base class for its notify data, which is why addition
        // sits at 8. readFrom passes the same index array.
        writeToForNotify(channel, new int[]{5, 6, 7});
        channel.putStr(8, addition);
    }

    @Override
    public boolean readFrom(Record.RecordReader channel) throws MalformedRecordException {
        // Missing ints read back as 0. Returns false whatever was read.
        redPacketType = channel.getInt(0, 0);
        key = channel.getStr(1);
        name = channel.getStr(2);
        url = channel.getStr(3);
        receiveStatus = channel.getInt(4, 0);
        readFromForNotify(channel, new int[]{5, 6, 7});
        addition = channel.getStr(8);
        return false;
    }
}
