package com.obdario.ring.cache;

import android.graphics.Bitmap;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the ring background bitmaps that the ring screens have loaded, by image url, for the
 * time the ring screens are open; they clear it when they close.
 */
public class ImageCacheManager {

    private static final ImageCacheManager INSTANCE = new ImageCacheManager();

    private final Map<String, Bitmap> bitmapCache = new ConcurrentHashMap<>();

    private ImageCacheManager() {
    }

    public static ImageCacheManager getInstance() {
        return INSTANCE;
    }

    public Map<String, Bitmap> getBitmapCache() {
        return bitmapCache;
    }

    /**
     * The same cache as getBitmapCache.
     */
    public Map<String, Bitmap> getCache() {
        return bitmapCache;
    }
}
