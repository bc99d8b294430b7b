/*
 * Loads, shows, hides and destroys banner ads, as the singleton INSTANCE. loadBanner and
 * loadChooseBanner wrap a view group in a BannerRequest and pass it to loadInternal. loadInternal
 * files the request and its callback under a key, then either reuses the AdView cached for the
 * unit or starts a new load through requestAd or loadFresh; requestAd and loadAd hand each new
 * AdView to a LoadTask on AdExecutor. showAd, hideAd and destroyAd find the request by the view
 * group's tag string. showAd resumes the cached banner or loads again, hideAd pauses it behind a
 * bitmap snapshot, and destroyAd frees the view and all per-tag state. The request, callback and
 * status maps come from BaseAdHelper and are guarded by this.monitor, or by this for requests and
 * adListenerRef.
 */
package com.telnolor;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fidget.spinner.fun.R;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.telnolor.activity.ChooseActivity;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

public final class BannerAdHelper extends BaseAdHelper implements BannerAdCallbacks {

    /**
     * Built once in the static initializer, with state already set to -1 before any other code can
     * see the instance.
     */
    public static final BannerAdHelper INSTANCE;
    /**
     * Only three values are written here: -1 at start and after hideAd or destroyAd, and 3 when
     * loadAd serves a cached view that is still fresh.
     */
    public int state;

    static {
        BannerAdHelper adHelper = new BannerAdHelper();
        adHelper.state = -1;
        INSTANCE = adHelper;
    }

    @Override
    public final BaseConfig getSettings() {
        return getConfig();
    }

    @Override
    public final int getType() {
        return 3;
    }

    /**
     * Maps sizeType.code to one of four strings, with separate branches for 1, 2, 3 and any other
     * code. Each branch XORs its data bytes with a mask that repeats every 8 bytes (k wraps back
     * to 0 at 8) and decodes the result as UTF-8.
     */
    public static String getSizeLabel(AdSizeType sizeType) {
        int code = sizeType.code;
        if (code == 1) {
            byte[] data = {};
            byte[] mask = {};
            for (int i = 0, k = 0; i < data.length; i++, k++) {
                if (k >= 8) {
                    k = 0;
                }
                data[i] ^= mask[k];
            }
            return new String(data, StandardCharsets.UTF_8);
        }
        if (code == 2) {
            byte[] data = {};
            byte[] mask = {};
            for (int i = 0, k = 0; i < data.length; i++, k++) {
                if (k >= 8) {
                    k = 0;
                }
                data[i] ^= mask[k];
            }
            return new String(data, StandardCharsets.UTF_8);
        }
        // Catches every code other than 1, 2 and 3, so the last block below runs only for code 3.
        if (code != 3) {
            byte[] data = {};
            byte[] mask = {};
            for (int i = 0, k = 0; i < data.length; i++, k++) {
                if (k >= 8) {
                    k = 0;
                }
                data[i] ^= mask[k];
            }
            return new String(data, StandardCharsets.UTF_8);
        }
        byte[] data = {};
        byte[] mask = {};
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= 8) {
                k = 0;
            }
            data[i] ^= mask[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * throw null raises a NullPointerException on every call, so a stack trace is printed each
     * time and the result depends only on bannerRequest.size.
     */
    public static String getLabelFor(BannerRequest bannerRequest) {
        try {
            // always falls back to the size label
            throw null;
        } catch (Exception exception) {
            exception.printStackTrace();
            return getSizeLabel(bannerRequest.size);
        }
    }

    /**
     * Uses the same decoding scheme as getSizeLabel with its branches nested in a different order:
     * code 1 first, other codes in the innermost branch, code 3 in the nested one, and code 2 at
     * the end.
     */
    public static String getSizeKey(AdSizeType sizeType) {
        int code = sizeType.code;
        if (code == 1) {
            byte[] data = {};
            byte[] mask = {};
            for (int i = 0, k = 0; i < data.length; i++, k++) {
                if (k >= 8) {
                    k = 0;
                }
                data[i] ^= mask[k];
            }
            return new String(data, StandardCharsets.UTF_8);
        }
        if (code != 2) {
            if (code != 3) {
                byte[] data = {};
                byte[] mask = {};
                for (int i = 0, k = 0; i < data.length; i++, k++) {
                    if (k >= 8) {
                        k = 0;
                    }
                    data[i] ^= mask[k];
                }
                return new String(data, StandardCharsets.UTF_8);
            }
            byte[] data = {};
            byte[] mask = {};
            for (int i = 0, k = 0; i < data.length; i++, k++) {
                if (k >= 8) {
                    k = 0;
                }
                data[i] ^= mask[k];
            }
            return new String(data, StandardCharsets.UTF_8);
        }
        byte[] data = {};
        byte[] mask = {};
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= 8) {
                k = 0;
            }
            data[i] ^= mask[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * True only when both arguments are non-null, the first AdView child of viewGroup is adView
     * itself, and adView's parent is viewGroup. If another AdView comes earlier among the
     * children, the result is false even though adView is also a child.
     */
    public static boolean isAdAttached(ViewGroup viewGroup, AdView adView) {
        return !(viewGroup == null || adView == null || findAdView(viewGroup) != adView || adView.getParent() == null || adView.getParent() != viewGroup);
    }

    /**
     * Scans only direct children and returns the first AdView. Returns null for a null group, an
     * empty group or a group with no AdView child.
     */
    public static AdView findAdView(ViewGroup viewGroup) {
        if (viewGroup != null && viewGroup.getChildCount() > 0) {
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = viewGroup.getChildAt(i);
                if (childAt instanceof AdView) {
                    return (AdView) childAt;
                }
            }
        }
        return null;
    }

    /**
     * Read again from AppContext.holder on every call; nothing is kept in this class.
     */
    public static AdConfig getConfig() {
        return AppContext.holder.getSettings().config;
    }

    @Override
    public final void loadAdFor(Context context, AdRequestBase adRequestBase, CallbackBase callbackBase) {
        // Casts without checking, so a request or callback of another type throws
        // ClassCastException.
        loadInternal(context, (BannerRequest) adRequestBase, (BannerCallback) callbackBase);
    }

    /**
     * Does nothing when the config is disabled or the group is null or empty; otherwise removes
     * direct AdView children only.
     */
    public final void removeAdViews(ViewGroup viewGroup) {
        if (getConfig().enabled && viewGroup != null && viewGroup.getChildCount() > 0) {
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = viewGroup.getChildAt(i);
                if (childAt instanceof AdView) {
                    viewGroup.removeView(childAt);
                }
            }
        }
    }

