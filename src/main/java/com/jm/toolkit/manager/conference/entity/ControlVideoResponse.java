/*
 * Carries the fields of a video control reply as plain strings: a serial number, the participator
 * and monitored participator IDs, the control value and an SSRC. It does no parsing or checking,
 * and every getter returns exactly what its setter stored, including null.
 */
package com.jm.toolkit.manager.conference.entity;

public class ControlVideoResponse {
    private String serialNumber;
    private String participatorID;
    private String participatorMonitoredID;
    private String controlVideo;
    private String SSRC;

    public String getControlVideo() {
        return controlVideo;
    }

    public void setControlVideo(String controlVideo) {
        this.controlVideo = controlVideo;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getParticipatorID() {
        return participatorID;
    }

    public void setParticipatorID(String participatorID) {
        this.participatorID = participatorID;
    }

    public String getParticipatorMonitoredID() {
        return participatorMonitoredID;
    }

    public void setParticipatorMonitoredID(String participatorMonitoredID) {
        this.participatorMonitoredID = participatorMonitoredID;
    }

    public String getSSRC() {
        return SSRC;
    }

    /**
     * The accessors use the upper-case field name, giving getSSRC and setSSRC as the property
     * pair.
     */
    public void setSSRC(String sSRC) {
        this.SSRC = sSRC;
    }
}
