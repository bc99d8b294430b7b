/*
 * Checks GalleryView's per-child static transformation with the camera shadow in place: children
 * are laid out by hand in a 400 px wide gallery, and the X scale of each child's matrix shows how
 * far the camera pushed that child back.
 */
package com.telnolor.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.Gallery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGraphicsCamera.class)
public class GalleryViewTest {

    private static FrameLayout child(int left) {
        FrameLayout child = new FrameLayout(RuntimeEnvironment.getApplication());
        child.setLayoutParams(new Gallery.LayoutParams(100, 100));
        child.layout(left, 0, left + 100, 100);
        return child;
    }

    /**
     * Fails unless the gallery reports a transformation for the child, then reads only the X
     * scale, which the shadow camera always sets equal to the Y scale.
     */
    private static float scaleOf(GalleryView gallery, View child) {
        Transformation t = new Transformation();
        assertTrue(gallery.getChildStaticTransformation(child, t));
        float[] values = new float[9];
        t.getMatrix().getValues(values);
        return values[Matrix.MSCALE_X];
    }

    @Test
    public void scaledPushesBackOnlyChildrenAwayFromTheCentre() {
        // The adapter has no items, so every child comes from child() and not from the gallery.
        GalleryView gallery = new GalleryView(RuntimeEnvironment.getApplication());
        gallery.setAdapter(new BaseAdapter() {
            public int getCount() {
                return 0;
            }

            public Object getItem(int position) {
                return null;
            }

            public long getItemId(int position) {
                return position;
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                return null;
            }
        });
        // The gallery's centre is at x = 200; a child made at left L has its centre at L + 50, so
        // child(150) sits exactly on the centre and child(350) is 200 px away.
        gallery.layout(0, 0, 400, 100);

        gallery.setScaled(true);
        assertEquals(1f, scaleOf(gallery, child(150)), 1e-6f);
        // 200 px off centre: pushed 100 units back
        assertEquals(576f / 676f, scaleOf(gallery, child(350)), 1e-6f);
        // Checking the centred child again shows that no depth is left over from the pushed-back
        // child.
        assertEquals(1f, scaleOf(gallery, child(150)), 1e-6f);

        gallery.setScaled(false);
        assertEquals(1f, scaleOf(gallery, child(350)), 1e-6f);
    }
}
