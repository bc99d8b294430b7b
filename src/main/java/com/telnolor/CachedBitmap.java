/*
 * Pairs a snapshot bitmap with its key. count starts at 0 and is changed by the code that shows
 * the bitmap.
 */
package com.telnolor;

import android.graphics.Bitmap;

/** A snapshot bitmap and how many containers show it. */
public final class CachedBitmap {

    public final Bitmap bitmap;

    public int count;

    public final String key;

    public CachedBitmap(Bitmap bitmap, String key) {
        this.bitmap = bitmap;
        this.key = key;
    }
}
