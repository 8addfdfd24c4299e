/*
 * Stores one call-history entry: its text, a call message id, flags for video, unread and
 * left-side display, meeting and group ids, a peer id, a local sequence and a server send time. It
 * converts these among a keyed record (keys 0–9), an Android Parcel, and a TextMsg detail whose
 * fields are reused to hold them. The three flags become bytes 1/0 in the record and boxed
 * Booleans in the parcel. Each pair of read and write methods must keep the same keys or order.
 */
package com.meltara.zh.sdk.im.logic.black.service.message.payloads;

import android.os.Parcel;
import android.os.Parcelable;

import app.card.TextMsg;

import com.meltara.zh.sdk.baselib.record.MalformedRecordException;
import com.meltara.zh.sdk.baselib.record.Record;
import com.meltara.zh.sdk.im.api.message.payloads.ICallHistoryPayload;
import com.meltara.zh.sdk.im.logic.black.service.message.Payload;
import com.meltara.zh.sdk.im.api.message.constant.PayloadTypeDef;

public class CallHistoryPayload extends Payload<TextMsg> implements ICallHistoryPayload {

    /**
     * Travels in the detail's createdAt field and under record key 7.
     */
    private long mPeerId;
    private String content;
    private boolean isVideoCall;
    private boolean bUnread;  //是否未读
    private boolean bShowOnLeftSide; // 是否展示在左侧
    // 通话消息Id
    private String strCallHistoryMessageId;
    // 会议id
    private String mStrMeetingId;
    private String mStrGroupId;
    // 本地顺序
    private long localSequcence;
    // 服务端发送通话消息时间
    private long serverSendCmdTime;

    @Override
    public int getType() {
        return PayloadTypeDef.CALL_HISTORY_MSG;
    }

    @Override
    public void writeTo(Record.RecordWriter rw) {
        rw.putStr(0, this.content);
        rw.putStr(1, this.strCallHistoryMessageId);
        // Keys 2–4 each hold one flag as byte 1 for true or 0 for false.
        rw.putByte(2, (byte) (this.isVideoCall ? 1 : 0));
        rw.putByte(3, (byte) (this.bUnread ? 1 : 0));
        rw.putByte(4, (byte) (this.bShowOnLeftSide ? 1 : 0));
        rw.putStr(5, this.mStrMeetingId);
        rw.putStr(6, this.mStrGroupId);
        rw.putLong(7, this.mPeerId);
        rw.putLong(8, this.localSequcence);
        rw.putLong(9, this.serverSendCmdTime);
    }

    @Override
    public boolean readFrom(Record.RecordReader rr) throws MalformedRecordException {
        this.content = rr.getStr(0);
        this.strCallHistoryMessageId = rr.getStr(1);
        // Only byte 1 reads as true. A missing key defaults to 0, and any other byte also reads as
        // false.
        this.isVideoCall = rr.getByte(2, (byte)0) == 1 ? true : false;
        this.bUnread = rr.getByte(3, (byte) 0) == 1 ? true : false;
        this.bShowOnLeftSide = rr.getByte(4, (byte) 0) == 1 ? true : false;
        this.mStrMeetingId = rr.getStr(5);
        this.mStrGroupId = rr.getStr(6);
        // Missing long keys read as 0.
        this.mPeerId = rr.getLong(7, 0);
        this.localSequcence = rr.getLong(8, 0);
        this.serverSendCmdTime = rr.getLong(9, 0);
        return false;
    }

    @Override
    protected void fromDetail(TextMsg detail) {
        this.content = detail.text;
        // The flags map onto TextMsg's pinned, read and recalled fields, and the strings onto
        // title2, subtitle and link. toDetail writes the same pairs.
        this.isVideoCall = detail.pinned;
        this.bUnread = detail.read;
        this.bShowOnLeftSide = detail.recalled;
        this.strCallHistoryMessageId = detail.title2;
        this.mStrMeetingId = detail.subtitle;
        this.mStrGroupId = detail.link;
        // The three long values ride in createdAt, updatedAt and expireAt.
        this.mPeerId = detail.createdAt;
        this.localSequcence = detail.updatedAt;
        this.serverSendCmdTime = detail.expireAt;
    }

