package com.jm.toolkit.manager.conference.entity;

import java.util.List;
public class Conference {
    private String serialNumber;

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public static class ConferenceList {
        private List<Conference> confList;

        public List<Conference> getConfList() {
            return confList;
        }

        public void setConfList(List<Conference> confList) {
            this.confList = confList;
        }
    }
}
