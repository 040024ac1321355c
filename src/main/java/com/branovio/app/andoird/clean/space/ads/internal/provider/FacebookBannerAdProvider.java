/*
 * Wraps a Facebook Audience Network banner: the holder inflates a layout with a frame, moves the
 * loaded AdView into it, then reports it. Cached banners age out after a remotely configured
 * number of seconds.
 */
package com.branovio.app.andoird.clean.space.ads.internal.provider;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.branovio.app.andoird.clean.space.R;
import com.branovio.app.andoird.clean.space.ads.external.adtrack.AdConfigStore;
import com.branovio.app.andoird.clean.space.ads.external.adtrack.AdReporter;
import com.branovio.app.andoird.clean.space.ads.internal.model.AdItem;
import com.branovio.app.andoird.clean.space.ads.internal.model.AdSlot;
import com.branovio.app.andoird.clean.space.ads.internal.model.AdViewHolder;
import com.branovio.app.andoird.clean.space.ads.internal.pool.AdManager;
import com.branovio.app.andoird.clean.space.main.CleanSpaceApplication;
import com.facebook.ads.AdView;

/**
 * Banner 广告封装
 */
public class FacebookBannerAdProvider extends AdItem {
    public FacebookBannerAdProvider(final AdSlot adSlot) {
        super(adSlot);
    }

    @Override
    protected AdViewHolder createViewHolder(Context context) {
        // inflateInto must run first, since it sets the containerView that inflateWith fills.
        return new AdViewHolder(this, context) {
            FrameLayout containerView;
            View adView;

            @Override
            public View inflateInto(ViewGroup container) {
                adView = LayoutInflater.from(context).inflate(R.layout.ad_layout, container, false);
                containerView = (FrameLayout) adView.findViewById(R.id.ad_container);
                return adView;
            }

            @Override
            public View inflateWith(Object theAd) {
                AdView adView = (AdView) theAd;
                final ViewParent parent = adView.getParent();
                // Detaches a banner still held by an earlier frame, because a view that has a
                // parent cannot be added again.
                if (parent != null) {
                    ((FrameLayout) parent).removeAllViews();
                }
                containerView.removeAllViews();
                containerView.addView(adView);
                // Sends the provider class, a fixed label and this ad's style id to AdReporter
                // before the shown report.
                AdReporter.reportReplaceContext(FacebookBannerAdProvider.class, "createHolder", FacebookBannerAdProvider.this.styleId);
                AdManager.reportShown(this.ad);
                return this.adView;
            }
        };
    }

    @Override
    public boolean isExpired() {
        // A cacheTime of 0 is treated as never expiring.
        if (cacheTime == 0) {
            return false;
        }
        final int remoteFbAdCacheTime = AdConfigStore.getRemoteFbAdCacheTime(CleanSpaceApplication.getAppContext());
        // The remote value is in seconds: with 3600, a banner cached 3,700,000 ms ago counts as
        // expired.
        return System.currentTimeMillis() - cacheTime > remoteFbAdCacheTime * 1000;
    }
}
