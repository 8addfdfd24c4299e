/*
 * Carries one round of volume sampling for a conference: the sampling interval, a version number
 * and, for each participant, a list of integer sample values held in SamplingInfo.
 */
package com.jm.toolkit.manager.conference.event;

import java.util.ArrayList;
import java.util.List;

/**
 * 音量采样事件
 */
public class UpdateVolumeEvent {

    private String serialNumber; // 会议流水号
    private String interval; // 采样间隔
    private int version;  // 版本号
    private List<SamplingInfo> participators; // 采样点列表

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    /**
     * Parses the stored string on each call, and any failure, including a null or non-numeric
     * value, yields 0, so "200" returns 200 while "abc" or " 200" returns 0.
     */
    public int getInterval() {
        int val = 0;
        try {
            val = Integer.parseInt(interval);
        } catch (Exception e) {
            // ignore
        }
        return val;
    }

    public void setInterval(String interval) {
        this.interval = interval;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * Creates and keeps an empty list on first access, so callers can add to it directly.
     */
    public List<SamplingInfo> getParticipators() {
        if (this.participators == null) {
            this.participators = new ArrayList<>();
        }
        return this.participators;
    }

    public void setParticipators(List<SamplingInfo> participators) {
        this.participators = participators;
    }

    public static class SamplingInfo {
        private String participatorID; // 与会人ID
        private List<Integer> sampling; // 音量采样点

        public String getParticipatorID() {
            return participatorID;
        }

        public void setParticipatorID(String participatorID) {
            this.participatorID = participatorID;
        }

        /**
         * Same lazy creation as the outer list: it never returns null, and additions persist in
         * this SamplingInfo.
         */
        public List<Integer> getSampling() {
            if (this.sampling == null) {
                this.sampling = new ArrayList<>();
            }
            return sampling;
        }

        public void setSampling(List<Integer> sampling) {
            this.sampling = sampling;
        }
    }
}
