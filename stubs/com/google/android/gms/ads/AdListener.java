// Stand-in for Google Mobile Ads' AdListener (not served by the registries here).
package com.google.android.gms.ads;

public abstract class AdListener {

    /**
     * Both callbacks are abstract here, so a listener must override both; in the SDK they have
     * empty bodies.
     */
    public abstract void onAdLoaded();

    public abstract void onAdFailedToLoad(LoadAdError error);
}
