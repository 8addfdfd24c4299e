/*
 * Forwards a public account's card as a public card chat message, built from the account name, id
 * and contact details or from an existing card payload, and parceled for passing between
 * components. createMsgPayload returns the existing payload or asks MsgManager for a new
 * public-card payload, sets only the account id and name on it, and passes null if that request
 * fails.
 */
package com.meltara.zh.yst.common.forward;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.message.constant.PayloadTypeDef;
import com.meltara.zh.sdk.im.api.message.MsgManager;
import com.meltara.zh.sdk.im.api.message.model.IMsgPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IPublicCardPayload;
import com.meltara.zh.yst.R;

public class ForwardPublicCard extends ForwardBase {
    /**
     * 公众号名称
     */
    private String name;

    /**
     * 公众号id
     */
    private long id;

    /**
     * 公众号部门
     */
    private String department;

    /**
     * 公众号页面的uri
     */
    private String uri;

    /**
     * 公众号的电话号码
     */
    private String phoneNumber;

    /**
     * Set by the payload constructor or the parcel; a card built this way has a null name and zero
     * id of its own, so both createMsgPayload and getForWardText rely on it.
     */
    private IPublicCardPayload payload;

    @Override
    protected void createMsgPayload(PayloadCallback callback) {
        if (payload != null) {
            if (callback != null) {
                callback.onPayloadReady(payload);
            }
        } else {
            // Department, uri and phone number are held and parceled but not put on the payload;
            // only id and name are.
            Result<IMsgPayload> payloadResult = ZHOpenSDK
                    .getManager(MsgManager.class).newPayload(PayloadTypeDef.PUBLIC_CARD);
            if (payloadResult.isSuc()) {
                IPublicCardPayload entity = (IPublicCardPayload) payloadResult.result();
                entity.setPublicId(id);
                entity.setPublicName(name);
                if (callback != null) {
                    callback.onPayloadReady(entity);
                }
            } else {
                // A failed payload request is reported to the callback as a null payload, not as
                // an exception.
                if (callback != null) {
                    callback.onPayloadReady(null);
                }
            }
        }
    }

    @Override
    public String getForWardText(Context context) {
        // Uses the payload's account name when the card was built from a payload, else name.
        return context.getResources().getString(R.string.general_type_publiccard)
                + (payload != null ? payload.getPublicName() : name);
    }

    public ForwardPublicCard(String name, long id, String department, String uri, String phoneNumber) {
        this.name = name;
        this.id = id;
        this.department = department;
        this.uri = uri;
        this.phoneNumber = phoneNumber;
    }

    public ForwardPublicCard(IPublicCardPayload payload) {
        this.payload = payload;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the parcel constructor, which reads name, id, department, uri,
        // phone and then the payload.
        dest.writeString(this.name);
        dest.writeLong(this.id);
        dest.writeString(this.department);
        dest.writeString(this.uri);
        dest.writeString(this.phoneNumber);
        dest.writeParcelable(this.payload, flags);
    }

    protected ForwardPublicCard(Parcel in) {
        this.name = in.readString();
        this.id = in.readLong();
        this.department = in.readString();
        this.uri = in.readString();
        this.phoneNumber = in.readString();
        this.payload = in.readParcelable(IPublicCardPayload.class.getClassLoader());
    }

    public static final Parcelable.Creator<ForwardPublicCard> CREATOR = new Parcelable.Creator<ForwardPublicCard>() {
        @Override
        public ForwardPublicCard createFromParcel(Parcel source) {
            return new ForwardPublicCard(source);
        }

        @Override
        public ForwardPublicCard[] newArray(int size) {
            return new ForwardPublicCard[size];
        }
    };
}
