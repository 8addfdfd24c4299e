/*
 * Carries one raw data string, which is not parsed here and is null until setRawData is called.
 */
package com.jm.toolkit.manager.organization.event;

public class UpdateVCardRawEvent {
    private String rawData;

    public String getRawData() {
        return rawData;
    }

    public void setRawData(String rawData) {
        this.rawData = rawData;
    }
}
