/*
 * Carries the data of a finished conference: identifiers and state, the chairman and dial-in
 * number, then closing details such as subject, local and UTC start and end times, duration,
 * finish status, bound group chat and the participant list. It is a plain bean with getters and
 * setters and no checks, and every value is stored exactly as set. The only logic is the lazily
 * created participant list.
 */
package com.jm.toolkit.manager.conference.event;

import com.jm.toolkit.manager.conference.entity.Participator;

import java.util.ArrayList;
import java.util.List;

/**
 * 会议结束事件
 */
public class FinishConferenceEvent {

    private String serialNumber; // 会议流水号
    private String conferenceId; // 会议ID
    private int state; // 会议状态
    private String chairman; // 主持人ID
    private String confWireNumber; // 会议电话号码

    // 以下为结束会议的附加信息
    private String subject;
    /**
     * Start and end times are kept as strings in two forms, local and UTC, with no parsing or
     * consistency check between each pair.
     */
    private String startTime;
    private String startTimeUTC;
    private String endTime;
    private String endTimeUTC;
    /**
     * Duration is held as a string, so callers must parse it themselves; unlike
     * UpdateVolumeEvent.getInterval, nothing here converts it.
     */
    private String durationSeconds;
    private int finishStatus; // 结束状态
    private String chatRoomId; // 群聊ID
    private List<Participator> participators; // 与会人员列表

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getConferenceId() {
        return conferenceId;
    }

    public void setConferenceId(String conferenceId) {
        this.conferenceId = conferenceId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getChairman() {
        return chairman;
    }

    public void setChairman(String chairman) {
        this.chairman = chairman;
    }

    public String getConfWireNumber() {
        return confWireNumber;
    }

    public void setConfWireNumber(String confWireNumber) {
        this.confWireNumber = confWireNumber;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStartTimeUTC() {
        return startTimeUTC;
    }

    public void setStartTimeUTC(String startTimeUTC) {
        this.startTimeUTC = startTimeUTC;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getEndTimeUTC() {
        return endTimeUTC;
    }

    public void setEndTimeUTC(String endTimeUTC) {
        this.endTimeUTC = endTimeUTC;
    }

    public String getDurationSeconds() {
        return durationSeconds;
    }

    public void setDurationSeconds(String durationSeconds) {
        this.durationSeconds = durationSeconds;
    }

    public int getFinishStatus() {
        return finishStatus;
    }

    public void setFinishStatus(int finishStatus) {
        this.finishStatus = finishStatus;
    }

    public String getChatRoomId() {
        return chatRoomId;
    }

    public void setChatRoomId(String chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    /**
     * Creates and stores an empty ArrayList on first call when none is set, so the result is never
     * null and items added to it stay in the event; after setParticipators(null) the next call
     * builds a fresh empty list.
     */
    public List<Participator> getParticipators() {
        if (this.participators == null) {
            this.participators = new ArrayList<>();
        }
        return this.participators;
    }

    public void setParticipators(List<Participator> participators) {
        this.participators = participators;
    }
}
