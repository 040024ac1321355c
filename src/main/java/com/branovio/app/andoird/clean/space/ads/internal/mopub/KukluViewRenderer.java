/*
 * Renders ads of type t into views inflated from the layout in a ViewBinder. It caches one
 * ViewHolder per view so that the id lookups run once per view. setViewBinder must run before
 * either a method that reads viewBinder, or those methods throw NullPointerException.
 */
package com.branovio.app.andoird.clean.space.ads.internal.mopub;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kuklu.common.g;
import com.kuklu.nativeads.d;
import com.kuklu.nativeads.k;
import com.kuklu.nativeads.o;
import com.kuklu.nativeads.p;
import com.kuklu.nativeads.t;

import java.util.WeakHashMap;

public class KukluViewRenderer implements k<t> {
    /**
     * Keys are held weakly, so a view's entry goes away once that view is garbage-collected.
     */
    final WeakHashMap<View, ViewHolder> viewHolders = new WeakHashMap();
    private ViewBinder viewBinder;

    private void setViewVisibility(ViewHolder viewHolder, int visibility) {
        if (viewHolder.mainView != null) {
            viewHolder.mainView.setVisibility(visibility);
        }

    }

    private void bindViews(ViewHolder viewHolder, t nativeAd) {
        p.a(viewHolder.titleView, nativeAd.j());
        p.a(viewHolder.textView, nativeAd.k());
        p.a(viewHolder.callToActionView, nativeAd.n());
        o.a(nativeAd.l(), viewHolder.mainImageView);
        o.a(nativeAd.m(), viewHolder.iconImageView);
        p.a(viewHolder.privacyIconView, nativeAd.p(), nativeAd.o());
    }

    /**
     * The layout is inflated with attachToRoot false, so the caller decides where the returned
     * view is added.
     */
    @Override
    public View a(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(this.viewBinder.layoutId, parent, false);
    }

    /**
     * A holder is built only the first time a view is seen. Each call then rebinds the ad's fields
     * and the extras into it and sets the root visible.
     */
    @Override
    public void a(View view, t staticNativeAd) {
        ViewHolder viewHolder = this.viewHolders.get(view);
        if (viewHolder == null) {
            viewHolder = ViewHolder.from(view, this.viewBinder);
            this.viewHolders.put(view, viewHolder);
        }

        this.bindViews(viewHolder, staticNativeAd);
        p.a(viewHolder.mainView, this.viewBinder.extras, staticNativeAd.q());
        this.setViewVisibility(viewHolder, View.VISIBLE);
    }

    public void setViewBinder(ViewBinder viewBinder) {
        this.viewBinder = viewBinder;
    }

    /**
     * The ad is passed to g.a before the type test, and only instances of t are accepted.
     */
    @Override
    public boolean a(d nativeAd) {
        g.a(nativeAd);
        return nativeAd instanceof t;
    }
}
