/*
 * SDK listener for a preload started by loadAd. It reads the view from a one-element box that its
 * creator fills, records the result in the unit's own slot (key ""), and answers the preload's
 * callback. It then passes the same outcome to an AdRequestListener that joined the unit's load
 * through loadFresh, if one is waiting.
 */
package com.telnolor;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import java.lang.ref.WeakReference;

/** Ends a preload of loadAd, in the unit's own slot, and answers a banner request that joined it. */
public final class AdLoadListener extends AdListener {

    private final BaseAdHelper helper;

    private final AdCallback adCallback;

    private final AdLoadRequest adLoadRequest;

    /**
     * Read only when the SDK reports, so boxedView[0] must hold the view by then; endLoad treats a
     * null there as a failed load.
     */
    private final CachedAdView[] boxedView;

    public AdLoadListener(BaseAdHelper helper, AdCallback adCallback, AdLoadRequest adLoadRequest, CachedAdView[] boxedView) {
        this.helper = helper;
        this.adCallback = adCallback;
        this.adLoadRequest = adLoadRequest;
        this.boxedView = boxedView;
    }

    @Override
    public void onAdLoaded() {
        // endLoad runs first, so the cache and state are in place when the callback, or a later
        // loadAd, asks for them.
        helper.endLoad(adLoadRequest.unit, "", boxedView[0]);
        adCallback.onLoaded(boxedView[0]);
        AdRequestListener joined = helper.takeJoined(adLoadRequest.unit);
        if (joined != null) {
            // The joined listener takes its view from adReference, so it is pointed at the
            // preloaded view first; its onAdLoaded then files that view under its own key and puts
            // it into its container.
            joined.adReference.set(new WeakReference<>(boxedView[0].promo));
            joined.onAdLoaded();
        }
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        helper.endLoad(adLoadRequest.unit, "", null);
        adCallback.onError(new AdError(error.getCode()));
        AdRequestListener joined = helper.takeJoined(adLoadRequest.unit);
        if (joined != null) {
            joined.onAdFailedToLoad(error);
        }
    }
}
