package com.branovio.app.andoird.clean.space.ads.internal.adloader;

import android.content.Context;

import com.branovio.app.andoird.clean.space.ads.external.adtrack.AdConfigStore;
import com.branovio.app.andoird.clean.space.ads.internal.model.AdLoadListener;
import com.branovio.app.andoird.clean.space.ads.internal.model.AdLoadRequest;
import com.branovio.app.andoird.clean.space.ads.internal.model.AdSlot;
import com.branovio.app.andoird.clean.space.ads.internal.pool.AdManager;
import com.branovio.app.andoird.clean.space.ads.internal.provider.FacebookBannerAdProvider;
import com.branovio.app.andoird.clean.space.common.util.StringUtils;
import com.branovio.app.andoird.clean.space.main.CleanSpaceApplication;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads a Facebook 320x50 banner. Unlike the interstitial and native loaders, this one has no
 * refresh-timer gate.
 */
public class FacebookBannerLoader extends AdLoadRequest {

    public FacebookBannerLoader(AdSlot slot) {
        super(slot);
    }

    @Override
    public void doLoad(final Context context, final AdLoadListener listener) {
        String sourceId = adSource.getSourceId();
        if(AdConfigStore.getRemoteIsObf(context)==1)
        {
            if (StringUtils.isEmpty(sourceId)) {
                sourceId = "";
            }
        }

        String appIdPrefix = "_";
        // The part before the first underscore is compared with channelId. For example "123_456"
        // gives "123", and an id with no underscore is used whole. An empty id leaves "_".
        if(!StringUtils.isEmpty(sourceId)){
            String[] idParts = sourceId.split("_");
            if (idParts.length > 0) {
                appIdPrefix = idParts[0];
            }
        }
        final FacebookBannerAdProvider provider = new FacebookBannerAdProvider(adSource);
        // The SDK is only asked for an ad when that prefix equals channelId. Otherwise loading
        // fails at once, with a provider that never received a payload.
        if(!CleanSpaceApplication.channelId.equals(appIdPrefix))
        {
            if(listener!=null)
            {
                listener.onAdFailed(FacebookBannerLoader.this, provider, "facebook_app_id不一致！");
            }
            return;
        }
        AdView bannerAdView;
        String pkgAndIdValue;
        // Both branches build the same banner; only the leading flag of the reported value
        // differs, e.g. "1_" + getPn() + "_123" when matched.
        if (isPackageMatched()) {
            bannerAdView = new AdView(CleanSpaceApplication.wrappedContext, sourceId, AdSize.BANNER_320_50);
            pkgAndIdValue = "1_" + CleanSpaceApplication.wrappedContext.getPn() + "_" + appIdPrefix;
        } else {
            bannerAdView = new AdView(CleanSpaceApplication.wrappedContext, sourceId, AdSize.BANNER_320_50);
            pkgAndIdValue = "0_" + CleanSpaceApplication.wrappedContext.getPn() + "_" + appIdPrefix;
        }
        Map<String, String> eventMap = new HashMap<String, String>();
        eventMap.put("pkgAndId", pkgAndIdValue);
        MobclickAgent.onEvent(context, "package_fbappid_req_count", eventMap);
        bannerAdView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                listener.onAdFailed(FacebookBannerLoader.this, provider, "" + adError.getErrorCode());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The payload is the Ad object passed to the callback.
                provider.setPayload(ad);
                listener.onAdLoaded(FacebookBannerLoader.this, provider);
            }

            @Override
            public void onAdClicked(Ad ad) {
                AdManager.notifyClick(provider);
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        // Results arrive only through the listener; doLoad returns before the load completes.
        bannerAdView.loadAd();
    }
}
