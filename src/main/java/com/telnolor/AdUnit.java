/*
 * An AdUnit's id is fixed at construction, while its load stamp is replaced by each putTs and
 * cleared by clearUnit. The helpers key states and caches by id(1), so two unit objects with the
 * same id share a slot.
 */
package com.telnolor;

import android.util.SparseArray;

/** An ad unit: its ids and the stamps of its loads, by level (1, the only one, is the high one). */
public final class AdUnit {

    private final SparseArray<String> ids = new SparseArray<>();

    public final SparseArray<LoadTimestamp> timestamps = new SparseArray<>();

    public AdUnit(String id) {
        ids.put(1, id);
    }

    public String id(int level) {
        return ids.get(level);
    }

    /**
     * Returns null when no load has been stamped at that level, which isExpired treats as expired.
     */
    public LoadTimestamp getHighTs(int level) {
        return timestamps.get(level);
    }

    /** Stamps the start of a load. */
    public void putTs(long ts) {
        // Replaces the previous stamp and its showTs, so the unit counts as expired until this
        // load ends.
        timestamps.put(1, new LoadTimestamp(ts));
    }
}
