package com.branovio.app.andoird.clean.space.common.view;

import android.content.Context;

import com.branovio.app.andoird.clean.space.common.event.NamedValue;

import java.util.List;

/**
 * Popup menu: holds the menu entries, which PopMenuAdapter draws.
 */
public class MenuAdapter {
    public List items;

    public MenuAdapter(Context context, List<NamedValue> items) {
        this.items = items;
    }
}
