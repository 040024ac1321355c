package com.branovio.app.andoird.clean.space.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Scroll view at the root of the home screen (root_scroll in activity_main).
 */
public class RLScrollView extends ScrollView {

    public RLScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
