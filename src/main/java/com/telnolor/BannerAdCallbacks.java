/*
 * Entry points for loading a banner: one for the choose screen, and one for any activity's
 * container found by view id. Both answer through a BannerCallback.
 */
package com.telnolor;

import android.app.Activity;

import com.telnolor.activity.ChooseActivity;

public interface BannerAdCallbacks {

    void loadChooseBanner(ChooseActivity chooseActivity, AdUnit adUnit, BannerCallback bannerCallback);

    void loadBanner(Activity activity, int viewId, AdUnit adUnit, String label, AdSizeType adSizeType, BannerCallback bannerCallback);
}
