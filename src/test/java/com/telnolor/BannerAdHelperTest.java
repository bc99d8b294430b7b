/*
 * Robolectric tests that drive BannerAdHelper through loadBanner, loadAd, loadAdFor, resumeAd and
 * the show, hide and destroy calls, checking both the container's children and the callbacks'
 * answers. AdExecutor posts loads to the main looper, so a test runs idle before it reads what a
 * load produced. Assertions made right after a call, with no idle, check answers that the helper
 * gives at once from its cache.
 */
package com.telnolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.fidget.spinner.fun.R;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The helper is a singleton, so each test loads its own units. */
@RunWith(RobolectricTestRunner.class)
public class BannerAdHelperTest {

    /**
     * States and caches are keyed by unit id strings, so each test uses its own id to avoid
     * finding a view cached by another test.
     */
    private final BannerAdHelper helper = BannerAdHelper.INSTANCE;

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * loadBanner replaces this container, so assertions that follow it look at the newest one.
     */
    private FrameLayout container = new FrameLayout(activity);

    /** What a callback was told: the loaded view, or the error (null too) with errors counted. */
    private static class Answer implements BannerCallback {

        CachedAdView loaded;

        AdError error;

        int errors;

        @Override
        public void onLoaded(CachedAdView cachedAdView) {
            loaded = cachedAdView;
        }

        @Override
        public void onError(AdError adError) {
            error = adError;
            errors++;
        }
    }

    /**
     * Runs every task queued on the main looper, including posted loads and reattaches.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void goOffline() {
        // With no active network, NetworkChecker reports offline.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /**
     * A fresh container with id banner becomes the activity's content so that loadBanner can find
     * it by that id; idle then lets the load finish.
     */
    private Answer loadBanner(AdUnit unit) {
        container = new FrameLayout(activity);
        container.setId(R.id.banner);
        activity.setContentView(container);
        Answer answer = new Answer();
        helper.loadBanner(activity, R.id.banner, unit, "Adaptive_Test", AdSizeType.ADAPTIVE, answer);
        idle();
        return answer;
    }

    @Test
    public void loadBannerAttachesTheLoadedViewOrFails() {
        Answer answer = loadBanner(new AdUnit("banner-unit"));
        AdView adView = BannerAdHelper.findAdView(container);
        assertTrue(adView.isLoaded());
        assertEquals("banner-unit", adView.getAdUnitId());
        assertSame(adView, answer.loaded.promo);

        // An empty unit id makes the load fail: one error, and no view in the container.
        assertEquals(1, loadBanner(new AdUnit("")).errors);
        assertNull(BannerAdHelper.findAdView(container));

        goOffline();
        // Offline, the banner load fails once and nothing is attached.
        assertEquals(1, loadBanner(new AdUnit("offline-unit")).errors);
        assertNull(BannerAdHelper.findAdView(container));
    }

