package com.talsaro.common.bitmap;

import android.util.LruCache;

/**
 * Bitmaps kept by key up to a byte budget, least recently used dropped first. The cache holds one
 * reference to each entry and releases it when the entry leaves.
 */
public class LruBitmapCache<K> {
    private final LruCache<K, NEBitmap> cache;

    public LruBitmapCache(int maxBytes) {
        cache = new LruCache<K, NEBitmap>(maxBytes) {
            @Override
            protected int sizeOf(K key, NEBitmap value) {
                return value.bitmap() == null ? 1 : Math.max(1, value.bitmap().getByteCount());
            }

            @Override
            protected void entryRemoved(boolean evicted, K key, NEBitmap oldValue, NEBitmap newValue) {
                oldValue.release();
            }
        };
    }

    /** A cache of an eighth of the heap. */
    public LruBitmapCache() {
        this((int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8));
    }

    public NEBitmap get(K key) {
        return cache.get(key);
    }

    public void put(K key, NEBitmap bitmap) {
        if (key != null && bitmap != null && bitmap.bitmap() != null) {
            cache.put(key, bitmap);
        }
    }

    /** Drops the entry; with recycle the cache's reference is released, otherwise it is kept. */
    public void removeByKey(K key, boolean recycle) {
        NEBitmap old = cache.get(key);
        if (old == null) {
            return;
        }
        if (!recycle) {
            old.retain();
        }
        cache.remove(key);
    }
}
