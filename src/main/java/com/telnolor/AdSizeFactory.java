/*
 * Maps a size type to the SDK's banner size. The type argument is never read, and
 * AppContext.holder must already be set.
 */
package com.telnolor;

import android.content.Context;
import android.util.DisplayMetrics;

import com.google.android.gms.ads.AdSize;

public final class AdSizeFactory {

    /** ADAPTIVE, the only type: an anchored adaptive banner as wide as the screen. */
    public static AdSize create(AdSizeType adSizeType) {
        Context context = AppContext.holder.getContext();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Width in dp, truncated: 1080 px at density 2.625 is 411.4, so the width passed is 411.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, (int) (dm.widthPixels / dm.density));
    }
}
