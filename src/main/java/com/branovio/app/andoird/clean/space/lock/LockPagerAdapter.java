/*
 * Supplies the lock overlay's pager with exactly two fixed views: the spare page at position 0 and
 * the keyguard root at position 1. Each position returns the same view object every time, so
 * isViewFromObject compares by identity. destroyItem must detach a view before it is instantiated
 * again, because adding a view that still has a parent throws.
 */
package com.branovio.app.andoird.clean.space.lock;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public class LockPagerAdapter extends PagerAdapter {

    private View lockPageView;
    private View rootView;

    public LockPagerAdapter(View rootView, View lockPageView) {
        this.rootView = rootView;
        this.lockPageView = lockPageView;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    @Override
    public int getCount() {
        // Fixed at two pages, so positions other than 0 and 1 never reach instantiateItem.
        return 2;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = null;
        switch (position) {
            case 0:
                container.addView(lockPageView);
                view = lockPageView;
                break;
            case 1:
                container.addView(rootView);
                view = rootView;
                break;
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object obj) {
        container.removeView((View) obj);
    }
}
