package com.meltara.zh.sdk.pub.model;

/**
 * A change of the server configuration: the key changed (null when the whole configuration was
 * cleared) and its new value (null when it was removed).
 */
public class ConfigEvent {
    private final String key;
    private final String value;

    public ConfigEvent(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
