/*
 * Starts ChooseActivity on a 360 x 640 dp xxhdpi screen and checks what it shows once posted work
 * has run: a gallery with three children, and a visible banner container holding a loaded AdView
 * that carries the choose screen's unit id.
 */
package com.telnolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.fidget.spinner.fun.R;
import com.google.android.gms.ads.AdView;
import com.telnolor.activity.ChooseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ChooseActivityTest {

    @Test
    public void opensWithThreeSpinnersAndItsLoadedBanner() {
        ChooseActivity activity = Robolectric.buildActivity(ChooseActivity.class).setup().get();
        // The AdView stub answers loadAd through a post to the main looper, so without draining
        // the looper here isLoaded would still be false.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(3, ((ViewGroup) activity.findViewById(R.id.gallery)).getChildCount());
        ViewGroup banner = activity.findViewById(R.id.banner);
        AdView adView = BannerAdHelper.findAdView(banner);
        assertTrue(adView.isLoaded());
        assertEquals(activity.getString(R.string.choose_banner_unit_id), adView.getAdUnitId());
        assertEquals(View.VISIBLE, banner.getVisibility());
    }
}
