/*
 * Holds the raw bytes of a message whose type this code does not recognize. The bytes pass
 * unchanged between record tag 0, an UnknownDetail and an Android Parcel. getTip supplies fixed
 * text asking the user to download a newer version.
 */
package com.meltara.zh.sdk.im.logic.black.service.message.payloads;

import android.os.Parcel;
import android.os.Parcelable;

import app.card.UnknownDetail;

import com.meltara.zh.sdk.baselib.record.MalformedRecordException;
import com.meltara.zh.sdk.baselib.record.Record;
import com.meltara.zh.sdk.im.api.message.payloads.IUnknownPayload;
import com.meltara.zh.sdk.im.logic.black.service.message.Payload;
import com.meltara.zh.sdk.im.api.message.constant.PayloadTypeDef;

public class UnknownPayload extends Payload<UnknownDetail> implements IUnknownPayload {
    /**
     * A public field. fromDetail and toDetail assign the same array reference rather than copying
     * it.
     */
    public byte[] data;

    @Override
    public int getType() {
        return PayloadTypeDef.UNKNOWN;
    }

    @Override
    public void writeTo(Record.RecordWriter writer) {
        writer.putByteAry(0, data);
    }

    @Override
    public boolean readFrom(Record.RecordReader reader) throws MalformedRecordException {
        data = reader.getBytAry(0);
        // Returns false whatever was read.
        return false;
    }

    @Override
    public String getTip() {
        // Fixed text, the same for every instance.
        return "当前版本无法识别该消息，请下载新版本。";
    }

    @Override
    protected void fromDetail(UnknownDetail detail) {
        data = detail.data;
    }

    @Override
    protected UnknownDetail toDetail() {
        UnknownDetail detail = new UnknownDetail();
        detail.data = data;
        return detail;
    }

    public static final Parcelable.Creator<UnknownPayload> CREATOR =
            new Parcelable.Creator<UnknownPayload>() {
                public UnknownPayload createFromParcel(Parcel source) {
                    UnknownPayload payload = new UnknownPayload();
                    payload.readFromParcel(source);
                    return payload;
                }

                public UnknownPayload[] newArray(int size) {
                    return new UnknownPayload[size];
                }
            };

    @Override
    protected void readFromParcel(Parcel parcel) {
        // Pairs with writeByteArray in writeToParcel. A null array written there comes back as
        // null.
        data = parcel.createByteArray();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeByteArray(data);
    }
}
