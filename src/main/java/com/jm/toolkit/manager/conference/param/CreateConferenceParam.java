/*
 * Parameter bean for creating a conference. Every field except the participator list is a String,
 * including duration and both start times, so any number or time formatting is left to the code
 * that fills it. Participators are ConfMember entries. No field has a default, so unset fields
 * read as null.
 */
package com.jm.toolkit.manager.conference.param;

import com.jm.toolkit.manager.conference.entity.ConfMember;

import java.util.List;
public class CreateConferenceParam {
    private String type;
    private String subject;
    private String callType;
    private String notify;
    private String media;
    private String duration;
    /**
     * startTime and startTimeUTC are stored separately. Neither setter derives the other, so the
     * caller must set each one it needs.
     */
    private String startTime;
    private String startTimeUTC;
    private String chatRoomId;
    private List<ConfMember> participators;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getCallType() {
        return callType;
    }

    public void setCallType(String callType) {
        this.callType = callType;
    }

    public String getNotify() {
        return notify;
    }

    public void setNotify(String notify) {
        this.notify = notify;
    }

    public String getMedia() {
        return media;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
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

    public String getChatRoomId() {
        return chatRoomId;
    }

    public void setChatRoomId(String chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    public List<ConfMember> getParticipators() {
        return participators;
    }

    /**
     * The list is stored as given, so later changes to it show through getParticipators.
     */
    public void setParticipators(List<ConfMember> participators) {
        this.participators = participators;
    }
}
