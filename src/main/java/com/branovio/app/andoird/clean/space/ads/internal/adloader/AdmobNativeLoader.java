package com.branovio.app.andoird.clean.space.ads.internal.adloader;

import android.content.Context;

import com.branovio.app.andoird.clean.space.ads.internal.model.AdLoadListener;
import com.branovio.app.andoird.clean.space.ads.internal.model.AdLoadRequest;
import com.branovio.app.andoird.clean.space.ads.internal.model.AdSlot;
import com.branovio.app.andoird.clean.space.ads.internal.pool.AdManager;
import com.branovio.app.andoird.clean.space.ads.internal.provider.AdMobNativeAdProvider;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;

/**
 * The AdMob native slot (format 3): a NativeExpressAdView, which AdMobHolder places.
 */
public class AdmobNativeLoader extends AdLoadRequest {

    public AdmobNativeLoader(AdSlot slot) {
        super(slot);
    }

    @Override
    public void doLoad(final Context context, final AdLoadListener listener) {
        final NativeExpressAdView adView = new NativeExpressAdView(context);
        adView.setAdUnitId(adSource.getSourceId());
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        final AdMobNativeAdProvider provider = new AdMobNativeAdProvider(adSource);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                AdManager.notifyClose(provider);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                listener.onAdFailed(AdmobNativeLoader.this, provider, "" + errorCode);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                // Leaving the app is counted as the click.
                AdManager.notifyClick(provider);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The payload is the view itself.
                provider.setPayload(adView);
                listener.onAdLoaded(AdmobNativeLoader.this, provider);
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
    }
}
