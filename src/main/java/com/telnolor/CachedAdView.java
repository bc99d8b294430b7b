/*
 * Wraps the loaded AdView. promo is public and mutable, and touch and release change only its
 * visibility, not which container holds it.
 */
package com.telnolor;

import android.view.View;

import com.google.android.gms.ads.AdView;

/** A loaded banner kept for its key: touch shows it again, release hides it while it waits. */
public final class CachedAdView {

    public AdView promo;

    public CachedAdView(AdView promo) {
        this.promo = promo;
    }

    public void touch() {
        promo.setVisibility(View.VISIBLE);
    }

    public void release() {
        promo.setVisibility(View.GONE);
    }
}
