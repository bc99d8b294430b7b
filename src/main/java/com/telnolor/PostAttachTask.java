/*
 * Deferred reattach of a cached banner. Both checks run when the task runs, not when it is posted.
 * By then the container may carry another key, or the cache may hold a different view; in either
 * case nothing is attached. tag must not be null, since equals is called on it.
 */
package com.telnolor;

import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

/** Puts a cached banner back into its container, if the container still holds its key and the cache its view. */
public final class PostAttachTask implements Runnable {

    private final BannerAdHelper helper;

    private final String tag;

    private final AdView adView;

    private final ViewGroup group;

    private final CachedAdView cachedAdView;

    public PostAttachTask(BannerAdHelper helper, String tag, AdView adView, ViewGroup group, CachedAdView cachedAdView) {
        this.helper = helper;
        this.tag = tag;
        this.adView = adView;
        this.group = group;
        this.cachedAdView = cachedAdView;
    }

    @Override
    public void run() {
        if (cachedAdView.promo == adView && tag.equals(group.getTag())) {
            helper.resumeAd(group, cachedAdView);
        }
    }
}
