/*
 * Carries a custom card message and converts it between three forms: a keyed Record
 * (writeTo/readFrom), the CustomMsg detail object (fromDetail/toDetail) and an Android Parcel.
 * Each conversion first calls the NotifyPayload helper for the shared notify fields and then
 * handles this class's own fields. CREATOR builds an empty instance and fills it through
 * readFromParcel, so the read order there must match writeToParcel. webHeight and tag pass through
 * the record and parcel forms only.
 */
package com.meltara.zh.sdk.im.logic.black.service.message.payloads;

import android.os.Parcel;
import android.os.Parcelable;

import app.card.CustomMsg;

import com.meltara.zh.sdk.baselib.record.MalformedRecordException;
import com.meltara.zh.sdk.baselib.record.Record;
import com.meltara.zh.sdk.im.api.message.payloads.ICustomPayload;
import com.meltara.zh.sdk.im.logic.black.service.message.NotifyPayload;
import com.meltara.zh.sdk.im.api.message.constant.PayloadTypeDef;

public class CustomPayload extends NotifyPayload<CustomMsg> implements ICustomPayload {
    private String summary;
    private int subType;
    private String content;
    private String extraInfo;
    private String addition;
    private String tag;
    private long webHeight;
    /**
     * Starts at 0, the same value readFrom uses when key 7 is absent.
     */
    private int displayType = 0;

    public static final Parcelable.Creator<CustomPayload> CREATOR = new Parcelable.Creator<CustomPayload>() {
        @Override
        public CustomPayload createFromParcel(Parcel in) {
            CustomPayload payload = new CustomPayload();
            payload.readFromParcel(in);
            return payload;
        }

        @Override
        public CustomPayload[] newArray(int size) {
            return new CustomPayload[size];
        }
    };

    @Override
    public int getType() {
        return PayloadTypeDef.CUSTOM;
    }

    @Override
    public void writeTo(Record.RecordWriter w) {
        // The base helper is given keys 0, 11 and 1, so this class uses keys 2 to 7, 9 and 10. Key
        // 8 is not written here, and a new field needs a key outside all of these.
        writeToForNotify(w, new int[]{0, 11, 1});
        w.putStr(2, this.summary);
        w.putInt(3, this.subType);
        w.putStr(4, this.content);
        w.putStr(5, this.extraInfo);
        w.putStr(6, this.addition);
        w.putInt(7, this.displayType);
        w.putLong(9, this.webHeight);
        w.putStr(10, this.tag);
    }

    @Override
    public boolean readFrom(Record.RecordReader r) throws MalformedRecordException {
        readFromForNotify(r, new int[]{0, 11, 1});
        this.summary = r.getStr(2);
        // A missing subtype reads as 1, not 0. A record without key 3 therefore differs from a
        // fresh instance, whose subType is 0.
        this.subType = r.getInt(3, 1);
        this.content = r.getStr(4);
        this.extraInfo = r.getStr(5);
        this.addition = r.getStr(6);
        this.displayType = r.getInt(7, 0);
        this.webHeight = r.getLong(9, 0L);
        this.tag = r.getStr(10);
        return false;
    }

    @Override
    protected void fromDetail(CustomMsg message) {
        fromDetailForNotify(message);
        // The CustomMsg field names differ: summary comes from title3, extraInfo from description,
        // addition from extra and displayType from flags; toDetail applies the reverse pairing.
        this.summary = message.title3;
        this.subType = message.textType;
        this.content = message.content;
        this.extraInfo = message.description;
        this.addition = message.extra;
        this.displayType = message.flags;
    }

    @Override
    protected CustomMsg toDetail() {
        // Each call builds a new CustomMsg. webHeight and tag are not copied into it, so they are
        // lost when a payload is rebuilt from its detail.
        CustomMsg message = new CustomMsg();
        toDetailForNotify(message);
        message.title3 = this.summary;
        message.textType = this.subType;
        message.content = this.content;
        message.description = this.extraInfo;
        message.extra = this.addition;
        message.flags = this.displayType;
        return message;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public int getDisplayType() {
        return displayType;
    }

    @Override
    public long getWebHeight() {
        return webHeight;
    }

    public void setWebHeight(long height) {
        this.webHeight = height;
    }

    @Override
    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public String getSummary() {
        return summary;
    }

    @Override
    public void setSummary(String summary) {
        this.summary = summary;
    }

    @Override
    public int getSubType() {
        return subType;
    }

    @Override
    public void setSubType(int subType) {
        this.subType = subType;
    }

    @Override
    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String getExtraInfo() {
        return extraInfo;
    }

    @Override
    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    @Override
    public String getAddition() {
        return addition;
    }

    @Override
    public void setAddition(String addition) {
        this.addition = addition;
    }

    @Override
    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    @Override
    protected void readFromParcel(Parcel in) {
        // The base notify fields are read first, as writeToParcel writes them first, because
        // Parcel values come back strictly in the order they were written.
        super.readFromParcelForNotify(in);
        summary = in.readString();
        subType = in.readInt();
        content = in.readString();
        extraInfo = in.readString();
        addition = in.readString();
        // The parcel puts webHeight before displayType, the reverse of their record keys. Only the
        // match with writeToParcel matters here.
        webHeight = in.readLong();
        displayType = in.readInt();
        tag = in.readString();
        // jumpUrl is not declared in this class. It is read last, after tag, and writeToParcel
        // writes it in the same place.
        jumpUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcelForNotify(out);
        out.writeString(summary);
        out.writeInt(subType);
        out.writeString(content);
        out.writeString(extraInfo);
        out.writeString(addition);
        out.writeLong(webHeight);
        out.writeInt(displayType);
        out.writeString(tag);
        out.writeString(jumpUrl);
    }
}
