/*
 * Models one conversation entry as read from JSON: display text, draft, type, pin, unread, sending
 * and mention flags, extra info fields and group-related flags. Identity is defined by id alone,
 * because equals and hashCode ignore every other field. Two objects for the same session therefore
 * compare equal even when their titles or unread counts differ, which lets them serve as set or
 * map keys.
 */
package com.jm.toolkit.manager.conversation.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.jm.toolkit.utils.StringUtils;

/**
 * 会话(会话信息表)
 */
public class Conversation {
    /**
     * Maps the JSON key "session" onto this field, so serialized conversations use session rather
     * than id.
     */
    @JSONField(name = "session")
    private String id; // 会话的ID
    private String avatar; // 头像
    private String title; // 标题
    private String subtitle; // 副标题
    private String describe; // 描述
    private String draft; // 草稿
    private int type; // 会话类型
    /**
     * With these defaults, a conversation built without the matching keys is unpinned, with an
     * unread count of 0 and a time of 0.
     */
    private boolean isTop = false; // 是否置顶
    private long time = 0; // 时间
    private int unread = 0; // 未读条数
    private boolean isSending = false; // 是否处于发送状态
    private boolean hasAt = false; // 是否有@消息
    private String extraInfo; // 额外信息
    private boolean isCustomMessage = false; // 是否客制化消息
    private String extraInfo2; // 额外信息2
    private String extraInfo3; // 额外信息3
    private boolean isJoinIntercom; // 是否加入对讲
    private boolean isGroupDismiss; // 是否解散群
    /**
     * Boxed Boolean, so it can be null when the value was never set, unlike the primitive flags,
     * which default to false.
     */
    private Boolean isChatroomSilence; // 是否全员禁言

    /**
     * Goes through StringUtils.getSafeString, as do title, subtitle, describe, draft and
     * extraInfo; avatar, extraInfo2 and extraInfo3 return the raw field instead.
     */
    public String getId() {
        return StringUtils.getSafeString(id);
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getTitle() {
        return StringUtils.getSafeString(title);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return StringUtils.getSafeString(subtitle);
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getDescribe() {
        return StringUtils.getSafeString(describe);
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getDraft() {
        return StringUtils.getSafeString(draft);
    }

    public void setDraft(String draft) {
        this.draft = draft;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setTop(boolean top) {
        isTop = top;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    public boolean isSending() {
        return isSending;
    }

    public void setSending(boolean sending) {
        isSending = sending;
    }

    public boolean isHasAt() {
        return hasAt;
    }

    public void setHasAt(boolean hasAt) {
        this.hasAt = hasAt;
    }

    public String getExtraInfo() {
        return StringUtils.getSafeString(extraInfo);
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isCustomMessage() {
        return isCustomMessage;
    }

    public void setCustomMessage(boolean customMessage) {
        isCustomMessage = customMessage;
    }

    public String getExtraInfo2() {
        return extraInfo2;
    }

    public void setExtraInfo2(String extraInfo2) {
        this.extraInfo2 = extraInfo2;
    }

    public String getExtraInfo3() {
        return extraInfo3;
    }

    public void setExtraInfo3(String extraInfo3) {
        this.extraInfo3 = extraInfo3;
    }

    public boolean isJoinIntercom() {
        return isJoinIntercom;
    }

    public void setJoinIntercom(boolean joinIntercom) {
        isJoinIntercom = joinIntercom;
    }

    public boolean isGroupDismiss() {
        return isGroupDismiss;
    }

    public void setGroupDismiss(boolean groupDismiss) {
        isGroupDismiss = groupDismiss;
    }

    /**
     * May return null, so unboxing the result into a boolean without a check would throw a
     * NullPointerException.
     */
    public Boolean getChatroomSilence() {
        return isChatroomSilence;
    }

    public void setChatroomSilence(Boolean chatroomSilence) {
        isChatroomSilence = chatroomSilence;
    }

    /**
     * Compares the raw id field rather than getId(). An object always equals itself, and a null or
     * non-Conversation argument returns false because instanceof rejects null.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Conversation)) {
            return false;
        }
        Conversation other = (Conversation) obj;
        return (this == other) || (this.id.equals(other.id));
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
