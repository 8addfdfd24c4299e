/*
 * Carries a text message with its content and an optional alert type and alert value. verify
 * rejects empty content and content longer than 3000 characters. setContent cuts longer input to
 * 3000, so the length check matters for content arriving through readFrom, fromDetail or a parcel.
 * The record and the parcel both hold content, alert value, alert type and the inherited
 * uiSummary, but in different orders. Only the content is mapped to TextDetail.
 */
package com.meltara.zh.sdk.im.logic.black.service.message.payloads;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.card.TextDetail;

import com.meltara.zh.sdk.baselib.api.ZHResult;
import com.meltara.zh.sdk.baselib.record.MalformedRecordException;
import com.meltara.zh.sdk.baselib.record.Record;
import com.meltara.zh.sdk.im.api.message.constant.MsgAlertType;
import com.meltara.zh.sdk.im.api.message.payloads.ITextPayload;
import com.meltara.zh.sdk.im.logic.black.service.message.Payload;
import com.meltara.zh.sdk.im.api.message.constant.PayloadTypeDef;

public class TextPayload extends Payload<TextDetail> implements ITextPayload {
    private String content;

    private MsgAlertType msgAlertType;
    private String msgAlertValue;

    @Override
    public ZHResult<Void> verify() {
        if (TextUtils.isEmpty(content)) {
            return new ZHResult<Void>(201020, "文本不能为空");
        }
        // A 3001-character text fails here, while exactly 3000 passes.
        if (content.length() > 3000) {
            return new ZHResult<Void>(201020, "文本消息超长");
        }
        return super.verify();
    }

    @Override
    public MsgAlertType getMsgAlertType() {
        return msgAlertType;
    }

    public void setMsgAlertType(MsgAlertType msgAlertType) {
        this.msgAlertType = msgAlertType;
    }

    @Override
    public String getMsgAlertValue() {
        return msgAlertValue;
    }

    public void setMsgAlertValue(String msgAlertValue) {
        this.msgAlertValue = msgAlertValue;
    }

    @Override
    public int getType() {
        return PayloadTypeDef.TEXT;
    }

    @Override
    public void writeTo(Record.RecordWriter writer) {
        writer.putStr(0, content);
        writer.putStr(1, msgAlertValue);
        // A null alert type is stored as -1. Otherwise the type's getValue() is stored as an int,
        // and readFrom turns it back by indexing MsgAlertType.values().
        writer.putInt(2, msgAlertType == null ? -1 : (int) msgAlertType.getValue());
        writer.putStr(3, uiSummary);
    }

    @Override
    public boolean readFrom(Record.RecordReader reader) throws MalformedRecordException {
        content = reader.getStr(0);
        msgAlertValue = reader.getStr(1);

        // An absent tag defaults to -1, which gives a null alert type.
        int v = reader.getInt(2, -1);
        msgAlertType = (v == -1) ? null : MsgAlertType.values()[v];
        uiSummary = reader.getStr(3);
        // Returns false whatever was read.
        return false;
    }

    @Override
    protected void fromDetail(TextDetail detail) {
        // Only the content is replaced. The alert fields and uiSummary keep their current values.
        content = detail.content;
    }

    @Override
    protected TextDetail toDetail() {
        TextDetail detail = new TextDetail();
        detail.content = content;
        return detail;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public void setContent(String content) {
        // Content longer than 3000 characters is cut to its first 3000. A null argument throws
        // NullPointerException here.
        if(content.length() > 3000) {
            content = content.substring(0, 3000);
        }

        this.content = content;
    }


    public static final Parcelable.Creator<TextPayload> CREATOR =
            new Parcelable.Creator<TextPayload>() {
                public TextPayload createFromParcel(Parcel source) {
                    TextPayload payload = new TextPayload();
                    payload.readFromParcel(source);
                    return payload;
                }

                public TextPayload[] newArray(int size) {
                    return new TextPayload[size];
                }
            };

    @Override
    protected void readFromParcel(Parcel parcel) {
        // The parcel order is content, alert type int, alert value, uiSummary. This differs from
        // the record's tag order and must match writeToParcel.
        content = parcel.readString();
        int v = parcel.readInt();
        msgAlertType = (v == -1) ? null : MsgAlertType.values()[v];
        msgAlertValue = parcel.readString();
        uiSummary = parcel.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(content);
        parcel.writeInt(msgAlertType == null ? -1 : (int) msgAlertType.getValue());
        parcel.writeString(msgAlertValue);
        parcel.writeString(uiSummary);
    }

}
