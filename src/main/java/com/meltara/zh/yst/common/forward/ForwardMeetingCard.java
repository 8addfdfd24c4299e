/*
 * Carries a video meeting card to be forwarded as a custom chat message, built either from a
 * custom payload that already exists or from meeting id, title, summary and start time, and
 * parceled for passing between components. createMsgPayload returns the given payload or builds a
 * new one from the fields through MsgCache, and getForWardText gives the preview line.
 */
package com.meltara.zh.yst.common.forward;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.meltara.zh.sdk.im.api.message.payloads.ICustomPayload;
import com.meltara.zh.yst.message.MsgCache;

public class ForwardMeetingCard extends ForwardBase {

    /**
     * Set only by the payload constructor or the parcel; when present it wins over the separate
     * card fields.
     */
    private ICustomPayload payload;

    /**
     * 会议号
     */
    private String meetingId;

    /**
     * 卡片主标题
     */
    private String cardTitle;

    /**
     * 卡片副标题
     */
    private String cardSummary;

    /**
     * 会议发起时间
     */
    private long startTime;

    @Override
    protected void createMsgPayload(PayloadCallback callback) {
        // Nothing is built when the callback is null, since there is nothing to receive the
        // result.
        if (callback != null) {
            if (payload != null) {
                callback.onPayloadReady(payload);
                return;
            }
            //创建会议卡片消息
            ICustomPayload cardPayload = MsgCache.inst().createMeetingCardPayload(
                    meetingId, cardTitle, cardSummary, startTime);
            callback.onPayloadReady(cardPayload);
        }
    }

    @Override
    public String getForWardText(Context context) {
        // The preview falls back in order: the payload summary, then the tag followed by
        // cardTitle, then the tag alone. For example, title "Weekly" with no payload gives
        // "[视频会议]Weekly".
        if (payload != null && !TextUtils.isEmpty(payload.getSummary())) {
            return payload.getSummary();
        } else if (!TextUtils.isEmpty(cardTitle)) {
            return "[视频会议]" + cardTitle;
        }
        return "[视频会议]";
    }

    public ForwardMeetingCard(ICustomPayload payload) {
        this.payload = payload;
    }

    public ForwardMeetingCard(String meetingId,
                              String cardTitle,
                              String cardSummary,
                              long startTime) {
        this.meetingId = meetingId;
        this.cardTitle = cardTitle;
        this.cardSummary = cardSummary;
        this.startTime = startTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the parcel constructor's read order: payload, three strings, then
        // the long start time.
        dest.writeParcelable(this.payload, flags);
        dest.writeString(this.meetingId);
        dest.writeString(this.cardTitle);
        dest.writeString(this.cardSummary);
        dest.writeLong(this.startTime);
    }

    protected ForwardMeetingCard(Parcel in) {
        this.payload = in.readParcelable(ICustomPayload.class.getClassLoader());
        this.meetingId = in.readString();
        this.cardTitle = in.readString();
        this.cardSummary = in.readString();
        this.startTime = in.readLong();
    }

    public static final Parcelable.Creator<ForwardMeetingCard> CREATOR = new Parcelable.Creator<ForwardMeetingCard>() {
        @Override
        public ForwardMeetingCard createFromParcel(Parcel source) {
            return new ForwardMeetingCard(source);
        }

        @Override
        public ForwardMeetingCard[] newArray(int size) {
            return new ForwardMeetingCard[size];
        }
    };
}
