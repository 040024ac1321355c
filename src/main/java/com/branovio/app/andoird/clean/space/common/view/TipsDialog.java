/*
 * Builds and shows a dialog that lists optional features, each pre-checked, and lets the user
 * switch the checked ones on with Apply. populateItems asks shouldShowTip for each feature type
 * and adds rows to the adapter; show refuses to open while the adapter is empty; applyChanges then
 * walks the same adapter list and enables each checked feature. The dialog registers itself as its
 * own cancel and dismiss listener, forwards those events to any listener a caller set, and empties
 * the list on cancel, dismiss and their callbacks, so every refreshAndShow rebuilds it from
 * current state.
 */
package com.branovio.app.andoird.clean.space.common.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.branovio.app.andoird.clean.space.R;
import com.branovio.app.andoird.clean.space.ads.external.adtrack.AdConfigStore;
import com.branovio.app.andoird.clean.space.common.event.BooleanHolder;
import com.branovio.app.andoird.clean.space.common.util.AppUtils;
import com.branovio.app.andoird.clean.space.lock.permission.LockManager;
import com.branovio.app.andoird.clean.space.main.AdStateHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TipsDialog extends Dialog implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener, View.OnClickListener {
    /**
     * Created once in initViews and reused for the dialog's lifetime; rows are added and cleared,
     * never replaced.
     */
    private TipAdapter adapter;

    /**
     * Caller-supplied listeners kept here instead of on the Dialog, because the Dialog's own slots
     * hold this instance (see initViews).
     */
    private DialogInterface.OnCancelListener cancelListener;
    private DialogInterface.OnDismissListener dismissListener;

    public TipsDialog(Context context, int theme) {
        super(context, theme);

        // Has to run before setContentView in initViews, since a window feature cannot be
        // requested after content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initViews();
    }

    /**
     * Returns the default display's width when width is true, otherwise its height, in pixels;
     * releases before HONEYCOMB_MR2 fall back to Display.getWidth/getHeight.
     */
    private int getScreenDimension(boolean width) {
        Display d = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int screenWidth;
        int screenHeight;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            DisplayMetrics dm = new DisplayMetrics();
            d.getMetrics(dm);

            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
            return width ? screenWidth : screenHeight;
        } else {
            screenWidth = d.getWidth();
            screenHeight = d.getHeight();
            return width ? screenWidth : screenHeight;
        }
    }

    /**
     * Resource id 0 for titleId or tips resolves to an empty string, and iconId 0 makes getView
     * hide the icon. The row is only added to the backing list, so callers must notify the adapter
     * afterwards.
     */
    private void addItem(int type, boolean selected, int titleId, int iconId, boolean content, int tips) {
        TipItem item = new TipItem();
        item.type = type;
        item.selected = selected;
        item.title = resolveString(titleId);
        item.iconRes = iconId;
        item.contentVisible = content;
        item.content = resolveString(tips);
        adapter.addItem(item);
    }

    // Tip types: 1 lock, 2 shortcut, 3 unlock, 4 notification toggle, 5 apk clean
    private boolean shouldShowTip(int type) {
        boolean result = false;

        // A tip is shown only when AdStateHelper reports state 2 for the feature and AdConfigStore
        // does not already have it enabled; any other type number yields false.
        switch (type) {
            case 1:
                result = AdStateHelper.getLockState(getContext()) == 2 && !AdConfigStore.isLockEnabled(getContext());
                break;
            case 2:
                result = AdStateHelper.getShortcutState(getContext()) == 2 && !AdConfigStore.isShortcutEnabled(getContext());
                break;
            case 3:
                result = AdStateHelper.getUnlockState(getContext()) == 2 && !AdConfigStore.isUnlockEnabled(getContext());
                break;
            case 4:
                result = AdStateHelper.getNotificationToggleState(getContext()) == 2 && !AdConfigStore.isNotificationToggleEnabled(getContext());
                break;
            case 5:
                result = AdStateHelper.getApkCleanState(getContext()) == 2 && !AdConfigStore.isApkCleanEnabled(getContext());
                break;
        }

        return result;
    }

    private String resolveString(int id) {
        // Resource id 0 is treated as "no text" and gives "" instead of a lookup.
        return id == 0 ? "" : getContext().getString(id);
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());

        final View mainView = inflater.inflate(R.layout.layout_main_tips_dialog, null);
        ImageView btCancel = (ImageView) mainView.findViewById(R.id.bt_cancle);
        ScrollDisabledListView listTips = (ScrollDisabledListView) mainView.findViewById(R.id.lv_tips_content);
        View footer = inflater.inflate(R.layout.layout_main_tips_footer, null);
        // Passing false for isSelectable keeps the footer row from reacting as a list item, so
        // only its Apply button takes clicks.
        listTips.addFooterView(footer, null, false);
        TextView btnApply = (TextView) footer.findViewById(R.id.bt_apply);

        adapter = new TipAdapter(getContext());
        listTips.setAdapter(adapter);

        btCancel.setOnClickListener(this);
        btnApply.setOnClickListener(this);

        setContentView(mainView);
        // Using super bypasses the overrides below, which only store caller listeners; without
        // this, the dialog's own onCancel/onDismiss would never run and the list would not be
        // cleared.
        super.setOnDismissListener(this);
        super.setOnCancelListener(this);
    }

    private int dpToPx(int dp) {
        Resources r = getContext().getResources();
        // Rounds to nearest. For example, at density 3.0, dpToPx(40) = (int)(120 + 0.5) = 120.
        return (int) (r.getDisplayMetrics().density * dp + 0.5f);
    }

    private void clearItems() {
        // Notifies only when something was removed, so repeated calls on an empty list do nothing.
        if (adapter != null && adapter.getCount() > 0) {
            adapter.clear();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Rows appear in the order unlock, lock, apk clean, shortcut, notification toggle, not in
     * type-number order. Each row starts selected with its description hidden, and only the
     * shortcut row has an icon.
     */
    private void populateItems() {
        clearItems();

        if (shouldShowTip(3)) {
            addItem(3, true, R.string.setting_unlock_title,
                    0, false, R.string.setting_enable_unlock_desc2);
        }

        if (shouldShowTip(1)) {
            addItem(1, true, R.string.setting_lock_title,
                    0, false, R.string.setting_enable_lock_desc2);
        }
        if (shouldShowTip(5)) {
            addItem(5, true, R.string.setting_apkclean_title,
                    0, false, R.string.setting_enable_apkclean_desc);
        }
        if (shouldShowTip(2)) {
            addItem(2, true, R.string.setting_shortcut_title,
                    R.drawable.quickicon, false, R.string.setting_enable_shortcut_desc);
        }
        if (shouldShowTip(4)) {
            addItem(4, true, R.string.setting_notification_toggle_title,
                    0, false, R.string.setting_notification_toggle);
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Only checked rows act, and they only turn features on; an unchecked row leaves its feature
     * as it is. It reads the adapter's live list, so it must run before cancel clears it, as
     * onClick does.
     */
    private void applyChanges() {
        if (adapter != null) {
            List<TipItem> items = adapter.getItems();

            for (TipItem item : items) {
                int type = item.type;
                boolean checked = item.selected;

                if (type == 1 && checked) {
                    AdConfigStore.setLockEnabled(getContext(), true);
                    LockManager.getInstance().enable(getContext());
                }

                if (type == 2 && checked) {
                    AppUtils.addShortcut(getContext());
                    AdConfigStore.setShortcutEnabled(getContext(), true);
                }

                if (type == 3 && checked) {
                    AdConfigStore.setUnlockEnabled(getContext(), true);
                }

                if (type == 4 && checked) {
                    // Posts an enabled BooleanHolder so any EventBus subscriber reacts to the
                    // notification toggle being turned on, then persists the flag.
                    BooleanHolder switcherHolder = new BooleanHolder();
                    switcherHolder.setEnabled(true);
                    EventBus.getDefault().post(switcherHolder);
                    AdConfigStore.setNotificationToggleEnabled(getContext(), true);
                }

                if (type == 5 && checked) {
                    AdConfigStore.setApkCleanEnabled(getContext(), true);
                }
            }
        }
    }

    /**
     * Ignored while already showing. Otherwise the list is rebuilt from current state first; if no
     * tip qualifies, show does nothing.
     */
    public void refreshAndShow() {
        if (!isShowing()) {
            populateItems();
            show();
        }
    }

    @Override
    public void cancel() {
        // Clears before super.cancel, which also runs onCancel through the listener set in
        // initViews; the second clear there finds an empty list and does nothing.
        clearItems();
        super.cancel();
    }

    @Override
    public void dismiss() {
        clearItems();
        super.dismiss();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Forwards to the caller's listener first, so that listener still sees the populated
        // adapter.
        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
        clearItems();
    }

    @Override
    public void onClick(View v) {
        // The apply button enables the checked features, and both buttons then close the dialog by
        // cancelling it.
        switch (v.getId()) {
            case R.id.bt_cancle:
                cancel();
                break;
            case R.id.bt_apply:
                applyChanges();
                cancel();
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
        clearItems();
    }

    @Override
    public void setOnCancelListener(OnCancelListener listener) {
        // Only stores the listener; the dialog's own onCancel calls it.
        cancelListener = listener;
    }

    @Override
    public void setOnDismissListener(OnDismissListener listener) {
        dismissListener = listener;
    }

    @Override
    public void show() {
        // An empty tip list means the dialog is never shown.
        if (adapter != null && adapter.getCount() > 0) {
            getWindow().setWindowAnimations(R.style.mystyle);  //设置动画
            super.show();
            // 动态设置dialog的宽度
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // The width is set after super.show, since the window's attributes are applied then.
            // On a 1080 px wide screen at density 3.0, this gives 1080 - 120 = 960 px, i.e. 20 dp
            // of margin on each side.
            lp.width = getScreenDimension(true) - dpToPx(40);
            getWindow().setAttributes(lp);
        }
    }

    /**
     * Caches a row's child views in the row's tag, so recycled rows skip findViewById.
     */
    private static class TipViewHolder {
        CheckBox checkSelected;
        TextView titleView;
        ImageView icon;
        CheckBox checkShow;
        TextView contentView;
    }

    private static class TipAdapter extends BaseAdapter {
        private List<TipItem> items = new ArrayList<TipItem>();
        private LayoutInflater inflater;

        public TipAdapter(Context context) {

            inflater = LayoutInflater.from(context);
        }

        /**
         * Returns the backing list itself, so callers see the current selection state.
         */
        public List<TipItem> getItems() {
            return items;
        }

        /**
         * Replaces the entry (here always the same object) and notifies, so the row rebinds with
         * the toggled flags.
         */
        void setItem(int position, TipItem item) {
            items.set(position, item);
            notifyDataSetChanged();
        }

        void addItem(TipItem item) {
            items.add(item);
        }

        void clear() {
            items.clear();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TipViewHolder holder = null;
            View view = convertView;

            // A fresh row is inflated only when the ListView has none to recycle; a recycled row
            // brings its holder in its tag.
            if (view == null) {
                view = inflater.inflate(R.layout.item_layout_main_tips, parent, false);
                holder = new TipViewHolder();

                holder.checkSelected = (CheckBox) view.findViewById(R.id.cb_selected);
                holder.titleView = (TextView) view.findViewById(R.id.title);
                holder.icon = (ImageView) view.findViewById(R.id.iv_title);
                holder.checkShow = (CheckBox) view.findViewById(R.id.cb_show);
                holder.contentView = (TextView) view.findViewById(R.id.content);

                view.setTag(holder);
            } else {
                holder = (TipViewHolder) view.getTag();
            }

            final int pos = position;
            final TipItem item = items.get(position);

            holder.checkSelected.setChecked(item.selected);
            holder.titleView.setText(item.title);

            if (item.iconRes == 0) {
                holder.icon.setVisibility(View.GONE);
            } else {
                holder.icon.setVisibility(View.VISIBLE);
                holder.icon.setImageResource(item.iconRes);
            }

            holder.checkShow.setChecked(item.contentVisible);
            holder.contentView.setText(item.content);
            holder.contentView.setVisibility(item.contentVisible ? View.VISIBLE : View.GONE);

            holder.checkSelected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Guards against a click arriving after clearItems has emptied the list, which
                    // would otherwise make setItem index out of range.
                    if (getCount() > pos) {
                        item.selected = !item.selected;
                        setItem(pos, item);
                    }
                }
            });

            holder.checkShow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getCount() > pos) {
                        item.contentVisible = !item.contentVisible;
                        setItem(pos, item);
                    }
                }
            });

            return view;
        }
    }

    /**
     * A row's data: type uses the codes from shouldShowTip, selected drives applyChanges, and
     * iconRes 0 means no icon.
     */
    private static class TipItem {
        int type;
        boolean selected;
        String title;
        int iconRes;
        boolean contentVisible;
        String content;
    }
}
