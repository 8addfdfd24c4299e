/*
 * Forwards a voice message. createMsgPayload passes on a stored voice payload, or, when there is
 * none, gets one from MsgCache by the stored path using the SDK's MsgManager. The preview text
 * comes from a string resource. Only the payload is written to a Parcel, so path and fileId are
 * not carried across.
 */
package com.meltara.zh.yst.common.forward;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.message.MsgManager;
import com.meltara.zh.sdk.im.api.message.payloads.IVoicePayload;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.message.MsgCache;

public class ForwardVoice extends ForwardBase {

    private IVoicePayload payload;
    /**
     * Key for the MsgCache lookup, used only when payload is null.
     */
    private String path;
    private String fileId;

    @Override
    protected void createMsgPayload(PayloadCallback callback) {
        if (payload != null) {
            if (callback != null) {
                callback.onPayloadReady(payload);
            }
        } else {
            // Unlike the payload branch, the cache lookup is skipped entirely when there is no
            // callback, because its result would have nowhere to go.
            if (callback != null) {
                MsgManager msgManager = ZHOpenSDK.getManager(MsgManager.class);
                IVoicePayload voicePayload = MsgCache.inst().getVoicePayload(msgManager,path);
                callback.onPayloadReady(voicePayload);
            }
        }
    }

    @Override
    public String getForWardText(Context context) {
        // Read from resources on every call, so a non-null Context is required.
        return context.getResources().getString(R.string.general_type_voice);
    }

    public ForwardVoice(IVoicePayload payload) {
        this.payload = payload;
    }

    public static final Parcelable.Creator<ForwardVoice> CREATOR = new Parcelable.Creator<ForwardVoice>() {
        @Override
        public ForwardVoice createFromParcel(Parcel source) {return new ForwardVoice(source);}

        @Override
        public ForwardVoice[] newArray(int size) {return new ForwardVoice[size];}
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only the payload, which matches the single read in the Parcel constructor.
        dest.writeParcelable(payload, flags);
    }

    protected ForwardVoice(Parcel in) {
        this.payload = in.readParcelable(IVoicePayload.class.getClassLoader());
    }
}
