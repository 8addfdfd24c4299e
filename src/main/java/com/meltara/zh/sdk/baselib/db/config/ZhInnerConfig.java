/*
 * Config modules stored in the zh_config_in table, limited to the names in the Module enum.
 * Instances come only from get, which caches one per Module, so the Context given on a module's
 * first call is the one used and later Context arguments are ignored.
 */
package com.meltara.zh.sdk.baselib.db.config;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ZhInnerConfig extends ZhBaseConfig {
    private static Map<Module, ZhInnerConfig> configMap = new HashMap<>();
    /**
     * Synchronized so concurrent callers cannot create two instances for one module; the static
     * map keeps each instance for the life of the process.
     */
    public static synchronized ZhInnerConfig get(Context ctx, Module module) {
        ZhInnerConfig cfg = configMap.get(module);
        if (cfg == null) {
            cfg = new ZhInnerConfig(ctx, module);
            configMap.put(module, cfg);
        }
        return cfg;
    }

    public static ZhInnerConfig getServerConfig(Context ctx) {
        return get(ctx, Module.ZH_CONFIG_SERVER);
    }

    private ZhInnerConfig(Context ctx, Module module) {
        super(ctx, DefConfigTable.getContentUri(DefConfigTable.TABLE_NAME_INNER), module.moduleName);
    }

    public static enum Module {
        ZH_CONFIG_SERVER("ZH_CONFIG_SERVER"),
        ZH_CONFIG_SETTING("ZH_CONFIG_SETTING"),
        ZH_LOG_SETTING("ZH_LOG_SETTING"),
        ZH_COM("ZH_COM"),
        ZH_IM("ZH_IM");
        private String moduleName;
        private Module(String module) {
            this.moduleName = module;
        }
    }
}
