/*
 * Builds the request to remove participants from the conference identified by serialNumber; IDs
 * are added one at a time, each wrapped in a private ParticipatorInfo.
 */
package com.jm.toolkit.manager.conference.param;

import java.util.ArrayList;
import java.util.List;

/**
 * 踢出与会人参数
 */
public class DeleteParticipatorParam {
    private String serialNumber; // 会议流水号
    private List<ParticipatorInfo> participators; // 与会人列表

    // 删除参会人
    public void addPariticipator(String participatorID) {
        // Goes through getParticipators so the list exists before the add; duplicate IDs are not
        // filtered, and each call appends a new entry.
        getParticipators().add(new ParticipatorInfo(participatorID));
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public List<ParticipatorInfo> getParticipators() {
        if (this.participators == null) {
            this.participators = new ArrayList<>();
        }
        return this.participators;
    }

    public void setParticipators(List<ParticipatorInfo> participators) {
        this.participators = participators;
    }

    /**
     * Private, so outside code can only create entries through addPariticipator.
     */
    private static class ParticipatorInfo {
        private String participatorID; // 与会人ID

        public ParticipatorInfo(String participatorID) {
            this.participatorID = participatorID;
        }

        public String getParticipatorID() {
            return participatorID;
        }

        public void setParticipatorID(String participatorID) {
            this.participatorID = participatorID;
        }
    }
}
