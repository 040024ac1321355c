/*
 * Shows scan progress for five junk categories while a scan runs. onCreateView retains the
 * instance, inflates the layout, binds the five size labels and starts four spinning icons.
 * Scanning code calls the static postScanUpdate. While this fragment is registered, from onResume
 * until onStop, each ScanUpdateEvent refreshes one label per group in junkList, which the host
 * supplies through setJunkList.
 */
package com.branovio.app.andoird.clean.space.junk;

import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.branovio.app.andoird.clean.space.R;
import com.branovio.app.andoird.clean.space.common.util.JunkSizeFormatter;
import com.branovio.app.andoird.clean.space.junk.model.BaseJunk;
import com.branovio.app.andoird.clean.space.junk.model.MergingJunkCollection;
import com.branovio.app.andoird.clean.space.junk.model.ScanUpdateEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

//垃圾清理扫描页
public class JCScanFragment extends Fragment {
    /**
     * Called by ScanMessageHandler after each handled message; EventBus delivers the event on the
     * main thread to each registered JCScanFragment.
     */
    static void postScanUpdate() {
        EventBus.getDefault().post(new ScanUpdateEvent());
    }

    // 根布局
    private View rootView;
    // 各类垃圾大小文本
    private TextView[] progressTexts = new TextView[5];
    // 扫描后的数据列表对象
    private ArrayList<BaseJunk> junkList;

    private View findRootViewById(int resId) {
        return rootView.findViewById(resId);
    }

    /**
     * 绑定各类垃圾大小文本并启动进度动画
     */
    private void bindViews() {
        // Label i shows group i of junkList, so this order must match the order in which the
        // scanner fills its groups, index 0 through 4.
        progressTexts[0] = (TextView) findRootViewById(R.id.cache_size);
        progressTexts[1] = (TextView) findRootViewById(R.id.spare_apk_size);
        progressTexts[2] = (TextView) findRootViewById(R.id.residual_files_size);
        progressTexts[3] = (TextView) findRootViewById(R.id.ad_files_size);
        progressTexts[4] = (TextView) findRootViewById(R.id.mem_boost_cache_size);
        startProgressAnimations();
    }

    /**
     * 设置保存的数据列表
     */
    public void setJunkList(ArrayList<BaseJunk> list) {
        junkList = list;
    }

    /**
     * Only four icons spin; the ad files row has no progress icon in this method.
     */
    public void startProgressAnimations() {
        // 扫描进度图标循环旋转，600 毫秒一圈
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat((ImageView) findRootViewById(R.id.scan_cache_progress), "rotation", 0, 360);
        objectAnimator.setDuration(600L);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.setRepeatMode(ObjectAnimator.RESTART);
        objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        objectAnimator.start();
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat((ImageView) findRootViewById(R.id.scan_apk_progress), "rotation", 0, 360);
        objectAnimator2.setDuration(600L);
        objectAnimator2.setInterpolator(new LinearInterpolator());
        objectAnimator2.setRepeatMode(ObjectAnimator.RESTART);
        objectAnimator2.setRepeatCount(ObjectAnimator.INFINITE);
        objectAnimator2.start();
        ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat((ImageView) findRootViewById(R.id.scan_residual_progress), "rotation", 0, 360);
        objectAnimator3.setDuration(600L);
        objectAnimator3.setInterpolator(new LinearInterpolator());
        objectAnimator3.setRepeatMode(ObjectAnimator.RESTART);
        objectAnimator3.setRepeatCount(ObjectAnimator.INFINITE);
        objectAnimator3.start();
        ObjectAnimator objectAnimator4 = ObjectAnimator.ofFloat((ImageView) findRootViewById(R.id.scan_mem_cache_progress), "rotation", 0, 360);
        objectAnimator4.setDuration(600L);
        objectAnimator4.setInterpolator(new LinearInterpolator());
        objectAnimator4.setRepeatMode(ObjectAnimator.RESTART);
        objectAnimator4.setRepeatCount(ObjectAnimator.INFINITE);
        objectAnimator4.start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The instance survives configuration changes, so the junkList set by the host is kept.
        // The views are rebuilt and the spinners restarted on each onCreateView.
        setRetainInstance(true);
        rootView = inflater.inflate(R.layout.fragment_junk_scan, container, false);
        bindViews();
        return rootView;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ScanUpdateEvent event) {
        // Does nothing until setJunkList has been called. It updates at most five labels and stops
        // early when junkList has fewer groups. Each text is set in a Runnable posted to its
        // label, and JunkSizeFormatter receives the group along with the label's current text.
        if (junkList != null) {
            for (int i = 0; i < progressTexts.length; i++) {
                final TextView textView = progressTexts[i];
                if (junkList.size() <= i) {
                    break;
                }
                final MergingJunkCollection group = (MergingJunkCollection) junkList.get(i);
                textView.post(new Runnable() {
                    @Override
                    public void run() {
                        textView.setText(JunkSizeFormatter.format(
                                group, textView.getText().toString(),
                                getActivity()));
                    }
                });
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration lasts from onResume to onStop, so updates keep arriving while the fragment
        // is paused but still visible.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
