// Stand-in for the axhive image cache: bitmaps in memory, keyed by logical name and md5.
package com.axhive.cache.atlas;

import android.graphics.Bitmap;
import android.util.LruCache;

public class AtlasCache {
    private final LruCache<String, Bitmap> cache = new LruCache<>(64);

    public Bitmap get(String logicalName, String md5) {
        return cache.get(logicalName + "#" + md5);
    }

    public void put(String logicalName, String md5, Bitmap bitmap) {
        cache.put(logicalName + "#" + md5, bitmap);
    }
}
