/*
 * Keeps a static list of every ManagedLruCache built, so evictAllCaches can call evictAll on each
 * of them in registration order.
 */
package app.cache;

import java.util.ArrayList;
import java.util.List;

/**
 * lrucache的注册中心，用于统一清除所有注册过的lrucache。只是一个注册中心，注册在ManagedLruCache 的构造中完成
 */
public class CacheRegistry {
    private static List<ManagedLruCache> caches = new ArrayList<>();

    /**注册*/
    static void register(ManagedLruCache cache) {
        caches.add(cache);
    }

    /**清除所有*/
    public static void evictAllCaches() {
        for (ManagedLruCache cache : caches) {
            cache.evictAll();
        }
    }
}
