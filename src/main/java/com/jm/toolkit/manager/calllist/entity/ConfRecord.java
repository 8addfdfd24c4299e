/*
 * Describes one conference entry in the call history: its ids, wide-area and extension dial-in
 * numbers, subject, start time, duration, type and participants. The finish status arrives as an
 * int and the setter converts it to ConfFinishStatus. The participant list is created on first
 * read, so callers never receive null from it.
 */
package com.jm.toolkit.manager.calllist.entity;

import com.jm.toolkit.manager.conference.entity.ConfFinishStatus;
import com.jm.toolkit.manager.conference.entity.Participator;

import java.util.ArrayList;
import java.util.List;

public class ConfRecord {
    private String recordId; // 记录id
    private String serialNumber; // 会议号
    private String conferenceId; // 会议id
    private String chatRoomId; // 所属的聊天室id
    private String confWireNumber; // 电话会议的广域网接入号码
    private String extensionNumber; // 电话会议的内线拨号前缀
    private String subject; // 会议主题
    private long startTime; // 会议开始时间
    private long duration; // 会议时长
    private ConfFinishStatus finishStatus; // 会议结束状态
    private int confType; // 会议类型
    private List<Participator> participators; // 参会人

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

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

    public String getChatRoomId() {
        return chatRoomId;
    }

    public void setChatRoomId(String chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    public String getConfWireNumber() {
        return confWireNumber;
    }

    public void setConfWireNumber(String confWireNumber) {
        this.confWireNumber = confWireNumber;
    }

    public String getExtensionNumber() {
        return extensionNumber;
    }

    public void setExtensionNumber(String extensionNumber) {
        this.extensionNumber = extensionNumber;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public ConfFinishStatus getFinishStatus() {
        return finishStatus;
    }

    /**
     * The setter takes the numeric code while the getter returns the enum, so input must be the
     * int code rather than an enum name. The mapping from code to value is left to
     * ConfFinishStatus.fromInt.
     */
    public void setFinishStatus(int finishStatus) {
        this.finishStatus = ConfFinishStatus.fromInt(finishStatus);
    }

    public int getConfType() {
        return confType;
    }

    public void setConfType(int confType) {
        this.confType = confType;
    }

    public List<Participator> getParticipators() {
        // The list is created lazily, so participants can be added to the returned list directly.
        // After setParticipators(null), the next read yields a fresh empty list.
        if (participators == null) {
            participators = new ArrayList<>();
        }
        return participators;
    }

    public void setParticipators(List<Participator> participators) {
        this.participators = participators;
    }
}
