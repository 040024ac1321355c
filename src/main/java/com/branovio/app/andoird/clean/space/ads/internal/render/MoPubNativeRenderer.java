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
import com.branovio.app.andoird.clean.space.ads.internal.mopub.MoPubViewRenderer;
import com.branovio.app.andoird.clean.space.ads.internal.mopub.ViewBinder;
import com.mopub.nativeads.MoPubAdRenderer;
import com.mopub.nativeads.NativeAd;

/**
 * Holds one MoPub native ad. inflateInto must run before inflateWith, because inflateWith uses the
 * container found there and would throw on a null field otherwise.
 */
public class MoPubNativeRenderer extends AdViewHolder {
    private FrameLayout adContainer;
    private View createView;
    public MoPubNativeRenderer(AdItem ad, Context context) {
        super(ad, context);
    }

    @Override
    public View inflateInto(ViewGroup adContainer) {
        // With attachToRoot false the caller decides where the returned layout goes; the parent
        // only supplies layout params.
        createView = LayoutInflater.from(context).inflate(R.layout.ad_layout,
                adContainer, false);
        this.adContainer = (FrameLayout) createView.findViewById(R.id.ad_container);
        return createView;
    }



    @Override
    public View inflateWith(Object entity) {
        // The entity must be a MoPub NativeAd; anything else fails here with a ClassCastException.
        NativeAd nativeAd = (NativeAd) entity;
        // Set up something to happen when the ad is clicked.
        nativeAd.setMoPubNativeEventListener(new NativeAd.MoPubNativeEventListener() {
            @Override
            public void onImpression(View view) {
            }

            @Override
            public void onClick(View view) {
                AdManager.notifyClick(ad);
            }
        });

        // Give the renderer this holder's layout binding.
        final MoPubAdRenderer moPubAdRenderer = nativeAd.getMoPubAdRenderer();
        // Renderers of any other type keep whatever binder they already have.
        if (moPubAdRenderer instanceof MoPubViewRenderer) {
            final MoPubViewRenderer viewRenderer = (MoPubViewRenderer) moPubAdRenderer;
            viewRenderer.setViewBinder(getViewConfig());
        }

        // Create a view you can render your ad to.
        final View adView = nativeAd.createAdView(context, adContainer);

        // Attach the ad's native information to the view.
        nativeAd.prepare(adView);

        // Render the appropriate fields of the ad to the expected views.
        nativeAd.renderAdView(adView);
        // Add the ad view to your activity view hierarchy.
        adContainer.removeAllViews();
        // The container was just cleared, so repeated calls on the same holder leave exactly one
        // ad view in it.
        adContainer.addView(adView);

        // One show is reported per inflateWith, after the view is attached. The return value is
        // the outer layout from inflateInto, not adView.
        AdManager.notifyShow(ad);
        return createView;
    }


    private ViewBinder cachedViewConfig;
    /**
     * Built on the first call and reused. The style group is read only then, so a later style
     * change on this holder has no effect. Both binders map the same view ids; only the layout
     * differs.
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
