package com.meltara.zh.sdk.pub.api;

/**
 * Server-issued configuration (module ZH_CONFIG_SERVER), read by key (see ConfigKey). Every getter
 * gives "" for a key the server has not issued.
 */
public interface ConfigManager {

    String getConfig(String key);

    String getConfigValue(String key);

    String getString(String key);

    String getValue(String key);

    /**
     * Drops the server configuration, e.g. when the environment changed and its values no longer
     * apply.
     */
    void reset();

    /**
     * The user now logging in; cached values of another user are dropped.
     */
    void setUserId(long userId);
}
