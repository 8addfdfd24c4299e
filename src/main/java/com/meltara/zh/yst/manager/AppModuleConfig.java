/*
 * Keeps string settings of the SDK custom config module "app_module" behind a lazily created
 * singleton. Writes go to the module first and enter the in-memory map only when the module
 * accepts them. Reads use the map and fall back to the module on a miss. Both methods are
 * synchronized on the instance, so the map is never read and written at the same time.
 */
package com.meltara.zh.yst.manager;

import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.api.IConfigModule;
import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.system.SystemManager;

import java.util.HashMap;
import java.util.Map;

public class AppModuleConfig {

    private static volatile AppModuleConfig instance = null;
    private Map<String, String> cache = new HashMap<>();  // 配置项缓存

    private AppModuleConfig() {
    }

    public static AppModuleConfig getInstance() {
        if (instance == null) {
            synchronized (AppModuleConfig.class) {
                if (instance == null) {
                    instance = new AppModuleConfig();
                }
            }
        }
        return instance;
    }

    public synchronized void putConfig(String key, String value) {
        Result<IConfigModule> result = ZHOpenSDK.getManager(SystemManager.class).getCustomConfig("app_module");

        if(result.isSuc() && result.result().put(key, value)) {
            cache.put(key, value);
        }
    }

    public synchronized String getConfig(String key) {

        String ret = cache.get(key);
        // An empty cached value counts as a miss, so a setting that is empty is looked up in the
        // module again on every call.
        if (TextUtils.isEmpty(ret)) {
            Result<IConfigModule> result = ZHOpenSDK.getManager(SystemManager.class).getCustomConfig("app_module");

            if(result.isSuc()){
                ret = result.result().getString(key, "");
                if(TextUtils.isEmpty(ret)) {
                    ret = "";
                } else {
                    cache.put(key, ret);
                }
            }
        }

        // Returns null when the key is not cached and the module cannot be obtained, and "" when
        // the module holds no non-empty value.
        return ret;
    }
}
