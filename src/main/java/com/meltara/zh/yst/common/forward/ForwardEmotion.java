/*
 * Forwards an emoticon as a text message. Built from an EmotionMatch, it keeps the match's text,
 * resource id and asset path, and creates a new text payload from the text when one is requested.
 * Built from an existing text payload, it forwards that payload unchanged.
 */
package com.meltara.zh.yst.common.forward;

import android.content.Context;
import android.os.Parcel;

import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.message.constant.PayloadTypeDef;
import com.meltara.zh.sdk.im.api.message.MsgManager;
import com.meltara.zh.sdk.im.api.message.payloads.ITextPayload;
import com.meltara.zh.yst.chat.fragment.EmotionMatch;

/**
 * 转发表情消息
 */
public class ForwardEmotion extends ForwardBase {

    /**
     * The resource id and asset path are only exposed through the getters; sending uses only
     * content or the payload.
     */
    private int resId;

    private String path;

    private String content;

    private ITextPayload payload;

    public ForwardEmotion(EmotionMatch emotionMatch) {
        this.content = emotionMatch.getText();
        this.resId = emotionMatch.getResId();
        this.path = emotionMatch.getAssetPath();
    }

    /**
     * This constructor leaves content, resId and path at their defaults, so getForWardText returns
     * null for such an instance.
     */
    public ForwardEmotion(ITextPayload payload) {
        this.payload = payload;
    }

    public int getResId() {
        return resId;
    }


    public String getPath() {
        return path;
    }

    @Override
    protected void createMsgPayload(PayloadCallback callback) {
        if (this.payload != null) {
            if (callback != null) {
                callback.onPayloadReady(this.payload);
            }
        } else {
            // Without a stored payload, a new text payload is made whose content is the emoticon's
            // text; if MsgManager cannot create one, null is reported.
            Result messageResult = ZHOpenSDK.getManager(MsgManager.class).newPayload(PayloadTypeDef.TEXT);
            if (messageResult.isSuc()) {
                ITextPayload result = (ITextPayload) messageResult.result();
                result.setContent(content);
                if (callback != null) {
                    callback.onPayloadReady(result);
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is content, resId, path, then payload; the Parcel constructor reads the fields
        // in the same order.
        dest.writeString(this.content);
        dest.writeInt(this.resId);
        dest.writeString(this.path);
        dest.writeParcelable(this.payload, flags);
    }

    protected ForwardEmotion(Parcel in) {
        this.content = in.readString();
        this.resId = in.readInt();
        this.path = in.readString();
        this.payload = in.readParcelable(ITextPayload.class.getClassLoader());
    }

    public static final Creator<ForwardEmotion> CREATOR = new Creator<ForwardEmotion>() {
        @Override
        public ForwardEmotion createFromParcel(Parcel source) {
            return new ForwardEmotion(source);
        }

        @Override
        public ForwardEmotion[] newArray(int size) {
            return new ForwardEmotion[size];
        }
    };
}
