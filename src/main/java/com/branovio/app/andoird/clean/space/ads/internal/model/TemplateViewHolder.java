/*
 * An AdViewHolder that also exposes the view it has built through getView.
 */
package com.branovio.app.andoird.clean.space.ads.internal.model;

import android.content.Context;
import android.view.View;

public abstract class TemplateViewHolder extends AdViewHolder {
    public TemplateViewHolder(AdItem ad, Context context) {

        super(ad, context);
    }

    public abstract View getView();
}
