package com.brimezo.meivliao.image;

/**
 * In-memory bitmap cache keyed by URL, sized to an eighth of the heap the app may use.
 */
public class BitmapCache extends BitmapLruCache {

    public BitmapCache() {
        // An eighth of the heap limit: a maxMemory of 268435456 gives 33554432. min keeps the
        // value inside the int range.
        super((int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8));
    }

    public void clear() {
        evictAll();
    }
}
