/*
 * Event bean pairing a conference serial number with one Participator. Both stay null until their
 * setters run, since the class has only the default constructor.
 */
package com.jm.toolkit.manager.conference.event;

import com.jm.toolkit.manager.conference.entity.Participator;

public class UpdateParticipatorEvent {
    private String serialNumber;
    private Participator participator;

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public Participator getParticipator() {
        return participator;
    }

    public void setParticipator(Participator participator) {
        this.participator = participator;
    }
}
