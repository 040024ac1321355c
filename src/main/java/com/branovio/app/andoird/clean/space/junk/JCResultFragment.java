/*
 * Shows scanned junk as a sticky-header list whose sections collapse, and plays the cleaning
 * animation when a StartCleanEvent arrives. The host must call setJunkData before the view is
 * created, because onCreateView builds JunkResultAdapter from junkList. postResultEvent posts that
 * event on EventBus, and the fragment only receives it between onResume and onPause. On receipt it
 * scrolls to the first checked row, locks the list and posts AnimatedRemover. AnimatedRemover
 * publishes a JunkSlot for each checked item, slides the checked rows off to the left one after
 * another, then asks JCActivity for the finish screen.
 */
package com.branovio.app.andoird.clean.space.junk;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.branovio.app.andoird.clean.space.R;
import com.branovio.app.andoird.clean.space.common.util.AppUtils;
import com.branovio.app.andoird.clean.space.junk.model.BaseJunk;
import com.branovio.app.andoird.clean.space.junk.model.JunkItem;
import com.branovio.app.andoird.clean.space.junk.model.JunkSlot;
import com.branovio.app.andoird.clean.space.junk.model.MergingJunkCollection;
import com.branovio.app.andoird.clean.space.junk.model.StartCleanEvent;
import com.branovio.app.andoird.clean.space.main.CleanSpaceApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

//垃圾清理结果页
public class JCResultFragment extends Fragment {
    public ArrayList<BaseJunk> junkList;
    JunkResultAdapter adapter;
    /**
     * Holds the checked state per group, five entries until run() assigns adapter.groupChecked.
     * That is a reference assignment, so later changes in the adapter show through here. Being
     * static, it outlives this fragment instance.
     */
    public static boolean[] checkedFlags = new boolean[]{false, false, false, false, false};
    private ExpandableStickyListHeadersListView listView;
    private String sourceTitle;

    //滚动到第一条选中的条目
    public void selectFirstChecked() {
        // position is the flat adapter index of the current group's first child. This assumes the
        // adapter lists each group's children back to back in junkList order, so getItem(position
        // + j) is child j of group i. Null checked states are skipped, and if nothing is checked
        // the list does not scroll.
        int position = 0;
        for (int i = 0; i < junkList.size(); i++) {
            MergingJunkCollection item = (MergingJunkCollection) junkList.get(i);
            for (int j = 0; j < item.children.size(); j++) {
                JunkItem junkItem = (JunkItem) ((BaseJunk) adapter.getItem(position + j)).getData();
                Boolean isChecked = adapter.isItemChecked(junkItem);
                if (isChecked == null) {
                    continue;
                }
                if (isChecked) {
                    listView.setSelection(position + j);
                    return;
                }
            }
            position += item.children.size();
        }
    }

    //设置结果数据
    public void setJunkData(ArrayList<BaseJunk> list, String title) {
        junkList = list;
        sourceTitle = title;
    }

    //发送结果页显示事件
    public void postResultEvent() {
        EventBus.getDefault().post(new StartCleanEvent());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_common_footer, null);
        getActivity().getPackageManager();
        View rootView = inflater.inflate(
                R.layout.fragment_junk_scan_result, container, false);
        listView = (ExpandableStickyListHeadersListView) rootView
                .findViewById(R.id.list);
        adapter = new JunkResultAdapter(getActivity(), junkList);

