/*
 * Carries a payment notice: shared notify fields handled by NotifyPayload helpers, plus a pay id
 * and a content string. Each path first hands the shared part to its ForNotify helper and then
 * handles its own fields. Keeping the helper first keeps readers and writers in step. Record slots
 * 0 to 2 go to the notify part, and slots 3 and 4 hold payId and content.
 */
package com.meltara.zh.sdk.im.logic.black.service.message.payloads;

import android.os.Parcel;
import android.os.Parcelable;

import app.card.PaymentDetail;

import com.meltara.zh.sdk.baselib.record.MalformedRecordException;
import com.meltara.zh.sdk.baselib.record.Record;
import com.meltara.zh.sdk.im.api.message.payloads.IPaymentPayload;
import com.meltara.zh.sdk.im.logic.black.service.message.NotifyPayload;
import com.meltara.zh.sdk.im.api.message.constant.PayloadTypeDef;

public class PaymentPayload extends NotifyPayload<PaymentDetail> implements IPaymentPayload {

    private String payId;
    private String content;
    /**
     * Only fromDetail sets the two real-name fields; the record, the parcel and toDetail do not
     * carry them.
     */
    private String senderRealName;
    private String receiverRealName;

    @Override
    public int getType() {
        return PayloadTypeDef.PAYMENT;
    }

    @Override
    public String getPayId() {
        return payId;
    }

    @Override
    public String getContent() {
        return content;
    }

    public String getSenderRealName() {
        return senderRealName;
    }

    public String getReceiverRealName() {
        return receiverRealName;
    }

    @Override
    protected void fromDetail(PaymentDetail detail) {
        fromDetailForNotify(detail);
        // payId comes from payerAccount and content from amount, while the real names come from
        // payeeAccount and payeeName.
        payId = detail.payerAccount;
        content = detail.amount;
        senderRealName = detail.payeeAccount;
        receiverRealName = detail.payeeName;
    }

    @Override
    protected PaymentDetail toDetail() {
        PaymentDetail detail = new PaymentDetail();

        // Shared fields are copied first, and then payerAccount and amount are set from payId and
        // content.
        toDetailForNotify(detail);

        detail.payerAccount = payId;
        detail.amount = content;
        return detail;
    }

    @Override
    public void writeTo(Record.RecordWriter writer) {
        // The array tells the helper which record slots to use, which leaves 3 and 4 for this
        // class.
        writeToForNotify(writer, new int[]{0, 1, 2});
        writer.putStr(3, payId);
        writer.putStr(4, content);
    }

    @Override
    public boolean readFrom(Record.RecordReader reader) throws MalformedRecordException {
        readFromForNotify(reader, new int[]{0, 1, 2});
        payId = reader.getStr(3);
        content = reader.getStr(4);
        return false;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Shared part first, the same order readFromParcel reads in.
        writeToParcelForNotify(dest);
        dest.writeString(payId);
        dest.writeString(content);
    }

    @Override
    protected void readFromParcel(Parcel in) {
        readFromParcelForNotify(in);
        payId = in.readString();
        content = in.readString();
    }

    public static final Parcelable.Creator<PaymentPayload> CREATOR = new Parcelable.Creator<PaymentPayload>() {
        @Override
        public PaymentPayload createFromParcel(Parcel in) {
            PaymentPayload payload = new PaymentPayload();
            payload.readFromParcel(in);
            return payload;
        }

        @Override
        public PaymentPayload[] newArray(int size) {
            return new PaymentPayload[size];
        }
    };
}
