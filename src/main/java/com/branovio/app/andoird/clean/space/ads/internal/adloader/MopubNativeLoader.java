package com.branovio.app.andoird.clean.space.ads.internal.adloader;

import android.content.Context;

import com.branovio.app.andoird.clean.space.ads.internal.model.AdLoadListener;
import com.branovio.app.andoird.clean.space.ads.internal.model.AdLoadRequest;
import com.branovio.app.andoird.clean.space.ads.internal.model.AdSlot;
import com.branovio.app.andoird.clean.space.ads.internal.mopub.MoPubViewRenderer;
import com.branovio.app.andoird.clean.space.ads.internal.provider.MoPubNativeAdProvider;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;

/**
 * The MoPub native slot (format 3). The ad is drawn by a MoPubViewRenderer, whose layout
 * MoPubNativeRenderer sets when it shows the ad; clicks are reported there too.
 */
public class MopubNativeLoader extends AdLoadRequest {

    public MopubNativeLoader(AdSlot slot) {
        super(slot);
    }

    @Override
    public void doLoad(final Context context, final AdLoadListener listener) {
        final MoPubNativeAdProvider provider = new MoPubNativeAdProvider(adSource);
        MoPubNative moPubNative = new MoPubNative(context, adSource.getSourceId(), new MoPubNative.MoPubNativeNetworkListener() {
            @Override
            public void onNativeLoad(NativeAd nativeAd) {
                provider.setPayload(nativeAd);
                listener.onAdLoaded(MopubNativeLoader.this, provider);
            }

            @Override
            public void onNativeFail(NativeErrorCode errorCode) {
                listener.onAdFailed(MopubNativeLoader.this, provider, "" + errorCode);
            }
        });
        moPubNative.registerAdRenderer(new MoPubViewRenderer());
        moPubNative.makeRequest();
    }
}
