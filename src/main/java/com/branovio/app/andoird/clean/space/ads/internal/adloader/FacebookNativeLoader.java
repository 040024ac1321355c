package com.branovio.app.andoird.clean.space.ads.internal.adloader;

import android.content.Context;

import com.branovio.app.andoird.clean.space.ads.external.adtrack.AdConfigStore;
import com.branovio.app.andoird.clean.space.ads.external.adtrack.AdReporter;
import com.branovio.app.andoird.clean.space.ads.internal.model.AdLoadListener;
import com.branovio.app.andoird.clean.space.ads.internal.model.AdLoadRequest;
import com.branovio.app.andoird.clean.space.ads.internal.model.AdSlot;
import com.branovio.app.andoird.clean.space.ads.internal.pool.AdManager;
import com.branovio.app.andoird.clean.space.ads.internal.provider.FacebookNativeAdProvider;
import com.branovio.app.andoird.clean.space.ads.internal.mopub.AdRefreshTimer;
import com.branovio.app.andoird.clean.space.common.util.StringUtils;
import com.branovio.app.andoird.clean.space.main.CleanSpaceApplication;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class FacebookNativeLoader extends AdLoadRequest {

    public FacebookNativeLoader(AdSlot slot) {
        super(slot);
    }

    @Override
    public void doLoad(final Context context, final AdLoadListener listener) {
        // When the refresh is not due, onRequestFailed is called and no SDK request is made.
        if (!AdRefreshTimer.isRefreshDue(context)) {
            // notify cool down event
            listener.onRequestFailed(this);
            return;
        }


        String sourceId = adSource.getSourceId();
        if(AdConfigStore.getRemoteIsObf(context)==1)
        {
            if (StringUtils.isEmpty(sourceId)) {
                sourceId = "";
            }
        }

        String appIdPrefix = "_";
        // For example "123_456" yields "123". An id with no underscore is used whole, and an empty
        // id leaves "_".
        if(!StringUtils.isEmpty(sourceId)){
            String[] idParts = sourceId.split("_");
            if (idParts.length > 0) {
                appIdPrefix = idParts[0];
            }
        }

        final FacebookNativeAdProvider provider = new FacebookNativeAdProvider(adSource);
        // Loading goes on only when the prefix equals channelId. Otherwise onAdFailed gets a
        // provider that never received a payload.
        if(!CleanSpaceApplication.channelId.equals(appIdPrefix))
        {
            if(listener!=null)
            {
                listener.onAdFailed(FacebookNativeLoader.this, provider, "facebook_app_id不一致！");
            }
            return;
        }
        NativeAd nativeAd;
        String pkgAndIdValue;
        // Both branches create the same NativeAd. Only the flag in the reported pkgAndId value
        // differs, e.g. "0_" + getPn() + "_123".
        if (isPackageMatched()) {
            nativeAd = new NativeAd(CleanSpaceApplication.wrappedContext, sourceId);
            pkgAndIdValue = "1_" + CleanSpaceApplication.wrappedContext.getPn() + "_" + appIdPrefix;
        } else {
            nativeAd = new NativeAd(CleanSpaceApplication.wrappedContext, sourceId);
            pkgAndIdValue = "0_" + CleanSpaceApplication.wrappedContext.getPn() + "_" + appIdPrefix;
        }
        Map<String, String> eventMap = new HashMap<String, String>();
        eventMap.put("pkgAndId", pkgAndIdValue);
        MobclickAgent.onEvent(context, "package_fbappid_req_count", eventMap);
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                listener.onAdFailed(FacebookNativeLoader.this, provider, "" + adError.getErrorCode());
                // Only error code 1002 calls markRefreshed; other codes leave the timer unchanged.
                if(adError.getErrorCode() == 1002)
                    AdRefreshTimer.markRefreshed(context);
                AdReporter.logErrorEvent("fb_total_error_count", "" + adError.getErrorCode());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The cast holds because this listener is attached only to the NativeAd built
                // above.
                provider.setPayload((NativeAd)ad);
                listener.onAdLoaded(FacebookNativeLoader.this, provider);
                AdReporter.logEvent("fb_total_loaded_count");
            }

            @Override
            public void onAdClicked(Ad ad) {
                AdManager.notifyClick(provider);
                AdReporter.logEvent("fb_total_click_count");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // do nothing
            }
        });
        nativeAd.loadAd();
    }

    @Override
    public long getCoolDown() {
        // 15 * 1000 ms = 15 seconds.
        return 15*1000L;
    }

}
