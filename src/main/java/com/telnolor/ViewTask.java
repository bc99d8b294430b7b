/*
 * Asks the banner for a new layout and redraws its container, for use once the banner has been put
 * back.
 */
package com.telnolor;

import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

/** Lays a container out again after its banner was put back. */
public final class ViewTask implements Runnable {

    private final ViewGroup group;

    private final AdView adView;

    public ViewTask(ViewGroup group, AdView adView) {
        this.group = group;
        this.adView = adView;
    }

    @Override
    public void run() {
        adView.requestLayout();
        group.invalidate();
    }
}
