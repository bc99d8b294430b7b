/*
 * Adds a view to a container with the container's default layout parameters.
 */
package com.telnolor;

import android.view.View;
import android.view.ViewGroup;

public final class ViewUtils {

    public static void addView(ViewGroup viewGroup, View view) {
        viewGroup.addView(view);
    }
}
