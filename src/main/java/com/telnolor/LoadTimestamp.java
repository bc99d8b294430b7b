/*
 * The two times of one load, in ms from currentTimeMillis; endLoad sets showTs, and isExpired
 * measures from it.
 */
package com.telnolor;

/** When a load started (ts) and when it ended (showTs, 0 until then). */
public final class LoadTimestamp {

    public final long ts;

    public long showTs;

    public LoadTimestamp(long ts) {
        this.ts = ts;
    }
}
