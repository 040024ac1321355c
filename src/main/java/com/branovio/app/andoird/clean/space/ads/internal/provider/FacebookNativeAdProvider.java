/*
 * Adapts a Facebook Audience Network native ad to the shared ad model. The title and text come
 * straight from the NativeAd payload, while the icon and cover image are fetched by URL through
 * the Facebook image downloader and kept behind weak references, so a collected bitmap is simply
 * downloaded again on a later call. The style id decides which of three holders renders the ad,
 * and expiry compares the ad's cached age with a remotely configured number of seconds.
 */
package com.branovio.app.andoird.clean.space.ads.internal.provider;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.branovio.app.andoird.clean.space.ads.external.adconfig.AppContextHolder;
import com.branovio.app.andoird.clean.space.ads.external.adtrack.AdConfigStore;
import com.branovio.app.andoird.clean.space.ads.internal.model.AdItem;
import com.branovio.app.andoird.clean.space.ads.internal.model.AdSlot;
import com.branovio.app.andoird.clean.space.ads.internal.model.AdViewHolder;
import com.branovio.app.andoird.clean.space.ads.internal.render.InterstitialHolder;
import com.branovio.app.andoird.clean.space.ads.internal.render.MainChargeHolder;
import com.branovio.app.andoird.clean.space.ads.internal.render.NativeAdHolder;
import com.branovio.app.andoird.clean.space.main.CleanSpaceApplication;
import com.facebook.ads.NativeAd;
import com.facebook.internal.ImageDownloader;
import com.facebook.internal.ImageRequest;
import com.facebook.internal.ImageResponse;

import java.lang.ref.WeakReference;

public class FacebookNativeAdProvider extends AdItem {

    public FacebookNativeAdProvider(AdSlot adSlot) {
        super(adSlot);
    }

    /**
     * Returns the cached bitmap if one is still held. Otherwise it returns null, downloads the
     * ad's icon and passes it to the callback later.
     */
    @Override
    public Bitmap loadLogo(final BitmapCallback callback) {

        Bitmap b = loadCached(cachedLogo, callback);
        if (b == null) {
            // The payload must be a NativeAd; any other type fails this cast.
            NativeAd fNativeAd = (NativeAd) payload;
            final NativeAd.Image adIcon = fNativeAd.getAdIcon();
            ImageRequest.Builder builder = new ImageRequest.Builder(AppContextHolder.context, Uri.parse(adIcon.getUrl()));
            ImageRequest imageRequest = builder.setCallback(new ImageRequest.Callback() {
                @Override
                public void onCompleted(ImageResponse response) {
                    // A null response, or a failed one without a bitmap, ends here without calling
                    // the callback.
                    if (response != null && response.getBitmap() != null) {
                        // Only a bitmap that actually arrived is cached; the weak reference does
                        // not keep it alive on its own.
                        cachedLogo = new WeakReference<Bitmap>(response.getBitmap());
                        callback.onLoaded(response.getBitmap());
                    }
                }
            }).build();
            // The request runs in the background and this method returns null at once; the bitmap
            // reaches the caller only through the callback.
            ImageDownloader.downloadAsync(imageRequest);
        }
        return b;
    }

    @Override
    public AdViewHolder createViewHolder(Context context) {
        AdViewHolder viewHolder;
        // Style 10 gets InterstitialHolder, style 1 MainChargeHolder, and every other style,
        // including 0, NativeAdHolder.
        if (this.styleId == 10) {
            viewHolder = new InterstitialHolder(this, context);
        } else if (this.styleId == 1) {
            viewHolder = new MainChargeHolder(this, context);
        } else {
            viewHolder = new NativeAdHolder(this, context);
        }

        return viewHolder;
    }

    @Override
    public boolean isExpired() {
        // An ad whose cacheTime is 0 never expires.
        if (cacheTime == 0) {
            return false;
        }
        final int remoteFbAdCacheTime = AdConfigStore.getRemoteFbAdCacheTime(CleanSpaceApplication.getAppContext());
        // For example, with a remote value of 1800 seconds, an ad cached 1,900,000 ms ago is
        // expired and one cached 1,700,000 ms ago is not.
        return System.currentTimeMillis() - cacheTime > remoteFbAdCacheTime * 1000;
    }

    /**
     * Same pattern as loadLogo, but for the cover image, which is cached in cachedBackground.
     */
    @Override
    public Bitmap loadLockBackground(final BitmapCallback callback) {
        Bitmap b = loadCached(cachedBackground, callback);
        if (b == null) {
            NativeAd fNativeAd = (NativeAd) payload;
            // Uses the cover image URL instead of the icon URL; the downloaded result goes to
            // cachedBackground.
            final NativeAd.Image coverImage = fNativeAd.getAdCoverImage();
            ImageRequest.Builder builder = new ImageRequest.Builder(AppContextHolder.context, Uri.parse(coverImage.getUrl()));
            ImageRequest imageRequest = builder.setCallback(new ImageRequest.Callback() {
                @Override
                public void onCompleted(ImageResponse response) {
                    if (response != null && response.getBitmap() != null) {
                        cachedBackground = new WeakReference<Bitmap>(response.getBitmap());
                        callback.onLoaded(response.getBitmap());
                    }
                }
            }).build();
            ImageDownloader.downloadAsync(imageRequest);
        }
        return b;
    }

    @Override
    public String getTitleKey() {
        NativeAd fNativeAd = (NativeAd) payload;
        // No rendering is needed, unlike the custom provider; the title comes directly from the
        // SDK object.
        return fNativeAd.getAdTitle();
    }

    @Override
    public String getTextKey() {
        NativeAd fNativeAd = (NativeAd) payload;
        return fNativeAd.getAdBody();
    }
}
