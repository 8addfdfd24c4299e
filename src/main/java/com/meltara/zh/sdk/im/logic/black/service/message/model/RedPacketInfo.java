/*
 * Public-field holder for a target id, message id, receiver and sender ids, a url and an isLast
 * flag, all set by one constructor without any checks.
 */
package com.meltara.zh.sdk.im.logic.black.service.message.model;

public class RedPacketInfo {
    public long targetId;
    public String msgId;
    public long receiverId;
    public long senderId;
    public String url;
    public boolean isLast;

    public RedPacketInfo(long targetId, String msgId, long receiverId, long senderId, String url, boolean isLast) {
        this.targetId = targetId;
        this.msgId = msgId;
        this.receiverId = receiverId;
        this.senderId = senderId;
        this.url = url;
        this.isLast = isLast;
    }
}
