package com.branovio.app.andoird.clean.space.ads.internal.adloader;

import android.content.Context;

import com.branovio.app.andoird.clean.space.ads.internal.model.AdLoadListener;
import com.branovio.app.andoird.clean.space.ads.internal.model.AdLoadRequest;
import com.branovio.app.andoird.clean.space.ads.internal.model.AdSlot;
import com.branovio.app.andoird.clean.space.ads.internal.pool.AdManager;
import com.branovio.app.andoird.clean.space.ads.internal.provider.AdMobBannerAdProvider;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class GoogleBannerLoader extends AdLoadRequest {
    private AdSize adSize = null;
    public GoogleBannerLoader(AdSlot slot) {
        super(slot);
        // The one-argument constructor defaults to MEDIUM_RECTANGLE (300x250); the other uses the
        // size it is given.
        adSize = AdSize.MEDIUM_RECTANGLE;
    }
    public GoogleBannerLoader(AdSlot slot, AdSize adSize) {
        super(slot);
        this.adSize = adSize;
    }

    @Override
    public void doLoad(final Context context, final AdLoadListener listener) {
        // Uses the caller's context, unlike the Facebook loaders.
        final AdView adView = new AdView(context);
        adView.setAdUnitId(adSource.getSourceId());
        adView.setAdSize(adSize);
        final AdMobBannerAdProvider provider = new AdMobBannerAdProvider(adSource);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                AdManager.notifyClose(provider);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // The integer error code is passed on as text, e.g. 3 becomes "3".
                listener.onAdFailed(GoogleBannerLoader.this, provider, ""+errorCode);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                // Leaving the app is counted as the click; there is no other click hook.
                AdManager.notifyClick(provider);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The payload is the AdView itself, not a separate result object.
                provider.setPayload(adView);
                listener.onAdLoaded(GoogleBannerLoader.this, provider);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
        // A plain request with no targeting or extras.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }
}
