/*
 * Process-wide key-value store for passing objects around: getInstance lazily creates one instance
 * with double-checked locking on a volatile field, and put and get are synchronized on it.
 */
package app.data;

import java.util.HashMap;

/**
 * 对象共享缓存类
 */
public class ObjectCache {

    private static volatile ObjectCache instance;

    private ObjectCache() {
    }

    private static HashMap<String, Object> sharedCache = new HashMap<String, Object>();

    private HashMap<String, Object> cache = new HashMap<>();

    public static ObjectCache getInstance() {
        if (instance == null) {
            synchronized (ObjectCache.class) {
                if (instance == null) {
                    instance = new ObjectCache();
                }
            }
        }
        return instance;
    }

    /**
     * A null key or value is ignored, so put cannot remove an entry; get returns null for a null
     * key and for a missing key alike.
     */
    public synchronized void put(String key, Object obj) {
        if (key == null || obj == null) {
            return;
        }
        cache.put(key, obj);
    }

    public synchronized Object get(String key) {
        if (key == null) {
            return null;
        }
        return cache.get(key);
    }
}
