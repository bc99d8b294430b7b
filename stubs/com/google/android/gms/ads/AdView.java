// Stand-in for Google Mobile Ads' AdView (not served by the registries here): no network; a load
// answers on the main looper and a loaded view shows a solid box with the word "Ad".
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

    private AdSize adSize;

    private String adUnitId;

    private AdListener adListener;

    private boolean loaded;

    private boolean paused;

    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // With no listener set nothing loads and isLoaded stays false, whereas the SDK loads
            // whether or not a listener is set; the request argument is ignored.
            if (adListener == null || destroyed) {
                return;
            }
            if (adSize == null || TextUtils.isEmpty(adUnitId)) {
                adListener.onAdFailedToLoad(new LoadAdError(1, "Missing ad unit id or ad size", "stand-in", null, null));
                return;
            }
            loaded = true;
            float density = getResources().getDisplayMetrics().density;
            setMinWidth((int) (adSize.getWidth() * density));
            setMinHeight((int) (adSize.getHeight() * density));
            setGravity(Gravity.CENTER);
            setBackgroundColor(Color.rgb(255, 193, 7));
            setTextColor(Color.BLACK);
            setText("Ad");
            adListener.onAdLoaded();
        });
    }

    /**
     * pause, resume and destroy only set flags read by the getters below; the SDK's versions also
     * stop, restart or release the ad.
     */
    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void destroy() {
        destroyed = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
