/*
 * Binds a MoPub native ad slot to MoPubNativeRenderer, which does all inflation and binding,
 * passing it this provider and the context; nothing else from the base item is overridden here.
 */
package com.branovio.app.andoird.clean.space.ads.internal.provider;

import android.content.Context;

import com.branovio.app.andoird.clean.space.ads.internal.model.AdItem;
import com.branovio.app.andoird.clean.space.ads.internal.model.AdSlot;
import com.branovio.app.andoird.clean.space.ads.internal.model.AdViewHolder;
import com.branovio.app.andoird.clean.space.ads.internal.render.MoPubNativeRenderer;

public class MoPubNativeAdProvider extends AdItem {
    public MoPubNativeAdProvider(AdSlot realSlot) {
        super(realSlot);
    }

    @Override
    protected AdViewHolder createViewHolder(Context context) {
        return new MoPubNativeRenderer(this, context);
    }
}
