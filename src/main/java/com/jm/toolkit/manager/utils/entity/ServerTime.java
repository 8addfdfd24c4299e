/*
 * Holds the server time as a UTC string, parsed from the getServerTime response.
 */
package com.jm.toolkit.manager.utils.entity;

public class ServerTime {
    private String utcTime;

    public String getUtcTime() {
        return utcTime;
    }

    public void setUtcTime(String utcTime) {
        this.utcTime = utcTime;
    }
}
