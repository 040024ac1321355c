/*
 * Flattens the junk groups into one sticky-header list, where each group is a
 * MergingJunkCollection whose children are the rows. getItem and getHeaderId both map a flat
 * position by subtracting each group's child count in turn. Row and header check boxes write the
 * rows' selected flags; either then recomputes that group's entry in groupChecked and the group's
 * own selected flag. onCheckChanged then sums the checked sizes into JCActivity and redraws the
 * list. itemViews tracks which row view currently shows each JunkItem.
 */
package com.branovio.app.andoird.clean.space.junk;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.branovio.app.andoird.clean.space.R;
import com.branovio.app.andoird.clean.space.common.util.JunkSizeFormatter;
import com.branovio.app.andoird.clean.space.junk.model.BaseJunk;
import com.branovio.app.andoird.clean.space.junk.model.JunkItem;
import com.branovio.app.andoird.clean.space.junk.model.JunkStats;
import com.branovio.app.andoird.clean.space.junk.model.MergingJunkCollection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * The result list: each group is a sticky header with its title, size and check box, and its
 * children are checkable rows. Positions run over the children of all groups in group order.
 */
public class JunkResultAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    /**
     * Used to inflate rows and headers and, when it is a JCActivity, to receive the checked total.
     */
    private final Activity activity;
    /**
     * Every entry must be a MergingJunkCollection, since getChildren casts it.
     */
    private final ArrayList<BaseJunk> groups;
    /**
     * Kept one view to one item: getView drops a recycled view's old entry before adding the new
     * one.
     */
    private final HashMap<JunkItem, View> itemViews = new HashMap<>();
    /**
     * One entry a group, in group order: true while every row of the group is checked.
     */
    public boolean[] groupChecked;

    public JunkResultAdapter(Activity activity, ArrayList<BaseJunk> groups) {
        this.activity = activity;
        this.groups = groups;
        // Sized to the group count at construction, so the number of groups must not change while
        // the adapter is in use.
        groupChecked = new boolean[groups.size()];
        for (int i = 0; i < groups.size(); i++) {
            // Starts from the rows' own flags, so a group whose rows are all preselected shows a
            // checked header.
            updateGroupChecked(i);
        }
    }

    private List<BaseJunk> getChildren(int group) {
        return ((MergingJunkCollection) groups.get(group)).children;
    }

    @Override
    public int getCount() {
        // Recomputed on each call, so changed children show after notifyDataSetChanged.
        int count = 0;
        for (int i = 0; i < groups.size(); i++) {
            count += getChildren(i).size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // With groups of 3 and 2 rows, position 4 fails 4 < 3, drops to 1, and 1 < 2 gives the
        // second group's child 1.
        for (int i = 0; i < groups.size(); i++) {
            if (position < getChildren(i).size()) {
                return getChildren(i).get(position);
            }
            position -= getChildren(i).size();
        }
        // A position past all rows gives null.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids are not stable when rows move.
        return position;
    }

    @Override
    public long getHeaderId(int position) {
        // The same walk as getItem, returning the group index: position 4 with groups of 3 and 2
        // gives 1.
        for (int i = 0; i < groups.size(); i++) {
            if (position < getChildren(i).size()) {
                return i;
            }
            position -= getChildren(i).size();
        }
        // Out-of-range positions fall to the last group; with no groups this is -1.
        return groups.size() - 1;
    }

    /**
     * Null when the item is not in the list.
     */
    public Boolean isItemChecked(JunkItem item) {
        for (int i = 0; i < groups.size(); i++) {
            for (BaseJunk junk : getChildren(i)) {
                // Identity comparison, so only the very object stored in the row matches.
                if (junk.getData() == item) {
                    return junk.selected;
                }
            }
        }
        return null;
    }

    /**
     * The row showing the item now, or null when it is not on screen.
     */
    public View getItemView(JunkItem item) {
        // Only items that getView has bound are present.
        return itemViews.get(item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final BaseJunk junk = (BaseJunk) getItem(position);
        // The header id is the group index, which fits in an int.
        final int group = (int) getHeaderId(position);
        JunkItem item = (JunkItem) junk.getData();
        View view = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.item_junk_result, parent, false);
        // A recycled view may still be mapped to the item it showed before; removing that entry
        // keeps each view under one item only.
        itemViews.values().remove(view);
        itemViews.put(item, view);
        ((TextView) view.findViewById(R.id.junk_item_label)).setText(item.label != null ? item.label : item.name);
        ((TextView) view.findViewById(R.id.junk_item_size)).setText(JunkSizeFormatter.formatSize(item.size));
        CheckBox check = (CheckBox) view.findViewById(R.id.junk_item_check);
        // The old listener must go before setChecked, or it would fire for the item this view
        // showed earlier and flip that item's flag.
        check.setOnCheckedChangeListener(null);
        check.setChecked(junk.selected);
        check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                // junk and group are the ones captured when this row was bound.
                junk.selected = checked;
                updateGroupChecked(group);
                onCheckChanged();
            }
        });
        return view;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        final int group = (int) getHeaderId(position);
        // The header shows the group's JunkStats: its title and total size, not the checked size.
        MergingJunkCollection collection = (MergingJunkCollection) groups.get(group);
        View view = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.header_junk_result, parent, false);
        JunkStats stats = (JunkStats) collection.getData();
        ((TextView) view.findViewById(R.id.junk_header_title)).setText(stats.titleRes);
        ((TextView) view.findViewById(R.id.junk_header_size)).setText(JunkSizeFormatter.formatSize(stats.totalSize));
        CheckBox check = (CheckBox) view.findViewById(R.id.junk_header_check);
        // As for rows, so that setChecked does not fire the previous group's listener.
        check.setOnCheckedChangeListener(null);
        check.setChecked(groupChecked[group]);
        check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                // Toggling the header sets every child, and updateGroupChecked then confirms the
                // group flag.
                for (BaseJunk junk : getChildren(group)) {
                    junk.selected = checked;
                }
                updateGroupChecked(group);
                onCheckChanged();
            }
        });
        return view;
    }

    private void updateGroupChecked(int group) {
        // An AND over the children: flags true, false, true give false, and a group with no
        // children gives true.
        boolean checked = true;
        for (BaseJunk junk : getChildren(group)) {
            checked &= junk.selected;
        }
        groupChecked[group] = checked;
        // Mirrored into the group's own selected flag.
        groups.get(group).selected = checked;
    }

    /**
     * The size on top of the junk screen follows the checked rows, so it tells what a clean frees.
     */
    private void onCheckChanged() {
        // Only JCActivity shows the size; other hosts just get the redraw.
        if (activity instanceof JCActivity) {
            long size = 0;
            for (int i = 0; i < groups.size(); i++) {
                size += ((MergingJunkCollection) groups.get(i)).getCheckedSize();
            }
            ((JCActivity) activity).totalSize = size;
            ((JCActivity) activity).updateSizeDisplay();
        }
        // Redraws rows and headers, so a header reflects a row change and the other way round.
        notifyDataSetChanged();
    }
}
