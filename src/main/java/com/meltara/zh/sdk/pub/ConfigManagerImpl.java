package com.meltara.zh.sdk.pub;

import android.content.Context;

import com.meltara.zh.sdk.baselib.db.base.IDataObserver;
import com.meltara.zh.sdk.baselib.db.config.ZhBaseConfig;
import com.meltara.zh.sdk.baselib.db.config.ZhInnerConfig;
import com.meltara.zh.sdk.pub.api.ConfigManager;
import com.meltara.zh.sdk.pub.model.ConfigEvent;

import java.util.concurrent.ConcurrentHashMap;

import org.meltara.zhaohu.godseye.annotation.Observer;

/**
 * Reads the server configuration (ZhInnerConfig module ZH_CONFIG_SERVER) through a cache. Changes
 * written to that module in any process reach this cache as ConfigEvents.
 */
public class ConfigManagerImpl implements ConfigManager {
    private final Context context;
    private final ConcurrentHashMap<String, String> cache = new ConcurrentHashMap<>();
    private final ConfigEventObservation observation = new ConfigEventObservation(this);
    private volatile long userId;

    public ConfigManagerImpl(Context context) {
        this.context = context;
        server().registerOnChangeListener(new IDataObserver.OnChangeListener<com.meltara.zh.sdk.baselib.db.config.ConfigEvent>() {
            @Override
            public void onChanged(com.meltara.zh.sdk.baselib.db.config.ConfigEvent data) {
                if (data == null) {
                    return;
                }
                String value = data.type == ZhBaseConfig.OpType.CHANGE ? data.value : null;
                String key = data.type == ZhBaseConfig.OpType.CLEAR ? null : data.key;
                observation.onConfigEvent(new ConfigEvent(key, value));
            }
        });
    }

    private ZhInnerConfig server() {
        return ZhInnerConfig.getServerConfig(context);
    }

    private String lookup(String key) {
        if (key == null) {
            return "";
        }
        String value = cache.get(key);
        if (value == null) {
            value = server().getString(key, "");
            if (value == null) {
                value = "";
            }
            String prev = cache.putIfAbsent(key, value);
            if (prev != null) {
                value = prev;
            }
        }
        return value;
    }

    @Override
    public String getConfig(String key) {
        return lookup(key);
    }

    @Override
    public String getConfigValue(String key) {
        return lookup(key);
    }

    @Override
    public String getString(String key) {
        return lookup(key);
    }

    @Override
    public String getValue(String key) {
        return lookup(key);
    }

    @Override
    public void reset() {
        cache.clear();
        server().clear();
    }

    @Override
    public void setUserId(long userId) {
        if (this.userId != userId) {
            this.userId = userId;
            cache.clear();
        }
    }

    void onConfigChanged(ConfigEvent event) {
        if (event.getKey() == null) {
            cache.clear();
        } else if (event.getValue() == null) {
            cache.remove(event.getKey());
        } else {
            cache.put(event.getKey(), event.getValue());
        }
    }

    /**
     * Receives ConfigEvents and keeps the manager's cache in step with the stored configuration.
     */
    @Observer("ConfigObv")
    static class ConfigEventObservation {
        private final ConfigManagerImpl manager;

        ConfigEventObservation(ConfigManagerImpl manager) {
            this.manager = manager;
        }

        void onConfigEvent(ConfigEvent event) {
            if (event != null) {
                manager.onConfigChanged(event);
            }
        }
    }
}
