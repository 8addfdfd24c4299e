/*
 * Holds a notification message made of one content string plus the uiSummary inherited from
 * Payload. Both values are written to record slots 0 and 1, and to the parcel, in that order.
 * fromDetail leaves the object unchanged, so content is set through setContent, a record or a
 * parcel.
 */
package com.meltara.zh.sdk.im.logic.black.service.message.payloads;

import android.os.Parcel;
import android.os.Parcelable;

import com.meltara.zh.sdk.baselib.record.MalformedRecordException;
import com.meltara.zh.sdk.baselib.record.Record;
import com.meltara.zh.sdk.im.api.message.payloads.IOuterNotifyPayload;
import com.meltara.zh.sdk.im.logic.black.service.message.Payload;
import com.meltara.zh.sdk.im.protocol.message.CustomMessageBase;
import com.meltara.zh.sdk.im.api.message.constant.PayloadTypeDef;

public class OuterNotifyPayload extends Payload implements IOuterNotifyPayload {


    private String content;

    @Override
    public int getType() {
        return PayloadTypeDef.OUTER_NOTIFY;
    }


    @Override
    public void writeTo(Record.RecordWriter writer) {
        writer.putStr(0, content);
        // uiSummary is inherited and stored next to content, so a restored message keeps its
        // summary.
        writer.putStr(1, uiSummary);
    }

    @Override
    public boolean readFrom(Record.RecordReader reader) throws MalformedRecordException {
        content = reader.getStr(0);
        uiSummary = reader.getStr(1);
        return false;
    }

    @Override
    protected void fromDetail(CustomMessageBase detail) {

    }

    @Override
    protected CustomMessageBase toDetail() {
        return null;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public int describeContents() {
        // Nothing special such as a file descriptor is written, so this returns 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
        dest.writeString(uiSummary);
    }

    @Override
    public void readFromParcel(Parcel in) {
        // Same order as writeToParcel: content, then uiSummary.
        content = in.readString();
        uiSummary = in.readString();
    }

    public static final Parcelable.Creator<OuterNotifyPayload> CREATOR = new Parcelable.Creator<OuterNotifyPayload>() {
        @Override
        public OuterNotifyPayload createFromParcel(Parcel in) {
            OuterNotifyPayload payload = new OuterNotifyPayload();
            payload.readFromParcel(in);
            return payload;
        }

        @Override
        public OuterNotifyPayload[] newArray(int size) {
            return new OuterNotifyPayload[size];
        }
    };


}
