/*
 * A banner request for one container: unit, size, label, and weak references to the container and
 * a view, so a kept request does not keep a finished activity's views. ready and reload are plain
 * flags that the helpers set and read.
 */
package com.telnolor;

import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/** A banner for a container: ready when showAd asks for it, reload when its cached view won't do. */
public final class BannerRequest extends AdRequestBase {

    public final String label;

    public Reference<ViewGroup> groupRef;

    public Reference<View> viewRef;

    public boolean ready;

    public boolean reload;

    public BannerRequest(AdUnit unit, String label, ViewGroup group, AdSizeType size, View view) {
        super(unit, size);
        this.label = label;
        this.groupRef = new WeakReference<>(group);
        this.viewRef = new WeakReference<>(view);
    }

    public ViewGroup getGroup() {
        // Returns null once the container has been collected; keyFor then falls back to the unit
        // id.
        return groupRef == null ? null : groupRef.get();
    }
}
