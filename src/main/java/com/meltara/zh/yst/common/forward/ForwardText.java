/*
 * Forwards plain text and is built either from a raw string or from an existing text payload.
 * createMsgPayload prefers the existing payload; otherwise it asks the SDK's MsgManager for a new
 * text payload and fills it with the stored string. The stored string is also the preview text.
 * Both fields go through a Parcel in a fixed order.
 */
package com.meltara.zh.yst.common.forward;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.message.constant.PayloadTypeDef;
import com.meltara.zh.sdk.im.api.message.MsgManager;
import com.meltara.zh.sdk.im.api.message.payloads.ITextPayload;

public class ForwardText extends ForwardBase {

    public static final Parcelable.Creator<ForwardText> CREATOR = new Parcelable.Creator<ForwardText>() {
        @Override
        public ForwardText createFromParcel(Parcel source) {return new ForwardText(source);}

        @Override
        public ForwardText[] newArray(int size) {return new ForwardText[size];}
    };
    /**
     * Used only when payload is null, and also returned as the preview, so the preview is null for
     * instances built from a payload.
     */
    private String content;
    private ITextPayload payload;

    @Override
    protected void createMsgPayload(PayloadCallback callback) {
        // When both fields could be set, the payload wins and content is ignored.
        if (payload != null) {
            if (callback != null) {
                callback.onPayloadReady(payload);
            }
        } else {
            // 256: text payload
            Result result = ZHOpenSDK.getManager(MsgManager.class).newPayload(PayloadTypeDef.TEXT);
            // On failure the callback gets null so the caller can stop. On success the new payload
            // is not stored, so each call builds a fresh one.
            if (result.isSuc()) {
                ITextPayload temp = (ITextPayload) result.result();
                temp.setContent(content);
                if (callback != null) {
                    callback.onPayloadReady(temp);
                }
            } else {
                if (callback != null) {
                    callback.onPayloadReady(null);
                }
            }
        }
    }

    @Override
    public String getForWardText(Context context) {
        return content;
    }


    public ForwardText(String content) {
        this.content = content;
    }

    public ForwardText(ITextPayload payload) {
        this.payload = payload;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as content first, then payload; the Parcel constructor reads in the same order,
        // so a change to one side needs the same change to the other.
        dest.writeString(this.content);
        dest.writeParcelable(this.payload, flags);
    }

    protected ForwardText(Parcel in) {
        this.content = in.readString();
        this.payload = in.readParcelable(ITextPayload.class.getClassLoader());
    }
}
