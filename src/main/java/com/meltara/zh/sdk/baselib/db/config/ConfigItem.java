/*
 * Plain holder for one config row, read by callers through IConfigItem: the setters store module,
 * key and value as given, and the getters return them unchanged, with no checks.
 */
package com.meltara.zh.sdk.baselib.db.config;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meltara.zh.sdk.baselib.api.IConfigItem;

/**
 * One row of a config table: its module, key and value.
 */
public class ConfigItem implements IConfigItem {
    private String module;
    private String key;
    private String value;

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    @NonNull
    @Override
    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Null until setValue is called with a non-null value; the annotation tells IConfigItem
     * callers to expect that.
     */
    @Nullable
    @Override
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
