/*
 * Adds the final force flag to a unit and size, and exposes the size through getSize.
 */
package com.telnolor;

/** A preload of a unit, with no container. */
public abstract class AdRequest extends AdRequestBase {

    public final boolean force;

    protected AdRequest(AdUnit unit, AdSizeType size, boolean force) {
        super(unit, size);
        this.force = force;
    }

    public AdSizeType getSize() {
        return size;
    }
}
