/*
 * Binds a Facebook NativeAd into a full-screen interstitial layout. inflateInto records this
 * holder with InterstitialActivity, launches that activity, then inflates
 * layout_match_interstitial and finds the ad views. inflateWith fills those views once, guarded by
 * a tag on the call-to-action button, and chooses which views take clicks. Display logging and the
 * AdManager show report happen in getView rather than in inflateWith, so their count follows the
 * number of getView calls.
 */
package com.branovio.app.andoird.clean.space.ads.internal.render;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branovio.app.andoird.clean.space.R;
import com.branovio.app.andoird.clean.space.ads.external.adtrack.AdConfigStore;
import com.branovio.app.andoird.clean.space.ads.external.adtrack.AdReporter;
import com.branovio.app.andoird.clean.space.ads.internal.act.InterstitialActivity;
import com.branovio.app.andoird.clean.space.ads.internal.log.DimensionUtils;
import com.branovio.app.andoird.clean.space.ads.internal.model.AdItem;
import com.branovio.app.andoird.clean.space.ads.internal.model.TemplateViewHolder;
import com.branovio.app.andoird.clean.space.ads.internal.pool.AdManager;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

import java.util.ArrayList;
import java.util.List;

public class InterstitialHolder extends TemplateViewHolder {
    ImageView iconView;
    TextView titleView;
    private TextView subtitleView;
    FrameLayout imageContainer;
    MediaView mediaView;
    Button callToActionButton;

    AdChoicesView adChoicesView;
    /**
     * After inflateInto this holds the ad_container frame itself, because inflate with
     * attachToRoot true returns the root it was given rather than the inflated layout.
     */
    FrameLayout    containerView;

    View adView;

    public InterstitialHolder(AdItem ad, Context context) {
        super(ad, context);
    }


    @Override
    public View getView() {

        // Runs on every getView call, so each call logs again and reports a show again.
        AdReporter.logDuplicate("fb_total_display_count", !ad.isUnused());
        AdManager.onAdShown(ad);
        return adView;
    }


    @Override
    public View inflateInto(ViewGroup parent) {
        // Only an Activity context replaces the stored one. A null parent, or one with a
        // non-Activity context, keeps the context passed to the constructor.
        if (parent != null && parent.getContext() instanceof Activity) {
            context = parent.getContext();
        }

        // The holder is handed to setPendingAd before launch is called, and both calls happen
        // before any view of this holder is inflated.
        InterstitialActivity.setPendingAd(this);
        InterstitialActivity.launch(context);
        adView = LayoutInflater.from(context).inflate(R.layout.layout_match_interstitial, parent, false);
        // These match-parent params replace whatever inflate produced; when parent is null,
        // inflate sets no layout params at all.
        adView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        FrameLayout adContainer = (FrameLayout) adView.findViewById(R.id.ad_container);
        // The facebook_intersitial_ads layout is attached inside adContainer, so the findViewById
        // calls below search within it.
        containerView = (FrameLayout)LayoutInflater.from(context).inflate(R.layout.facebook_intersitial_ads, adContainer, true);

        iconView = (ImageView) containerView.findViewById(R.id.nativeAdIcon);
        titleView = (TextView) containerView.findViewById(R.id.nativeAdTitle);
        subtitleView = (TextView) containerView.findViewById(R.id.nativeAdSubTitle);
        mediaView = (MediaView) containerView.findViewById(R.id.nativeAdMedia);
        callToActionButton = (Button) containerView.findViewById(R.id.nativeAdCallToAction);
        imageContainer = (FrameLayout)containerView.findViewById(R.id.layout_fb_image);

        return adView;
    }

    @Override
    public View inflateWith(Object nativeAd) {
        // This local ad shadows the inherited AdItem field, which is why the AdItem is reached as
        // this.ad further down.
        NativeAd ad = (NativeAd) nativeAd;
        View contentView = null;
        // The tag is set on the first bind. Later calls return the already filled adView and
        // ignore the ad they are given.
        if (callToActionButton.getTag() != null) {
            //已绑定过广告，直接复用
            contentView = adView;
        } else {
            callToActionButton.setTag(ad);
            callToActionButton.setText(ad.getAdCallToAction());
            callToActionButton.setVisibility(View.VISIBLE);

            titleView.setText(ad.getAdTitle());
            subtitleView.setText(ad.getAdSubtitle());

            NativeAd.downloadAndDisplayImage(ad.getAdIcon(), iconView);

            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getMetrics(displayMetrics);

            // The media view spans the full screen width and a third of its height. For example, a
            // 1080x1920 display gives 1080x640 pixels, and integer division drops any remainder.
            int mediaViewWidth = displayMetrics.widthPixels;
            int mediaViewHeight = displayMetrics.heightPixels / 3;

            mediaView.setLayoutParams(new FrameLayout.LayoutParams(mediaViewWidth, mediaViewHeight));
            mediaView.setNativeAd(ad);

            // The AdChoicesView is added only once per holder, as a 24 dp square in the
            // container's bottom-start corner.
            if (adChoicesView == null) {
                adChoicesView = new AdChoicesView(context, ad, true);
                FrameLayout.LayoutParams lps = new FrameLayout.LayoutParams(DimensionUtils.dpToPx(context, 24), DimensionUtils.dpToPx(context, 24));
                lps.gravity = android.view.Gravity.START|android.view.Gravity.BOTTOM;
                containerView.addView(adChoicesView, lps);
            }

            // The click zone comes from stored config for this style. Zone 1, or any unrecognised
            // value, makes the whole container clickable. Zone 2 registers only the button and the
            // media view, and zone 3 only the button.
            int clickZone = AdConfigStore.getAdClickZone(context, this.ad.getStyleId());
            List<View> clickViews = new ArrayList<View>();
            if (clickZone == 1) {
                ad.registerViewForInteraction(containerView);
            } else if (clickZone == 2) {
                clickViews.add(callToActionButton);
                clickViews.add(mediaView);
                ad.registerViewForInteraction(containerView, clickViews);
            } else if (clickZone == 3) {
                clickViews.add(callToActionButton);
                ad.registerViewForInteraction(containerView, clickViews);
            } else {
                ad.registerViewForInteraction(containerView);
            }

            // This is reported only on the first bind, because the tag guard skips this whole
            // branch afterwards.
            AdReporter.reportReplaceContext(InterstitialHolder.class, "createHolder", this.ad.getStyleId());
            contentView = adView;
        }

        return contentView;
    }

}
