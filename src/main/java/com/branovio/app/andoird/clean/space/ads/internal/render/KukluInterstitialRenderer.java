package com.branovio.app.andoird.clean.space.ads.internal.render;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.branovio.app.andoird.clean.space.R;
import com.branovio.app.andoird.clean.space.ads.internal.act.InterstitialActivity;
import com.branovio.app.andoird.clean.space.ads.internal.model.AdItem;
import com.branovio.app.andoird.clean.space.ads.internal.model.TemplateViewHolder;
import com.branovio.app.andoird.clean.space.ads.internal.pool.AdManager;
import com.branovio.app.andoird.clean.space.ads.internal.mopub.KukluViewRenderer;
import com.branovio.app.andoird.clean.space.ads.internal.mopub.ViewBinder;
import com.branovio.app.andoird.clean.space.ads.internal.log.DimensionUtils;
import com.kuklu.nativeads.k;
import com.kuklu.nativeads.m;

/**
 * Interstitial holder. Shows are reported from getView, not from inflateWith.
 */
public class KukluInterstitialRenderer extends TemplateViewHolder {
    private FrameLayout adContainer;
    private View adView;
    private PopupWindow popupWindow;
    public KukluInterstitialRenderer(AdItem ad, Context context) {
        super(ad, context);
    }

    @Override
    public View getView() {
        // Every call reports a show, so fetching the view twice counts two shows.
        AdManager.notifyShow(ad);
        return adView;
    }

    @Override
    public View inflateInto(ViewGroup adContainer) {
        this.adView = LayoutInflater.from(context).inflate(R.layout.activity_interstitial,
                adContainer, false);
        // The holder is registered before launch is called, so it is already set by the time the
        // activity is started.
        InterstitialActivity.setPendingAd(this);
        InterstitialActivity.launch(context);
        // inflateWith uses this container, so inflateInto has to run first.
        this.adContainer = (FrameLayout) adView.findViewById(R.id.ad_container);

        // popupWindow is assigned before the close listener exists, so a click on close never sees
        // it null.
        popupWindow = DimensionUtils.createPopupWindow(adView, context);
        adView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        return adView;
    }

    @Override
    public View inflateWith(Object entity) {
        // The entity must be of type m; anything else throws a ClassCastException here.
        final m nativeAd = (m) entity;
        // Set up something to happen when the ad is clicked.
        nativeAd.a(new m.a() {
            @Override
            public void a(View view) {
            }

            @Override
            public void b(View view) {
                AdManager.notifyClick(KukluInterstitialRenderer.this.ad);
            }
        });

        // Give the renderer this holder's layout binding.
        final k adRenderer = nativeAd.a();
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
        adContainer.addView(adView);

        // The local adView above shadows the field. This returns the outer layout from
        // inflateInto.
        return this.adView;
    }

    private ViewBinder cachedViewConfig;
    /**
     * Cached after the first build. Unlike the native renderers, the style group is never
     * consulted; this always uses the interstitial layout.
     */
    public ViewBinder getViewConfig() {
        ViewBinder vb;
        if(cachedViewConfig
                !=null) {
            vb = cachedViewConfig;
        }else{
            vb = new ViewBinder.Builder(R.layout.kuklu_interstitial_ads)
                    .withTitleId(R.id.tv_ad_title)
                    .withTextId(R.id.tv_ad_desc)
                    .withMainImageId(R.id.iv_big_image)
                    .withIconImageId(R.id.iv_little_image)
                    .withCallToActionId(R.id.btn_ad_download)
                    .build();
            cachedViewConfig = vb;
        }
        return vb;
    }
}
