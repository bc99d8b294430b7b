/*
 * A process-wide map from key to snapshot bitmap. obtain reuses the bitmap kept for a key as long
 * as it is not recycled, so a later call with other dimensions still gets the first bitmap's size.
 * A recycled bitmap is replaced.
 */
package com.telnolor;

import android.graphics.Bitmap;

import java.util.HashMap;

/** Bitmaps of hidden banners' snapshots, by size key; VIEW_TAG marks the view that shows one. */
public final class BitmapCache {

    public static final HashMap<String, CachedBitmap> cache = new HashMap<>();

    public static final Object VIEW_TAG = new Object();

    public static CachedBitmap obtain(int width, int height, String key) {
        CachedBitmap cachedBitmap = cache.get(key);
        if (cachedBitmap == null || cachedBitmap.bitmap.isRecycled()) {
            // ARGB_8888 uses 4 bytes per pixel, so a 1080 × 150 snapshot takes 648,000 bytes.
            cachedBitmap = new CachedBitmap(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888), key);
            cache.put(key, cachedBitmap);
        }
        return cachedBitmap;
    }
}
