/*
 * Global-layout listener that turns changes in a container's isShown into showAd and hideAd calls.
 * It acts only on a change, only while the container is alive, and only while the helper still
 * holds this exact request for the key. A callback whose request has been replaced therefore stays
 * silent.
 */
package com.telnolor;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/** Shows or hides a request's banner through the helper when its container's visibility changes. */
public final class VisibilityCallback implements ViewTreeObserver.OnGlobalLayoutListener {

    private final BaseAdHelper helper;

    private final BannerRequest request;

    private final String key;

    /**
     * Starts as true, so the first layout of a visible container calls nothing, while a container
     * laid out hidden triggers hideAd.
     */
    private boolean shown = true;

    public VisibilityCallback(BaseAdHelper helper, BannerCallback callback, BannerRequest request, String key) {
        this.helper = helper;
        this.request = request;
        this.key = key;
    }

    @Override
    public void onGlobalLayout() {
        ViewGroup group = request.getGroup();
        if (group == null || helper.getRequest(key) != request || group.isShown() == shown) {
            return;
        }
        shown = group.isShown();
        if (shown) {
            helper.showAd(group);
        } else {
            helper.hideAd(group);
        }
    }
}
