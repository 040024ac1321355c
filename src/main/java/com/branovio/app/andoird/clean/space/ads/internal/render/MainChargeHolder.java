/*
 * Binds a Facebook NativeAd into the main_charge native layout inside ad_layout. inflateInto must
 * run first, with a non-null parent, to inflate and find the views. inflateWith then fills them,
 * sizes the media view from the cover image, adds AdChoices, registers the click views, logs the
 * display and reports the show to AdManager. The tag on the call-to-action button marks the holder
 * as bound, so all of that happens at most once per holder.
 */
package com.branovio.app.andoird.clean.space.ads.internal.render;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.branovio.app.andoird.clean.space.R;
import com.branovio.app.andoird.clean.space.ads.external.adtrack.AdConfigStore;
import com.branovio.app.andoird.clean.space.ads.external.adtrack.AdReporter;
import com.branovio.app.andoird.clean.space.ads.internal.log.DimensionUtils;
import com.branovio.app.andoird.clean.space.ads.internal.model.AdItem;
import com.branovio.app.andoird.clean.space.ads.internal.model.AdViewHolder;
import com.branovio.app.andoird.clean.space.ads.internal.pool.AdManager;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

import java.util.ArrayList;
import java.util.List;

public class MainChargeHolder extends AdViewHolder {
    ImageView iconView;
    TextView titleView;
    TextView bodyView;
    MediaView mediaView;
    Button callToActionButton;

    AdChoicesView adChoicesView;
    /**
     * After inflateInto this is the ad_container frame, because inflate with attachToRoot true
     * returns the given root rather than the inflated layout.
     */
    FrameLayout containerView;
    FrameLayout imageContainer;

    View adView;

    public MainChargeHolder(final AdItem ad, Context context) {
        super(ad, context);
    }


    @Override
    public View inflateInto(ViewGroup parent) {
        // parent is dereferenced here, so a null parent throws NullPointerException. Only an
        // Activity context replaces the one given to the constructor.
        Context ctx = parent.getContext();
        if (ctx != null && ctx instanceof Activity) {
            context = ctx;
        }
        adView = LayoutInflater.from(context).inflate(R.layout.ad_layout, parent, false);
        FrameLayout adContainer = (FrameLayout)adView.findViewById(R.id.ad_container);
        containerView = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.facebook_native_ads_main_charge, adContainer, true);

        iconView = (ImageView) containerView.findViewById(R.id.nativeAdIcon);
        titleView = (TextView) containerView.findViewById(R.id.nativeAdTitle);
        bodyView = (TextView) containerView.findViewById(R.id.nativeAdBody);
        mediaView = (MediaView) containerView.findViewById(R.id.nativeAdMedia);
        callToActionButton = (Button) containerView.findViewById(R.id.nativeAdCallToAction);
        imageContainer = (FrameLayout)containerView.findViewById(R.id.layout_fb_image);


        return adView;
    }

    @Override
    public View inflateWith(Object nativeAd) {
        NativeAd ad = (NativeAd)nativeAd;
        View contentView = null;
        // The tag is set on the first bind, so later calls return adView unchanged whatever ad
        // they are passed.
        if (callToActionButton.getTag() != null) {
            //已绑定过广告，直接复用
            contentView = adView;
        } else {
            callToActionButton.setTag(ad);
            callToActionButton.setText(ad.getAdCallToAction());
            callToActionButton.setVisibility(View.VISIBLE);

            titleView.setText(ad.getAdTitle());
            bodyView.setText(ad.getAdBody());

            // A null or empty body is hidden with GONE, so it takes no space in the layout.
            if (TextUtils.isEmpty(ad.getAdBody())) {
                bodyView.setVisibility(View.GONE);
            } else {
                bodyView.setVisibility(View.VISIBLE);
            }

            NativeAd.downloadAndDisplayImage(ad.getAdIcon(), iconView);

            NativeAd.Image coverImage = ad.getAdCoverImage();
            // coverImage is dereferenced without a check, so the ad must carry a cover image.
            int w = coverImage.getWidth();
            int h = coverImage.getHeight();

            Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getMetrics(displayMetrics);

            int mediaViewWidth = displayMetrics.widthPixels - DimensionUtils.dpToPx(context, 16);
            // The width is the screen width less 16 dp, and the height keeps the cover's aspect
            // ratio. For example, on a 1080x1920 screen where dpToPx(16) gives 48, the width is
            // 1032. A 1200x628 cover then gives 1032/1200*628 = 540.08, which truncates to 540.
            int mediaViewHeight = (int)((double)mediaViewWidth / (double)w * (double)h);

            // The height is capped at a third of the screen: 640 on a 1920-pixel screen. So 540 is
            // kept, but a 600x600 cover (1032) is cut to 640. A zero-width cover gives Infinity,
            // which casts to Integer.MAX_VALUE and is then capped. A 0x0 cover gives NaN, which
            // casts to 0.
            mediaViewHeight = Math.min(mediaViewHeight, displayMetrics.heightPixels / 3);

            mediaView.setLayoutParams(new FrameLayout.LayoutParams(mediaViewWidth, mediaViewHeight));
            mediaView.setNativeAd(ad);

            // The AdChoicesView is created once per holder and added as a 24 dp square at the
            // container's end edge.
            if (adChoicesView == null) {
                adChoicesView = new AdChoicesView(context, ad, true);
                FrameLayout.LayoutParams lps = new FrameLayout.LayoutParams(DimensionUtils.dpToPx(context, 24), DimensionUtils.dpToPx(context, 24));
                lps.gravity = android.view.Gravity.END;

                containerView.addView(adChoicesView, lps);
            }
            // Zone 1, or any unrecognised value, registers the whole container. Zone 2 registers
            // the button and media view, and zone 3 only the button.
            int clickZone = AdConfigStore.getAdClickZone(context, this.ad.getStyleId());
            List<View> clickViews = new ArrayList<View>();
            if (clickZone == 1) {
                ad.registerViewForInteraction(containerView);
            } else if (clickZone == 2) {
                clickViews.add(callToActionButton);
                clickViews.add(mediaView);
                ad.registerViewForInteraction(containerView, clickViews);
            } else if(clickZone == 3){
                clickViews.add(callToActionButton);
                ad.registerViewForInteraction(containerView, clickViews);
            } else {
                ad.registerViewForInteraction(containerView);
            }
            AdReporter.reportReplaceContext(MainChargeHolder.class, "createHolder", this.ad.getStyleId());
            // Logging and the show report run only on the first bind, after click registration,
            // because repeat calls take the tag branch.
            AdReporter.logDuplicate("fb_total_display_count", !this.ad.isUnused());
            AdManager.onAdShown(this.ad);
            contentView = adView;
        }

        return contentView;
    }

}
