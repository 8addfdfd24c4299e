/*
 * Voice message model that extends BaseMessage with audio details, transfer progress and a
 * playback status. The playback status is kept as the nested PlayStatus enum. Each PlayStatus
 * constant pairs a state with an int code, and fromInt maps a code back to its constant. Voice
 * messages sort by the time read through getTime, oldest first.
 */
package com.jm.toolkit.manager.message.entity;

/**
 * <p>
 * 语音消息模型.<br>
 * </p> *
 */
public class VoiceMessage extends BaseMessage implements Comparable<VoiceMessage> {
    /**
     * 语音播放状态，值为0时表示正在播放
     */
    public static enum PlayStatus {
        ERROR(-1), PLAYING(0), STOPED(1);
        private final int value;

        PlayStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Searches values() one by one. An int with no matching constant, such as 2, returns null
         * instead of throwing, so callers must check the result.
         */
        public static PlayStatus fromInt(int status) {
            for (PlayStatus e : values()) {
                if (e.getValue() == status) {
                    return e;
                }
            }
            return null;
        }
    }

    private String path;

    private String url;

    private int length;

    private long size;

    private boolean isRead;

    private int direction;

    private int process;

    private int result;

    private String fileId;

    /**
     * Starts as STOPED, so a new message counts as not playing until a status is set.
     */
    private PlayStatus mPlayStatus = PlayStatus.STOPED;

    public VoiceMessage() {
        super();
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public int getProcess() {
        return process;
    }

    public void setProcess(int process) {
        this.process = process;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public PlayStatus getPlayStatus() {
        return mPlayStatus;
    }

    public void setPlayStatus(PlayStatus playStatus) {
        mPlayStatus = playStatus;
    }

    /**
     * Sorts ascending by getTime, so times 100 and 200 give a negative value.
     */
    @Override
    public int compareTo(VoiceMessage another) {
        return Long.compare(getTime(), another.getTime());
    }
}
