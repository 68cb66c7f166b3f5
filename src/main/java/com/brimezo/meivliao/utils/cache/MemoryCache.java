/*
 * Keeps bitmaps in memory under string ids, bounded by an estimated byte total. The map is
 * access-ordered, so each get or put moves that entry to the end. Each put adjusts the running
 * size currentSize, then trimToSize evicts from the front, least recently used first, until the
 * total is back within maxSize.
 */
package com.brimezo.meivliao.utils.cache;

import android.graphics.Bitmap;

import com.brimezo.meivliao.utils.log.Logger;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class MemoryCache {
    private static final String TAG = "MemoryCache";
    private Map<String, Bitmap> cache = Collections.synchronizedMap(
            new LinkedHashMap<String, Bitmap>(10, 1.5f, true));//Last argument true for LRU ordering
    private long currentSize = 0;//current allocated size
    private long maxSize = 1000000;//max memory in bytes

    public MemoryCache() {
        //use 25% of available heap size
        setMaxSize(Runtime.getRuntime().maxMemory() / 4);
    }

    public void setMaxSize(long maxSize) {
        this.maxSize = maxSize;
        Logger.getInstance().log("MemoryCache will use up to " + (double) this.maxSize / 1024 / 1024 + "MB");
    }

    public Bitmap get(String id) {
        try {
            if (!cache.containsKey(id))
                return null;
            return cache.get(id);
        } catch (NullPointerException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public void put(String id, Bitmap bitmap) {
        try {
            if (cache.containsKey(id))
                currentSize -= sizeOf(cache.get(id));
            cache.put(id, bitmap);
            currentSize += sizeOf(bitmap);
            trimToSize();
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    private void trimToSize() {
        if (currentSize > maxSize) {
            Iterator<Map.Entry<String, Bitmap>> iter = cache.entrySet().iterator();//least recently accessed item will be the first one iterated
            while (iter.hasNext()) {
                Map.Entry<String, Bitmap> entry = iter.next();
                currentSize -= sizeOf(entry.getValue());
                iter.remove();
                // Eviction stops as soon as the total fits, so one large insert can remove several
                // older entries.
                if (currentSize <= maxSize)
                    break;
            }
        }
    }

    public void clear() {
        try {
            cache.clear();
            currentSize = 0;
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }

    long sizeOf(Bitmap bitmap) {
        if (bitmap == null)
            return 0;
        // The estimate is row stride times height; a 100x100 ARGB_8888 bitmap has 400-byte rows,
        // giving 40,000 bytes.
        return bitmap.getRowBytes() * bitmap.getHeight();
    }
}