    /**
     * Puts a cached banner back into viewGroup. It returns early when ads are disabled or an
     * argument is null. If the view is already attached in place, it only refreshes bookkeeping;
     * otherwise it moves the view into viewGroup unless the tag's key is busy.
     */
    public final void resumeAd(ViewGroup viewGroup, CachedAdView cachedAdView) {
        if (!getConfig().enabled) {
            return;
        }
        // The decoded text is built and then dropped, so this branch only returns.
        if (viewGroup == null) {
            byte[] data = {};
            byte[] mask = {};
            for (int i = 0, k = 0; i < data.length; i++, k++) {
                if (k >= 8) {
                    k = 0;
                }
                data[i] ^= mask[k];
            }
            new String(data, StandardCharsets.UTF_8);
            return;
        }
        if (cachedAdView == null) {
            byte[] data = {};
            byte[] mask = {};
            for (int i = 0, k = 0; i < data.length; i++, k++) {
                if (k >= 8) {
                    k = 0;
                }
                data[i] ^= mask[k];
            }
            new String(data, StandardCharsets.UTF_8);
            return;
        }
        AdLog.message(new byte[]{}, new byte[]{});
        // Uses the same lock as loadAd, loadInternal, hideAd and requestAd, so moving the view
        // cannot interleave with their state updates.
        synchronized (this.monitor) {
            AdView adView = cachedAdView.promo;
            if (adView != null) {
                // Visibility tracking for the group stops before the ad resumes.
                VisibilityTracker.instance.stop(viewGroup);
                adView.resume();
                // Already in place: it only marks the group, touches the cache entry and
                // re-registers the cached view for the tag's request.
                if (isAdAttached(viewGroup, adView)) {
                    AdLog.message(new byte[]{}, new byte[]{});
                    markAttached(viewGroup);
                    cachedAdView.touch();
                    if (viewGroup.getTag() != null) {
                        BannerRequest bannerRequest = getRequest(viewGroup.getTag().toString());
                        if (bannerRequest != null) {
                            attachCached(bannerRequest, viewGroup.getTag().toString(), cachedAdView);
                        }
                    }
                    return;
                }
                // When isBusy reports the tag's key, the method returns without moving the view
                // and leaves its current placement as it is.
                if (viewGroup.getTag() != null && isBusy(viewGroup.getTag().toString())) {
                    return;
                }
                // An Android view can have only one parent, and addView throws
                // IllegalStateException for a view that still has one, so the AdView is detached
                // from its old container first.
                ViewGroup parent = (ViewGroup) adView.getParent();
                if (parent != null) {
                    parent.removeView(adView);
                }
                removeAdViews(viewGroup);
                // Adds the view only if the detach above succeeded; the visibility and marking
                // steps below run either way.
                if (adView.getParent() == null) {
                    ViewUtils.addView(viewGroup, adView);
                    cachedAdView.touch();
                    if (viewGroup.getTag() != null) {
                        BannerRequest bannerRequest = getRequest(viewGroup.getTag().toString());
                        if (bannerRequest != null) {
                            attachCached(bannerRequest, viewGroup.getTag().toString(), cachedAdView);
                        }
                    }
                }
                // ViewTask runs on the UI thread 50 ms after this post, once the view has been
                // added.
                viewGroup.postDelayed(new ViewTask(viewGroup, adView), 50L);
                viewGroup.setVisibility(View.VISIBLE);
                markAttached(viewGroup);
            }
        }
    }

