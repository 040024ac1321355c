/*
 * Shows ads from the app's own custom source and also exposes their title, text and images to
 * other screens. Rendering and data reading share one path: ensureContentView renders the payload
 * once with the native renderer into an offscreen frame, and the title, text, logo and background
 * getters read their values back from that view. Image getters first try the weak caches and
 * otherwise poll the rendered ImageView on the main thread until a bitmap shows up.
 */
package com.branovio.app.andoird.clean.space.ads.internal.provider;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.branovio.app.andoird.clean.space.R;
import com.branovio.app.andoird.clean.space.ads.external.adconfig.AppContextHolder;
import com.branovio.app.andoird.clean.space.ads.internal.log.AppLogger;
import com.branovio.app.andoird.clean.space.ads.internal.model.AdItem;
import com.branovio.app.andoird.clean.space.ads.internal.model.AdSlot;
import com.branovio.app.andoird.clean.space.ads.internal.model.AdViewHolder;
import com.branovio.app.andoird.clean.space.ads.internal.render.KukluInterstitialRenderer;
import com.branovio.app.andoird.clean.space.ads.internal.render.KukluNativeRenderer;

import java.lang.ref.WeakReference;

public class CustomNativeAdProvider extends AdItem {
    private static final String TAG = CustomNativeAdProvider.class.getSimpleName();

    private View contentView;
    /**
     * Bound to the main looper so every poll reads the ImageView on the UI thread, whatever thread
     * calls the loader.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public CustomNativeAdProvider(AdSlot adSlot) {
        super(adSlot);
    }

    @Override
    public AdViewHolder createViewHolder(Context context) {
        // Format code 4 gets the interstitial renderer; any other value gets the native one.
        if(adSource.getAdFormat() == 4){
            return new KukluInterstitialRenderer(this,context);
        }
        return new KukluNativeRenderer(this, context);
    }


    // Renders the ad offscreen once so its title, text and images can be read back.
    private void ensureContentView() {
        if (contentView == null) {
            // The application context is used because this view is not attached anywhere in this
            // class; the FrameLayout only gives inflation a parent for layout parameters.
            AdViewHolder adViewHolder = new KukluNativeRenderer(CustomNativeAdProvider.this, AppContextHolder.context);
            adViewHolder.inflateInto(new FrameLayout(AppContextHolder.context));
            contentView = adViewHolder.inflateWith(getPayload());
        }
    }

    @Override
    public Bitmap loadLockBackground(final BitmapCallback callback) {
        Bitmap b = loadCached(cachedBackground, callback);
        // A null result means the bitmap arrives later through the callback, or not at all.
        if (b == null) {
            ensureContentView();
            final ImageView imageView = (ImageView) contentView.findViewById(R.id.iv_big_image);
            // The image may not be set yet, so this polls every 200 ms until a drawable appears,
            // for at most 45 s (the app's network timeout), then stops without calling back.
            mainHandler.post(new Runnable() {
                private int polls;

                @Override
                public void run() {
                    Drawable drawable = imageView.getDrawable();
                    if (drawable != null) {
                        AppLogger.logDebug(TAG, "drawable class:" + drawable.getClass().getName());
                        // A drawable of any other type ends the polling without a callback or a
                        // cache entry.
                        if (drawable instanceof BitmapDrawable) {
                            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                            callback.onLoaded(bitmap);
                            cachedBackground = new WeakReference<>(bitmap);
                        }
                    } else if (++polls < 225) {
                        AppLogger.logDebug(TAG, "drawable is null:");
                        mainHandler.postDelayed(this, 200);
                    }
                }
            });
        }
        return b;
    }


    /**
     * Same polling as loadLockBackground, but for the small image, which is cached in
     * cachedLogo.
     */
    @Override
    public Bitmap loadLogo(final BitmapCallback callback) {
        Bitmap b = loadCached(cachedLogo, callback);
        if (b == null) {
            ensureContentView();
            final ImageView imageView = (ImageView) contentView.findViewById(R.id.iv_little_image);
            mainHandler.post(new Runnable() {
                private int polls;

                @Override
                public void run() {
                    Drawable drawable = imageView.getDrawable();
                    if (drawable != null) {
                        AppLogger.logDebug(TAG, "drawable class:" + drawable.getClass().getName());
                        if (drawable instanceof BitmapDrawable) {
                            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                            callback.onLoaded(bitmap);
                            cachedLogo = new WeakReference<>(bitmap);
                        }
                    } else if (++polls < 225) {
                        mainHandler.postDelayed(this, 200);
                    }
                }
            });
        }
        return b;
    }

    @Override
    public String getTitleKey() {
        // Calling this renders the whole ad the first time if no image loader has done so yet; the
        // title is read exactly as the rendered TextView shows it.
        ensureContentView();
        final TextView adTitleView = (TextView) contentView.findViewById(R.id.tv_ad_title);
        return adTitleView.getText().toString();
    }

    @Override
    public String getTextKey() {
        ensureContentView();
        final TextView descView = (TextView) contentView.findViewById(R.id.tv_ad_desc);
        return descView.getText().toString();
    }
}
