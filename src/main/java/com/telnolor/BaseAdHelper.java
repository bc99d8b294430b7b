/*
 * Holds what the banner helpers share, all in plain maps: requests by key, load states and cached
 * views by slot, callbacks by key, busy keys, units with a load under way, and requests waiting on
 * a unit's preload. A load runs putTs, then markLoading, then a posted LoadTask, then endLoad from
 * a listener; endLoad records state 1 or 2, caches the view and stamps showTs. getState and
 * getCache try the key's slot first and fall back to the unit's own slot, so a container with no
 * load of its own can use the unit's preload.
 */
package com.telnolor;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Bookkeeping shared by the ad helpers. A request's key is its container's tag. Load state per
 * (unit, key): 0 loading, 1 loaded, 2 failed, -1 none yet; the key "" is the unit's own slot,
 * which a key without a state or cache of its own falls back to. Status per key: 1 shown,
 * 2 hidden, 3 destroyed.
 */
public abstract class BaseAdHelper {

    protected final Object monitor = new Object();

    protected final String domain = getClass().getName();

    /**
     * Held weakly, so setting a callback does not keep it, or anything it references, alive.
     */
    protected Reference<BannerCallback> adListenerRef;

    protected final Map<AdUnit, Boolean> pendingMap = new HashMap<>();

    /**
     * Keyed by container tag; putRequest tags the container, and isLocked scans every value.
     */
    protected final Map<String, BannerRequest> requests = new HashMap<>();

    /** Units whose load is under way, with the stamp of that load's start. */
    protected final Map<AdUnit, LoadTimestamp> loadingUnits = new HashMap<>();

    /**
     * Package-private so that AdRequestListener can check whether a key is hidden (2) when its
     * load ends.
     */
    final Map<String, Integer> statuses = new HashMap<>();

    private final Map<String, Integer> states = new HashMap<>();

    private final Map<String, CachedAdView> caches = new HashMap<>();

    private final Map<String, BannerCallback> callbacks = new HashMap<>();

    /**
     * Holds keys exactly as passed to setUnitStatus, not mapped through slot, so a load under key
     * "" is busy under "" only.
     */
    private final Set<String> loadingKeys = new HashSet<>();

    /** Banner requests that wait for a unit's own load under way (loadFresh). */
    private final Map<AdUnit, AdRequestListener> joining = new HashMap<>();

    public abstract BaseConfig getSettings();

    public abstract int getType();

    public abstract void loadAdFor(Context context, AdRequestBase adRequestBase, CallbackBase callbackBase);

    public abstract void loadAd(AdRequest adRequest, AdCallback adCallback);

    public abstract void showAd(ViewGroup viewGroup);

    public abstract void hideAd(ViewGroup viewGroup);

    public abstract void destroyAd(ViewGroup viewGroup);

    /**
     * Example: a container tagged "join-slot" gives "join-slot". An untagged or collected
     * container, or one with an empty tag, gives the unit id, which is also the unit's own slot.
     */
    public static String keyFor(BannerRequest bannerRequest) {
        Object tag = bannerRequest.getGroup() == null ? null : bannerRequest.getGroup().getTag();
        return tag == null || tag.toString().isEmpty() ? bannerRequest.unit.id(1) : tag.toString();
    }

    /** Removes the snapshot that stands in for a hidden banner. */
    public static void detachViews(ViewGroup viewGroup) {
        // Walks from the end so that removing a child does not shift the children still to be
        // checked.
        for (int i = viewGroup.getChildCount() - 1; i >= 0; i--) {
            // Identity check against the shared VIEW_TAG object; no other tag can match it.
            if (viewGroup.getChildAt(i).getTag() == BitmapCache.VIEW_TAG) {
                viewGroup.removeViewAt(i);
            }
        }
    }

    /**
     * Maps null or "" to the unit's own slot, its id(1); any other key is its own slot.
     */
    private String slot(AdUnit unit, String key) {
        return TextUtils.isEmpty(key) ? getKey(unit) : key;
    }

    public String getKey(AdUnit unit) {
        return unit.id(1);
    }

    public void markAttached(ViewGroup viewGroup) {
        detachViews(viewGroup);
    }

    public BannerRequest getRequest(String key) {
        return requests.get(key);
    }

    /** Keeps the request under its key and tags its container and view with that key. */
    public void putRequest(String key, BannerRequest bannerRequest) {
        requests.put(key, bannerRequest);
        // Tagging the container makes keyFor return this same key later, and PostAttachTask checks
        // this tag before it reattaches a view.
        bindTag(bannerRequest.getGroup(), key);
        View view = bannerRequest.viewRef == null ? null : bannerRequest.viewRef.get();
        if (view != null) {
            view.setTag(key);
        }
    }

    public void clearRequest(String key) {
        requests.remove(key);
    }

    public void bindTag(ViewGroup viewGroup, String key) {
        if (viewGroup != null) {
            viewGroup.setTag(key);
        }
    }

    public void attachCached(BannerRequest bannerRequest, String key, CachedAdView cachedAdView) {
        caches.put(slot(bannerRequest.unit, key), cachedAdView);
    }

    public CachedAdView getCache(AdUnit unit, String key) {
        // Example: for key "preload-slot" with nothing cached, this returns the view cached under
        // the unit id; it returns null when neither slot holds a view.
        CachedAdView cachedAdView = caches.get(slot(unit, key));
        return cachedAdView != null ? cachedAdView : caches.get(getKey(unit));
    }

