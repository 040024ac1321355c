/*
 * Drives ad loading for a placement and routes ad events to reporting and listeners. prepare
 * fetches the placement's ordered slot list on a background thread, then posts to the main looper
 * and calls loadFrom. loadFrom tries one slot at a time and, through its own listener, moves on to
 * the next slot whenever a request fails. A loaded ad enters the shared AdPool through onAdLoaded
 * and is handed to the placement's consumer. getBestAd later picks an ad from that pool, and the
 * static show, click and dismiss hooks report each event, update the pool and fire the listeners
 * keyed by the ad's styleId.
 */
package com.branovio.app.andoird.clean.space.ads.internal.pool;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.branovio.app.andoird.clean.space.ads.external.adtrack.AdConfigStore;
import com.branovio.app.andoird.clean.space.ads.external.adtrack.AdReporter;
import com.branovio.app.andoird.clean.space.ads.internal.adfactory.AdFactory;
import com.branovio.app.andoird.clean.space.ads.internal.log.AdLoader;
import com.branovio.app.andoird.clean.space.ads.internal.log.AppLogger;
import com.branovio.app.andoird.clean.space.ads.internal.model.AdItem;
import com.branovio.app.andoird.clean.space.ads.internal.model.AdLoadListener;
import com.branovio.app.andoird.clean.space.ads.internal.model.AdLoadRequest;
import com.branovio.app.andoird.clean.space.ads.internal.model.AdSlot;
import com.branovio.app.andoird.clean.space.common.util.AppUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Loads ads per placement (adType) by walking an ordered list of slots. The pool and the dismiss,
 * close and show tables are static and shared by every instance. Consumers belong to each
 * instance.
 */
public class AdManager {
    private static AdPool pool = new AdPool();
    private static SparseArray<DismissListener> dismissListeners = new SparseArray<>();
    private static SparseArray<CloseListener> closeListeners = new SparseArray<>();
    private static SparseArray<ShowListener> showListeners = new SparseArray<>();
    /**
     * Request tracker for this instance only, so its pending and cool-down state is not shared
     * across AdManager instances, unlike the pool.
     */
    private AdRequestPool requestPool;
    private Context context;
    /**
     * Holds one consumer per adType; setConsumer replaces any earlier consumer for the same
     * adType.
     */
    private SparseArray<AdConsumer> consumers = new SparseArray<>();

    public AdManager(Context context) {

        this.context = context;
        requestPool = new AdRequestPool(this.context);
    }

    /**
     * Stamps the load time as cacheTime before the ad enters the shared pool; adding the ad also
     * trims the pool.
     */
    public static void onAdLoaded(int adType, AdItem element) {

        AdReporter.logTotalLoaded(element);
        element.setCacheTime(System.currentTimeMillis());
        pool.addAd(element);
        AdReporter.logLoadCount(adType, element.getAdSource().getAdType(), element.getAdSource().getAdFormat());
    }

    public static void onAdFailed(int adType, AdItem element, String error) {
        AdReporter.logTotalError(element, error);
        AdReporter.logErrorCount(adType, element.getAdSource().getAdType(),
                element.getAdSource().getAdFormat(), error);
    }

    /**
     * Tries slots in order, using index as a cursor shared with the retry callbacks, so each
     * failure moves on to the next slot instead of starting over. It stops when the list is used
     * up, when the pool already holds an unused ad for any slot in the list, or when the next slot
     * has adType 0.
     */
    private void loadFrom(final int adType, final ArrayList<AdSlot> ids, final AtomicInteger index, final AdLoadListener listener) {

        if (ids.size() <= index.get()) {
            AdReporter.logErrorEvent("all_request_error", AdReporter.getPositionName(adType));
            return;
        }
        if (pool.hasUnusedAd(ids)) {
            AppLogger.logWarn("UmReport", " prepare " + AdReporter.getPositionName(adType) + " adpool have unused one");
            return;
        }
        // getAndIncrement consumes this slot now, so a recursive retry sees the following slot.
        AdSlot elem = ids.get(index.getAndIncrement());
        if (elem.getAdType() == 0) {
            return;
        }
        // A request for this slot is already running, possibly for another placement, so this
        // placement's listener joins it and no second request is issued.
        if (requestPool.isPending(elem)) {
            requestPool.addListener(elem, adType, listener);
            AppLogger.logWarn("UmReport", " prepare " + AdReporter.getPositionName(adType) + " requestpool have the same one");
        } else {
            // If no request type exists for this slot, report it and skip straight to the next
            // slot.
            AdLoadRequest request = AdFactory.create(elem);
            if (request == null) {
                HashMap<String, String> tags = new HashMap<>();
                PackageManager manager = context.getPackageManager();
                // If the version lookup throws, the event is sent without this tag.
                try {
                    tags.put("vName_adSource", manager.getPackageInfo(context.getPackageName(), 0).versionName + "_" + AdReporter.getNetworkName(elem.getAdType()));
                } catch (Exception e) {

                }
                MobclickAgent.onEvent(context, "NoSuchRequestError", tags);
                loadFrom(adType, ids, index, listener);
                return;
            }
            // A slot whose source id is not valid is reported and skipped in the same way.
            if (!request.isSourceValid()) {
                HashMap<String, String> tags = new HashMap<>();
                tags.put("ad_msg", adType + "__" + elem.toString());
                MobclickAgent.onEvent(context, "null_ad_id_count", tags);
                loadFrom(adType, ids, index, listener);
                return;
            }
            request.setPlacement(adType);
            // The listener is registered before request() is called, so an immediate cool-down
            // failure still reaches it and advances the chain.
            requestPool.addListener(elem, adType, listener);
            requestPool.request(request);
        }
    }

