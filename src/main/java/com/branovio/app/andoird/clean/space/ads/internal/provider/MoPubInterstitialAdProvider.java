/*
 * Wraps a MoPub interstitial, which shows itself full screen, so the holder neither inflates nor
 * returns a view and only calls show() on the loaded ad.
 */
package com.branovio.app.andoird.clean.space.ads.internal.provider;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.branovio.app.andoird.clean.space.ads.internal.model.AdItem;
import com.branovio.app.andoird.clean.space.ads.internal.model.AdSlot;
import com.branovio.app.andoird.clean.space.ads.internal.model.AdViewHolder;
import com.mopub.mobileads.MoPubInterstitial;

public class MoPubInterstitialAdProvider extends AdItem {
    public MoPubInterstitialAdProvider(AdSlot adSlot) {
        super(adSlot);
    }

    @Override
    protected AdViewHolder createViewHolder(Context context) {
        return new AdViewHolder(this, context) {


            @Override
            public View inflateInto(ViewGroup container) {
                return null;
            }

            @Override
            public View inflateWith(Object theAd) {
                // The loaded ad passed in must be a MoPubInterstitial; unlike the Facebook
                // interstitial, nothing is reported after show().
                MoPubInterstitial moPubInterstitial = (MoPubInterstitial) theAd;
                moPubInterstitial.show();
                return null;
            }
        };
    }
}