    public int getState(AdUnit unit, String key) {
        Integer state = states.get(slot(unit, key));
        // A key with no state of its own takes the unit slot's state. Example: the unit's preload
        // is loaded (1) and the key never loaded, so the result is 1; it is -1 when neither slot
        // has a state.
        if (state == null) {
            state = states.get(getKey(unit));
        }
        return state == null ? -1 : state;
    }

    public void setUnitStatus(AdUnit unit, String key, int state) {
        // The state is stored under the slot, while the busy set below uses the key exactly as
        // passed.
        states.put(slot(unit, key), state);
        if (state == 0) {
            loadingKeys.add(key);
        } else {
            loadingKeys.remove(key);
        }
    }

    public boolean isBusy(String key) {
        return loadingKeys.contains(key);
    }

    public void removeLoading(String key) {
        loadingKeys.remove(key);
    }

    public void removeStates(String key) {
        states.remove(key);
    }

    public void setStatus(String key, int status) {
        statuses.put(key, status);
    }

    public void removeState(String key) {
        statuses.remove(key);
    }

    /** Puts the unit among those loading, as of its latest load stamp; a unit without one leaves. */
    public void markLoading(AdUnit unit) {
        // Must follow putTs for this load, because LoadTask sends its request only while the unit
        // is in loadingUnits.
        LoadTimestamp loadTs = unit.getHighTs(1);
        if (loadTs == null) {
            loadingUnits.remove(unit);
        } else {
            loadingUnits.put(unit, loadTs);
        }
    }

    public void clearUnit(AdUnit unit) {
        // Afterwards getHighTs(1) is null, so markLoading drops the unit and isExpired reports it
        // expired.
        unit.timestamps.clear();
    }

    /** A failed load of the key is forgotten, so that the next one starts anew. */
    public void prepareUnit(AdUnit unit, String key) {
        // remove(key, value) deletes the state only when it is failed (2); a loaded (1) or loading
        // (0) state stays. The autoboxed 2 equals the stored Integer 2.
        states.remove(slot(unit, key), 2);
    }

    public void prepareLoad(Context context, AdUnit unit, String label) {
        // The size key logged here is the unit id from getKey.
        AdAnalytics.track(context, unit, label, getKey(unit));
    }

    public void beginLoad(Context context, AdUnit unit, String label) {
        prepareLoad(context, unit, label);
    }

    /** Joins a banner request to the unit's own load under way; it is answered when that ends. */
    public void loadFresh(AdUnit unit, AdRequestListener adRequestListener) {
        // Only one listener can wait per unit: a second join replaces the first, which takeJoined
        // will then never return.
        joining.put(unit, adRequestListener);
    }

    /** A banner is expired when its unit has not loaded within the cache duration. */
    public boolean isExpired(BannerRequest bannerRequest) {
        LoadTimestamp loadTs = bannerRequest.unit.getHighTs(1);
        // showTs is 0 until the load ends, so a load under way counts as expired. Example: with
        // showTs 10,000 and cacheDuration 30,000, at time 40,000 the gap equals the duration and
        // the banner is not expired; at 40,001 it is.
        return loadTs == null || System.currentTimeMillis() - loadTs.showTs > BannerAdHelper.getConfig().cacheDuration;
    }

    /** A unit is locked while another container's request still shows it. */
    public boolean isLocked(AdUnit unit) {
        // Compares units by identity and counts every kept request, including the caller's own.
        for (BannerRequest bannerRequest : requests.values()) {
            if (bannerRequest.unit == unit) {
                return true;
            }
        }
        return false;
    }

    public BannerCallback getCallback(String key) {
        return callbacks.get(key);
    }

    public void putCallback(String key, BannerCallback bannerCallback) {
        callbacks.put(key, bannerCallback);
    }

    public synchronized void setCallback(BannerCallback bannerCallback) {
        // A null callback clears the reference.
        adListenerRef = bannerCallback == null ? null : new WeakReference<>(bannerCallback);
    }

    public void clearEntries(AdUnit unit, String key) {
        // pendingMap is keyed by unit, so this removes the unit's pending entry for every key.
        callbacks.remove(key);
        pendingMap.remove(unit);
    }

    public void clearCache(AdUnit unit, String key) {
        caches.remove(slot(unit, key));
    }

    public void resetUnit(AdUnit unit) {
        // Forgets only the unit's own slot; views and states stored under container keys stay.
        caches.remove(getKey(unit));
        states.remove(getKey(unit));
    }

    /** Ends a load of (unit, key): keeps the loaded view, or marks the load failed when it is null. */
    void endLoad(AdUnit unit, String key, CachedAdView cachedAdView) {
        // Removing the unit first stops any LoadTask for it that has not run yet. A null view
        // records failure (2) and leaves the cache and showTs untouched. A real view is cached
        // under the slot, and the current stamp's showTs is set to now, which starts the isExpired
        // window.
        loadingUnits.remove(unit);
        setUnitStatus(unit, key, cachedAdView == null ? 2 : 1);
        if (cachedAdView != null) {
            caches.put(slot(unit, key), cachedAdView);
            LoadTimestamp loadTs = unit.getHighTs(1);
            if (loadTs != null) {
                loadTs.showTs = System.currentTimeMillis();
            }
        }
    }

    /** The banner request that joined the unit's load, if any. */
    AdRequestListener takeJoined(AdUnit unit) {
        // Removes the entry as it returns it, so a joined request is answered at most once.
        return joining.remove(unit);
    }
}
