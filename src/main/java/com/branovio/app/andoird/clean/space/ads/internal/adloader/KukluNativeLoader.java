package com.branovio.app.andoird.clean.space.ads.internal.adloader;

import android.content.Context;

import com.branovio.app.andoird.clean.space.ads.internal.model.AdLoadListener;
import com.branovio.app.andoird.clean.space.ads.internal.model.AdLoadRequest;
import com.branovio.app.andoird.clean.space.ads.internal.model.AdSlot;
import com.branovio.app.andoird.clean.space.ads.internal.mopub.KukluViewRenderer;
import com.branovio.app.andoird.clean.space.ads.internal.provider.CustomNativeAdProvider;
import com.kuklu.nativeads.l;
import com.kuklu.nativeads.m;

/**
 * The Kuklu slot (type 1), for the native (format 3) and the interstitial (format 4) layouts:
 * CustomNativeAdProvider picks the renderer by format. The ad is drawn by a KukluViewRenderer,
 * whose layout the renderer sets when it shows the ad; clicks are reported there too.
 */
public class KukluNativeLoader extends AdLoadRequest {

    public KukluNativeLoader(AdSlot slot) {
        super(slot);
    }

    @Override
    public void doLoad(final Context context, final AdLoadListener listener) {
        final CustomNativeAdProvider provider = new CustomNativeAdProvider(adSource);
        // l is the SDK's native request, l.a its result listener (loaded, failed).
        l request = new l(context, adSource.getSourceId(), new l.a() {
            @Override
            public void a(m nativeAd) {
                provider.setPayload(nativeAd);
                listener.onAdLoaded(KukluNativeLoader.this, provider);
            }

            @Override
            public void a(String error) {
                listener.onAdFailed(KukluNativeLoader.this, provider, error);
            }
        });
        request.a(new KukluViewRenderer());
        request.a();
    }
}
