// Test stand-in for android.graphics.Camera's native code, which Robolectric leaves empty: only a z
// translation, seen from 576 units (8 inches) away, so a pushed-back view is drawn smaller.
package com.telnolor.view;

import android.graphics.Camera;
import android.graphics.Matrix;

import java.util.ArrayDeque;
import java.util.Deque;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Camera.class)
public class ShadowGraphicsCamera {

    /**
     * Stack of z values; each restore pops one, so a restore without a matching save throws.
     */
    private final Deque<Float> saved = new ArrayDeque<>();

    private float z;

    @Implementation
    protected void save() {
        saved.push(z);
    }

    @Implementation
    protected void restore() {
        z = saved.pop();
    }

    @Implementation
    protected void translate(float x, float y, float dz) {
        // Depth adds up across calls until a restore, so two moves of 50 equal one of 100.
        z += dz;
    }

    @Implementation
    protected void getMatrix(Matrix matrix) {
        // With z = 100 the scale is 576 / 676, about 0.85; at z = 0 it is 1.
        float scale = 576f / (576f + z);
        matrix.setScale(scale, scale);
    }
}
