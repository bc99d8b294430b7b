/*
 * Runnable, posted to the main thread, that sends the SDK request for one view. It checks
 * loadingUnits when it runs, not when it is posted. So markLoading must already have added the
 * unit, and an endLoad or a stamp-less markLoading in between stops the request.
 */
package com.telnolor;

import com.google.android.gms.ads.AdView;

/** Loads the ad view, unless its unit's load was called off (destroyed) before the task ran. */
public final class LoadTask implements Runnable {

    private final BaseAdHelper helper;

    private final AdRequestBase request;

    private final AdView adView;

    public LoadTask(BaseAdHelper helper, AdRequestBase request, AdView adView) {
        this.helper = helper;
        this.request = request;
        this.adView = adView;
    }

    @Override
    public void run() {
        if (helper.loadingUnits.get(request.unit) != null) {
            // Fully qualified because com.telnolor.AdRequest shadows the SDK's AdRequest in this
            // package.
            adView.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
        }
    }
}
