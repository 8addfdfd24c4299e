/*
 * Holds a single pushToken string, which is null until set. No other reply data is kept.
 */
package com.jm.toolkit.manager.privacy.entity;

public class SetPacketStrategyResponse {
    private String pushToken;

    public String getPushToken() {
        return pushToken;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }
}
