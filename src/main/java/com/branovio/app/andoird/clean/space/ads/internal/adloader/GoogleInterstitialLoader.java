package com.branovio.app.andoird.clean.space.ads.internal.adloader;

import android.content.Context;

import com.branovio.app.andoird.clean.space.ads.internal.model.AdLoadListener;
import com.branovio.app.andoird.clean.space.ads.internal.model.AdLoadRequest;
import com.branovio.app.andoird.clean.space.ads.internal.model.AdSlot;
import com.branovio.app.andoird.clean.space.ads.internal.pool.AdManager;
import com.branovio.app.andoird.clean.space.ads.internal.provider.AdMobInterstitialAdProvider;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class GoogleInterstitialLoader extends AdLoadRequest{

    public GoogleInterstitialLoader(AdSlot slot){
        super(slot);
    }

    /**
     * No refresh-timer or channel check here; every call goes straight to the SDK.
     */
    @Override
    public void doLoad(final Context context, final AdLoadListener listener) {
        final InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(adSource.getSourceId());
        final AdMobInterstitialAdProvider provider = new AdMobInterstitialAdProvider(adSource);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                AdManager.notifyClose(provider);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                // Leaving the app is counted as a click.
                AdManager.notifyClick(provider);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The payload is the InterstitialAd itself.
                provider.setPayload(interstitialAd);
                listener.onAdLoaded(GoogleInterstitialLoader.this, provider);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // The error code is passed on as text, e.g. 3 becomes "3".
                listener.onAdFailed(GoogleInterstitialLoader.this, provider, ""+errorCode);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                // A show is counted when the ad opens, and a close when it is dismissed.
                AdManager.notifyShow(provider);
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

}