    /**
     * Returns the cached view when it is recent enough. Otherwise it creates or reuses an AdView
     * and starts a LoadTask. Failures are reported through adCallback.onError, with AdError(5)
     * when offline and null otherwise.
     */
    @Override
    public final void loadAd(AdRequest adRequest, AdCallback adCallback) {
        AppContextHolder appContextHolder = AppContext.holder;
        appContextHolder.refresh();
        getConfig();
        // A null request is rejected before any network check or analytics call.
        if (adRequest == null) {
            adCallback.onError(null);
            return;
        }
        appContextHolder.getSettings();
        if (!NetworkChecker.isOnline()) {
            AdLog.message(new byte[]{}, new byte[]{});
            AdLog.message(new byte[]{}, new byte[]{});
            adCallback.onError(new AdError(5));
            return;
        }
        AdUnit adUnit = adRequest.unit;
        AdSizeType adSizeType = adRequest.getSize();
        boolean force = adRequest.force;
        AdLoadRequest adLoadRequest = new AdLoadRequest(adUnit, adSizeType, force);
        appContextHolder.getSettings();
        AdAnalytics.track(appContextHolder.getContext(), adLoadRequest.unit, getSizeLabel(adSizeType), getSizeKey(adSizeType));
        // A unit without a non-empty id(1) skips all loading and reaches the failure path at the
        // end.
        if (adLoadRequest.unit != null && !TextUtils.isEmpty(adLoadRequest.unit.id(1))) {
            CachedAdView cachedAdView = getCache(adLoadRequest.unit, "");
            AdView adView = cachedAdView == null ? null : cachedAdView.promo;
            if (adView != null) {
                AdUnit cachedUnit = adLoadRequest.unit;
                long currentTimeMillis = System.currentTimeMillis();
                LoadTimestamp loadTs = cachedUnit.getHighTs(1);
                // A missing timestamp counts as -1, which makes elapsed larger than now. Example:
                // ts = 1,000,000 and now = 3,400,000 give elapsed 2,400,000, below 3,000,000, so
                // the cached view is returned with state 3. With no timestamp, elapsed is now + 1
                // and a new load always follows.
                long elapsed = currentTimeMillis - (loadTs != null ? loadTs.ts : -1L);
                getConfig();
                if (elapsed < 3000000L) {
                    this.state = 3;
                    adCallback.onLoaded(cachedAdView);
                    return;
                }
            }
            synchronized (this.monitor) {
                // A non-forced request for a unit whose state is 0 fails with onError(null) and
                // starts nothing. Forced requests skip this check.
                if (!adLoadRequest.force && getState(adLoadRequest.unit, "") == 0) {
                    AdLog.message(new byte[]{}, new byte[]{});
                    adCallback.onError(null);
                    return;
                }
                // The listener keeps this array, so when slot 0 is replaced below with a new
                // CachedAdView, the listener sees that entry too.
                CachedAdView[] boxedView = {cachedAdView};
                AdUnit unitToLoad = adLoadRequest.unit;
                LoadTimestamp pendingTs = unitToLoad.getHighTs(1);
                // Copies the unit's highest timestamp into slot 1 of its timestamp map before the
                // load starts.
                if (pendingTs != null) {
                    unitToLoad.timestamps.put(1, pendingTs);
                }
                AdLoadListener adLoadListener = new AdLoadListener(this, adCallback, adLoadRequest, boxedView);
                if (adView != null) {
                    AdLog.message(new byte[]{}, new byte[]{});
                    adView.setAdListener(adLoadListener);
                } else {
                    AdLog.message(new byte[]{}, new byte[]{});
                }
                AdLog.message(new byte[]{}, new byte[]{});
                // With no cached AdView, a new one is built on the application context with the
                // requested size and unit id. It either wraps in a new CachedAdView or replaces
                // promo on the existing entry.
                if (adView == null) {
                    Context context = appContextHolder.getContext();
                    AdView newAdView = new AdView(context);
                    newAdView.setAdSize(AdSizeFactory.create(adSizeType));
                    newAdView.setAdUnitId(adLoadRequest.unit.id(1));
                    newAdView.setAdListener(adLoadListener);
                    if (cachedAdView == null) {
                        boxedView[0] = new CachedAdView(newAdView);
                    } else {
                        cachedAdView.promo = newAdView;
                    }
                    adView = newAdView;
                }
                // Status 0, the new timestamp and the loading mark are all set under the lock
                // before the task is queued, so a later non-forced call sees state 0 at the check
                // above.
                setUnitStatus(adLoadRequest.unit, "", 0);
                adLoadRequest.unit.putTs(System.currentTimeMillis());
                markLoading(adLoadRequest.unit);
                AdExecutor.getInstance().execute(new LoadTask(this, adLoadRequest, adView));
                return;
            }
        }
        // Reached only when the unit is null or has an empty id(1); a non-null unit gets status 2
        // before the error is reported.
        AdUnit failedUnit = adLoadRequest.unit;
        if (failedUnit != null) {
            setUnitStatus(failedUnit, "", 2);
        }
        adCallback.onError(null);
    }

