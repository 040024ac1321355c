package com.branovio.app.andoird.clean.space.ads.internal.service2;

import android.content.Context;
import android.view.ViewGroup;

import com.branovio.app.andoird.clean.space.ads.internal.model.AdItem;
import com.branovio.app.andoird.clean.space.ads.internal.pool.AdManager;
import com.branovio.app.andoird.clean.space.main.CleanSpaceApplication;

/**
 * The screens' way to the ads: one AdManager for the whole app, addressed by placement.
 */
public class AdCacheService {
    private static AdManager adManager;

    public static synchronized AdManager getAdLoader() {
        if (adManager == null) {
            adManager = new AdManager(CleanSpaceApplication.appContext);
        }
        return adManager;
    }

    /**
     * Starts loading the placement's slots; a loaded ad waits in the pool.
     */
    public static void preloadAd(int adType) {
        getAdLoader().prepare(adType);
    }

    /**
     * Renders the best pooled ad of the placement into the container and returns true; returns
     * false when there is none. Either way an ad that loads later for the placement is rendered
     * into the container, until releaseAd.
     */
    public static boolean showAdInView(final int adType, final ViewGroup container) {
        getAdLoader().setConsumer(adType, new AdManager.AdConsumer() {
            @Override
            public void accept(AdItem ad) {
                ad.renderInto(adType, container);
            }
        });
        AdItem ad = getAdLoader().getBestAd(adType);
        if (ad == null) {
            return false;
        }
        ad.renderInto(adType, container);
        return true;
    }

    /**
     * Shows the best pooled ad of the placement on its own (an interstitial) and returns true;
     * returns false when there is none. The listener is called when the shown ad is dismissed.
     */
    public static boolean showAd(int adType, Context context, AdManager.DismissListener listener) {
        AdItem ad = getAdLoader().getBestAd(adType);
        if (ad == null) {
            return false;
        }
        // Set before showing, since an ad may report its dismissal at once.
        getAdLoader().setDismissListener(adType, listener);
        ad.inflatePayload(adType, context);
        return true;
    }

    /**
     * Lets the placement go: a later load renders nowhere, and its listeners are dropped.
     */
    public static void releaseAd(int adType) {
        getAdLoader().removeConsumer(adType);
        getAdLoader().removeDismissListener(adType);
        getAdLoader().removeCloseListener(adType);
    }
}
