package com.brimezo.meivliao.image;

import android.graphics.Bitmap;

import androidx.collection.LruCache;

/**
 * An LruCache whose capacity is in bytes: each bitmap weighs its row bytes times its height, and
 * null weighs zero, so a 100x100 bitmap at four bytes per pixel weighs 40,000.
 */
public class BitmapLruCache extends LruCache<String, Bitmap> {

    public BitmapLruCache(int maxSize) {
        super(maxSize);
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {

        return sizeOfBitmap(key, value);
    }

    protected int sizeOfBitmap(String key, Bitmap value) {

        if (value == null) {
            return 0;
        }

        return value.getRowBytes() * value.getHeight();
    }

}
