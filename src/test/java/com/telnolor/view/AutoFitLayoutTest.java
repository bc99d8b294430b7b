/*
 * Inflates AutoFitLayout from attributes built in code, measures it against an exact 3000 x 1500
 * px spec and checks the measured size. Each expected size is that base times a scale: fitMode 1
 * is expected to use the smaller scale, 1.5, on both axes; fitMode 2 the larger, 2; and each flag
 * scales only its own axis.
 */
package com.telnolor.view;

import static org.junit.Assert.assertEquals;

import android.view.View.MeasureSpec;

import com.fidget.spinner.fun.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.AttributeSetBuilder;

/** On a 540 x 1280 dp screen the width scale is 1.5 and the height scale 2. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w540dp-h1280dp")
public class AutoFitLayoutTest {

    private static int[] measure(Object... attributes) {
        AttributeSetBuilder builder = Robolectric.buildAttributeSet();
        // Arguments come as pairs of an attribute id and its string value; an odd count fails with
        // an index out of bounds.
        for (int i = 0; i < attributes.length; i += 2) {
            builder.addAttribute((Integer) attributes[i], (String) attributes[i + 1]);
        }
        AutoFitLayout layout = new AutoFitLayout(RuntimeEnvironment.getApplication(), builder.build());
        layout.measure(MeasureSpec.makeMeasureSpec(3000, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1500, MeasureSpec.EXACTLY));
        return new int[] {layout.getMeasuredWidth(), layout.getMeasuredHeight()};
    }

    private static void assertSize(int width, int height, int[] size) {
        assertEquals(width, size[0]);
        assertEquals(height, size[1]);
    }

    @Test
    public void fitModesKeepTheRatioAndFlagsScaleTheirAxis() {
        assertSize(4500, 2250, measure(R.attr.fitMode, "1"));
        assertSize(6000, 3000, measure(R.attr.fitMode, "2"));
        assertSize(4500, 1500, measure(R.attr.autoFitWidth, "true"));
        assertSize(3000, 3000, measure(R.attr.autoFitHeight, "true"));
        assertSize(3000, 1500, measure());
    }

    @Test
    public void boundsApplyAloneOrTogetherAndNotWhenMaxIsBelowMin() {
        // minScale 2 lifts fitMode 1's 1.5 to 2 (6000 x 3000), and on the next line maxScale 1.25
        // caps it to 3750 x 1875.
        assertSize(6000, 3000, measure(R.attr.fitMode, "1", R.attr.minScale, "2"));
        assertSize(3750, 1875, measure(R.attr.fitMode, "1", R.attr.maxScale, "1.25"));
        assertSize(6000, 3000, measure(R.attr.fitMode, "1", R.attr.minScale, "2", R.attr.maxScale, "3"));
        // With the max of 1.2 below the min of 2, both bounds are dropped and the plain 1.5 stays.
        assertSize(4500, 2250, measure(R.attr.fitMode, "1", R.attr.minScale, "2", R.attr.maxScale, "1.2"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void theReferenceScreenScalesByOne() {
        // This screen equals the 360 x 640 dp reference, so both scales are 1 and the spec size
        // comes back unchanged.
        assertSize(3000, 1500, measure(R.attr.fitMode, "1"));
    }
}