        if (listView != null) {
            listView.setAdapter(adapter);
            listView.addFooterView(footerView);
            listView.setOnHeaderClickListener(new StickyListHeadersListView.OnHeaderClickListener() {

                @Override
                public void onHeaderClick(StickyListHeadersListView list, View headerView, int itemPosition, long headerId, boolean currentlySticky) {
                    // A header tap toggles its section: an expanded section collapses and a
                    // collapsed one expands.
                    if (!listView.isHeaderCollapsed(headerId)) {
                        listView.collapse(headerId);
                    } else {
                        listView.expand(headerId);
                    }
                }
            });
        }
        return rootView;
    }

    @Subscribe
    public void onEvent(final StartCleanEvent event) {
        selectFirstChecked();
        // Disabling the list stops taps from changing selections while rows animate away. Posting
        // the remover runs it on a later main-loop pass, after this handler returns.
        listView.setEnabled(false);
        listView.post(new JCResultFragment.AnimatedRemover(this));
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
        // Registration follows the resumed state, so a StartCleanEvent posted while paused never
        // reaches this fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getActivity());
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    private final class AnimatedRemover implements Runnable {
        final JCResultFragment fragment;

        AnimatedRemover(JCResultFragment frg) {
            fragment = frg;
        }

        final void showFinishScreen() {
            JCActivity.postFinishEvent(false);
        }

        private void animateRemovalItems() {

            // Uses the same flat indexing as selectFirstChecked. Each checked item posts a
            // JunkSlot with method 1, and its row view is collected once; null views and views
            // already collected are skipped.
            final ArrayList<View> viewList = new ArrayList<View>();
            int position = 0;

            for (int i = 0; i < fragment.junkList.size(); i++) {
                MergingJunkCollection item = (MergingJunkCollection) fragment.junkList.get(i);
                for (int j = 0; j < item.children.size(); j++) {
                    BaseJunk baseJunk = (BaseJunk) fragment.adapter.getItem(position + j);
                    JunkItem junkItem = (JunkItem) baseJunk.getData();
                    Boolean isChecked = fragment.adapter.isItemChecked(junkItem);
                    if (isChecked == null) {
                        continue;
                    }
                    if (isChecked) {
                        JunkSlot slot = new JunkSlot();
                        slot.setMethod(1);
                        slot.setJunk(baseJunk);
                        EventBus.getDefault().post(slot);

                        View rowView = fragment.adapter.getItemView(junkItem);
                        if (rowView != null && !viewList.contains(rowView)) {
                            viewList.add(rowView);
                        }
                    }
                }
                position += item.children.size();
            }

            // A detached fragment has no activity, so the display width then comes from the
            // application context's window service.
            Activity activity = fragment.getActivity();
            WindowManager windowManager = activity != null ? activity.getWindowManager() :
                    (WindowManager) CleanSpaceApplication.appContext.getSystemService(Context.WINDOW_SERVICE);

            final int width = windowManager.getDefaultDisplay().getWidth();
            // Row i starts moving once the animated value passes i*200, and the range lets the
            // last row travel a full screen width. Example: width 1080 with 3 rows gives maxOffset
            // 1480; row 2 starts at 400 and ends at -1080.
            final int maxOffset = width + (viewList.size() - 1) * 200;
            final com.nineoldandroids.animation.ValueAnimator animator = com.nineoldandroids.animation.ValueAnimator.ofInt(new int[]{0, maxOffset});
            animator.addUpdateListener(new com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator animation) {
                    // 当前动画值，0 到 maxOffset
                    Integer currentValue = (Integer) animation.getAnimatedValue();
                    for (int i = 0; i < viewList.size(); i++) {
                        int currentOffset = currentValue - i * 200;
                        if (currentOffset > 0) {
                            View rowView = viewList.get(i);
                            if (rowView != null) {
                                rowView.setTranslationX(-currentOffset);
                            }
                        }
                    }
                    // 界面移动完毕
                    if (currentValue >= maxOffset) {
                        // Reaching maxOffset stops the animator and requests the finish screen
                        // through JCActivity.postFinishEvent(false).
                        animator.cancel();
                        showFinishScreen();
                    }
                }
            });
            // Duration grows with row count and shrinks with screen width. For three rows on a
            // 1080-pixel screen, 100000 / 1080 * 3 + 500 is about 777 ms; with no rows it is 500
            // ms.
            long duration = (long) (100000.0F / width * viewList.size() + 500.0F);
            animator.setDuration(duration);
            animator.start();
        }

        @Override
        public void run() {
            // 得到当前选中的结果列表
            checkedFlags = adapter.groupChecked;
            // The clean time is saved only while the fragment is attached; the animation runs
            // either way.
            Activity activity = getActivity();
            if (activity != null) {
                // 设置上次垃圾清理时间
                AppUtils.saveLastCleanTime(activity, System.currentTimeMillis());
            }
            animateRemovalItems();
        }
    }
}