    @Test
    public void loadAdPreloadsAndAnswersFromItsCache() {
        AdUnit unit = new AdUnit("preload-unit");
        Answer first = new Answer();
        Answer during = new Answer();
        helper.loadAd(new AdLoadRequest(unit, AdSizeType.ADAPTIVE, false), first);
        // A second preload of the same unit while the first is under way is refused at once:
        // onError is called once, with a null error.
        helper.loadAd(new AdLoadRequest(unit, AdSizeType.ADAPTIVE, false), during);
        assertEquals(1, during.errors);
        assertNull(during.error);
        // A banner asked for meanwhile joins the preload under way
        FrameLayout joining = new FrameLayout(activity);
        joining.setTag("join-slot");
        helper.loadAdFor(activity, new BannerRequest(unit, "Adaptive_Test", joining, AdSizeType.ADAPTIVE, joining), new Answer());
        // A single idle finishes the preload and passes the result to the joined container.
        idle();
        assertTrue(first.loaded.promo.isLoaded());
        assertSame(first.loaded.promo, BannerAdHelper.findAdView(joining));

        Answer again = new Answer();
        // No idle here: a finished preload answers from the cache with the very same CachedAdView.
        helper.loadAd(new AdLoadRequest(unit, AdSizeType.ADAPTIVE, false), again);
        assertSame(first.loaded, again.loaded);

        // A tagged container's banner of the preloaded unit falls back to the preloaded view: no new request
        container.setTag("preload-slot");
        Answer banner = new Answer();
        helper.loadAdFor(activity, new BannerRequest(unit, "Adaptive_Test", container, AdSizeType.ADAPTIVE, container), banner);
        // Answered synchronously: key "preload-slot" has no cache of its own, so getCache falls
        // back to the unit's slot.
        assertSame(first.loaded, banner.loaded);
        assertSame(first.loaded.promo, BannerAdHelper.findAdView(container));

        Answer none = new Answer();
        // A null request gets exactly one error.
        helper.loadAd(null, none);
        assertEquals(1, none.errors);

        goOffline();
        Answer offline = new Answer();
        helper.loadAd(new AdLoadRequest(new AdUnit("offline-preload"), AdSizeType.ADAPTIVE, false), offline);
        // Offline, the preload ends with an error whose code is 5.
        assertEquals(5, offline.error.code);
    }

    @Test
    public void hideShowAndDestroyABanner() {
        loadBanner(new AdUnit("lifecycle-unit"));
        AdView adView = BannerAdHelper.findAdView(container);

        // Hiding pauses the view and takes it out of the container.
        helper.hideAd(container);
        assertTrue(adView.isPaused());
        assertNull(adView.getParent());

        // Showing puts the same view back, but only after idle, because the reattach is posted.
        helper.showAd(container);
        idle();
        assertSame(adView, BannerAdHelper.findAdView(container));
        assertFalse(adView.isPaused());

        // Destroying clears the container's tag, so a later showAd finds no key and attaches
        // nothing.
        helper.destroyAd(container);
        assertTrue(adView.isDestroyed());
        assertNull(adView.getParent());
        assertNull(container.getTag());
        helper.showAd(container);
        idle();
        assertNull(BannerAdHelper.findAdView(container));
    }

    @Test
    public void aContainerHiddenWhileItsBannerLoadsGetsNoBanner() {
        container.setId(R.id.banner);
        activity.setContentView(container);
        Answer answer = new Answer();
        helper.loadBanner(activity, R.id.banner, new AdUnit("hidden-unit"), "Adaptive_Test", AdSizeType.ADAPTIVE, answer);
        // The container is hidden before idle runs the load, so the view loads but is never
        // attached.
        container.setVisibility(View.GONE);
        idle();
        assertTrue(answer.loaded.promo.isLoaded());
        assertNull(answer.loaded.promo.getParent());
    }

    @Test
    public void resumeAdPutsACachedBannerIntoATaggedContainer() {
        Answer preload = new Answer();
        helper.loadAd(new AdLoadRequest(new AdUnit("resume-unit"), AdSizeType.ADAPTIVE, false), preload);
        idle();
        container.setTag("resume-slot");
        // resumeAd puts the cached view into the tagged container synchronously, with no idle.
        helper.resumeAd(container, preload.loaded);
        assertSame(preload.loaded.promo, BannerAdHelper.findAdView(container));
    }

    @Test
    public void loadAdForLoadsABannerThroughTheBaseType() {
        // Called through the base type to check that BannerAdHelper's loadAdFor handles a
        // BannerRequest.
        BaseAdHelper base = helper;
        Answer answer = new Answer();
        base.loadAdFor(activity, new BannerRequest(new AdUnit("base-unit"), "Adaptive_Test", container, AdSizeType.ADAPTIVE, container), answer);
        idle();
        assertSame(answer.loaded.promo, BannerAdHelper.findAdView(container));
        assertTrue(answer.loaded.promo.isLoaded());
    }
}
