/*
 * SDK listener for a banner load aimed at one container key. The view comes from an
 * AtomicReference that the caller fills, or that AdLoadListener points at a preloaded view for a
 * joined request. On success the view is cached under the key, put into the container unless the
 * key is hidden, and passed to the callback. On failure the key is marked failed and the callback
 * gets the SDK's code.
 */
package com.telnolor;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.lang.ref.Reference;
import java.util.concurrent.atomic.AtomicReference;

/** Ends a banner load of loadInternal or requestAd: the view goes to its container and callback. */
public final class AdRequestListener extends AdListener {

    private final BannerAdHelper helper;

    private final BannerRequest request;

    private final BannerCallback callback;

    private final Reference<Context> contextRef;

    /**
     * Package-private so that AdLoadListener can set the preloaded view before it calls
     * onAdLoaded.
     */
    final AtomicReference<Reference<AdView>> adReference;

    private final String key;

    public AdRequestListener(BannerAdHelper helper, BannerRequest request, BannerCallback callback, Reference<Context> contextRef,
                             AtomicReference<Reference<AdView>> adReference, String key, Context context) {
        this.helper = helper;
        this.request = request;
        this.callback = callback;
        this.contextRef = contextRef;
        this.adReference = adReference;
        this.key = key;
    }

    @Override
    public void onAdLoaded() {
        AdView adView = adReference.get() == null ? null : adReference.get().get();
        // If the view or the context has been collected, the method returns without recording any
        // state, caching anything or calling the callback.
        if (adView == null || contextRef.get() == null) {
            return;
        }
        CachedAdView cachedAdView = new CachedAdView(adView);
        helper.endLoad(request.unit, key, cachedAdView);
        // Status 2 means hidden. Calling equals on Integer.valueOf(2) also lets a key with no
        // status yet (null) get its view. A hidden container still reaches the callback, as the
        // test with a gone container checks.
        if (request.getGroup() != null && !Integer.valueOf(2).equals(helper.statuses.get(key))) {
            helper.resumeAd(request.getGroup(), cachedAdView);
        }
        if (callback != null) {
            callback.onLoaded(cachedAdView);
        }
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        helper.endLoad(request.unit, key, null);
        if (callback != null) {
            callback.onError(new AdError(error.getCode()));
        }
    }
}
