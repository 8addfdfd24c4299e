/*
 * Common fields that the message subclasses extend: ids for the message, session and sender, the
 * sender's name and avatar, a long time, int codes for state, unread and direction, and boolean
 * flags. Every field is a plain property with a getter and setter, and no method checks or links
 * them. Unset strings read as null, numbers as zero and flags as false.
 */
package com.jm.toolkit.manager.message.entity;

public class BaseMessage {
    private String id;
    private String session;
    private String sender;
    private String senderName;
    private String senderAvatar;
    /**
     * time is stored as a raw long; nothing here sets its unit or fills it automatically.
     */
    private long time;
    /**
     * state, unRead and messageDirection are raw ints. Any int is accepted, and their meanings are
     * not defined in this class.
     */
    private int state;
    private int unRead;
    private int messageDirection;
    /**
     * Each flag is set on its own: marking a message canceled does not change deleted, and the
     * reverse is also true.
     */
    private boolean canceled;
    private boolean deleted;
    /**
     * enableProcess and processed are separate flags; setProcessed does not look at enableProcess.
     */
    private boolean enableProcess;
    private boolean processed;
    /**
     * systemNotify is only stored here; nothing in this class reads it.
     */
    private boolean systemNotify;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getSenderAvatar() {
        return senderAvatar;
    }

    public void setSenderAvatar(String senderAvatar) {
        this.senderAvatar = senderAvatar;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getUnRead() {
        return unRead;
    }

    public void setUnRead(int unRead) {
        this.unRead = unRead;
    }

    public int getMessageDirection() {
        return messageDirection;
    }

    public void setMessageDirection(int messageDirection) {
        this.messageDirection = messageDirection;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public boolean isEnableProcess() {
        return enableProcess;
    }

    public void setEnableProcess(boolean enableProcess) {
        this.enableProcess = enableProcess;
    }

    public boolean isProcessed() {
        return processed;
    }

    public void setProcessed(boolean processed) {
        this.processed = processed;
    }

    public boolean isSystemNotify() {
        return systemNotify;
    }

    public void setSystemNotify(boolean systemNotify) {
        this.systemNotify = systemNotify;
    }
}
