/*
 * Finds and holds the views of one rendered ad layout, using the ids from a ViewBinder. This lets
 * the renderers search the view tree once per view instead of on every render.
 */
package com.branovio.app.andoird.clean.space.ads.internal.mopub;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

//包含呈现广告所需要资源的类
class ViewHolder {

    View mainView;

    TextView titleView;
    TextView textView;
    TextView callToActionView;
    ImageView mainImageView;
    ImageView iconImageView;
    ImageView privacyIconView;

    /**
     * A shared instance with every field null, returned when a lookup fails. setViewVisibility
     * skips it because its mainView is null.
     */
    static final ViewHolder EMPTY = new ViewHolder();

    private ViewHolder() {}

    static ViewHolder from(final View view, final ViewBinder viewBinder) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.mainView = view;
        try {
            // An id that is not found only leaves its field null. A view of the wrong type throws
            // ClassCastException instead, and that turns the whole result into EMPTY.
            viewHolder.titleView = (TextView) view.findViewById(viewBinder.titleId);
            viewHolder.textView = (TextView) view.findViewById(viewBinder.textId);
            viewHolder.callToActionView = (TextView) view.findViewById(viewBinder.callToActionId);
            viewHolder.mainImageView = (ImageView) view.findViewById(viewBinder.mainImageId);
            viewHolder.iconImageView = (ImageView) view.findViewById(viewBinder.iconImageId);
            viewHolder.privacyIconView = (ImageView) view.findViewById(viewBinder.privacyIconId);
            return viewHolder;
        } catch (ClassCastException exception) {
            return EMPTY;
        }
    }
}
