/*
 * Carries a public-account card as a numeric id and a name. verify caps the name length before
 * base verification. The record, the parcel and the CardMsg detail each hold the id and then the
 * name, and each reader mirrors its writer.
 */
package com.meltara.zh.sdk.im.logic.black.service.message.payloads;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.card.CardMsg;

import com.meltara.zh.sdk.baselib.api.ZHResult;
import com.meltara.zh.sdk.baselib.record.MalformedRecordException;
import com.meltara.zh.sdk.baselib.record.Record;
import com.meltara.zh.sdk.im.api.message.payloads.IPublicCardPayload;
import com.meltara.zh.sdk.im.logic.black.service.message.Payload;
import com.meltara.zh.sdk.im.api.message.constant.PayloadTypeDef;

public class PublicCardPayload extends Payload<CardMsg> implements IPublicCardPayload {
    private long publicId;
    private String publicName;

    @Override
    public int getType() {
        return PayloadTypeDef.PUBLIC_CARD;
    }

    /**
     * Caps the name at 50 chars counted by String.length, in UTF-16 units. For example, a 60-char
     * name keeps its first 50. Null, empty or shorter names pass unchanged, and then base
     * verification runs.
     */
    @Override
    public ZHResult<Void> verify() {
        // 公众号名称不能超过50个字
        if (!TextUtils.isEmpty(publicName) && publicName.length() > 50) {
            publicName = publicName.substring(0, 50);
        }
        return super.verify();
    }

    @Override
    public void writeTo(Record.RecordWriter writer) {
        // Slot 0 holds the id as a long, and slot 1 holds the name.
        writer.putLong(0, publicId);
        writer.putStr(1, publicName);
    }

    @Override
    public boolean readFrom(Record.RecordReader reader) throws MalformedRecordException {
        // A missing slot 0 reads as 0.
        publicId = reader.getLong(0, 0L);
        publicName = reader.getStr(1);

        return false;
    }

    @Override
    protected void fromDetail(CardMsg detail) {
        // cardId maps to publicId and cardName to publicName; toDetail uses the same mapping in
        // reverse.
        publicId = detail.cardId;
        publicName = detail.cardName;
    }

    @Override
    protected CardMsg toDetail() {
        CardMsg detail = new CardMsg();
        detail.cardId = publicId;
        detail.cardName = publicName;
        return detail;
    }

    @Override
    public long getPublicId() {
        return publicId;
    }

    @Override
    public String getPublicName() {
        return publicName;
    }

    @Override
    public void setPublicId(long publicId) {
        this.publicId = publicId;
    }

    @Override
    public void setPublicName(String publicName) {
        this.publicName = publicName;
    }

    @Override
    protected void readFromParcel(Parcel in) {
        // Same order as writeToParcel: the long id, then the name.
        publicId = in.readLong();
        publicName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(publicId);
        dest.writeString(publicName);
    }

    public static final Parcelable.Creator<PublicCardPayload> CREATOR = new Parcelable.Creator<PublicCardPayload>() {
        @Override
        public PublicCardPayload createFromParcel(Parcel in) {
            PublicCardPayload payload = new PublicCardPayload();
            payload.readFromParcel(in);
            return payload;
        }

        @Override
        public PublicCardPayload[] newArray(int size) {
            return new PublicCardPayload[size];
        }
    };
}
