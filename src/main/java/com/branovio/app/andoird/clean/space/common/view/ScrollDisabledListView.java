package com.branovio.app.andoird.clean.space.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * List that never scrolls: it measures itself tall enough for all its rows and its footer, so the
 * tips dialog shows every tip at once.
 */
public class ScrollDisabledListView extends ListView {

    public ScrollDisabledListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
