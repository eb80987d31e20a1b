/*
 * Caches decoded bitmaps by url in a BitmapLruCache limited to one eighth of the maximum heap,
 * logging that limit in megabytes. getBitmap returns null on a miss or a NullPointerException;
 * putBitmap keeps the first non-null bitmap stored for a key and logs any failure instead of
 * throwing.
 */
package com.telrazo.stock.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.util.Log;

// memory cache
public final class MemoryCache {

    private LruCache cache;
    private long maxSize = 1000000;

    public MemoryCache() {
        //use 1/8 of the maximum heap size
        maxSize = Runtime.getRuntime().maxMemory() / 8;
        cache = new BitmapLruCache(this, (int) maxSize);
        Log.i("LruMemoryCache", "MemoryCache will use up to " + maxSize / 1024. / 1024. + "MB");
    }

    public final Bitmap getBitmap(String key) {
        try {
            final Bitmap ref = (Bitmap) (cache.get(key) == null ? null : cache.get(key));
            return ref;
        } catch (NullPointerException ex) {
            return null;
        }
    }

    public final void putBitmap(String key, Bitmap bmp) {
        try {
            if (cache.get(key) == null && bmp != null) {
                cache.put(key, bmp);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }
}
