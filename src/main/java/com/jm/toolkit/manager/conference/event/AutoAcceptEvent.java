/*
 * Event carrying a conference serial number. Declaring this one constructor removes the default
 * no-argument constructor.
 */
package com.jm.toolkit.manager.conference.event;

public class AutoAcceptEvent {
    private String serialNumber;

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }
    
    public AutoAcceptEvent(String serialNumber) {
        this.serialNumber = serialNumber;
    }
}
