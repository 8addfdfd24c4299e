/*
 * Carries a signalling message: a content string, push content, a show-notification flag and a
 * VoIP-push flag. These four values move unchanged among record tags 0–3, a SignalDetail and an
 * Android Parcel. In the detail, content maps to body, pushContent to action, the notification
 * flag to enabled and the VoIP flag to muted. verify is not overridden, so the Payload check
 * applies as is.
 */
package com.meltara.zh.sdk.im.logic.black.service.message.payloads;

import android.os.Parcel;
import android.os.Parcelable;

import app.card.SignalDetail;

import com.meltara.zh.sdk.baselib.record.MalformedRecordException;
import com.meltara.zh.sdk.baselib.record.Record;
import com.meltara.zh.sdk.im.api.message.payloads.ISignalPayload;
import com.meltara.zh.sdk.im.logic.black.service.message.Payload;
import com.meltara.zh.sdk.im.api.message.constant.PayloadTypeDef;

public class SignalPayload extends Payload<SignalDetail> implements ISignalPayload {

    private String content;
    private String pushContent;
    private boolean isShowNotification;
    private boolean isVoipPush;

    @Override
    public int getType() {
        return PayloadTypeDef.SIGNAL;
    }

    @Override
    public void writeTo(Record.RecordWriter writer) {
        // Booleans are written as byte 1 or 0. readFrom treats absent tags as 0 and any byte other
        // than 1 as false.
        writer.putStr(0, content);
        writer.putStr(1, pushContent);
        writer.putByte(2, (byte)(isShowNotification ? 1 : 0));
        writer.putByte(3, (byte)(isVoipPush ? 1 : 0));
    }

    @Override
    public boolean readFrom(Record.RecordReader reader) throws MalformedRecordException {
        this.content = reader.getStr(0);
        this.pushContent = reader.getStr(1);
        this.isShowNotification = reader.getByte(2, (byte)0) == (byte)1;
        this.isVoipPush = reader.getByte(3, (byte)0) == (byte)1;
        // Returns false whatever was read.
        return false;
    }

    @Override
    public String getContent() {
        return this.content;
    }

    @Override
    public void setContent(String content) {
        this.content = content;
    }

    /**
     * The notification flag and the push text are set together. The pushTitle argument is stored
     * as pushContent.
     */
    @Override
    public void setPushContent(boolean isShowNotification, String pushTitle) {
        this.isShowNotification = isShowNotification;
        this.pushContent = pushTitle;
    }

    @Override
    public void setVoipPush(boolean isVoipPush) {
        this.isVoipPush = isVoipPush;
    }

    @Override
    protected void fromDetail(SignalDetail detail) {
        // Field mapping that toDetail reverses, so a round trip through SignalDetail keeps all
        // four values.
        this.content = detail.body;
        this.pushContent = detail.action;
        this.isShowNotification = detail.enabled;
        this.isVoipPush = detail.muted;
    }

    @Override
    protected SignalDetail toDetail() {
        SignalDetail detail = new SignalDetail();
        detail.body = this.content;
        detail.action = this.pushContent;
        detail.enabled = this.isShowNotification;
        detail.muted = this.isVoipPush;
        return detail;
    }

    public static final Parcelable.Creator<SignalPayload> CREATOR =
            new Parcelable.Creator<SignalPayload>() {
                public SignalPayload createFromParcel(Parcel source) {
                    SignalPayload payload = new SignalPayload();
                    payload.readFromParcel(source);
                    return payload;
                }

                public SignalPayload[] newArray(int size) {
                    return new SignalPayload[size];
                }
            };

    @Override
    protected void readFromParcel(Parcel parcel) {
        // Must read in the order writeToParcel writes: content, pushContent, then the two flags as
        // ints.
        this.content = parcel.readString();
        this.pushContent = parcel.readString();
        this.isShowNotification = parcel.readInt() == 1;
        this.isVoipPush = parcel.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(content);
        parcel.writeString(pushContent);
        parcel.writeInt(isShowNotification ? 1 : 0);
        parcel.writeInt(isVoipPush ? 1 : 0);
    }

}
