package com.branovio.app.andoird.clean.space.ads.internal.adloader;

import android.content.Context;

import com.branovio.app.andoird.clean.space.ads.external.adtrack.AdConfigStore;
import com.branovio.app.andoird.clean.space.ads.external.adtrack.AdReporter;
import com.branovio.app.andoird.clean.space.ads.internal.model.AdLoadListener;
import com.branovio.app.andoird.clean.space.ads.internal.model.AdLoadRequest;
import com.branovio.app.andoird.clean.space.ads.internal.model.AdSlot;
import com.branovio.app.andoird.clean.space.ads.internal.pool.AdManager;
import com.branovio.app.andoird.clean.space.ads.internal.provider.FacebookInterstitialAdProvider;
import com.branovio.app.andoird.clean.space.ads.internal.mopub.AdRefreshTimer;
import com.branovio.app.andoird.clean.space.common.util.StringUtils;
import com.branovio.app.andoird.clean.space.main.CleanSpaceApplication;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class FacebookInterstitialLoader extends AdLoadRequest {

    public FacebookInterstitialLoader(AdSlot slot) {
        super(slot);
    }

    @Override
    public void doLoad(final Context context, final AdLoadListener listener) {
        // While the refresh is not due, the request fails through onRequestFailed. No SDK call is
        // made, and onAdFailed is not called.
        if (!AdRefreshTimer.isRefreshDue(context)) {
            // notify cool down event
            listener.onRequestFailed(this);
            return;
        }

        String sourceId = adSource.getSourceId();
        if (AdConfigStore.getRemoteIsObf(context) == 1) {
            if (StringUtils.isEmpty(sourceId)) {
                sourceId = "";
            }
        }

        String appIdPrefix = "_";
        // For example sourceId "123_456" gives "123". An empty id leaves "_", which has to equal
        // channelId for loading to go on.
        if (!StringUtils.isEmpty(sourceId)) {
            String[] idParts = sourceId.split("_");
            if (idParts.length > 0) {
                appIdPrefix = idParts[0];
            }
        }

        final FacebookInterstitialAdProvider provider = new FacebookInterstitialAdProvider(adSource);
        // A prefix mismatch ends the request before any SDK object is created. The provider passed
        // to onAdFailed has no payload.
        if (!CleanSpaceApplication.channelId.equals(appIdPrefix)) {
            if (listener != null) {
                listener.onAdFailed(FacebookInterstitialLoader.this, provider, "facebook_app_id不一致！");
            }
            return;
        }
        InterstitialAd interstitialAd;
        String pkgAndIdValue;
        // Both branches create the same ad. Only the "1_" or "0_" flag in the reported value
        // differs.
        if (isPackageMatched()) {
            interstitialAd = new InterstitialAd(CleanSpaceApplication.wrappedContext, sourceId);
            pkgAndIdValue = "1_" + CleanSpaceApplication.wrappedContext.getPn() + "_" + appIdPrefix;
        } else {
            interstitialAd = new InterstitialAd(CleanSpaceApplication.wrappedContext, sourceId);
            pkgAndIdValue = "0_" + CleanSpaceApplication.wrappedContext.getPn() + "_" + appIdPrefix;
        }
        Map<String, String> eventMap = new HashMap<String, String>();
        eventMap.put("pkgAndId", pkgAndIdValue);
        MobclickAgent.onEvent(context, "package_fbappid_req_count", eventMap);
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // The duplicate flag is true whenever the provider no longer reports itself unused
                // at display time.
                AdReporter.logDuplicate("fb_total_display_count", !provider.isUnused());
                AdManager.notifyShow(provider);
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                AdManager.notifyClose(provider);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                listener.onAdFailed(FacebookInterstitialLoader.this, provider, "" + adError.getErrorCode());
                // Only error code 1002 calls markRefreshed; every other error leaves the refresh
                // timer as it is.
                if(adError.getErrorCode() == 1002)
                    AdRefreshTimer.markRefreshed(context);
                AdReporter.logErrorEvent("fb_total_error_count", "" + adError.getErrorCode());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The payload is the InterstitialAd built here, not the Ad argument of the
                // callback.
                provider.setPayload(interstitialAd);
                listener.onAdLoaded(FacebookInterstitialLoader.this, provider);
                AdReporter.logEvent("fb_total_loaded_count");
            }

            @Override
            public void onAdClicked(Ad ad) {
                AdManager.notifyClick(provider);
                AdReporter.logEvent("fb_total_click_count");
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        // Results come only through the listener callbacks above.
        interstitialAd.loadAd();
    }
}
