/*
 * Holds one persisted signalling message as a plain serializable bean with getters and setters.
 * The DAO fills it from a cursor row or turns it into content values, and the service builds one
 * from a parsed message before storing it. Two instances count as equal when their message ids
 * match.
 */
package com.meltara.zh.sdk.im.logic.black.service.cmdmsg;

import com.meltara.zh.sdk.baselib.utils.log.ZLog;

import java.io.Serializable;

/**
 * 操作信令的持久层对象
 */
public class CmdMsg implements Serializable {

    /**
     * 方向为：接受
     */
    public static final int DIRECTION_RECEIVE = 1;

    /**
     * 全局唯一字符串消息ID
     */
    protected String mId = null;

    /**
     * 方向
     */
    protected int mDirection = 0;

    /**
     * 消息类型
     */
    protected int mType = 0;

    /**
     * 消息的发送者ID
     */
    protected long mFrom = 0;

    /**
     * 消息的接受者的ID
     */
    protected long mTo = 0;

    /**
     * 消息时间
     */
    protected long mDateTime = 0;

    /**
     * 消息的sequence
     */
    protected long mSequence = 0;
    /**
     * Client-side sequence, kept alongside the server sequence in mSequence; its setter also
     * writes the value to the debug log.
     */
    protected long mLocalSequence = 0;

    /**
     * 消息状态
     */
    protected int mMsgStatus = 0;

    /**
     * 消息体
     */
    protected String mContent = null;

    /**
     * Read flag; starts false and is changed only through setRead.
     */
    protected boolean isRead = false;

    /**
     * Sender user id, set by the service from the parsed message's sender; it is a separate field
     * from mFrom, which the DAO fills from the msg_from column.
     */
    protected long senderUserId = 0l;

    public String getMessageId() {
        return mId;
    }

    public void setMessageId(String id) {
        this.mId = id;
    }

    public int getDirection() {
        return mDirection;
    }

    public void setDirection(int direction) {
        this.mDirection = direction;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        this.mType = type;
    }

    public long getFrom() {
        return mFrom;
    }

    public void setFrom(long from) {
        this.mFrom = from;
    }

    public long getTo() {
        return mTo;
    }

    public void setTo(long to) {
        this.mTo = to;
    }

    public long getDateTime() {
        return mDateTime;
    }

    public void setDatetime(long datetime) {
        this.mDateTime = datetime;
    }

    public long getSequence() {
        return mSequence;
    }

    public void setSequence(long sequence) {
        this.mSequence = sequence;
    }

    public long getLocalSequence() {
        return mLocalSequence;
    }

    public void setLocalSequence(long localSequence) {
        this.mLocalSequence = localSequence;
        // Every local-sequence assignment is logged, including the ones made while mapping cursor
        // rows.
        ZLog.D("local seq:"+localSequence);
    }

    public int getMsgStatus() {
        return mMsgStatus;
    }

    public void setMsgStatus(int status) {
        this.mMsgStatus = status;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        this.mContent = content;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public long getSenderUserId() {
        return senderUserId;
    }

    public void setSenderUserId(long senderUserId) {
        this.senderUserId = senderUserId;
    }

    /**
     * 根据消息id判断是否相等
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof CmdMsg) {
            CmdMsg tmp = (CmdMsg) o;
            // Only the message id is compared, so two objects with the same id are equal even if
            // their direction, content or sequence differ.
            return tmp.getMessageId().equals(getMessageId());
        }
        // Any object that is not a CmdMsg, including null, is unequal.
        return false;
    }
}
