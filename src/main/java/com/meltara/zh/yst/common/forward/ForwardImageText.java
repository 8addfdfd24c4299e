/*
 * Wraps an image-text article so it can be forwarded as a public-forward chat message and passed
 * between Android components as a Parcelable. It is built either from an article entity plus a
 * source account id, or from a forward payload that already exists. createMsgPayload hands its
 * result to a PayloadCallback, sometimes only after an asynchronous account lookup, and passes
 * null whenever a payload cannot be made. getForWardText gives the preview line, preferring the
 * payload's title over the entity's.
 */
package com.meltara.zh.yst.common.forward;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.utils.ZHUtils;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.message.constant.PayloadTypeDef;
import com.meltara.zh.sdk.im.api.message.MsgManager;
import com.meltara.zh.sdk.im.api.message.model.IMsgPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IImageTextEntity;
import com.meltara.zh.sdk.im.api.message.payloads.IPublicForwardPayload;
import com.meltara.zh.sdk.im.api.publicplatform.PublicManager;
import com.meltara.zh.sdk.im.api.publicplatform.model.IPublic;
import com.meltara.zh.yst.R;

public class ForwardImageText extends ForwardBase {

    /**
     * Article being forwarded; set only by the entity constructor or the parcel, and null when the
     * object is built from a payload.
     */
    private IImageTextEntity mEntity;

    /**
     * Source account id; zero means none, which makes createMsgPayload yield null unless a payload
     * already exists.
     */
    private long mPublicId;

    private volatile IPublicForwardPayload mPayload;

    @Override
    protected void createMsgPayload(final PayloadCallback callback) {
        // A ready payload is handed over as is, so the account lookup and payload creation are
        // both skipped.
        if (mPayload != null) {
            if (callback != null) {
                callback.onPayloadReady(mPayload);
            }
            return;
        }
        //转发公众号图文消息：
        //如果是公众号id,则需要先获取公众号信息
        if (mPublicId != 0 && ZHUtils.isPublicId(mPublicId)) {
            // Asynchronous: the callback runs from the lookup's result, not before this method
            // returns. The fetched account info is attached to the payload together with the
            // article, and a failed lookup or a failed payload request both give the callback
            // null.
            ZHOpenSDK.getManager(PublicManager.class)
                    .fetchPublicInfo(mPublicId, new ResultCallback<IPublic>() {
                        @Override
                        public void onSuccess(IPublic entity) {
                            //转发公众号图文消息
                            Result<IMsgPayload> payloadResult = ZHOpenSDK.getManager(MsgManager.class).newPayload(PayloadTypeDef.PUBLIC_FORWARD);
                            if (payloadResult.isSuc()) {
                                IPublicForwardPayload entity1 = (IPublicForwardPayload) payloadResult.result();
                                entity1.setSrc(mEntity, entity);
                                if (callback != null) {
                                    callback.onPayloadReady(entity1);
                                }
                            } else {
                                if (callback != null) {
                                    callback.onPayloadReady(null);
                                }
                            }
                        }

                        @Override
                        public void onFailed(int errCode, String message) {
                            if (callback != null) {
                                callback.onPayloadReady(null);
                            }
                        }
                    });
        } else {
            // A nonzero id that is not an account id gets a payload holding only the article, with
            // no account info; a zero id falls through to a null payload.
            if (mPublicId != 0) {  // 如果有publicId
                Result<IMsgPayload> payloadResult = ZHOpenSDK.getManager(MsgManager.class).newPayload(PayloadTypeDef.PUBLIC_FORWARD);
                if (payloadResult.isSuc()) {
                    IPublicForwardPayload entity1 = (IPublicForwardPayload) payloadResult.result();
                    entity1.setSrc(mEntity);
                    if (callback != null) {
                        callback.onPayloadReady(entity1);
                    }
                } else {
                    if (callback != null) {
                        callback.onPayloadReady(null);
                    }
                }
            } else if (callback != null) {
                callback.onPayloadReady(null);
            }
        }
    }

    @Override
    public String getForWardText(Context context) {
        if (mPayload != null) {
            // The preview is the link-type label followed by the title. It is an empty string when
            // neither a payload nor an entity is present.
            return context.getResources().getString(R.string.general_type_link) + mPayload.getTitle();
        } else if (mEntity != null) {
            return context.getResources().getString(R.string.general_type_link) + mEntity.getTitle();
        }
        return "";
    }

    public ForwardImageText(IImageTextEntity entity, long publicId) {
        mEntity = entity;
        mPublicId = publicId;
    }

    public ForwardImageText(IPublicForwardPayload payload) {
        mPayload = payload;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the parcel constructor below, since Parcel reads values back
        // by position.
        dest.writeLong(this.mPublicId);
        dest.writeParcelable(this.mEntity, flags);
        dest.writeParcelable(this.mPayload, flags);
    }

    protected ForwardImageText(Parcel in) {
        this.mPublicId = in.readLong();
        this.mEntity = in.readParcelable(IImageTextEntity.class.getClassLoader());
        this.mPayload = in.readParcelable(IPublicForwardPayload.class.getClassLoader());
    }

    public static final Parcelable.Creator<ForwardImageText> CREATOR = new Parcelable.Creator<ForwardImageText>() {
        @Override
        public ForwardImageText createFromParcel(Parcel source) {
            return new ForwardImageText(source);
        }

        @Override
        public ForwardImageText[] newArray(int size) {
            return new ForwardImageText[size];
        }
    };
}
