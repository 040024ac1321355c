/*
 * Home screen that shows RAM and storage figures, three looping circle animations, links to the
 * feature screens and a rotating ad in slot 1. onCreate binds views, preloads slot 1, starts the
 * animators, records the install time once, logs an entry event and starts the third-party app
 * monitor when any of its switches is on. Each onResume refreshes the figures, shows the tips
 * dialog, may show the lock screen from the remote lock and unlock states, starts a three-second
 * ad refresh loop and resumes the animators. onPause pauses the animators and stops the loop, and
 * onDestroy releases slot 1.
 */
package com.branovio.app.andoird.clean.space.main;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branovio.app.andoird.clean.space.R;
import com.branovio.app.andoird.clean.space.ads.external.adtrack.AdConfigStore;
import com.branovio.app.andoird.clean.space.ads.internal.bean.AdFrequencyBean;
import com.branovio.app.andoird.clean.space.ads.internal.bean.LocationInfoBean;
import com.branovio.app.andoird.clean.space.ads.internal.otherapp.ThirdPartyAppMonitor;
import com.branovio.app.andoird.clean.space.ads.internal.service2.AdCacheService;
import com.branovio.app.andoird.clean.space.boost.PhoneBoostActivity;
import com.branovio.app.andoird.clean.space.common.BaseActivity;
import com.branovio.app.andoird.clean.space.common.util.LocaleUtils;
import com.branovio.app.andoird.clean.space.common.util.MemoryUtil;
import com.branovio.app.andoird.clean.space.common.view.RLScrollView;
import com.branovio.app.andoird.clean.space.common.view.TipsDialog;
import com.branovio.app.andoird.clean.space.junk.JCActivity;
import com.branovio.app.andoird.clean.space.lock.permission.LockManager;
import com.branovio.app.andoird.clean.space.lock.LockStartActivity;
import com.branovio.app.andoird.clean.space.setting.SettingActivity;
import com.branovio.app.andoird.clean.space.softwaremanager.UserActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    private static final String LOG_TAG = MainActivity.class.getSimpleName();
    private ImageView openLockView;
    private TextView memoryBoostView;
    private TextView garbageCollectionView;
    private TextView softwareManagerView;
    private LinearLayout mainOptButton;
    private LinearLayout adLayout;
    private RelativeLayout scanLayout;
    private RelativeLayout titleLayout;
    private TextView memoryPercentText;
    private TextView ramText;
    private TextView garbagePercentText;
    private RLScrollView rootScroll;
    private int titleHeight;
    private ImageView circle2View;//圆圈2,缩小动画
    private ImageView circle1View;//圆圈1,放大动画
    private ImageView scanImage;//扫描图片,透明动画
    private ObjectAnimator circle2Animator;
    private ObjectAnimator circle1Animator;
    private ObjectAnimator scanAnimator;
    private TipsDialog tipsDialog;

    private int adLoadCount = 0;

    /**
     * Each run shows the slot 1 ad in adLayout and reposts itself 3000 ms later; onResume posts it
     * and onPause removes it. Example: staying on the screen for 10 seconds gives runs at 0, 3, 6
     * and 9 seconds.
     */
    private Runnable adRefreshTask = new Runnable() {

        @Override
        public void run() {
            AdCacheService.showAdInView(1, adLayout);
            adLayout.postDelayed(this, 3000);
        }
    };


    /**
     * 开启放大和缩小动画
     */
    private void startCircleAnimations() {
        // Circle 2 shrinks to 92.5% over 2 s and, with REVERSE, grows back over the next 2 s,
        // without end; circle 1 does the same toward 112%.
        PropertyValuesHolder scaleXPropertyValuesHolder = PropertyValuesHolder.ofKeyframe(View.SCALE_X,
                Keyframe.ofFloat(0f, 1.0f), Keyframe.ofFloat(1.0f, 0.925f));
        PropertyValuesHolder scaleYPropertyValuesHolder = PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
                Keyframe.ofFloat(0f, 1.0f), Keyframe.ofFloat(1.0f, 0.925f));
        ObjectAnimator circleAnim2 = ObjectAnimator.ofPropertyValuesHolder(circle2View, scaleXPropertyValuesHolder, scaleYPropertyValuesHolder);
        circleAnim2.setDuration(2000);
        circleAnim2.setInterpolator(new LinearInterpolator());
        circleAnim2.setRepeatCount(ObjectAnimator.INFINITE);
        circleAnim2.setRepeatMode(ObjectAnimator.REVERSE);
        circleAnim2.start();
        // Each animator is kept in a field so onPause and onResume can pause and resume it.
        circle2Animator = circleAnim2;


        PropertyValuesHolder scaleXPropertyValuesHolder2 = PropertyValuesHolder.ofKeyframe(View.SCALE_X,
                Keyframe.ofFloat(0f, 1.0f), Keyframe.ofFloat(1.0f, 1.12f));
        PropertyValuesHolder scaleYPropertyValuesHolder2 = PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
                Keyframe.ofFloat(0f, 1.0f), Keyframe.ofFloat(1.0f, 1.12f));
        ObjectAnimator circleAnim1 = ObjectAnimator.ofPropertyValuesHolder(circle1View, scaleXPropertyValuesHolder2, scaleYPropertyValuesHolder2);
        circleAnim1.setDuration(2000);
        circleAnim1.setInterpolator(new LinearInterpolator());
        circleAnim1.setRepeatCount(ObjectAnimator.INFINITE);
        circleAnim1.setRepeatMode(ObjectAnimator.REVERSE);
        circleAnim1.start();
        circle1Animator = circleAnim1;

        // The scan image fades from 1.0 to 0.5 over 4 s and, with RESTART, jumps back to full
        // opacity for each cycle.
        PropertyValuesHolder alphaValuesHolder = PropertyValuesHolder.ofKeyframe(View.ALPHA,
                Keyframe.ofFloat(0f, 1.0f), Keyframe.ofFloat(1.0f, 0.5f));
        ObjectAnimator scanAnim = ObjectAnimator.ofPropertyValuesHolder(scanImage, alphaValuesHolder);
        scanAnim.setDuration(4000);
        scanAnim.setInterpolator(new LinearInterpolator());
        scanAnim.setRepeatCount(ObjectAnimator.INFINITE);
        scanAnim.setRepeatMode(ObjectAnimator.RESTART);
        scanAnim.start();
        scanAnimator = scanAnim;


    }

    /**
     * 启动目标activity
     */
    private void startTargetActivity(Class<?> desActClass) {
        Intent intent = new Intent(this, desActClass);
        // Every screen opened from here gets from=main, which BaseFinishActivity treats as an
        // in-app source.
        intent.putExtra("from", "main");
        startActivity(intent);
    }


    private void initViews() {
        titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
        titleHeight = titleLayout.getHeight();
        rootScroll = (RLScrollView) findViewById(R.id.root_scroll);
        memoryPercentText = (TextView) findViewById(R.id.total_anr);
        ramText = (TextView) findViewById(R.id.tv_ram);
        memoryBoostView = (TextView) findViewById(R.id.tv_memory_boost);
        memoryBoostView.setOnClickListener(this);
        garbageCollectionView = (TextView) findViewById(R.id.tv_garbage_collection);
        garbageCollectionView.setOnClickListener(this);
        softwareManagerView = (TextView) findViewById(R.id.tv_software_manager);
        softwareManagerView.setOnClickListener(this);
        openLockView = (ImageView) findViewById(R.id.open_lock);
        openLockView.setOnClickListener(this);
        mainOptButton = (LinearLayout) findViewById(R.id.main_opt_btn);
        mainOptButton.setOnClickListener(this);
        scanLayout = (RelativeLayout) findViewById(R.id.scan_click_layout);
        scanLayout.setOnClickListener(this);
        garbagePercentText = (TextView) findViewById(R.id.total_garbage_percent);
        circle2View = (ImageView) findViewById(R.id.main_circle2);
        circle1View = (ImageView) findViewById(R.id.main_circle1);
        scanImage = (ImageView) findViewById(R.id.scan_img);
        findViewById(R.id.setting_entry).setOnClickListener(this);
        adLayout = (LinearLayout) findViewById(R.id.advertisement);
        tipsDialog = new TipsDialog(this, R.style.dialog);
    }

    /**
     * The memory figure is the free share and the storage figure is the used share. Example: 1.5
     * GB available of 4 GB gives 37.5, rounded to 38%; 64 GB total with 16 GB free gives 48/64 =
     * 75%.
     */
    private void refreshStorageInfo() {
        long totalMemory = MemoryUtil.getTotalMemory();
        long availableMemory = MemoryUtil.getAvailableMemory(MainActivity.this);
        String availableText = Formatter.formatFileSize(MainActivity.this, availableMemory);
        String totalText = Formatter.formatFileSize(MainActivity.this, totalMemory);
        String memorySizeText = availableText + "/" + totalText;
        float percent = (float) availableMemory / totalMemory;
        percent = percent * 100;
        int percentInt = Math.round(percent);
        memoryPercentText.setText(percentInt + "%");
        ramText.setText(memorySizeText);

        float storage = (float) (LocaleUtils.getTotalStorage() - LocaleUtils.getFreeStorage()) / LocaleUtils.getTotalStorage();
        storage = storage * 100;
        int used = Math.round(storage);
        garbagePercentText.setText(used + "%");
    }

    private void loadAds() {
        // Only preloads; adRefreshTask puts the ad on screen once onResume posts it.
        AdCacheService.preloadAd(1);
    }

    @Override
    public void onBackPressed() {
        // Back closes the home screen directly; finish screens reach this activity by starting it
        // from their own back handling.
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_entry:
                startTargetActivity(SettingActivity.class);
                break;
            case R.id.open_lock:
                startTargetActivity(LockStartActivity.class);
                break;
            // The scan area, the garbage link and the main button all lead to the same JCActivity.
            case R.id.scan_click_layout:
            case R.id.tv_garbage_collection:
                startTargetActivity(JCActivity.class);
                break;
            case R.id.main_opt_btn:
                startTargetActivity(JCActivity.class);
                break;
            case R.id.tv_memory_boost:
                startTargetActivity(PhoneBoostActivity.class);
                break;
            case R.id.tv_software_manager:
                startTargetActivity(UserActivity.class);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initViews();
        loadAds();
        startCircleAnimations();

        // A stored value of 0 means no install time yet, so the current time is written only on
        // the first run and later launches keep it.
        if (AdConfigStore.getInstallTime(this) == 0) {
            AdConfigStore.setInstallTime(this, System.currentTimeMillis());
        }


        LocationInfoBean locationInfoBean = new LocationInfoBean(this);
        HashMap<String, String> keyValuesMap = new HashMap<>();
        keyValuesMap.put("country", locationInfoBean.getCountry());
        MobclickAgent.onEvent(this, "entry_main_activity_count", keyValuesMap);

        ThirdPartyAppMonitor appMonitor = ThirdPartyAppMonitor.getInstance(this);
        // The monitor requests usage access and starts only when at least one of its switches is
        // on.
        if (ThirdPartyAppMonitor.isAnyEnabled(this)) {
            appMonitor.requestUsageAccess(this);
            appMonitor.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the slot 1 ad preloaded in onCreate.
        AdCacheService.releaseAd(1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(LOG_TAG);

        // The pulse animations stand still while the screen is away; onResume picks them up.
        if (circle2Animator != null && circle2Animator.isStarted()) {
            circle2Animator.pause();
            circle1Animator.pause();
            scanAnimator.pause();
        }


        adLayout.removeCallbacks(adRefreshTask);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            refreshStorageInfo();

            // The tips dialog is refreshed first, and the lock screen is considered only when the
            // dialog is not showing, so this method never puts both up at once.
            tipsDialog.refreshAndShow();
            String lockStateText = AdConfigStore.getRemoteLockState(this);
            AdFrequencyBean lockState = new AdFrequencyBean(lockStateText);
            String unlockStateText = AdConfigStore.getRemoteUnlockState(this);
            AdFrequencyBean unlockState = new AdFrequencyBean(unlockStateText);
            if (!tipsDialog.isShowing()) {
                // 状态为1时直接显示，为2时取决于本地开关
                if (lockState.state == 1 || unlockState.state == 1) {
                    LockManager.getInstance().showLock(this);
                } else if (lockState.state == 2 || unlockState.state == 2) {
                    // Either local flag is enough, even one whose remote state is not 2: lock
                    // state 2, unlock state 0 and the user unlock flag on still shows the lock
                    // screen.
                    if (AdConfigStore.isUserLockEnabled(this) || AdConfigStore.isUserUnlockEnabled(this)) {
                        LockManager.getInstance().showLock(this);
                    }
                }

            }


            // Starts the refresh loop that onPause stops, and goes on with the paused animations.
            adLayout.post(adRefreshTask);
            // resume only acts on a paused animator, so on the first resume after onCreate these
            // calls leave the running animations unchanged.
            circle2Animator.resume();
            circle1Animator.resume();
            scanAnimator.resume();
            MobclickAgent.onResume(this);
            MobclickAgent.onPageStart(LOG_TAG);
        }
    }
}
