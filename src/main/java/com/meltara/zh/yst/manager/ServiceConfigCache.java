/*
 * Caches string settings kept in an SDK custom config module named after the current user id, so
 * each signed-in user has a separate store. Without a user id above zero, writes are dropped and
 * reads return "". Reads try the map, then the user's module, then PubFeatureService under the key
 * with the id appended, and write any value found there back through putConfig. The map is keyed
 * only by setting name, not by user, so entries read for one user stay until clearCache runs.
 */
package com.meltara.zh.yst.manager;

import android.text.TextUtils;

import app.account.SystemInterface;
import com.meltara.zh.sdk.baselib.api.IConfigModule;
import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.system.SystemManager;
import com.meltara.zh.sdk.pub.api.PubFeatureService;
import com.meltara.zh.yst.api.zhnative.ZhServiceLocator;

import java.util.HashMap;
import java.util.Map;

public class ServiceConfigCache {

    private static volatile ServiceConfigCache instance = null;
    private Map<String, String> cache = new HashMap<>();  // 配置项缓存

    private ServiceConfigCache() {
    }

    public static ServiceConfigCache getInstance() {
        if (instance == null) {
            synchronized (ServiceConfigCache.class) {
                if (instance == null) {
                    instance = new ServiceConfigCache();
                }
            }
        }
        return instance;
    }

    public synchronized void clearCache(){
        cache.clear();
    }

    public synchronized void putConfig(String key, String value) {

        long id = ZhServiceLocator.getService(SystemInterface.class).getUserId();
        if (id <= 0) {
            return;
        }

        // The module name is the decimal user id; for example, id 42 reads and writes module "42".
        Result<IConfigModule> result = ZHOpenSDK.getManager(SystemManager.class).getCustomConfig(String.valueOf(id));

        if(result.isSuc() && result.result().put(key, value)) {
            cache.put(key, value);
        }
    }

    public synchronized String getConfig(String key) {

        long id = ZhServiceLocator.getService(SystemInterface.class).getUserId();
        if (id <= 0) {
            return "";
        }

        String ret = cache.get(key);
        if (TextUtils.isEmpty(ret)) {
            Result<IConfigModule> result = ZHOpenSDK.getManager(SystemManager.class).getCustomConfig(String.valueOf(id));

            if(result.isSuc()){
                ret = result.result().getString(key, "");
                if(TextUtils.isEmpty(ret)) {
                    // 本地配置为空时再从PubFeatureService查询

                    ret = ZHOpenSDK.getManager(PubFeatureService.class).getValue(key+id);
                    // A value found under key+id (for example "k42" for key "k" and id 42) is
                    // stored through putConfig. Java locks are reentrant, so the nested
                    // synchronized call proceeds, and the value is cached only if the module
                    // accepts the put.
                    if(!TextUtils.isEmpty(ret)) {
                        putConfig(key, ret);
                    }

                } else {
                    cache.put(key, ret);
                }
            }
        }

        // Returns null when the key is not cached and the module cannot be obtained. If neither
        // store has a value, the result is whatever PubFeatureService returned.
        return ret;
    }
}
