/*
 * Callback for the end of an ad load: onLoaded receives the cached view, and onError receives an
 * AdError carrying the SDK's code.
 */
package com.telnolor;

public interface AdCallback extends ListenerBase {

    void onLoaded(CachedAdView cachedAdView);

    void onError(AdError adError);
}
