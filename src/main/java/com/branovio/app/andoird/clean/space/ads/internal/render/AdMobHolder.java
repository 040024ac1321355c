/*
 * Shows a NativeExpressAdView inside the ad_container frame of ad_layout. inflateInto must run
 * first, because it creates the wrapper view and finds the container. inflateWith then moves the
 * ad view into that container and reports the show to AdManager.
 */
package com.branovio.app.andoird.clean.space.ads.internal.render;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.branovio.app.andoird.clean.space.R;
import com.branovio.app.andoird.clean.space.ads.internal.model.AdItem;
import com.branovio.app.andoird.clean.space.ads.internal.model.AdViewHolder;
import com.branovio.app.andoird.clean.space.ads.internal.pool.AdManager;
import com.google.android.gms.ads.NativeExpressAdView;

public class AdMobHolder extends AdViewHolder {

    /**
     * Root of the inflated ad_layout. Both methods return it, so the caller always receives the
     * same wrapper view.
     */
    View adView;
    FrameLayout containerView;

    public AdMobHolder(AdItem ad, Context context) {
        super(ad, context);
    }

    @Override
    public View inflateInto(ViewGroup parent) {
        adView = LayoutInflater.from(context).inflate(R.layout.ad_layout, parent, false);
        containerView = (FrameLayout) adView.findViewById(R.id.ad_container);
        return adView;
    }

    @Override
    public View inflateWith(Object nativeAd) {
        NativeExpressAdView adView = (NativeExpressAdView) nativeAd;
        // A view can have only one parent, so addView would throw IllegalStateException if the ad
        // view were still attached elsewhere. Clearing the old parent detaches it. The cast
        // assumes that parent is a FrameLayout and throws otherwise.
        ViewParent adParent = adView.getParent();
        if (adParent != null) {
            // Remove AdView from parent Layout
            FrameLayout parent =(FrameLayout) adParent;
            // Remove all views
            parent.removeAllViews();
        }
        // Remove all previous views
        containerView.removeAllViews();
        // Add AdView
        containerView.addView(adView);

        // The show is reported on every call, including repeat calls that pass the same ad view
        // again.
        AdManager.onAdShown(ad);
        return this.adView;
    }

}
