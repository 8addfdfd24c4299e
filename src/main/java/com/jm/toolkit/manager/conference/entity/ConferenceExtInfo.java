/*
 * Holds extra conference details and turns three timestamp strings into epoch milliseconds as they
 * are set, so the getters return longs while the setters take text. Mute and record status are
 * stored as raw ints, with boolean views that treat only 1 as on. Each time setter builds its own
 * SimpleDateFormat, so no formatter is shared between calls.
 */
package com.jm.toolkit.manager.conference.entity;

import com.jm.toolkit.utils.StringUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class ConferenceExtInfo {
    private String serialNumber;
    private String conferenceSipAccount;
    private int muteStatus;
    private String confTenantId;
    private String mainVideoUser;
    private String mainVideoSeq;
    /**(0:停止录制, 1:开始录制)*/
    private int recordStatus;
    /**
     * The three times are milliseconds since the epoch in UTC. Each stays 0 until its setter
     * parses a string successfully.
     */
    private long startTimeUTC; //电话侧创建会议时间
    private long createTimeUTC; //服务器创建会议时间
    private long realStartTimeUTC; //真实会议开始时间

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getConferenceSipAccount() {
        return conferenceSipAccount;
    }

    public void setConferenceSipAccount(String conferenceSipAccount) {
        this.conferenceSipAccount = conferenceSipAccount;
    }

    public int getMuteStatus() {
        return muteStatus;
    }

    /**
     * Only a status of exactly 1 counts as muted; 0, 2 or any other value gives false.
     */
    public boolean isMute() {
        return muteStatus == 1 ? true : false;
    }

    public void setMuteStatus(int muteStatus) {
        this.muteStatus = muteStatus;
    }

    public String getConfTenantId() {
        return confTenantId;
    }

    public void setConfTenantId(String confTenantId) {
        this.confTenantId = confTenantId;
    }

    public String getMainVideoUser() {
        return StringUtils.getSafeString(mainVideoUser);
    }

    public void setMainVideoUser(String mainVideoUser) {
        this.mainVideoUser = mainVideoUser;
    }

    public String getMainVideoSeq() {
        return mainVideoSeq;
    }

    public void setMainVideoSeq(String mainVideoSeq) {
        this.mainVideoSeq = mainVideoSeq;
    }

    /**(0:停止录制, 1:开始录制)*/
    public int getRecordStatus() {
        return recordStatus;
    }

    public void setRecordStatus(int recordStatus) {
        this.recordStatus = recordStatus;
    }

    /**
     * As with isMute, only 1 counts as recording; any other value reads as stopped.
     */
    public boolean isRecording() {
        return recordStatus == 1;
    }

    public long getStartTimeUTC() {
        return startTimeUTC;
    }

    /**
     * Parses text of the pattern yyyy-MM-dd'T'HH:mm:ss.SSS'Z' with the zone forced to UTC, so the
     * time is read as UTC rather than in the device zone. A null or badly formed string throws
     * inside the try and is swallowed, leaving startTimeUTC at its previous value.
     */
    public void setStartTimeUTC(String startTimeUTCStr) {
        try {
            // SimpleDateFormat is not thread-safe, so creating one per call keeps concurrent
            // setters from sharing parser state.
            DateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
            utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            this.startTimeUTC = utcFormat.parse(startTimeUTCStr).getTime();
        } catch (Exception e) {
        }
    }

    public long getCreateTimeUTC() {
        return createTimeUTC;
    }

    /**
     * Same parsing as setStartTimeUTC; on failure createTimeUTC keeps its old value.
     */
    public void setCreateTimeUTC(String createTimeUTCStr) {
        try {
            DateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
            utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            this.createTimeUTC = utcFormat.parse(createTimeUTCStr).getTime();
        } catch (Exception e) {
        }
    }

    public long getRealStartTimeUTC() {
        return realStartTimeUTC;
    }

    /**
     * Same parsing as the other time setters; on failure realStartTimeUTC keeps its old value.
     */
    public void setRealStartTimeUTC(String realStartTimeStr) {
        try {
            DateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
            utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            this.realStartTimeUTC = utcFormat.parse(realStartTimeStr).getTime();
        } catch (Exception e) {
        }
    }
}
