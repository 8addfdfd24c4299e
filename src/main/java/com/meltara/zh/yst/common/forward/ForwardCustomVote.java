/*
 * Forwards a vote custom message by passing its original payload through unchanged. The vote bean
 * parsed from the payload content supplies the title for the display text.
 */
package com.meltara.zh.yst.common.forward;

import android.content.Context;
import android.os.Parcel;

import com.meltara.zh.sdk.baselib.gson.GSON;
import com.meltara.zh.sdk.im.api.message.payloads.ICustomPayload;
import com.meltara.zh.yst.model.CustomVoteBean;

/**
 * 自定义投票的转发
 */
public class ForwardCustomVote extends ForwardBase {

    private ICustomPayload payload;
    private CustomVoteBean voteBean;

    public ForwardCustomVote(ICustomPayload payload) {
        this.payload = payload;
        // The payload JSON is parsed once here; the title shown later comes from this bean.
        this.voteBean = GSON.fromJson(payload.getContent(), CustomVoteBean.class);
    }

    @Override
    protected void createMsgPayload(PayloadCallback callback) {
        // Unlike the card and file forwards, the payload is handed back as is, with no MsgCache
        // conversion; with a null callback nothing is reported.
        if (callback != null) {
            if (payload != null) {
                callback.onPayloadReady(payload);
            } else {
                callback.onPayloadReady(null);
            }
        }
    }

    @Override
    public String getForWardText(Context context) {
        // The display text is the vote label followed directly by the title, with no separator.
        return "[投票]" + voteBean.getTitle();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.payload, flags);
        // The bean is written with writeSerializable after the payload, which matches the read
        // order in the Parcel constructor.
        dest.writeSerializable(this.voteBean);
    }

    protected ForwardCustomVote(Parcel in) {
        this.payload = in.readParcelable(ICustomPayload.class.getClassLoader());
        this.voteBean = (CustomVoteBean) in.readSerializable();
    }

    public static final Creator<ForwardCustomVote> CREATOR = new Creator<ForwardCustomVote>() {
        @Override
        public ForwardCustomVote createFromParcel(Parcel source) {
            return new ForwardCustomVote(source);
        }

        @Override
        public ForwardCustomVote[] newArray(int size) {
            return new ForwardCustomVote[size];
        }
    };
}
