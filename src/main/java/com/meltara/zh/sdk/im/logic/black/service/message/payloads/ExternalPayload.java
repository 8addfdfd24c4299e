/*
 * Holds an external-message card and converts it between a keyed Record, the QuoteDetail detail
 * object and an Android Parcel. There are no shared base fields, so record keys 0 to 6 and the
 * whole parcel stream belong to this class. Field names do not match QuoteDetail's, and fromDetail
 * and toDetail must keep the same pairing. CREATOR relies on readFromParcel reading in
 * writeToParcel's order.
 */
package com.meltara.zh.sdk.im.logic.black.service.message.payloads;

import android.os.Parcel;
import android.os.Parcelable;

import app.card.QuoteDetail;

import com.meltara.zh.sdk.baselib.record.MalformedRecordException;
import com.meltara.zh.sdk.baselib.record.Record;
import com.meltara.zh.sdk.im.api.message.payloads.IExternalPayload;
import com.meltara.zh.sdk.im.logic.black.service.message.Payload;
import com.meltara.zh.sdk.im.api.message.constant.PayloadTypeDef;

public class ExternalPayload extends Payload<QuoteDetail> implements IExternalPayload {
    private String title;
    private String content;
    private long msgType;
    private long msgFrom;
    private String msgParam;
    private String msgHandle;
    private String url;

    public static final Parcelable.Creator<ExternalPayload> CREATOR = new Parcelable.Creator<ExternalPayload>() {
        @Override
        public ExternalPayload createFromParcel(Parcel in) {
            ExternalPayload payload = new ExternalPayload();
            payload.readFromParcel(in);
            return payload;
        }

        @Override
        public ExternalPayload[] newArray(int size) {
            return new ExternalPayload[size];
        }
    };

    @Override
    public int getType() {
        return PayloadTypeDef.EXTERNAL;
    }

    @Override
    public void writeTo(Record.RecordWriter w) {
        // Each field has a fixed key from 0 to 6, and readFrom must look up each field by the same
        // key.
        w.putStr(0, this.title);
        w.putStr(1, this.content);
        w.putLong(2, this.msgType);
        w.putLong(3, this.msgFrom);
        w.putStr(4, this.msgParam);
        w.putStr(5, this.msgHandle);
        w.putStr(6, this.url);
    }

    @Override
    public boolean readFrom(Record.RecordReader r) throws MalformedRecordException {
        this.title = r.getStr(0);
        this.content = r.getStr(1);
        // Absent numeric keys read as 0 for both msgType and msgFrom.
        this.msgType = r.getLong(2, 0);
        this.msgFrom = r.getLong(3, 0);
        this.msgParam = r.getStr(4);
        this.msgHandle = r.getStr(5);
        this.url = r.getStr(6);
        return false;
    }

    @Override
    protected void fromDetail(QuoteDetail message) {
        // Pairing with QuoteDetail: title from title4, msgType from seq, msgFrom from flags,
        // msgParam from summary, msgHandle from sessionId and url from source. toDetail reverses
        // each pair.
        this.title = message.title4;
        this.content = message.content;
        this.msgType = message.seq;
        this.msgFrom = message.flags;
        this.msgParam = message.summary;
        this.msgHandle = message.sessionId;
        this.url = message.source;
    }

    @Override
    protected QuoteDetail toDetail() {
        // Every call returns a new QuoteDetail filled from all seven fields.
        QuoteDetail message = new QuoteDetail();
        message.title4 = this.title;
        message.content = this.content;
        message.seq = this.msgType;
        message.flags = this.msgFrom;
        message.summary = this.msgParam;
        message.sessionId = this.msgHandle;
        message.source = this.url;
        return message;
    }

    @Override
    public long getMsgFrom() {
        return msgFrom;
    }

    @Override
    public String getMsgParam() {
        return msgParam;
    }

    @Override
    public String getMsgHandle() {
        return msgHandle;
    }

    @Override
    public long getMsgType() {
        return msgType;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String getContent() {
        return content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Takes an int while the field is a long, so the value is widened. Values across the full long
     * range can still arrive through readFrom or readFromParcel.
     */
    public void setMsgFrom(int msgFrom) {
        this.msgFrom = msgFrom;
    }

    public void setMsgParam(String msgParam) {
        this.msgParam = msgParam;
    }

    public void setMsgHandle(String msgHandle) {
        this.msgHandle = msgHandle;
    }

    /**
     * The same int-to-long widening as setMsgFrom applies here.
     */
    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    @Override
    protected void readFromParcel(Parcel in) {
        // Strings and longs are read in the sequence writeToParcel emits them. Moving one line on
        // either side shifts every later field.
        title = in.readString();
        content = in.readString();
        msgType = in.readLong();
        msgFrom = in.readLong();
        msgParam = in.readString();
        msgHandle = in.readString();
        url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(title);
        out.writeString(content);
        out.writeLong(msgType);
        out.writeLong(msgFrom);
        out.writeString(msgParam);
        out.writeString(msgHandle);
        out.writeString(url);
    }
}
