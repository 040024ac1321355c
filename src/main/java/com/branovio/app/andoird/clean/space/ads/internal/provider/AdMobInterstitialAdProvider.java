/*
 * Wraps an AdMob interstitial, which draws itself full screen, so its holder places nothing in the
 * layout and only calls show().
 */
package com.branovio.app.andoird.clean.space.ads.internal.provider;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.branovio.app.andoird.clean.space.ads.internal.model.AdItem;
import com.branovio.app.andoird.clean.space.ads.internal.model.AdSlot;
import com.branovio.app.andoird.clean.space.ads.internal.model.AdViewHolder;
import com.google.android.gms.ads.InterstitialAd;

public class AdMobInterstitialAdProvider extends AdItem {
    public AdMobInterstitialAdProvider(AdSlot adSlot) {
        super(adSlot);
    }

    @Override
    public AdViewHolder createViewHolder(Context context) {
        return new AdViewHolder(this, context) {

            @Override
            public View inflateInto(ViewGroup container) {
                // Returns null because an interstitial has no inline view to add to the container.
                return null;
            }

            @Override
            public View inflateWith(Object theAd) {
                InterstitialAd interstitialAd = (InterstitialAd) theAd;
                // Unlike the banner holder, no shown report is made here.
                interstitialAd.show();
                return null;
            }
        };
    }
}
