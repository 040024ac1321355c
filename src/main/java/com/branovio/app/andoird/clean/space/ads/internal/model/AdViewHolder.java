/*
 * Base for views that render one AdItem: inflateInto prepares the layout, optionally under a
 * container, and inflateWith binds the payload and returns the view to show.
 */
package com.branovio.app.andoird.clean.space.ads.internal.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class AdViewHolder {
    public AdItem ad;
    protected Context context;

    public AdViewHolder(AdItem ad, Context context) {

        this.ad = ad;
        this.context = context;
    }

    public abstract View inflateInto(ViewGroup container);

    public abstract View inflateWith(Object data);
}