    @Override
    public final void showAd(ViewGroup viewGroup) {
        AdLog.message(new byte[]{}, new byte[]{});
        AppContextHolder appContextHolder = AppContext.holder;
        appContextHolder.refresh();
        if (viewGroup == null || viewGroup.getTag() == null) {
            AdLog.message(new byte[]{}, new byte[]{});
            return;
        }
        VisibilityTracker visibilityTracker = VisibilityTracker.instance;
        if (VisibilityTracker.isTracked(viewGroup)) {
            visibilityTracker.track(viewGroup);
        }
        markAttached(viewGroup);
        String tag = viewGroup.getTag().toString();
        // Status 1 is recorded for the tag before the request lookup, so it is set even when no
        // request is found.
        setStatus(tag, 1);
        bindTag(viewGroup, tag);
        BannerRequest bannerRequest = getRequest(tag);
        if (bannerRequest == null) {
            AdLog.message(new byte[]{}, new byte[]{});
            return;
        }
        appContextHolder.getSettings();
        AdUnit adUnit = bannerRequest.unit;
        prepareUnit(adUnit, tag);
        bannerRequest.groupRef = new WeakReference<>(viewGroup);
        CachedAdView cachedAdView = getCache(bannerRequest.unit, tag);
        ListenerBase currentListener = null;
        AdView adView = cachedAdView == null ? null : cachedAdView.promo;
        if (adView != null) {
            adView.resume();
        }
        getConfig();
        AdLog.message(new byte[]{}, new byte[]{});
        getConfig();
        long currentTimeMillis = System.currentTimeMillis();
        LoadTimestamp loadTs = adUnit.getHighTs(1);
        boolean reload;
        // The view is reused only when the time since showTs is within cacheDuration, a cached
        // view exists and the request has not expired. Example: with cacheDuration 60,000, showTs
        // 100,000 and now 130,000, the gap of 30,000 allows reuse. A missing timestamp counts as
        // 0, so the gap equals now and a reload follows.
        if (currentTimeMillis - (loadTs != null ? loadTs.showTs : 0L) <= getConfig().cacheDuration && adView != null && !isExpired(bannerRequest)) {
            reload = false;
        } else {
            reload = true;
        }
        String unitKey = getKey(bannerRequest.unit);
        // adListenerRef is read under the lock on this, not monitor. The shared callback is
        // switched only when it differs from the one registered for the tag.
        synchronized (this) {
            Reference<BannerCallback> reference = this.adListenerRef;
            if (reference != null) {
                currentListener = reference.get();
            }
        }
        if (currentListener != getCallback(tag)) {
            setCallback(getCallback(tag));
        }
        // The reuse paths apply only when the tag equals the unit's key; any other tag always goes
        // on to loadInternal.
        if (tag.equals(unitKey)) {
            if (getState(adUnit, tag) == 0) {
                return;
            }
            if (!reload) {
                // Attached and shown means nothing to do. Attached but hidden means the group is
                // made visible and the cached view registered again without a load.
                if (isAdAttached(viewGroup, adView)) {
                    if (viewGroup.isShown()) {
                        return;
                    }
                    viewGroup.setVisibility(View.VISIBLE);
                    cachedAdView.touch();
                    attachCached(bannerRequest, tag, cachedAdView);
                    return;
                }
                // The group holds no AdView, so the cached one is attached in a posted
                // PostAttachTask. Per-tag loading marks and states are cleared first only if the
                // unit is not in loadingUnits. If another AdView is present, execution falls
                // through to a load instead.
                if (findAdView(viewGroup) == null) {
                    AdLog.message(new byte[]{}, new byte[]{});
                    AdUnit unit = bannerRequest.unit;
                    if (loadingUnits.get(unit) == null) {
                        removeLoading(tag);
                        removeStates(tag);
                    }
                    viewGroup.post(new PostAttachTask(this, tag, adView, viewGroup, cachedAdView));
                    return;
                }
            }
        }
        // ready = true makes loadInternal skip prepareLoad and beginLoad, and reload chooses
        // between a fresh request and reusing the cached view.
        prepareUnit(bannerRequest.unit, tag);
        bannerRequest.reload = reload;
        bannerRequest.ready = true;
        loadInternal(viewGroup.getContext(), bannerRequest, getCallback(tag));
    }

