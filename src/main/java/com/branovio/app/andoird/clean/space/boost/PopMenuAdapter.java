/*
 * Feeds a popup menu list: each row inflates pomenu_item once, keeps its TextView in a
 * MenuItemHolder tag for reuse and shows the NamedValue's value.
 */
package com.branovio.app.andoird.clean.space.boost;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.branovio.app.andoird.clean.space.R;
import com.branovio.app.andoird.clean.space.common.event.NamedValue;
import com.branovio.app.andoird.clean.space.common.view.MenuAdapter;
import com.branovio.app.andoird.clean.space.common.view.MenuItemHolder;

import java.util.List;

public class PopMenuAdapter extends BaseAdapter {
    private Context context;
    private List items;
    final MenuAdapter menu;

    public PopMenuAdapter(MenuAdapter popmenuAdapter, Context context, List items) {
        menu = popmenuAdapter;
        this.items = items;
        this.context = context;
    }

    /**
     * getCount and getItem read menu.items while getView reads the list passed to the constructor.
     * Both lists must hold the same entries in the same order, or rows can go out of range or show
     * the wrong text.
     */
    @Override
    public int getCount() {
        return menu.items.size();
    }

    @Override
    public Object getItem(int position) {
        return menu.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        NamedValue item = (NamedValue) items.get(position);
        MenuItemHolder popmenuItemHolder;
        // A null view means there is no recycled row to reuse; otherwise the holder saved as its
        // tag is taken back, skipping the findViewById lookup.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view  = inflater.inflate(R.layout.pomenu_item, null);
            popmenuItemHolder = new MenuItemHolder();
            view.setTag(popmenuItemHolder);
            popmenuItemHolder.textView = (TextView) view.findViewById(R.id.textView);

        } else {
            popmenuItemHolder = (MenuItemHolder) view.getTag();
        }
        popmenuItemHolder.textView.setText(item.getValue());
        return view;
    }
}
