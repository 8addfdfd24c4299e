/*
 * Base LRU cache whose constructor registers each new instance with CacheRegistry for global
 * eviction.
 */
package app.cache;

import com.meltara.zh.sdk.baselib.utils.cache.LruCache;

public abstract class ManagedLruCache<k, V> extends LruCache<k, V> {

    public ManagedLruCache(int maxSize) {
        super(maxSize);
        CacheRegistry.register(this);
    }
}
