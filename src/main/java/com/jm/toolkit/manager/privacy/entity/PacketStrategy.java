/*
 * Flat string map of options sent to the native setPacketStrategy call. Each setter stores its
 * value as a string under a fixed key, and the whole map is what gets serialized. Two constants
 * name the strategy types.
 */
package com.jm.toolkit.manager.privacy.entity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PacketStrategy {

    public static final String STRATEGY_NORMAL = "normal";
    public static final String STRATEGY_PUSH = "gzbPush";

    /**
     * ConcurrentHashMap rejects null keys and values, so passing null to setDeviceToken or
     * setStrategyType throws NullPointerException.
     */
    private Map<String, String> values = new ConcurrentHashMap<>();

    public Map<String, String> getValues() {
        if (values == null) {
            values = new ConcurrentHashMap<>();
        }
        return values;
    }

    public void setValues(Map<String, String> values) {
        this.values = values;
    }

    public void setRefreshToken(boolean refreshToken) {
        // Booleans are stored as the strings "true" and "false", because every map value is a
        // String.
        getValues().put("refreshToken", String.valueOf(refreshToken));
    }

    public void setStrategyType(String strategyType) {
        getValues().put("setPacketStrategy.type", strategyType);
    }

    public void setDeviceToken(String deviceToken) {
        values.put("deviceToken", deviceToken);
    }

    public void setActive(boolean active) {
        values.put("isActive", String.valueOf(active));
    }

    public void setShowMsgDigest(boolean showMsgDigest) {
        values.put("isShowMsgDigest", String.valueOf(showMsgDigest));
    }

    /**
     * The badge count is stored in decimal text, for example 5 becomes "5".
     */
    public void setBadeBase(int badeBase) {
        values.put("badgeBase", String.valueOf(badeBase));
    }

}
