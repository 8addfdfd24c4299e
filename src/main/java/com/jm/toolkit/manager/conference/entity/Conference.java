/*
 * Bean for one conference: a serial number, subject, chairman, ConfStatus state and participator
 * list, plus a lookup of a participator by SIP account. The nested ConferenceList wraps a list of
 * conferences as the property confList. Every field starts null until it is set.
 */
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

    private String subject;
    private String chairman;
    private ConfStatus state;
    private List<Participator> participators;

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getChairman() {
        return chairman;
    }

    public void setChairman(String chairman) {
        this.chairman = chairman;
    }

    public ConfStatus getState() {
        return state;
    }

    public void setState(ConfStatus state) {
        this.state = state;
    }

    public List<Participator> getParticipators() {
        return participators;
    }

    public void setParticipators(List<Participator> participators) {
        this.participators = participators;
    }
    
    /**
     * The participant whose SIP account is the given one, or null.
     */
    public Participator findBySipAccount(String sipAccount) {
        // A null list or a null account returns null without looping. Equals is called on
        // sipAccount, so a participator whose account is null simply does not match. When two
        // participators share an account, the first one in list order is returned.
        if (participators != null && sipAccount != null) {
            for (Participator participator : participators) {
                if (sipAccount.equals(participator.getSipAccount())) {
                    return participator;
                }
            }
        }
        return null;
    }
}
