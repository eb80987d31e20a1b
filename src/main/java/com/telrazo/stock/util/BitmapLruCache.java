/*
 * Bitmap LRU cache whose capacity is counted in bytes, not entries.
 */
package com.telrazo.stock.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

final class BitmapLruCache extends LruCache {
	
	private MemoryCache memoryCache;
	BitmapLruCache(MemoryCache memoryCache, int size) {
		super(size);
		this.memoryCache = memoryCache;
	}

	@Override
    protected final int sizeOf(Object key, Object value) {
        Bitmap bitmap = (Bitmap) value;
        // Row stride times height gives pixel bytes, e.g. 100 rows of 400 bytes count as 40000.
        return bitmap.getRowBytes() * bitmap.getHeight();
    }
	
}
