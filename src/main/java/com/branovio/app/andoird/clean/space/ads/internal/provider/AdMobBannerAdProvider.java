/*
 * Wraps an AdMob banner so the shared ad pool can show it: the holder first inflates a layout with
 * a frame, then moves the loaded AdView into that frame and reports the display to AdManager.
 */
package com.branovio.app.andoird.clean.space.ads.internal.provider;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.branovio.app.andoird.clean.space.R;
import com.branovio.app.andoird.clean.space.ads.internal.model.AdItem;
import com.branovio.app.andoird.clean.space.ads.internal.model.AdSlot;
import com.branovio.app.andoird.clean.space.ads.internal.model.AdViewHolder;
import com.branovio.app.andoird.clean.space.ads.internal.pool.AdManager;
import com.google.android.gms.ads.AdView;

public class AdMobBannerAdProvider extends AdItem {

    public AdMobBannerAdProvider(AdSlot adSlot) {
        super(adSlot);
    }

    @Override
    protected AdViewHolder createViewHolder(Context context) {
        // The holder keeps the inflated layout and its frame between calls, so inflateInto must
        // run before inflateWith, or containerView is still null.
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
                // This local shadows the adView field; this.adView below is the inflated layout,
                // not the banner.
                AdView adView = (AdView) theAd;
                final ViewParent parent = adView.getParent();
                // A view can have only one parent, so a banner reused from an earlier screen is
                // first detached; the cast assumes that parent is a FrameLayout.
                if (parent != null) {
                    ((FrameLayout) parent).removeAllViews();
                }
                containerView.removeAllViews();
                containerView.addView(adView);
                AdManager.reportShown(this.ad);
                return this.adView;
            }
        };
    }
}
