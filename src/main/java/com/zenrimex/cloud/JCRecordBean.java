/*
 * Plain holder for one recording's details. Its getters and setters store and return values as
 * given, with no checks, and times and duration are kept as strings rather than parsed.
 */
package com.zenrimex.cloud;

/**
 * 录制信息
 */
public class JCRecordBean {
    /**
     * 文件标示
     */
    private long id;
    /**
     * 会议ID
     */
    private String roomId;
    /**
     * 录制文件的播放地址
     */
    private String fileUrl;
    /**
     * 录制的结束时间
     */
    private String endTime;
    /**
     * 录制文件状态
     */
    private int fileState;
    /**
     * 录制失败的原因
     */
    private String reason;
    /**
     * 录制的编号
     */
    private int recordNo;
    /**
     * 录制的开始时间
     */
    private String startTime;
    /**
     * 录制类型
     */
    private int recordType;
    /**
     * 录制时长
     */
    private String spanTime;
    /**
     * 通道ID
     */
    private int channelID;
    /**
     * 通信ID
     */
    private String communicationID;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getFileState() {
        return fileState;
    }

    /**
     * The value is stored as given; this class defines no valid range for it.
     */
    public void setFileState(int fileState) {
        this.fileState = fileState;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public int getRecordNo() {
        return recordNo;
    }

    public void setRecordNo(int recordNo) {
        this.recordNo = recordNo;
    }

    public String getStartTime() {
        return startTime;
    }

    /**
     * Kept as a string in whatever format the caller supplies, with no parsing and no ordering
     * check against endTime.
     */
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public int getRecordType() {
        return recordType;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public String getSpanTime() {
        return spanTime;
    }

    /**
     * The duration is a string too, so no arithmetic is done on it here.
     */
    public void setSpanTime(String spanTime) {
        this.spanTime = spanTime;
    }

    public int getChannelID() {
        return channelID;
    }

    public void setChannelID(int channelID) {
        this.channelID = channelID;
    }

    public String getCommunicationID() {
        return communicationID;
    }

    public void setCommunicationID(String communicationID) {
        this.communicationID = communicationID;
    }
}
