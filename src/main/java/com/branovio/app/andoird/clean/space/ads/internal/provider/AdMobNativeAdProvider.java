/*
 * Binds an AdMob native ad slot to AdMobHolder, which does all inflation and binding; the provider
 * only passes itself and the context to it.
 */
package com.branovio.app.andoird.clean.space.ads.internal.provider;

import android.content.Context;

import com.branovio.app.andoird.clean.space.ads.internal.model.AdItem;
import com.branovio.app.andoird.clean.space.ads.internal.model.AdSlot;
import com.branovio.app.andoird.clean.space.ads.internal.model.AdViewHolder;
import com.branovio.app.andoird.clean.space.ads.internal.render.AdMobHolder;

public class AdMobNativeAdProvider extends AdItem {
    public AdMobNativeAdProvider(AdSlot realSlot) {
        super(realSlot);
    }

    @Override
    public AdViewHolder createViewHolder(Context context) {
        return new AdMobHolder(this, context);
    }
}