    @Override
    public final void hideAd(ViewGroup viewGroup) {
        byte[] data = {};
        byte[] mask = {};
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= 8) {
                k = 0;
            }
            data[i] ^= mask[k];
        }
        new String(data, StandardCharsets.UTF_8);
        if (viewGroup == null || viewGroup.getTag() == null) {
            return;
        }
        String tag = viewGroup.getTag().toString();
        setStatus(tag, 2);
        BannerRequest bannerRequest = getRequest(tag);
        if (bannerRequest == null) {
            return;
        }
        CachedAdView cachedAdView = getCache(bannerRequest.unit, tag);
        AdView adView = cachedAdView == null ? null : cachedAdView.promo;
        if (adView != null) {
            adView.pause();
        }
        if (cachedAdView != null) {
            cachedAdView.release();
        }
        prepareUnit(bannerRequest.unit, tag);
        getConfig();
        // Replace the live banner with a bitmap snapshot while it is hidden
        if (findAdView(viewGroup) != null) {
            Context context = viewGroup.getContext();
            if (context != null) {
                int width = viewGroup.getWidth();
                int height = viewGroup.getHeight();
                // A group that has not been laid out, with width or height 0, gets no snapshot;
                // its AdViews are still removed below.
                if (width > 0 && height > 0) {
                    try {
                        byte[] separator = {-99};
                        byte separatorByte = separator[0];
                        separator[0] = (byte) ((new byte[]{})[0] ^ separatorByte);
                        // The cache key joins width, a one-character separator and height. Groups
                        // of equal size therefore share one cached bitmap entry.
                        CachedBitmap cachedBitmap = BitmapCache.obtain(width, height, width + new String(separator, StandardCharsets.UTF_8) + height);
                        if (cachedBitmap != null) {
                            Bitmap bitmap = cachedBitmap.bitmap;
                            if (!bitmap.isRecycled()) {
                                Canvas canvas = new Canvas(bitmap);
                                // CLEAR mode wipes pixels left from an earlier draw into this
                                // bitmap, so the snapshot holds only the group's current content.
                                canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                                viewGroup.draw(canvas);
                                // Every child, not only the AdView, is replaced by an ImageView
                                // tagged VIEW_TAG showing the snapshot at the group's exact size.
                                // count is incremented as a use count that destroyAd decrements.
                                viewGroup.removeAllViews();
                                ImageView imageView = new ImageView(context);
                                imageView.setTag(BitmapCache.VIEW_TAG);
                                imageView.setImageBitmap(bitmap);
                                viewGroup.addView(imageView, new ViewGroup.LayoutParams(width, height));
                                cachedBitmap.count++;
                            }
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            }
        }
        removeAdViews(viewGroup);
        synchronized (this.monitor) {
            // Only a FALSE entry is removed, the value loadInternal stores for requests not yet
            // ready; a TRUE entry stays.
            if (this.pendingMap.get(bannerRequest.unit) != null && Boolean.FALSE.equals(this.pendingMap.get(bannerRequest.unit))) {
                this.pendingMap.remove(bannerRequest.unit);
            }
        }
        VisibilityTracker.instance.release(viewGroup);
        this.state = -1;
    }

    @Override
    public final void destroyAd(ViewGroup viewGroup) {
        BannerRequest bannerRequest;
        byte[] data = {};
        byte[] mask = {};
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= 8) {
                k = 0;
            }
            data[i] ^= mask[k];
        }
        new String(data, StandardCharsets.UTF_8);
        if (viewGroup == null || viewGroup.getTag() == null) {
            return;
        }
        int width = viewGroup.getWidth();
        int height = viewGroup.getHeight();
        // Release the snapshot bitmap taken when the banner was hidden
        if (width > 0 && height > 0) {
            try {
                byte[] separator = {-9};
                byte separatorByte = separator[0];
                separator[0] = (byte) ((new byte[]{})[0] ^ separatorByte);
                CachedBitmap cachedBitmap = BitmapCache.obtain(width, height, width + new String(separator, StandardCharsets.UTF_8) + height);
                if (cachedBitmap != null) {
                    String cacheKey = cachedBitmap.key;
                    Bitmap bitmap = cachedBitmap.bitmap;
                    if (!bitmap.isRecycled()) {
                        // Use-count release: with count 1 it drops to 0 and the bitmap is recycled
                        // and removed from the cache. With count 2, after two hides of equal-sized
                        // groups, the first destroy only lowers it to 1. Removal happens only if
                        // the cache still maps the key to this same entry.
                        if (--cachedBitmap.count <= 0) {
                            HashMap bitmaps = BitmapCache.cache;
                            if (bitmaps.get(cacheKey) == cachedBitmap) {
                                if (!bitmap.isRecycled()) {
                                    bitmap.recycle();
                                }
                                bitmaps.remove(cacheKey);
                            }
                        }
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        String tag = viewGroup.getTag().toString();
        setStatus(tag, 3);
        // The request is removed under the lock on this, the same lock showAd uses for
        // adListenerRef.
        synchronized (this) {
            bannerRequest = this.requests.remove(tag);
        }
        BaseAdHelper.detachViews(viewGroup);
        VisibilityTracker.instance.stop(viewGroup);
        CachedAdView cachedAdView = bannerRequest != null ? getCache(bannerRequest.unit, tag) : null;
        // With no request for the tag, only the AdView found in the group is detached from its
        // listener and destroyed; cachedAdView is null on this path.
        if (bannerRequest == null) {
            AdView attachedView = findAdView(viewGroup);
            if (attachedView != null) {
                attachedView.setAdListener(null);
                attachedView.destroy();
            }
            if (cachedAdView != null) {
                cachedAdView.release();
            }
            removeAdViews(viewGroup);
            return;
        }
        removeLoading(tag);
        removeStates(tag);
        AdView adView = cachedAdView != null ? cachedAdView.promo : null;
        getConfig();
        // A locked unit keeps its AdView and cache entries, and only the per-tag records below are
        // cleared.
        if (isLocked(bannerRequest.unit)) {
            byte[] detail = {};
            byte[] detailMask = {};
            for (int i = 0, k = 0; i < detail.length; i++, k++) {
                if (k >= 8) {
                    k = 0;
                }
                detail[i] ^= detailMask[k];
            }
            new String(detail, StandardCharsets.UTF_8);
        } else {
            // Otherwise the listener is cleared before destroy so no more callbacks reach this
            // helper, then the unit data, shared callback, entries and cache are cleared.
            if (adView != null) {
                adView.pause();
                adView.setAdListener(null);
                adView.destroy();
                if (cachedAdView != null) {
                    cachedAdView.release();
                }
            }
            clearUnit(bannerRequest.unit);
            markLoading(bannerRequest.unit);
            setCallback(null);
            byte[] detail = {};
            byte[] detailMask = {};
            for (int i = 0, k = 0; i < detail.length; i++, k++) {
                if (k >= 8) {
                    k = 0;
                }
                detail[i] ^= detailMask[k];
            }
            new String(detail, StandardCharsets.UTF_8);
            clearEntries(bannerRequest.unit, tag);
            clearCache(bannerRequest.unit, tag);
            resetUnit(bannerRequest.unit);
        }
        removeState(tag);
        removeAdViews(viewGroup);
        // Clearing the tags makes later showAd, hideAd or destroyAd calls on these views return at
        // their tag checks.
        Reference<ViewGroup> groupReference = bannerRequest.groupRef;
        if (groupReference != null) {
            groupReference.get().setTag(null);
            bannerRequest.groupRef = null;
        }
        Reference<View> viewReference = bannerRequest.viewRef;
        if (viewReference != null) {
            viewReference.get().setTag(null);
            bannerRequest.viewRef = null;
        }
        clearRequest(tag);
        this.state = -1;
    }

    /**
     * Files the request and callback under keyFor's key, then reuses the cached AdView or starts a
     * load. A null request or a request without a group gets onError(null).
     */
    public final void loadInternal(Context context, BannerRequest bannerRequest, BannerCallback bannerCallback) {
        AppContextHolder appContextHolder = AppContext.holder;
        appContextHolder.refresh();
        AdView adView = null;
        if (bannerRequest != null && bannerRequest.getGroup() != null) {
            Object tag = bannerRequest.getGroup().getTag();
            boolean untagged = tag == null || tag.toString().isEmpty();
            String key = BaseAdHelper.keyFor(bannerRequest);
            AdLog.message(new byte[]{}, new byte[]{});
            synchronized (this.monitor) {
                // A busy key returns without calling the callback at all.
                if (isBusy(key)) {
                    return;
                }
                // Only an untagged group gets status 1 here; a tagged one keeps its status as it
                // is.
                if (untagged) {
                    setStatus(key, 1);
                }
                getConfig();
                // The first callback filed for a key stays; later callbacks for that key are
                // ignored, and the shared callback always points at the filed one.
                if (getCallback(key) == null) {
                    putCallback(key, bannerCallback);
                }
                setCallback(getCallback(key));
                putRequest(key, bannerRequest);
                prepareUnit(bannerRequest.unit, key);
                if (!bannerRequest.ready) {
                    prepareLoad(context, bannerRequest.unit, bannerRequest.label);
                }
                markAttached(bannerRequest.getGroup());
            }
            // The weak reference lets a finished activity be collected during the load; it is
            // checked before any view is built.
            WeakReference<Context> contextRef = new WeakReference<>(context);
            appContextHolder.getSettings();
            AdUnit adUnit = bannerRequest.unit;
            String label = getLabelFor(bannerRequest);
            // This throws on every call, so everything after it runs inside the catch block.
            try {
                throw null;
            } catch (Exception exception) {
                exception.printStackTrace();
                AdAnalytics.track(context, adUnit, label, getSizeKey(bannerRequest.size));
                VisibilityTracker.instance.observe(bannerRequest.getGroup(), new VisibilityCallback(this, bannerCallback, bannerRequest, key));
                AppContext.holder.getSettings();
                if (contextRef.get() != null) {
                    AdUnit unit = bannerRequest.unit;
                    if (unit != null && !TextUtils.isEmpty(unit.id(1))) {
                        // The listener is built before any AdView exists. requestAd's result is
                        // stored here afterwards, so the listener reaches that view through this
                        // holder; it holds null when offline.
                        AtomicReference<Reference<AdView>> adReference = new AtomicReference<>(null);
                        getKey(bannerRequest.unit);
                        AdRequestListener adRequestListener = new AdRequestListener(this, bannerRequest, bannerCallback, contextRef, adReference, key, context);
                        CachedAdView cachedAdView = getCache(bannerRequest.unit, key);
                        if (cachedAdView != null) {
                            adView = cachedAdView.promo;
                        }
                        if (adView != null) {
                            AdLog.message(new byte[]{}, new byte[]{});
                            adView.setAdListener(adRequestListener);
                        } else {
                            AdLog.message(new byte[]{}, new byte[]{});
                        }
                        // A cached view is reusable only if it has a size and a non-empty unit id
                        // and the request has not expired.
                        boolean reusable = adView != null && adView.getAdSize() != null && !TextUtils.isEmpty(adView.getAdUnitId())
                                && !isExpired(bannerRequest);
                        getConfig();
                        if (reusable) {
                            AdLog.message(new byte[]{}, new byte[]{});
                            if (!bannerRequest.ready) {
                                beginLoad(contextRef.get(), bannerRequest.unit, bannerRequest.label);
                            }
                            // reload asks for a new AdView even when the cached one is reusable;
                            // otherwise the cached view is reported as loaded right away.
                            if (bannerRequest.reload) {
                                AdLog.message(new byte[]{}, new byte[]{});
                                adReference.set(new WeakReference<>(requestAd(bannerRequest, adRequestListener)));
                            } else {
                                AdLog.message(new byte[]{}, new byte[]{});
                                // Per-key loading marks and states are cleared only when the unit
                                // is absent from loadingUnits.
                                if (loadingUnits.get(bannerRequest.unit) == null) {
                                    removeLoading(key);
                                    removeStates(key);
                                }
                                if (getCallback(key) != null) {
                                    getCallback(key).onLoaded(cachedAdView);
                                }
                            }
                            if (bannerRequest.getGroup() != null) {
                                // Both reuse branches end by putting the cached view back into the
                                // group through resumeAd.
                                resumeAd(bannerRequest.getGroup(), cachedAdView);
                            }
                            return;
                        }
                        // The FALSE mark set here for requests that are not ready is the one
                        // hideAd clears.
                        if (!bannerRequest.ready) {
                            this.pendingMap.put(bannerRequest.unit, Boolean.FALSE);
                        } else {
                            this.pendingMap.remove(bannerRequest.unit);
                        }
                        synchronized (this.monitor) {
                            AdUnit unitToLoad = bannerRequest.unit;
                            LoadTimestamp loadTs = unitToLoad.getHighTs(1);
                            if (loadTs != null) {
                                unitToLoad.timestamps.put(1, loadTs);
                            }
                            // A new AdView is requested when reload is set or the state is not 0;
                            // with state 0 and no reload, loadFresh is used with the same
                            // listener.
                            if (bannerRequest.reload || getState(bannerRequest.unit, key) != 0) {
                                AdLog.message(new byte[]{}, new byte[]{});
                                adReference.set(new WeakReference<>(requestAd(bannerRequest, adRequestListener)));
                                return;
                            }
                            AdLog.message(new byte[]{}, new byte[]{});
                            loadFresh(bannerRequest.unit, adRequestListener);
                        }
                        return;
                    }
                }
                // Reached when the context has been collected or the unit has no id(1): status 2,
                // then an error if a callback was given.
                AdLog.message(new byte[]{}, new byte[]{});
                setUnitStatus(bannerRequest.unit, key, 2);
                if (bannerCallback != null) {
                    bannerCallback.onError(null);
                }
                return;
            }
        }
        AdLog.message(new byte[]{}, new byte[]{});
        if (bannerCallback != null) {
            bannerCallback.onError(null);
        }
    }

    @Override
    public final void loadChooseBanner(ChooseActivity chooseActivity, AdUnit adUnit, BannerCallback bannerCallback) {
        WeakReference<ChooseActivity> weakReference = new WeakReference<>(chooseActivity);
        if (weakReference.get() == null) {
            return;
        }
        loadBanner(weakReference.get(), R.id.banner, adUnit, "Adaptive_Choose", AdSizeType.ADAPTIVE, bannerCallback);
    }

    @Override
    public final void loadBanner(Activity activity, int viewId, AdUnit adUnit, String label, AdSizeType adSizeType, BannerCallback bannerCallback) {
        WeakReference<Activity> weakReference = new WeakReference<>(activity);
        if (weakReference.get() == null) {
            bannerCallback.onError(null);
            return;
        }
        loadInternal(weakReference.get(), new BannerRequest(adUnit, label, weakReference.get().findViewById(viewId), adSizeType, weakReference.get().findViewById(viewId)), bannerCallback);
    }

    /**
     * Builds and starts a new AdView for the request and returns it before loading completes. When
     * offline it returns null and reports failure code -1 to the listener right away.
     */
    public final AdView requestAd(BannerRequest bannerRequest, AdRequestListener adRequestListener) {
        if (!NetworkChecker.isOnline()) {
            AdLog.message(new byte[]{}, new byte[]{});
            String message = AdLog.message(new byte[]{}, new byte[]{});
            adRequestListener.onAdFailedToLoad(new LoadAdError(-1, message, this.domain, null, null));
            return null;
        }
        Context context = AppContext.holder.getContext();
        // The view is built on the context from AppContext.holder, not on the context passed to
        // loadInternal.
        AdView adView = new AdView(context);
        adView.setAdSize(AdSizeFactory.create(bannerRequest.size));
        adView.setAdUnitId(bannerRequest.unit.id(1));
        byte[] data = {};
        byte[] mask = {};
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= 8) {
                k = 0;
            }
            data[i] ^= mask[k];
        }
        new String(data, StandardCharsets.UTF_8);
        bannerRequest.unit.id(1);
        adView.setAdListener(adRequestListener);
        // Clearing reload and ready ensures the next loadInternal pass for this request runs
        // prepareLoad and beginLoad again unless showAd sets them.
        bannerRequest.reload = false;
        bannerRequest.ready = false;
        clearUnit(bannerRequest.unit);
        synchronized (this.monitor) {
            // Timestamp, stored request, loading mark, cleared per-key states and status 0 are all
            // set under the lock before LoadTask is queued, so another thread never sees the task
            // queued with stale bookkeeping.
            bannerRequest.unit.putTs(System.currentTimeMillis());
            String key = BaseAdHelper.keyFor(bannerRequest);
            putRequest(key, bannerRequest);
            markLoading(bannerRequest.unit);
            removeLoading(key);
            removeStates(key);
            setUnitStatus(bannerRequest.unit, key, 0);
            bannerRequest.reload = false;
            putRequest(key, bannerRequest);
            AdExecutor.getInstance().execute(new LoadTask(this, bannerRequest, adView));
            return adView;
        }
    }
}
