/*
 * Start screen showing spinner images in a GalleryView above a banner container. onCreate fills
 * the gallery and asks BannerAdHelper for the choose banner, whose callback shows the container on
 * load and hides it on error. From then on the lifecycle drives the banner: showAd on resume,
 * hideAd on pause, destroyAd on destroy.
 */
package com.telnolor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;

import com.fidget.spinner.fun.R;
import com.telnolor.AdError;
import com.telnolor.AdUnit;
import com.telnolor.BannerAdHelper;
import com.telnolor.BannerCallback;
import com.telnolor.CachedAdView;
import com.telnolor.view.GalleryView;

/** The start: a coverflow of spinners, scaled to the screen, above the choose banner. */
public class ChooseActivity extends Activity {

    /**
     * Drawables in gallery order; the adapter indexes this array directly by position.
     */
    private static final int[] SPINNERS = {R.drawable.spinner_red, R.drawable.spinner_green, R.drawable.spinner_blue};

    private ViewGroup banner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose);
        banner = findViewById(R.id.banner);
        GalleryView gallery = findViewById(R.id.gallery);
        // GalleryView needs each child to be a FrameLayout of fixed pixel size
        int size = getResources().getDimensionPixelSize(R.dimen.spinner_size);
        gallery.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return SPINNERS.length;
            }

            @Override
            public Object getItem(int position) {
                return SPINNERS[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Builds a new frame and image on every call; convertView is not reused.
                FrameLayout frame = new FrameLayout(ChooseActivity.this);
                frame.setLayoutParams(new Gallery.LayoutParams(size, size));
                ImageView image = new ImageView(ChooseActivity.this);
                image.setImageResource(SPINNERS[position]);
                frame.addView(image, new FrameLayout.LayoutParams(size, size));
                return frame;
            }
        });
        gallery.setScaled(true);
        // A new AdUnit is created on each onCreate. States and caches are keyed by its id, so a
        // recreated activity finds the earlier load's slot; loadingUnits is keyed by the object,
        // so it does not.
        AdUnit unit = new AdUnit(getString(R.string.choose_banner_unit_id));
        BannerAdHelper.INSTANCE.loadChooseBanner(this, unit, new BannerCallback() {
            @Override
            public void onLoaded(CachedAdView cachedAdView) {
                banner.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(AdError adError) {
                // Set to GONE on error so the empty container takes no space in the layout.
                banner.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        BannerAdHelper.INSTANCE.showAd(banner);
    }

    @Override
    protected void onPause() {
        // The banner is hidden before the superclass pauses, and on destroy it is destroyed before
        // the activity is; the tests check that destroyAd also clears the container's tag.
        BannerAdHelper.INSTANCE.hideAd(banner);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        BannerAdHelper.INSTANCE.destroyAd(banner);
        super.onDestroy();
    }
}
