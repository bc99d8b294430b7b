/*
 * Preload request for loadAd: a unit, a size and a force flag, with no container.
 */
package com.telnolor;

public final class AdLoadRequest extends AdRequest {

    public AdLoadRequest(AdUnit unit, AdSizeType size, boolean force) {
        super(unit, size, force);
    }
}