    @Override
    protected TextMsg toDetail() {
        TextMsg textMsg = new TextMsg();
        textMsg.text = this.content;
        textMsg.pinned = this.isVideoCall;
        textMsg.read = this.bUnread;
        textMsg.recalled = this.bShowOnLeftSide;
        textMsg.title2 = this.strCallHistoryMessageId;
        textMsg.subtitle = this.mStrMeetingId;
        textMsg.link = this.mStrGroupId;
        textMsg.createdAt = this.mPeerId;
        textMsg.updatedAt = this.localSequcence;
        textMsg.expireAt = this.serverSendCmdTime;
        return textMsg;
    }

    @Override
    protected void readFromParcel(Parcel in) {
        this.content = in.readString();
        // readValue returns an Object, which is cast to Boolean and unboxed. writeToParcel always
        // writes a boxed non-null flag here, so parcels it produced unbox cleanly.
        this.isVideoCall = (Boolean)in.readValue(getClass().getClassLoader());
        this.bUnread = (Boolean)in.readValue(getClass().getClassLoader());
        this.bShowOnLeftSide = (Boolean)in.readValue(getClass().getClassLoader());
        this.strCallHistoryMessageId = in.readString();
        this.mStrMeetingId = in.readString();
        this.mStrGroupId = in.readString();
        this.mPeerId = in.readLong();
        this.localSequcence = in.readLong();
        this.serverSendCmdTime = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order: text, three flags, three strings, three longs. readFromParcel follows the same
        // sequence.
        dest.writeString(this.content);
        dest.writeValue(this.isVideoCall);
        dest.writeValue(this.bUnread);
        dest.writeValue(this.bShowOnLeftSide);
        dest.writeString(this.strCallHistoryMessageId);
        dest.writeString(this.mStrMeetingId);
        dest.writeString(this.mStrGroupId);
        dest.writeLong(this.mPeerId);
        dest.writeLong(this.localSequcence);
        dest.writeLong(this.serverSendCmdTime);
    }

    /**
     * Creates an empty payload and fills it through readFromParcel.
     */
    public static final Parcelable.Creator<CallHistoryPayload> CREATOR = new Parcelable.Creator<CallHistoryPayload>() {
        @Override
        public CallHistoryPayload createFromParcel(Parcel in) {
            CallHistoryPayload payload = new CallHistoryPayload();
            payload.readFromParcel(in);
            return payload;
        }

        @Override
        public CallHistoryPayload[] newArray(int size) {
            return new CallHistoryPayload[size];
        }
    };

    @Override
    public long getPeerId() {
        return mPeerId;
    }

    @Override
    public void setPeerId(long peerId) {
        this.mPeerId = peerId;
    }

    @Override
    public boolean isVideoCall() {
        return this.isVideoCall;
    }

    @Override
    public boolean isUnread() {
        return this.bUnread;
    }

    @Override
    public void setUnread(boolean unread) {
        this.bUnread = unread;
    }

    @Override
    public String getContent() {
        return this.content;
    }

    @Override
    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String getMeetingId() {
        return this.mStrMeetingId;
    }

    @Override
    public void setMeetingId(String strMeetingId) {
        this.mStrMeetingId = strMeetingId;
    }

    @Override
    public void setIsVideoCall(boolean isVideoCall) {
        this.isVideoCall = isVideoCall;
    }

    @Override
    public boolean isbShowOnLeftSide() {
        return bShowOnLeftSide;
    }

    /**
     * The flag is kept only as data here and is carried through the record, the parcel and the
     * detail's recalled field.
     */
    @Override
    public void setbShowOnLeftSide(boolean bShowOnLeftSide) {
        this.bShowOnLeftSide = bShowOnLeftSide;
    }

    @Override
    public String getStrCallHistoryMessageId() {
        return strCallHistoryMessageId;
    }

    @Override
    public void setStrCallHistoryMessageId(String strCallHistoryMessageId) {
        this.strCallHistoryMessageId = strCallHistoryMessageId;
    }

    @Override
    public String getGroupId() {
        return mStrGroupId;
    }

    @Override
    public void setGroupId(String mStrGroupId) {
        this.mStrGroupId = mStrGroupId;
    }

    @Override
    public long getLocalSequcence() {
        return localSequcence;
    }

    @Override
    public void setLocalSequcence(long localSequcence) {
        this.localSequcence = localSequcence;
    }

    @Override
    public long getServerSendCmdTime() {
        return serverSendCmdTime;
    }

    /**
     * The value is stored exactly as given, and toDetail places it in the detail's expireAt field.
     */
    @Override
    public void setServerSendCmdTime(long serverSendCmdTime) {
        this.serverSendCmdTime = serverSendCmdTime;
    }
}
