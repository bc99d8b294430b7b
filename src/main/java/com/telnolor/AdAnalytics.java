/*
 * Writes one info line to the log per call: the package name, the unit's level-1 id, the label and
 * the size key, joined by spaces.
 */
package com.telnolor;

import android.content.Context;
import android.util.Log;

/** Logs each ad request; there is no analytics service here. */
public final class AdAnalytics {

    public static void track(Context context, AdUnit unit, String label, String sizeKey) {
        Log.i("AdAnalytics", context.getPackageName() + " " + unit.id(1) + " " + label + " " + sizeKey);
    }
}
