/*
 * Implements MoPub's MoPubAdRenderer for static native ads. createAdView inflates the binder's
 * layout. renderAdView casts the ad to StaticNativeAd and fills the title, text, call-to-action,
 * images, privacy icon and extras through a ViewHolder cached per view. setViewBinder has to run
 * before createAdView or any render, because both read viewBinder. supports is what limits this
 * renderer to StaticNativeAd instances.
 */
package com.branovio.app.andoird.clean.space.ads.internal.mopub;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mopub.common.Preconditions;
import com.mopub.nativeads.BaseNativeAd;
import com.mopub.nativeads.MoPubAdRenderer;
import com.mopub.nativeads.NativeImageHelper;
import com.mopub.nativeads.NativeRendererHelper;
import com.mopub.nativeads.StaticNativeAd;

import java.util.WeakHashMap;

public class MoPubViewRenderer implements MoPubAdRenderer {

    /**
     * Weak keys let a cached holder disappear together with its view, so the map does not keep
     * recycled ad views alive.
     */
    private WeakHashMap<View, ViewHolder> viewHolders = new WeakHashMap<>();
    private ViewBinder viewBinder;

    private void setViewVisibility(ViewHolder viewHolder, int visibility) {
        if (viewHolder.mainView != null) {
            viewHolder.mainView.setVisibility(visibility);
        }
    }

    /**
     * 设置view的内容
     * @param viewHolder viewHolder本身就是一个ui的包装
     * @param nativeAd 广告的不同属性
     */
    private void bindViews(ViewHolder viewHolder, StaticNativeAd nativeAd) {
        NativeRendererHelper.addTextView(viewHolder.titleView, nativeAd.getTitle());
        NativeRendererHelper.addTextView(viewHolder.textView, nativeAd.getText());
        NativeRendererHelper.addTextView(viewHolder.callToActionView, nativeAd.getCallToAction());
        NativeImageHelper.loadImageView(nativeAd.getMainImageUrl(), viewHolder.mainImageView);
        NativeImageHelper.loadImageView(nativeAd.getIconImageUrl(), viewHolder.iconImageView);
        NativeRendererHelper.addPrivacyInformationIcon(viewHolder.privacyIconView,
                nativeAd.getPrivacyInformationIconImageUrl(), nativeAd.getPrivacyInformationIconClickThroughUrl());
    }

    /**
     * 创建View
     * @param context 上下文
     * @param parent 父级UI
     * @return 待呈现的View
     */
    @Override
    public View createAdView(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(viewBinder.layoutId, parent, false);
    }

    /**
     * 设置View的内容
     * @param view 待呈现的View
     * @param staticNativeAd 广告的属性
     */
    public void renderStaticAdView(final View view, final StaticNativeAd staticNativeAd) {
        // Set view content
        ViewHolder viewHolder = viewHolders.get(view);
        // On the first render of a view, ViewHolder.from builds the holder. If a lookup threw
        // ClassCastException, the shared EMPTY holder is cached for that view, and all of its
        // fields are null.
        if (viewHolder == null) {
            viewHolder = ViewHolder.from(view, viewBinder);
            viewHolders.put(view, viewHolder);
        }
        // Fields are bound before the extras are updated, and the view is made visible last, once
        // its content is set.
        bindViews(viewHolder, staticNativeAd);

        // Add extras if they exist
        NativeRendererHelper.updateExtras(viewHolder.mainView, viewBinder.extras, staticNativeAd.getExtras());

        // Make the ad visible
        setViewVisibility(viewHolder, View.VISIBLE);
    }

    public void setViewBinder(ViewBinder viewBinder) {
        this.viewBinder = viewBinder;
    }

    // This method only works for StaticNativeAds.
    @Override
    public void renderAdView(View view, BaseNativeAd baseNativeAd) {
        // The cast throws ClassCastException for any other ad type, so this path depends on
        // supports having returned true for the ad.
        renderStaticAdView(view, (StaticNativeAd) baseNativeAd);
    }

    // We only work for StaticNativeAds.
    @Override
    public boolean supports(BaseNativeAd nativeAd) {
        // Null is rejected here before the instanceof test, which would otherwise just return
        // false.
        Preconditions.checkNotNull(nativeAd);
        return nativeAd instanceof StaticNativeAd;
    }
}
