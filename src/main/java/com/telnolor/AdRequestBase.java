/*
 * Common base of preload and banner requests; both fields are final, and the listeners and
 * LoadTask use unit to find the load's state.
 */
package com.telnolor;

/** What an ad load is asked for: a unit at a size. */
public abstract class AdRequestBase {

    public final AdUnit unit;

    public final AdSizeType size;

    protected AdRequestBase(AdUnit unit, AdSizeType size) {
        this.unit = unit;
        this.size = size;
    }
}
