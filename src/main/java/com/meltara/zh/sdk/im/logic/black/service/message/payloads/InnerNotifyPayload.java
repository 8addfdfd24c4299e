/*
 * Carries an internal notification made of a text content and a NotifyTypeDef. In records these
 * are a string at key 0 and the type's integer value at key 1; in parcels they are a string
 * followed by an int. The payload has no protocol detail form: fromDetail ignores its input and
 * toDetail returns null, so it exists only as a record or a parcel.
 */
package com.meltara.zh.sdk.im.logic.black.service.message.payloads;

import android.os.Parcel;
import android.os.Parcelable;

import com.meltara.zh.sdk.baselib.record.MalformedRecordException;
import com.meltara.zh.sdk.baselib.record.Record;
import com.meltara.zh.sdk.im.api.message.constant.NotifyTypeDef;
import com.meltara.zh.sdk.im.api.message.payloads.IInnerNotifyPayload;
import com.meltara.zh.sdk.im.logic.black.service.message.Payload;
import com.meltara.zh.sdk.im.protocol.message.CustomMessageBase;
import com.meltara.zh.sdk.im.api.message.constant.PayloadTypeDef;

public class InnerNotifyPayload extends Payload<CustomMessageBase> implements IInnerNotifyPayload {

    private String content;
    private NotifyTypeDef notifyType;

    @Override
    public int getType() {
        return PayloadTypeDef.INNER_NOTIFY;
    }

    @Override
    public void writeTo(Record.RecordWriter writer) {
        writer.putStr(0, this.content);
        // Stores the enum's integer value; readFrom maps it back through
        // NotifyTypeDef.typeOfValue.
        writer.putInt(1, notifyType.getValue());
    }

    @Override
    public boolean readFrom(Record.RecordReader reader) throws MalformedRecordException {
        this.content = reader.getStr(0);
        // A missing key 1 reads as 0 before it is mapped by typeOfValue.
        this.notifyType = NotifyTypeDef.typeOfValue(reader.getInt(1, 0));
        // Always false; this payload has a single record layout.
        return false;
    }

    @Override
    protected void fromDetail(CustomMessageBase message) {
    }

    @Override
    protected CustomMessageBase toDetail() {
        // No detail message exists for this payload.
        return null;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public NotifyTypeDef getNotifyType() {
        return notifyType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setNotifyType(NotifyTypeDef notifyType) {
        this.notifyType = notifyType;
    }

    /**
     * ---------------------------- Parcelable & Creator -------------------------
     */
    public static final Parcelable.Creator<InnerNotifyPayload> CREATOR = new Parcelable.Creator<InnerNotifyPayload>() {
        @Override
        public InnerNotifyPayload createFromParcel(Parcel source) {
            InnerNotifyPayload object = new InnerNotifyPayload();
            object.readFromParcel(source);
            return object;
        }

        @Override
        public InnerNotifyPayload[] newArray(int size) {
            return new InnerNotifyPayload[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.content);
        // A null type is written as -1, and readFromParcel passes that -1 to typeOfValue.
        dest.writeInt(null == this.notifyType ? -1 : this.notifyType.getValue());
    }

    @Override
    public void readFromParcel(Parcel source) {
        this.content = source.readString();
        // Reads content and then the type int, the order writeToParcel uses.
        this.notifyType = NotifyTypeDef.typeOfValue(source.readInt());
    }
}
