/*
 * Base model for one loaded ad. It holds the slot the ad came from, the network payload, a style
 * id and the time it was last shown, and renders the payload through an AdViewHolder that a
 * subclass supplies. renderInto and inflatePayload both go through createHolder, which stores the
 * style id on the item before the subclass builds the holder. They then ask the holder to inflate
 * its layout and bind the payload, in that order. usedTime stays 0 until a show is recorded, and
 * priorityComparator orders items by it so that never-shown items sort first.
 */
package com.branovio.app.andoird.clean.space.ads.internal.model;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;

import com.branovio.app.andoird.clean.space.R;
import com.branovio.app.andoird.clean.space.ads.external.adconfig.AppContextHolder;

import java.lang.ref.WeakReference;
import java.util.Comparator;

public abstract class AdItem {
    /**
     * Sorts ascending by usedTime, so never-shown ads (0) come first and, among shown ones, the
     * earliest shown comes first; e.g. times 0, 500, 200 sort as 0, 200, 500. AdManager.getBestAd
     * takes the head of this order, and AdPool.trim relies on it to drop the oldest shown ads.
     */
    public static final Comparator<AdItem> priorityComparator = new Comparator<AdItem>() {
        @Override
        public int compare(AdItem o1, AdItem o2) {

            return o1.getUsedTime() == o2.getUsedTime() ? 0 : (o1.getUsedTime() > o2.getUsedTime() ? 1 : -1);
        }
    };
    protected long cacheTime;
    protected AdSlot adSource;
    protected int styleId;
    protected Object payload;
    /**
     * Weak references let these bitmaps be reclaimed under memory pressure; loadCached treats a
     * cleared reference the same as no cache.
     */
    protected WeakReference<Bitmap> cachedBackground;
    protected WeakReference<Bitmap> cachedLogo;
    /**
     * Wall-clock millis of the last recorded show, and 0 while the ad has never been shown.
     */
    protected long usedTime;

    public AdItem(AdSlot slot) {

        adSource = slot;
    }

    /**
     * Ignores both the callback and the cache, and decodes the bundled logo resource on every
     * call; it needs AppContextHolder.context to be set.
     */
    public Bitmap loadLogo(BitmapCallback callback) {

        return BitmapFactory.decodeResource(AppContextHolder.context.getResources(), R.drawable.logo);
    }

    /**
     * On a cache hit, notifies the callback and returns the bitmap. On a miss (null reference or
     * reclaimed bitmap), returns null without calling the callback, so the caller must load the
     * bitmap and notify on its own.
     */
    protected Bitmap loadCached(WeakReference<Bitmap> ref, BitmapCallback callback) {

        if (ref != null) {
            Bitmap bitmap = ref.get();
            if (bitmap != null) {
                callback.onLoaded(bitmap);
                return bitmap;
            }
        }
        return null;
    }

    /**
     * Adds the newly bound view to the container and cross-fades it over the child that was shown
     * before.
     */
    public View renderInto(int styleId, ViewGroup container) {

        AdViewHolder holder = createHolder(container.getContext(), styleId);
        holder.inflateInto(container);
        final View target = holder.inflateWith(payload);
        if (target != null) {
            container.addView(target, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Trace: one old child plus the new target gives a count of 2, so index 0 is the old
            // child and a fade runs; an empty container gives a count of 1, so the view simply
            // appears.
            int index = container.getChildCount();
            if (index > 1) {
                index -= 2;
                final View previous = container.getChildAt(index);
                if (previous != target) {
                    ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {

                            Float value = (Float) animation.getAnimatedValue();
                            previous.setAlpha(1 - value);
                            target.setAlpha(value);
                        }
                    });
                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {

                            super.onAnimationEnd(animation);
                            // Removes children from the front until one is left, which keeps the
                            // last-added view, the one that was faded in.
                            while (container.getChildCount() > 1) {
                                container.removeViewAt(0);
                            }
                        }
                    });
                    animator.setDuration(1000);
                    animator.start();
                }
            }
        }
        return container;
    }

    protected abstract AdViewHolder createViewHolder(Context context);

    /**
     * Stores styleId on the item first, so createViewHolder sees the new value, as do the
     * AdManager listener lookups that are later keyed by styleId.
     */
    public AdViewHolder createHolder(Context context, int styleId) {

        setStyleId(styleId);
        return createViewHolder(context);
    }

    /**
     * Binds the payload without a parent container and returns whatever the holder produces.
     */
    public Object inflatePayload(int styleId, Context context) {

        AdViewHolder holder = createHolder(context, styleId);
        holder.inflateInto(null);
        return holder.inflateWith(payload);
    }

    public void setStyleId(int styleId) {

        this.styleId = styleId;
    }

    public void setCacheTime(long cacheTime) {

        this.cacheTime = cacheTime;
    }

    public void setPayload(Object data) {

        payload = data;
    }

    /**
     * Base ads never expire, so AdPool.trim's expiry pass drops nothing unless a subclass
     * overrides this.
     */
    public boolean isExpired() {

        return false;
    }

    public Bitmap loadLockBackground(BitmapCallback callback) {

        return BitmapFactory.decodeResource(AppContextHolder.context.getResources(), R.drawable.lock_bg);
    }

    public String getTitleKey() {

        return "ntf_ti";
    }

    public void setUsedTime(long time) {

        usedTime = time;
    }

    public String getTextKey() {

        return "ntf_te";
    }

    /**
     * AdPool.hasUnusedAd and AdPool.trim treat a usedTime of 0 as never shown.
     */
    public boolean isUnused() {
        return usedTime == 0;
    }

    public AdSlot getAdSource() {
        return adSource;
    }

    public long getUsedTime() {
        return usedTime;
    }

    public Object getPayload() {
        return payload;
    }

    public interface BitmapCallback {
        void onLoaded(Bitmap bitmap);
    }

    public int getStyleId() {
        return styleId;
    }
}
