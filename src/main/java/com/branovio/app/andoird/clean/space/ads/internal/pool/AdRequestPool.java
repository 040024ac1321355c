/*
 * Runs ad requests per slot, merges callers waiting on the same slot and enforces a cool-down per
 * slot. request records the request in pendingRequests and starts it with the shared callback;
 * while it is pending, AdManager only adds listeners, keyed by placement. When the callback fires,
 * it clears the pending entry, sets a cool-down after a load or an ad failure, reports to
 * AdManager, then notifies and drops every listener for that slot.
 */
package com.branovio.app.andoird.clean.space.ads.internal.pool;

import android.content.Context;
import android.util.SparseArray;

import com.branovio.app.andoird.clean.space.ads.external.adtrack.AdReporter;
import com.branovio.app.andoird.clean.space.ads.internal.log.AppLogger;
import com.branovio.app.andoird.clean.space.ads.internal.model.AdItem;
import com.branovio.app.andoird.clean.space.ads.internal.model.AdLoadListener;
import com.branovio.app.andoird.clean.space.ads.internal.model.AdLoadRequest;
import com.branovio.app.andoird.clean.space.ads.internal.model.AdSlot;

import java.util.HashMap;

public class AdRequestPool {

    /**
     * Maps a slot to its in-flight request; while an entry exists, no new request is started for
     * that slot.
     */
    private HashMap<AdSlot, AdLoadRequest> pendingRequests = new HashMap<>();
    /**
     * Maps a slot to the wall-clock millis before which requests for it are refused.
     */
    private HashMap<AdSlot, Long> coolDownUntil = new HashMap<>();
    /**
     * Holds one listener per placement for each slot; a second listener for the same placement
     * replaces the first.
     */
    private HashMap<AdSlot, SparseArray<AdLoadListener>> listeners = new HashMap<>();
    AdLoadListener callback = new AdLoadListener() {

        // A cool-down of 0 means none; otherwise, e.g., 30000 at time T blocks the slot until
        // T+30000.
        private void recordCoolDown(AdLoadRequest request) {
            pendingRequests.remove(request.getAdSource());
            long coolDown = request.getCoolDown();
            if (coolDown == 0) {
                return;
            }
            coolDownUntil.put(request.getAdSource(), coolDown + System.currentTimeMillis());
        }

        @Override
        public void onRequestFailed(AdLoadRequest request) {
            // A request failure clears the pending entry but sets no cool-down.
            pendingRequests.remove(request.getAdSource());
            // getOrCreateListeners guarantees a map entry, so the remove below never returns null
            // even when nobody was listening; each waiter is notified once, and then the set is
            // gone.
            SparseArray<AdLoadListener> listeners = getOrCreateListeners(request);
            listeners = AdRequestPool.this.listeners.remove(request.getAdSource());
            for (int i = 0; i < listeners.size(); i++) {
                AdLoadListener listener = listeners.valueAt(i);
                listener.onRequestFailed(request);
            }
        }

        @Override
        public void onAdLoaded(AdLoadRequest request, AdItem ad) {
            if (request != null && ad != null) {
                // The placement becomes the ad's styleId. onAdShown and onAdClicked look up
                // listeners by it.
                ad.setStyleId(request.getPlacement());
            }
            recordCoolDown(request);

            // The pool and reporting are updated before listeners run, so a consumer already finds
            // the ad in the pool.
            AdManager.onAdLoaded(request.getPlacement(), ad);

            SparseArray<AdLoadListener> listeners = getOrCreateListeners(request);
            listeners = AdRequestPool.this.listeners.remove(request.getAdSource());
            for (int i = 0; i < listeners.size(); i++) {
                AdLoadListener listener = listeners.valueAt(i);
                listener.onAdLoaded(request, ad);
            }

        }

        @Override
        public void onAdFailed(AdLoadRequest request, AdItem ad, String reason) {
            if (request != null && ad != null)
                ad.setStyleId(request.getPlacement());
            recordCoolDown(request);

            AdManager.onAdFailed(request.getPlacement(), ad, reason);

            SparseArray<AdLoadListener> listeners = getOrCreateListeners(request);
            listeners = AdRequestPool.this.listeners.remove(request.getAdSource());
            for (int i = 0; i < listeners.size(); i++) {
                AdLoadListener listener = listeners.valueAt(i);
                listener.onAdFailed(request, ad, reason);
            }
        }

        SparseArray<AdLoadListener> getOrCreateListeners(AdLoadRequest request) {

            SparseArray<AdLoadListener> listeners = AdRequestPool.this.listeners.get(request.getAdSource());
            if (listeners == null) {
                listeners = new SparseArray<>();
                AdRequestPool.this.listeners.put(request.getAdSource(), listeners);
            }
            return listeners;
        }
    };
    private Context context;

    public AdRequestPool(Context context) {
        this.context = context;
    }

    void request(AdLoadRequest request) {
        // An expired cool-down is removed and the request goes ahead; an active one fails at once
        // through the callback, which reaches the listeners registered beforehand.
        if (coolDownUntil.containsKey(request.getAdSource())) {
            long until = coolDownUntil.get(request.getAdSource());
            if (System.currentTimeMillis() < until) {
                // need cool down
                AppLogger.logWarn("UmReport", " prepare " + AdReporter.getPositionName(request.getPlacement()) + " not cool");
                callback.onRequestFailed(request);
                return;
            } else {
                coolDownUntil.remove(request.getAdSource());
            }
        }
        // The request is marked pending before loading starts, so a callback fired synchronously
        // from loadIfNeeded clears the entry instead of leaving a stale one behind.
        pendingRequests.put(request.getAdSource(), request);
        request.loadIfNeeded(context, callback);
        AppLogger.logInfo("UmReport", request.getClass().getSimpleName() + " , adid[" + request.getAdSource().toString() + "], contains it: " + pendingRequests.containsKey(request.getAdSource()));

    }

    public boolean isPending(AdSlot slot) {

        return pendingRequests.containsKey(slot);
    }

    void addListener(AdSlot id, int placement, AdLoadListener listener) {

        SparseArray<AdLoadListener> listeners = AdRequestPool.this.listeners.get(id);
        if (listeners == null) {
            listeners = new SparseArray<>();
            AdRequestPool.this.listeners.put(id, listeners);
        }
        listeners.put(placement, listener);
    }
}
