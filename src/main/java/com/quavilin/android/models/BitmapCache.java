/*
 * LRU image cache for Volley's ImageLoader, keyed by URL and sized in kilobytes.
 */
package com.quavilin.android.models;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

public class BitmapCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

    public BitmapCache(int maxSize) {
        super(maxSize);
    }

    public static int getDefaultCacheSize () {
        // An eighth of the heap limit in KB: a 64 MB limit gives 65536 / 8 = 8192.
        return (int) (Runtime.getRuntime().maxMemory() / 1024) / 8;
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        // Also in KB, so it matches the cache size.
        return value.getRowBytes() * value.getHeight() / 1024;
    }

    @Override
    public Bitmap getBitmap(String url) {
        return get(url);
    }

    @Override
    public void putBitmap(String key, Bitmap bitmap) {
        put(key, bitmap);
    }
}
