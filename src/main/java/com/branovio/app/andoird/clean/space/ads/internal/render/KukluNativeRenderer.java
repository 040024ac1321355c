package com.branovio.app.andoird.clean.space.ads.internal.render;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.branovio.app.andoird.clean.space.R;
import com.branovio.app.andoird.clean.space.ads.external.adconfig.AdPositionGroup;
import com.branovio.app.andoird.clean.space.ads.internal.model.AdItem;
import com.branovio.app.andoird.clean.space.ads.internal.model.AdViewHolder;
import com.branovio.app.andoird.clean.space.ads.internal.pool.AdManager;
import com.branovio.app.andoird.clean.space.ads.internal.mopub.KukluViewRenderer;
import com.branovio.app.andoird.clean.space.ads.internal.mopub.ViewBinder;
import com.kuklu.nativeads.k;
import com.kuklu.nativeads.m;

/**
 * Holds one Kuklu native ad. inflateInto must run before inflateWith, since the container field is
 * only set there.
 */
public class KukluNativeRenderer extends AdViewHolder {
    private FrameLayout adContainer;
    private View adView;
    public KukluNativeRenderer(AdItem ad, Context context) {
        super(ad, context);
    }

    @Override
    public View inflateInto(ViewGroup adContainer) {
        // With attachToRoot false the returned layout is not added to adContainer; the caller
        // places it.
        adView = LayoutInflater.from(context).inflate(R.layout.ad_layout,
                adContainer, false);
        this.adContainer = (FrameLayout) adView.findViewById(R.id.ad_container);
        return adView;
    }



    @Override
    public View inflateWith(Object entity) {
        // The entity must be of type m; anything else throws a ClassCastException.
        final m nativeAd = (m) entity;
        // Set up something to happen when the ad is clicked.
        nativeAd.a(new m.a() {
            @Override
            public void a(View view) {
            }

            @Override
            public void b(View view) {
                AdManager.notifyClick(KukluNativeRenderer.this.ad);
            }
        });

        // Give the renderer this holder's layout binding.
        final k adRenderer = nativeAd.a();
        // Renderers of any other type keep their existing binder.
        if (adRenderer instanceof KukluViewRenderer) {
            final KukluViewRenderer viewRenderer = (KukluViewRenderer) adRenderer;
            viewRenderer.setViewBinder(getViewConfig());
        }

        // Create a view you can render your ad to.
        final View adView = nativeAd.a(context, adContainer);

        // Attach the ad's native information to the view.
        nativeAd.b(adView);

        // Render the appropriate fields of the ad to the expected views.
        nativeAd.a(adView);
        // Add the ad view to your activity view hierarchy.
        adContainer.removeAllViews();
        // The container was cleared just before, so a repeated call replaces the old ad view
        // instead of stacking it.
        adContainer.addView(adView);

        // One show per inflateWith, reported after attaching. The returned view is the outer
        // layout, not the local adView.
        AdManager.notifyShow(ad);
        return this.adView;
    }


    private ViewBinder cachedViewConfig;
    /**
     * Built once per holder. The style group is checked only on the first call; both layouts bind
     * the same view ids.
     */
    public ViewBinder getViewConfig() {
        if(cachedViewConfig!=null) {
            return cachedViewConfig;
        }
        boolean inAdPosGroup = AdPositionGroup.isInPositionGroup(ad.getStyleId());
        if(inAdPosGroup) {
            ViewBinder vb = new ViewBinder.Builder(R.layout.kuklu_native_ads_no_image)
                    .withTitleId(R.id.tv_ad_title)
                    .withTextId(R.id.tv_ad_desc)
                    .withMainImageId(R.id.iv_big_image)
                    .withIconImageId(R.id.iv_little_image)
                    .withCallToActionId(R.id.btn_ad_download)
                    .build();
            cachedViewConfig = vb;
        }else{
            ViewBinder vb = new ViewBinder.Builder(R.layout.kuklu_native_ads)
                    .withTitleId(R.id.tv_ad_title)
                    .withTextId(R.id.tv_ad_desc)
                    .withMainImageId(R.id.iv_big_image)
                    .withIconImageId(R.id.iv_little_image)
                    .withCallToActionId(R.id.btn_ad_download)
                    .build();
            cachedViewConfig = vb;
        }
        return cachedViewConfig;
    }

}
