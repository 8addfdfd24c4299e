/*
 * Keeps decoded drawables in two tiers keyed by string: an access-ordered map of up to 20 strongly
 * held entries, and a shared map of soft references that receives evicted non-GIF entries.
 * putDrawable fills the strong tier. getDrawable checks the strong tier first, then the soft tier,
 * and skips any entry it judges recycled. Evicted GIFs are recycled rather than kept softly, and
 * trimRecycled prunes both tiers down to GIFs still attached to a callback. The instance is a
 * holder-based singleton, and strong-tier reads and writes lock on that map.
 */
package com.meltara.zh.yst.commutil;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import pl.droidsonroids.gif.GifDrawable;

/**
 * a memory cache for drawable use LRU
 */
public class DrawableCache {
    /**
     * Second tier, static but assigned in the constructor, so it exists once the singleton is
     * built; its referents can be cleared by the garbage collector, so every read must handle a
     * null from get.
     */
    private static ConcurrentHashMap<String, SoftReference<Drawable>> softCache;

    /**
     * Access order is on (third argument true), so each get or put moves the key to the newest end
     * and the eldest entry is the least recently used; LinkedHashMap is not thread-safe, hence the
     * synchronized blocks on this map.
     */
    final private HashMap<String, Drawable> strongCache = new  LinkedHashMap<String, Drawable>(10, 0.75f, true) {
        private static final long serialVersionUID = 1L;

        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Drawable> eldest) {
            // Runs after every insertion; when a 21st entry arrives the least recently used one is
            // dropped, keeping the map at 20. A dropped GIF is recycled at once, while any other
            // drawable moves to the soft tier where it may still be found.
            if (size() > 20) {
                if (eldest.getValue() instanceof GifDrawable) {
                    ((GifDrawable) eldest.getValue()).recycle();
                } else {
                    softCache.put(eldest.getKey(), new SoftReference<>(eldest.getValue()));
                }
                return true;
            }
            return false;
        }
    };

    private static class SingletonHolder {
        private static final DrawableCache instance = new DrawableCache();
    }

    private DrawableCache() {
        softCache = new ConcurrentHashMap<>();
    }

    public static DrawableCache getInstance() {
        return SingletonHolder.instance;
    }

    public Drawable getDrawable(String key) {
        Drawable drawable;
        synchronized (strongCache) {
            drawable = strongCache.get(key);
            // isRecycledDrawable returns true for null, so a missing key also falls through to the
            // soft tier.
            if (!isRecycledDrawable(drawable)) {
                // Removing and re-adding places the key at the newest end before it is returned.
                strongCache.remove(key);
                strongCache.put(key, drawable);
                return drawable;
            }
        }

        SoftReference<Drawable> softRef = softCache.get(key);
        if (softRef != null) {
            drawable = softRef.get();
            // A soft hit is returned without being promoted back into the strong tier; a cleared
            // or recycled referent has its entry removed.
            if (!isRecycledDrawable(drawable)) {
                return drawable;
            } else {
                softCache.remove(key);
            }
        }
        return null;
    }

    /**
     * Returns false only for a BitmapDrawable whose bitmap is null or not recycled, or a
     * GifDrawable not yet recycled; null and every other Drawable type count as recycled, so
     * getDrawable never returns them.
     */
    private boolean isRecycledDrawable(Drawable drawable) {
        if (drawable != null) {
            if (drawable instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                return bitmap != null && bitmap.isRecycled();
            } else if (drawable instanceof GifDrawable) {
                return ((GifDrawable) drawable).isRecycled();
            }
        }
        return true;
    }

    public void putDrawable(String key, Drawable drawable) {
        // A BitmapDrawable without a bitmap is ignored, and null is skipped too, so the strong
        // tier never holds null values.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() == null) {
            return;
        }
        if (drawable != null) {
            synchronized (strongCache) {
                strongCache.put(key, drawable);
            }
        }
    }

    /**
     * 只保留仍在显示中的GIF，其余条目清除
     */
    public void trimRecycled() {
        // A GIF counts as shown only while it has a callback; a detached one is recycled before
        // being dropped. Survivors are gathered in a side map and written back after clear, so the
        // map is never modified while its iterator is live.
        synchronized (strongCache) {
        Iterator<Map.Entry<String, Drawable>> it = strongCache.entrySet().iterator();
        Map<String, Drawable> cache = new HashMap<>();
        while (it.hasNext()) {
            Map.Entry<String, Drawable> entry = it.next();
            Drawable value = entry.getValue();
            if (value instanceof GifDrawable) {
                GifDrawable old = (GifDrawable) value;
                if (old.isRecycled() || old.getCallback() == null) {
                    if (!old.isRecycled()) {
                        old.recycle();
                    }
                    continue;
                }
                cache.put(entry.getKey(), value);
            }
        }
        strongCache.clear();
        strongCache.putAll(cache);
        }

        // The soft tier gets the same filter, and entries whose referent was already collected are
        // dropped as well; this part runs outside the lock and relies on ConcurrentHashMap.
        if (softCache != null) {
            Iterator<Map.Entry<String, SoftReference<Drawable>>> softIt = softCache.entrySet().iterator();
            Map<String, SoftReference<Drawable>> softFCache = new HashMap<>();
            while (softIt.hasNext()) {
                Map.Entry<String, SoftReference<Drawable>> entry = softIt.next();
                Drawable value = entry.getValue().get();
                if (value != null) {
                    if (value instanceof GifDrawable) {
                        GifDrawable old = (GifDrawable) value;
                        if (old.isRecycled() || old.getCallback() == null) {
                            if (!old.isRecycled()) {
                                old.recycle();
                            }
                            continue;
                        }
                        softFCache.put(entry.getKey(), entry.getValue());
                    }
                }
            }
            softCache.clear();
            softCache.putAll(softFCache);
        }
    }
}
