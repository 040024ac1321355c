/*
 * Wraps a Facebook Audience Network interstitial: its holder adds no view and just shows the ad
 * full screen, then reports the style id. Expiry follows the same remote cache time as the other
 * Facebook providers.
 */
package com.branovio.app.andoird.clean.space.ads.internal.provider;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.branovio.app.andoird.clean.space.ads.external.adtrack.AdConfigStore;
import com.branovio.app.andoird.clean.space.ads.external.adtrack.AdReporter;
import com.branovio.app.andoird.clean.space.ads.internal.model.AdItem;
import com.branovio.app.andoird.clean.space.ads.internal.model.AdSlot;
import com.branovio.app.andoird.clean.space.ads.internal.model.AdViewHolder;
import com.branovio.app.andoird.clean.space.main.CleanSpaceApplication;
import com.facebook.ads.InterstitialAd;

public class FacebookInterstitialAdProvider extends AdItem {
    public FacebookInterstitialAdProvider(AdSlot adSlot) {
        super(adSlot);
    }

    @Override
    public AdViewHolder createViewHolder(Context context) {
        return new AdViewHolder(this, context) {

            @Override
            public View inflateInto(ViewGroup container) {
                // No inline view exists for an interstitial, so callers get null here and from
                // inflateWith.
                return null;
            }

            @Override
            public View inflateWith(Object theAd) {
                InterstitialAd interstitialAd = (InterstitialAd) theAd;
                interstitialAd.show();
                AdReporter.reportReplaceContext(FacebookInterstitialAdProvider.class, "createHolder", FacebookInterstitialAdProvider.this.styleId);
                return null;
            }
        };
    }

    @Override
    public boolean isExpired() {
        // With cacheTime 0 the ad never expires; otherwise its age in ms is compared with the
        // remote seconds times 1000, so a setting of 60 allows 60,000 ms.
        if (cacheTime == 0) {
            return false;
        }
        final int remoteFbAdCacheTime = AdConfigStore.getRemoteFbAdCacheTime(CleanSpaceApplication.getAppContext());
        return System.currentTimeMillis() - cacheTime > remoteFbAdCacheTime * 1000;
    }
}
