/*
 * Forwards a card custom message by handing an existing custom payload, converted through
 * MsgCache, to the forward flow.
 */
package com.meltara.zh.yst.common.forward;

import android.content.Context;
import android.os.Parcel;

import com.meltara.zh.sdk.im.api.message.payloads.ICustomPayload;
import com.meltara.zh.yst.message.MsgCache;

/**
 * 名片消息转发
 */
public class ForwardCustomCard extends ForwardBase {

    /**
     * The payload from the original message; a null value makes createMsgPayload report null and
     * the forward text empty.
     */
    private ICustomPayload payload;

    public ForwardCustomCard(ICustomPayload payload) {
        this.payload = payload;
    }

    @Override
    protected void createMsgPayload(PayloadCallback callback) {
        if (payload != null) {
            if (callback != null) {
                // The stored payload is not sent as is; MsgCache.getFileCustomForward produces the
                // one that is actually forwarded.
                callback.onPayloadReady(MsgCache.inst().getFileCustomForward(payload));
            }
        } else {
            if (callback != null) {
                callback.onPayloadReady(null);
            }
        }
    }

    @Override
    public String getForWardText(Context context) {
        // Both a missing payload and a missing summary yield an empty string rather than null.
        return payload == null || payload.getSummary() == null ? "" : payload.getSummary();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the payload is parcelled; the Parcel constructor reads it back with the
        // ICustomPayload class loader.
        dest.writeParcelable(this.payload, flags);
    }

    protected ForwardCustomCard(Parcel in) {
        this.payload = in.readParcelable(ICustomPayload.class.getClassLoader());
    }

    public static final Creator<ForwardCustomCard> CREATOR = new Creator<ForwardCustomCard>() {
        @Override
        public ForwardCustomCard createFromParcel(Parcel source) {
            return new ForwardCustomCard(source);
        }

        @Override
        public ForwardCustomCard[] newArray(int size) {
            return new ForwardCustomCard[size];
        }
    };
}
