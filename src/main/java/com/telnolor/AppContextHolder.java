/*
 * Holds the application context and an AdConfig read from a boolean and an integer resource at
 * construction. refresh builds a new AdConfig object, so code that kept the old one keeps the old
 * values. getSettings returns the holder itself.
 */
package com.telnolor;

import android.content.Context;
import android.content.res.Resources;

import com.fidget.spinner.fun.R;

/** The application's context and the ad settings, which ship as resources. */
public final class AppContextHolder {

    private final Context context;

    public AdConfig config;

    public AppContextHolder(Context context) {
        this.context = context;
        refresh();
    }

    public void refresh() {
        Resources resources = context.getResources();
        // The integer resource is an int widened to the long cacheDuration, so it cannot express
        // more than Integer.MAX_VALUE ms.
        config = new AdConfig(resources.getBoolean(R.bool.ads_enabled), resources.getInteger(R.integer.banner_cache_duration_ms));
    }

    public AppContextHolder getSettings() {
        return this;
    }

    public Context getContext() {
        return context;
    }
}
