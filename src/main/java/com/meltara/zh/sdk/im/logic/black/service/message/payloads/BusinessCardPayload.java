/*
 * Carries a business-card message as seven plain fields and copies them unchanged between the
 * object, a keyed record (keys 0–6), an Android Parcel, and a BusinessCardMsg detail. The detail
 * pairing is cardType↔cardId, cardName↔cardTitle, remark↔cardDesc, displayUserId↔createTime,
 * targetChatId↔updateTime, description↔cardUrl and extraContent↔cardJson. fromDetail and toDetail
 * use this same pairing, so a round trip through the detail returns the same values. A new field
 * has to be added to all six conversion methods with matching order and keys.
 */
package com.meltara.zh.sdk.im.logic.black.service.message.payloads;

import android.os.Parcel;
import android.os.Parcelable;

import app.card.BusinessCardMsg;

import com.meltara.zh.sdk.baselib.record.MalformedRecordException;
import com.meltara.zh.sdk.baselib.record.Record;
import com.meltara.zh.sdk.im.api.message.payloads.IBusinessCardPayload;
import com.meltara.zh.sdk.im.logic.black.service.message.Payload;
import com.meltara.zh.sdk.im.api.message.constant.PayloadTypeDef;

public class BusinessCardPayload extends Payload<BusinessCardMsg> implements IBusinessCardPayload {

    /**
     * The int and long fields start at 0 and the strings at null until a setter or reader fills
     * them.
     */
    private int cardType;
    private String cardName;
    private String remark;
    private long displayUserId;
    private long targetChatId;
    private String description;
    private String extraContent;

    @Override
    public int getCardType() {
        return cardType;
    }

    @Override
    public String getCardName() {
        return cardName;
    }

    @Override
    public String getRemark() {
        return remark;
    }

    @Override
    public long getDisplayUserId() {
        return displayUserId;
    }

    @Override
    public long getTargetChatId() {
        return targetChatId;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getExtraContent() {
        return extraContent;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setDisplayUserId(long displayUserId) {
        this.displayUserId = displayUserId;
    }

    public void setTargetChatId(long targetChatId) {
        this.targetChatId = targetChatId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setExtraContent(String extraContent) {
        this.extraContent = extraContent;
    }

    // -------------------------------------------------------------------
    // implement Payload
    // -------------------------------------------------------------------
    @Override
    public int getType() {
        return PayloadTypeDef.BUSINESS_CARD;
    }

    @Override
    protected void fromDetail(BusinessCardMsg detail) {
        // Each value is read from the detail field it is paired with; toDetail writes the same
        // pairs back.
        this.cardType = detail.cardId;
        this.cardName = detail.cardTitle;
        this.remark = detail.cardDesc;
        this.displayUserId = detail.createTime;
        this.targetChatId = detail.updateTime;
        this.description = detail.cardUrl;
        this.extraContent = detail.cardJson;
    }

    @Override
    protected BusinessCardMsg toDetail() {
        BusinessCardMsg businessCardMsg = new BusinessCardMsg();
        businessCardMsg.cardId = this.cardType;
        businessCardMsg.cardTitle = this.cardName;
        businessCardMsg.cardDesc = this.remark;
        // The long ids travel in the detail's createTime and updateTime fields, and fromDetail
        // reads them back from there.
        businessCardMsg.createTime = this.displayUserId;
        businessCardMsg.updateTime = this.targetChatId;
        businessCardMsg.cardUrl = this.description;
        businessCardMsg.cardJson = this.extraContent;

        return businessCardMsg;
    }

    @Override
    protected void readFromParcel(Parcel in) {
        // The read order (int, two strings, two longs, two strings) must match writeToParcel
        // exactly, or every later field shifts.
        this.cardType = in.readInt();
        this.cardName = in.readString();
        this.remark = in.readString();
        this.displayUserId = in.readLong();
        this.targetChatId = in.readLong();
        this.description = in.readString();
        this.extraContent = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.cardType);
        dest.writeString(this.cardName);
        dest.writeString(this.remark);
        dest.writeLong(this.displayUserId);
        dest.writeLong(this.targetChatId);
        dest.writeString(this.description);
        dest.writeString(this.extraContent);
    }

    @Override
    public void writeTo(Record.RecordWriter rw) {
        // Keys 0–6 follow field order. readFrom uses the same keys.
        rw.putInt(0, cardType);
        rw.putStr(1, cardName);
        rw.putStr(2, remark);
        rw.putLong(3, displayUserId);
        rw.putLong(4, targetChatId);
        rw.putStr(5, description);
        rw.putStr(6, extraContent);
    }

    @Override
    public boolean readFrom(Record.RecordReader rr) throws MalformedRecordException {
        // A missing int or long key reads as 0. The strings are whatever getStr gives for an
        // absent key.
        this.cardType = rr.getInt(0, 0);
        this.cardName = rr.getStr(1);
        this.remark = rr.getStr(2);
        this.displayUserId = rr.getLong(3, 0L);
        this.targetChatId = rr.getLong(4, 0L);
        this.description = rr.getStr(5);
        this.extraContent = rr.getStr(6);

        return false;
    }

    /**
     * Creates an empty payload and fills it through readFromParcel.
     */
    public static final Parcelable.Creator<BusinessCardPayload> CREATOR = new Parcelable.Creator<BusinessCardPayload>() {
        @Override
        public BusinessCardPayload createFromParcel(Parcel source) {
            BusinessCardPayload payload = new BusinessCardPayload();
            payload.readFromParcel(source);
            return payload;
        }

        @Override
        public BusinessCardPayload[] newArray(int size) {
            return new BusinessCardPayload[size];
        }
    };
}
