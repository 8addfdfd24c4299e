/*
 * Keeps an in-process registry of modules keyed by their interface class, shared with subclasses
 * through modules; registerService stores non-null modules and getService returns null for unknown
 * types.
 */
package com.meltara.zh.sdk.im.framework;

import android.content.Context;

import com.meltara.zh.sdk.baselib.api.ZHInitListener;
import com.meltara.zh.sdk.frame.ZHConfig;

import java.util.HashMap;

/**
 * 为前台使用的基类
 */
abstract class ZHBaseClient {

    final protected HashMap<Class<?>, Object> modules = new HashMap<>();

    /**
     * One loader shared by every proxy ZHAppClient builds.
     */
    private static final ClassLoader mLoader = ZHBaseClient.class.getClassLoader();

    static ClassLoader loader() {
        return mLoader;
    }

    protected ZHBaseClient(){
    }

    protected <T, B extends T> void registerService(Class<T> type, B module) {
        if (module != null) {
            modules.put(type, module);
        }
    }

    protected abstract void init(Context context, ZHConfig config, ZHInitListener manager);

    public <T> T getService(Class<T> type){
        @SuppressWarnings("unchecked")
        T rtn = (T)modules.get(type);
        return rtn;
    }
}
