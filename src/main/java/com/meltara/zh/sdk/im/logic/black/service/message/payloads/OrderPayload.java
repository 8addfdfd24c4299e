/*
 * Carries an order message as HTML content, a URL, a summary and a display height. fromDetail
 * fills it from an OrderDetail card, or readFrom and readFromParcel restore it. Both the record
 * and the parcel use the order htmlContent, url, webHeight, summary, and each reader must match
 * its writer field by field.
 */
package com.meltara.zh.sdk.im.logic.black.service.message.payloads;

import android.os.Parcel;
import android.os.Parcelable;

import app.card.OrderDetail;

import com.meltara.zh.sdk.baselib.record.MalformedRecordException;
import com.meltara.zh.sdk.baselib.record.Record;
import com.meltara.zh.sdk.im.api.message.payloads.IOrderPayload;
import com.meltara.zh.sdk.im.logic.black.service.message.Payload;
import com.meltara.zh.sdk.im.api.message.constant.PayloadTypeDef;

/**
 * 订单消息
 */
public class OrderPayload extends Payload<OrderDetail> implements IOrderPayload {
    /**
     * Filled by fromDetail from the detail's orderRemark, since the names do not line up with the
     * detail's fields.
     */
    private String htmlContent;
    private String url;
    private String summary;
    /**
     * Display height. fromDetail leaves it unchanged, so only setWebHeight, a record or a parcel
     * sets it.
     */
    private int webHeight;

    @Override
    public int getType() {
        return PayloadTypeDef.ORDER;
    }

    @Override
    public void writeTo(Record.RecordWriter writer) {
        writer.putStr(0, htmlContent);
        writer.putStr(1, url);
        writer.putInt(2, webHeight);
        writer.putStr(3, summary);
    }

    @Override
    public boolean readFrom(Record.RecordReader reader) throws MalformedRecordException {
        htmlContent = reader.getStr(0);
        url = reader.getStr(1);
        // A missing slot 2 reads as 0.
        webHeight = reader.getInt(2, 0);
        summary = reader.getStr(3);

        return false;
    }

    @Override
    protected void fromDetail(OrderDetail detail) {
        // Maps orderRemark to htmlContent, orderId to url and orderSource to summary.
        htmlContent = detail.orderRemark;
        url = detail.orderId;
        summary = detail.orderSource;
    }

    @Override
    protected OrderDetail toDetail() {
        return null;
    }

    @Override
    public String getHtmlContent() {
        return htmlContent;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getSummary() {
        return summary;
    }

    @Override
    public int getWebHeight() {
        return webHeight;
    }

    @Override
    public void setWebHeight(int height) {
        this.webHeight = height;
    }

    /**
     * There is no setter for summary here, so it changes only through fromDetail, readFrom or the
     * parcel.
     */
    public void setHtmlContent(String content) {
        this.htmlContent = content;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    protected void readFromParcel(Parcel in) {
        // The int is read third, matching writeToParcel's order.
        htmlContent = in.readString();
        url = in.readString();
        webHeight = in.readInt();
        summary = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(htmlContent);
        dest.writeString(url);
        dest.writeInt(webHeight);
        dest.writeString(summary);
    }

    public static final Parcelable.Creator<OrderPayload> CREATOR = new Parcelable.Creator<OrderPayload>() {
        @Override
        public OrderPayload createFromParcel(Parcel source) {
            OrderPayload payload = new OrderPayload();
            payload.readFromParcel(source);
            return payload;
        }

        @Override
        public OrderPayload[] newArray(int size) {
            return new OrderPayload[size];
        }
    };
}
