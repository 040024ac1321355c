package com.branovio.app.andoird.clean.space.common.view;

import android.widget.TextView;

/**
 * View references of one popup menu row.
 */
public class MenuItemHolder {
    public TextView textView;
}
