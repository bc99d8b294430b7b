/*
 * One shared registry from container to its VisibilityCallback, kept in a WeakHashMap so an entry
 * goes away with its container. observe replaces any earlier callback. track and stop add and
 * remove the listener on the view tree, and release both stops and forgets.
 */
package com.telnolor;

import android.view.ViewGroup;

import java.util.Map;
import java.util.WeakHashMap;

/** Watches containers whose callback observe registered: track starts, stop pauses, release forgets. */
public final class VisibilityTracker {

    public static final VisibilityTracker instance = new VisibilityTracker();

    private final Map<ViewGroup, VisibilityCallback> callbacks = new WeakHashMap<>();

    public static boolean isTracked(ViewGroup viewGroup) {
        return instance.callbacks.containsKey(viewGroup);
    }

    public void observe(ViewGroup viewGroup, VisibilityCallback visibilityCallback) {
        // Releasing first takes the old listener off the view tree before its map entry is
        // overwritten; otherwise it would stay registered with no way left to remove it.
        release(viewGroup);
        callbacks.put(viewGroup, visibilityCallback);
        track(viewGroup);
    }

    public void track(ViewGroup viewGroup) {
        // Removing first keeps repeated calls to track from adding the same listener twice.
        stop(viewGroup);
        VisibilityCallback visibilityCallback = callbacks.get(viewGroup);
        if (visibilityCallback != null) {
            viewGroup.getViewTreeObserver().addOnGlobalLayoutListener(visibilityCallback);
        }
    }

    public void stop(ViewGroup viewGroup) {
        VisibilityCallback visibilityCallback = callbacks.get(viewGroup);
        if (visibilityCallback != null) {
            viewGroup.getViewTreeObserver().removeOnGlobalLayoutListener(visibilityCallback);
        }
    }

    public void release(ViewGroup viewGroup) {
        stop(viewGroup);
        callbacks.remove(viewGroup);
    }
}