    public static void onAdClicked(AdItem item) {

        AdReporter.logTotalClick(item);
        AdReporter.logClickCount(item.getStyleId(), item.getAdSource().getAdType(), item.getAdSource().getAdFormat());
        pool.removeAd(item);
        CloseListener listener = closeListeners.get(item.getStyleId());
        if (listener != null) {
            listener.onClose();
        }
    }

    /**
     * The show count is logged with the previous usedTime (0 on a first show) before the new time
     * is stamped, so this order matters.
     */
    public static void onAdShown(AdItem item) {

        AdReporter.logTotalDisplay(item);
        AdReporter.logShowCount(item.getStyleId(), item.getAdSource().getAdType(), item.getAdSource().getAdFormat(), item.getUsedTime());
        item.setUsedTime(System.currentTimeMillis());
        ShowListener showListener = showListeners.get(item.getStyleId());
        if (showListener != null) {
            showListener.onShow();
        }
        // These type codes, and format 4 below, take the shown ad out of the pool so it is not
        // offered again; other ads stay pooled with their new usedTime and sort behind unused
        // ones.
        int type = item.getAdSource().getAdType();
        switch (type) {
            case 2:
            case 8:
            case 12:
                pool.removeAd(item);
                AdConfigStore.incrementAdShowCount(2);
                break;
            case 3:
            case 9:
                AdConfigStore.incrementAdShowCount(3);
                break;
        }

        int format = item.getAdSource().getAdFormat();
        switch (format) {
            case 4:
                pool.removeAd(item);
                break;
        }
    }

    // Entry points under the names the loaders and renderers call: a click, a close and a show.
    public static void notifyClick(AdItem item) { onAdClicked(item); }

    public static void notifyClose(AdItem item) { onAdDismissed(item); }

    public static void notifyShow(AdItem item) { onAdShown(item); }

    public static void reportShown(AdItem item) { onAdShown(item); }

    public static void onAdDismissed(AdItem ad) {

        AdReporter.logDismissCount(ad.getStyleId(), ad.getAdSource().getAdType(), ad.getAdSource().getAdFormat());
        // Dismissal calls the dismiss listener registered for this styleId.
        DismissListener listener = dismissListeners.get(ad.getStyleId());
        if (listener != null) {
            listener.onDismiss();
        }
    }

    /**
     * Does nothing when offline. The slot list is loaded on a new thread, and the load chain
     * itself is posted to the main looper, so loadFrom, the request pool and the consumer run on
     * the main thread.
     */
    public void prepare(final int adType) {

        if (!AppUtils.isNetworkConnected(context)) {
            return;
        }
        pool.trim();
        new Thread(new Runnable() {
            @Override
            public void run() {

                AppLogger.logInfo("UmReport", " prepare " + AdReporter.getPositionName(adType));
                final ArrayList<AdSlot> unitIds = AdLoader.loadAdUnits(adType);
                if (unitIds == null || unitIds.size() <= 0) {
                    return;
                }
                final AtomicInteger index = new AtomicInteger(0);
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        // The listener passes itself back on each failure, so every retry keeps
                        // the same adType, slot list and cursor.
                        loadFrom(adType, unitIds, index, new AdLoadListener() {
                            @Override
                            public void onRequestFailed(AdLoadRequest request) {
                                loadFrom(adType, unitIds, index, this);
                            }

                            @Override
                            public void onAdLoaded(AdLoadRequest request, AdItem item) {
                                // The consumer is looked up when the ad loads, so a consumer set
                                // or removed after prepare still applies.
                                AdConsumer consumer = consumers.get(adType);
                                if (consumer != null) {
                                    consumer.accept(item);
                                }
                            }

                            @Override
                            public void onAdFailed(AdLoadRequest request, AdItem ad, String error) {
                                loadFrom(adType, unitIds, index, this);
                            }
                        });
                    }
                });
            }
        }).start();
    }

    public void setCloseListener(int styleId, CloseListener listener) {

        closeListeners.put(styleId, listener);
    }

    public void setDismissListener(int styleId, DismissListener listener) {

        dismissListeners.put(styleId, listener);
    }

    public void setConsumer(int adType, AdConsumer consumer) {

        consumers.put(adType, consumer);
    }

    /**
     * Collects the pooled ads for every slot of the placement, with each lookup trimming first,
     * and returns the one with the lowest usedTime: an unused ad if there is one, otherwise the
     * earliest shown. Returns null when there is no slot list or no pooled ad.
     */
    public AdItem getBestAd(int adType) {

        ArrayList<AdSlot> units = AdLoader.loadAdUnits(adType);
        if (units == null) {
            return null;
        }
        ArrayList<AdItem> avaliable = new ArrayList<>();
        for (AdSlot id : units) {
            ArrayList<AdItem> ads = pool.getAdsFor(id);
            if (ads != null) {
                avaliable.addAll(ads);
            }
        }
        if (avaliable.size() == 0) {
            return null;
        }
        Collections.sort(avaliable, AdItem.priorityComparator);
        return avaliable.get(0);
    }

    public void removeConsumer(int adType) {

        consumers.remove(adType);
    }

    public void removeDismissListener(int styleId) {

        dismissListeners.remove(styleId);
    }

    public void removeShowListener(int styleId) {
        showListeners.remove(styleId);
    }

    public void removeCloseListener(int styleId) {
        closeListeners.remove(styleId);
    }

    public interface DismissListener {
        void onDismiss();
    }

    public interface CloseListener {
        void onClose();
    }

    public interface AdConsumer {
        void accept(AdItem ad);
    }

    public interface ShowListener {
        void onShow();
    }
}
