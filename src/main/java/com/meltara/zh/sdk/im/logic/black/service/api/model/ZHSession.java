/*
 * Holds one conversation's state behind the ISession interface: its target, display name, unread
 * count, a tag, and summaries of the last message and of the draft. The object is filled by
 * setters after construction, and it moves between processes as a Parcelable. CREATOR builds an
 * empty instance and fills it by reading fields in the same order writeToParcel wrote them. A null
 * target type or last-message status is replaced by a default enum value on write, so after a
 * round trip it becomes whatever typeOfValue returns for that default.
 */
package com.meltara.zh.sdk.im.logic.black.service.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.meltara.zh.sdk.im.api.message.constant.MsgActorType;
import com.meltara.zh.sdk.im.api.message.constant.MsgStatus;
import com.meltara.zh.sdk.im.api.session.model.ISession;

public class ZHSession implements ISession {

    public ZHSession(){

    }

    public ZHSession(long targetId){
        this.targetId = targetId;
    }

    public ZHSession(long targetId, MsgActorType targetType){
        this.targetId = targetId;
        this.targetType = targetType;
    }

    @Override
    public long getTargetId() {
        return targetId;
    }

    @Override
    public MsgActorType getTargetType() {
        return targetType;
    }

    @Override
    public String getName() {
        // Never returns null: an unset or null name reads as an empty string, while the other
        // string getters here pass null through.
        return name == null ? "" : name;
    }

    @Override
    public int getUnreadCount() {
        return unreadCount;
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public String getLastMsgId() {
        return lastMsgId;
    }

    @Override
    public MsgStatus getLastMsgStatus() {
        return lastMsgStatus;
    }

    @Override
    public int getLastMsgPayloadType() {
        return lastMsgPayloadType;
    }

    @Override
    public String getLastMsgSummary() {
        return lastMsgSummary;
    }

    @Override
    public long getLastMsgTime() {
        return lastMsgTime;
    }

    @Override
    public String getDraftMsgId() {
        return draftMsgId;
    }

    @Override
    public int getDraftMsgPayloadType() {
        return draftMsgPayloadType;
    }

    @Override
    public String getDraftMsgSummary() {
        return draftMsgSummary;
    }

    @Override
    public long getDraftMsgTime() {
        return draftMsgTime;
    }

    /**
     * Set by the one- and two-argument constructors; every other field keeps its Java default (0
     * or null) until a setter or readFromParcel runs.
     */
    private long targetId;

    private MsgActorType targetType;

    private String name;

    private int unreadCount;

    private String tag;

    private String lastMsgId;

    private MsgStatus lastMsgStatus;

    private int lastMsgPayloadType;

    private String lastMsgSummary;

    private long lastMsgTime;

    private String draftMsgId;

    private int draftMsgPayloadType;

    private String draftMsgSummary;

    private long draftMsgTime;

    public void setName(String name) {
        this.name = name;
    }

    public void setTargetId(long targetId) {
        this.targetId = targetId;
    }

    public void setTargetType(MsgActorType targetType) {
        this.targetType = targetType;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public void setLastMsgId(String lastMsgId) {
        this.lastMsgId = lastMsgId;
    }

    public void setLastMsgStatus(MsgStatus lastMsgStatus) {
        this.lastMsgStatus = lastMsgStatus;
    }

    public void setLastMsgPayloadType(int lastMsgPayloadType) {
        this.lastMsgPayloadType = lastMsgPayloadType;
    }

    public void setLastMsgSummary(String lastMsgSummary) {
        this.lastMsgSummary = lastMsgSummary;
    }

    public void setLastMsgTime(long lastMsgTime) {
        this.lastMsgTime = lastMsgTime;
    }

    public void setDraftMsgId(String draftMsgId) {
        this.draftMsgId = draftMsgId;
    }

    public void setDraftMsgPayloadType(int draftMsgPayloadType) {
        this.draftMsgPayloadType = draftMsgPayloadType;
    }

    public void setDraftMsgSummary(String draftMsgSummary) {
        this.draftMsgSummary = draftMsgSummary;
    }

    public void setDraftMsgTime(long draftMsgTime) {
        this.draftMsgTime = draftMsgTime;
    }

    /**
     * Rebuilds a session through the no-argument constructor plus readFromParcel, so the other
     * constructors play no part in unparcelling.
     */
    public static final Parcelable.Creator<ZHSession> CREATOR = new Parcelable.Creator<ZHSession>() {
        @Override
        public ZHSession createFromParcel(Parcel in) {
            ZHSession session = new ZHSession();
            session.readFromParcel(in);
            return session;
        }
        @Override
        public ZHSession[] newArray(int size) {
            return new ZHSession[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here is the wire format and must stay identical to readFromParcel: targetId,
        // targetType, name, tag, unreadCount, then the last-message fields, then the draft fields.
        // Adding a field means adding it at the same position in both methods, or every later read
        // will be shifted.
        dest.writeLong(targetId);
        // A null targetType is written as SINGLE's value cast to int, so no null reaches the
        // parcel; lastMsgStatus is handled the same way with NEW's value two lines down.
        dest.writeInt(targetType == null ? (int) MsgActorType.SINGLE.getValue() : (int) targetType.getValue());
        dest.writeString(name);
        dest.writeString(tag);
        dest.writeInt(unreadCount);
        dest.writeString(lastMsgId);
        dest.writeInt(lastMsgStatus == null ? (int)MsgStatus.NEW.getValue() : (int) lastMsgStatus.getValue());
        dest.writeInt(lastMsgPayloadType);
        dest.writeString(lastMsgSummary);
        dest.writeLong(lastMsgTime);
        dest.writeString(draftMsgId);
        dest.writeInt(draftMsgPayloadType);
        dest.writeString(draftMsgSummary);
        dest.writeLong(draftMsgTime);
    }

    /**
     * Private, so it only runs on a fresh instance from CREATOR, and it overwrites every field.
     */
    private void readFromParcel(Parcel in) {
        targetId = in.readLong();
        targetType = MsgActorType.typeOfValue(in.readInt());
        name = in.readString();
        tag = in.readString();
        unreadCount = in.readInt();
        lastMsgId = in.readString();
        // The stored int goes back through MsgStatus.typeOfValue; a status that was null on write
        // arrives here as NEW's value.
        lastMsgStatus = MsgStatus.typeOfValue(in.readInt());
        lastMsgPayloadType = in.readInt();
        lastMsgSummary = in.readString();
        lastMsgTime = in.readLong();
        draftMsgId = in.readString();
        draftMsgPayloadType = in.readInt();
        draftMsgSummary = in.readString();
        draftMsgTime = in.readLong();
    }
}
