package com.meltara.zh.sdk.pub.api;

/**
 * Feature settings kept for the app (module ZH_CONFIG_SETTING), read by key.
 */
public interface PubFeatureService {

    /**
     * The stored value, or "" when there is none.
     */
    String getValue(String key);
}
