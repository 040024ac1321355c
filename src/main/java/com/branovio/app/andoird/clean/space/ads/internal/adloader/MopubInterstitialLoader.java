package com.branovio.app.andoird.clean.space.ads.internal.adloader;

import android.content.Context;

import com.branovio.app.andoird.clean.space.ads.internal.model.AdLoadListener;
import com.branovio.app.andoird.clean.space.ads.internal.model.AdLoadRequest;
import com.branovio.app.andoird.clean.space.ads.internal.model.AdSlot;
import com.branovio.app.andoird.clean.space.ads.internal.pool.AdManager;
import com.branovio.app.andoird.clean.space.ads.internal.provider.MoPubInterstitialAdProvider;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

/**
 * The MoPub interstitial slot (format 4). Show, click and dismissal are reported the way
 * GoogleInterstitialLoader reports them.
 */
public class MopubInterstitialLoader extends AdLoadRequest {

    public MopubInterstitialLoader(AdSlot slot) {
        super(slot);
    }

    @Override
    public void doLoad(final Context context, final AdLoadListener listener) {
        final MoPubInterstitial interstitial = new MoPubInterstitial(context, adSource.getSourceId());
        final MoPubInterstitialAdProvider provider = new MoPubInterstitialAdProvider(adSource);
        interstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
            @Override
            public void onInterstitialLoaded(MoPubInterstitial ad) {
                // The payload is the interstitial itself.
                provider.setPayload(interstitial);
                listener.onAdLoaded(MopubInterstitialLoader.this, provider);
            }

            @Override
            public void onInterstitialFailed(MoPubInterstitial ad, MoPubErrorCode errorCode) {
                listener.onAdFailed(MopubInterstitialLoader.this, provider, "" + errorCode);
            }

            @Override
            public void onInterstitialShown(MoPubInterstitial ad) {
                AdManager.notifyShow(provider);
            }

            @Override
            public void onInterstitialClicked(MoPubInterstitial ad) {
                AdManager.notifyClick(provider);
            }

            @Override
            public void onInterstitialDismissed(MoPubInterstitial ad) {
                AdManager.notifyClose(provider);
            }
        });
        interstitial.load();
    }
}
