/*
 * Describes a change of conference state plus a free-form attribute map, from which three named
 * values are read by fixed keys.
 */
package com.jm.toolkit.manager.conference.event;

import com.jm.toolkit.manager.conference.entity.ConferenceEventType;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 更新会议状态事件
 */
public class UpdateConferenceStateEvent {

    private String serialNumber; // 会议流水号
    private String conferenceID;
    private int state; // 会议状态
    private Map<String, String> attrs; // 属性集

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getConferenceID() {
        return conferenceID;
    }

    public void setConferenceID(String conferenceID) {
        this.conferenceID = conferenceID;
    }

    /**
     * Stores the raw int but returns it mapped through ConferenceEventType.fromInt, so setState
     * and getState differ in type.
     */
    public ConferenceEventType getState() {
        return ConferenceEventType.fromInt(state);
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Lazily installs a ConcurrentHashMap so callers never get a null map, even after
     * setAttrs(null); a map passed to setAttrs is used as given.
     */
    public Map<String, String> getAttrs() {
        if (attrs == null) {
            attrs = new ConcurrentHashMap<>();
        }
        return attrs;
    }

    public void setAttrs(Map<String, String> attrs) {
        this.attrs = attrs;
    }

    /**
     * Returns null when the key is absent; keys are matched case-sensitively, as with "Chairman"
     * below.
     */
    public String getBindChatRoomId() {
        return getAttrs().get("chatRoomId");
    }

    public String getChangedMainVideoUserId() {
        return getAttrs().get("mainVideoUser");
    }

    public String getChairmanId() {
        return getAttrs().get("Chairman");
    }
}
