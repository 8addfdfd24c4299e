/*
 * Wraps an existing short-video payload for forwarding: createMsgPayload hands that payload to the
 * callback unchanged, or null when none was given. Only the payload travels through a Parcel, so a
 * recreated instance behaves the same as the one that was sent.
 */
package com.meltara.zh.yst.common.forward;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.meltara.zh.sdk.im.api.message.payloads.ICustomPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IShortVideoPayload;

public class ForwardShortVideo extends ForwardBase {

    public static final Parcelable.Creator<ForwardShortVideo> CREATOR = new Parcelable.Creator<ForwardShortVideo>() {
        @Override
        public ForwardShortVideo createFromParcel(
            Parcel source) {return new ForwardShortVideo(source);}

        @Override
        public ForwardShortVideo[] newArray(int size) {return new ForwardShortVideo[size];}
    };
    /**
     * Set by the public constructor or read back from a Parcel, and the only state this class
     * writes out.
     */
    private IShortVideoPayload payload;

    /**
     * Answers synchronously on the calling thread; a null callback makes the call a no-op.
     */
    @Override
    protected void createMsgPayload(PayloadCallback callback) {
        if (payload != null) {
            if (callback != null) {
                callback.onPayloadReady(payload);
            }
            return;
        }

        if (callback != null) {
            callback.onPayloadReady(null);
        }
    }


    @Override
    public String getForWardText(Context context) {
        // The Context is unused and every short video gets this same fixed preview label.
        return "[视频]";
    }


    public ForwardShortVideo(IShortVideoPayload payload) {
        this.payload = payload;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(payload, flags);
    }

    protected ForwardShortVideo(Parcel in) {
        // Reads back the single value that writeToParcel wrote.
        payload = in.readParcelable(ICustomPayload.class.getClassLoader());
    }
}
