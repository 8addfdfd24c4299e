/*
 * Carries one config change notification: the operation type plus the affected key and value.
 */
package com.meltara.zh.sdk.baselib.db.config;

public class ConfigEvent {
    public ZhBaseConfig.OpType type;
    public String key;
    public String value;

    @Override
    public String toString() {
        return "ConfigEvent:" + type.name() + " key=" + key + " val=" + value;
    }
}
