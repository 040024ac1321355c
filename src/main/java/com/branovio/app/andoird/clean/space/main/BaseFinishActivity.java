/*
 * Base result screen shown after a cleaning or boost task, with subclasses supplying the title, a
 * finish type and an analytics event name. onCreate reads the "from" extra, binds views, starts a
 * two-second shrink-and-fade of the completed panel, preloads ad slots and logs an event. When
 * that animation ends, slot 11 may be shown depending on the remote exit count and the source, and
 * the panel and banner are hidden. Back or return opens MainActivity and may show slot 13, and
 * onDestroy cancels the animation and releases the slots that onCreate preloaded. A source of
 * "main" or "lock" counts as in-app; any other value, null included, counts as another source.
 */
package com.branovio.app.andoird.clean.space.main;

import android.animation.Animator;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branovio.app.andoird.clean.space.R;
import com.branovio.app.andoird.clean.space.ads.external.adtrack.AdConfigStore;
import com.branovio.app.andoird.clean.space.ads.external.adtrack.AdReporter;
import com.branovio.app.andoird.clean.space.ads.internal.bean.LocationInfoBean;
import com.branovio.app.andoird.clean.space.ads.internal.pool.AdManager;
import com.branovio.app.andoird.clean.space.ads.internal.service2.AdCacheService;
import com.branovio.app.andoird.clean.space.boost.AnimationEndListener;
import com.branovio.app.andoird.clean.space.boost.PhoneBoostActivity;
import com.branovio.app.andoird.clean.space.junk.JCActivity;
import com.branovio.app.andoird.clean.space.lock.permission.LockManager;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * Subclasses must implement getTitleResId, getFinishType and getEventName; the finish type serves
 * both as the ad slot id for this screen and as the layout switch, where 4 hides the junk-clean
 * link and 3 hides the boost link.
 */
public abstract class BaseFinishActivity extends Activity implements View.OnClickListener {
    private ImageView returnImage;

    protected FrameLayout adBannerContainer;
    private TextView junkSizeText;
    private TextView junkDescriptionText;
    private TextView phoneTotalSizeText;
    private TextView firstTextView;
    private TextView secondTextView;
    private FrameLayout adContainer;
    private LinearLayout completedMoveLayout;
    private RelativeLayout completedLayout;
    private TextView returnHomeText;
    private LinearLayout junkFinishLayout;
    private LinearLayout phoneBoostLayout;
    private TextView totalSizeText;
    /**
     * 来源
     */
    private String sourceFrom;
    private ImageView finishIcon;
    /**
     * Held so onDestroy can strip its listeners and cancel it; it is set when initViews runs from
     * onCreate, so it is non-null by the time onDestroy runs.
     */
    private ObjectAnimator exitAnimator;


    private void showJunkSize(Bundle savedInstanceState) {
        // With the isJustCleaned extra the description switches to the just-cleaned tip and the
        // size view is hidden; otherwise the "size" extra is shown as given.
        if (getIntent().getBooleanExtra("isJustCleaned", false)) {
            junkDescriptionText.setText(R.string.justcleaned_tip);
            junkSizeText.setVisibility(View.GONE);
        } else {
            junkSizeText.setText(getIntent().getStringExtra("size"));
        }
    }

    public abstract int getTitleResId();

    public abstract int getFinishType();


    public abstract String getEventName();

    /**
     * True only when the remote lock switch resolves to on and the lock screen is not already
     * showing; loadExitAd uses its negation as the last condition for the slot 13 ad.
     */
    private boolean shouldShowAd(Context context) {
        return AdStateHelper.isLockOn(getApplicationContext()) && !LockManager.getInstance().isLockShowing(getApplicationContext());
    }

    /**
     * Hook that runs at the end of onCreate, after the ad slots are preloaded and before the
     * analytics event is sent.
     */
    protected void onSetupExtra() {

    }

    private void initViews() {
        TextView titleText = (TextView) findViewById(R.id.txtTitle);
        titleText.setText(getTitleResId());
        finishIcon = (ImageView) findViewById(R.id.finish_icon);
        junkSizeText = (TextView) findViewById(R.id.scan_junk_size);

        junkDescriptionText = (TextView) findViewById(R.id.scan_junk_size_description);
        totalSizeText = (TextView) findViewById(R.id.total_size);
        phoneTotalSizeText = (TextView) findViewById(R.id.phone_total_size);

        firstTextView = (TextView) findViewById(R.id.text_view1);
        secondTextView = (TextView) findViewById(R.id.text_view2);
        returnHomeText = (TextView) findViewById(R.id.return_home_page);
        returnImage = (ImageView) findViewById(R.id.imgReturn);
        returnHomeText.setOnClickListener(this);
        returnImage.setOnClickListener(this);

        firstTextView.setOnClickListener(this);
        secondTextView.setOnClickListener(this);


        completedMoveLayout = (LinearLayout) findViewById(R.id.completed_move);
        adContainer = (FrameLayout) findViewById(R.id.ad_container);

        adBannerContainer = (FrameLayout) findViewById(R.id.adbanner_container);

        junkFinishLayout = (LinearLayout) findViewById(R.id.junk_clean_finish_layout);
        junkFinishLayout.setOnClickListener(this);
        phoneBoostLayout = (LinearLayout) findViewById(R.id.phone_boost_layout);
        phoneBoostLayout.setOnClickListener(this);

        completedLayout = (RelativeLayout) findViewById(R.id.completed_layout);

        // Any other finish type leaves both links visible.
        if (getFinishType() == 4) {
            junkFinishLayout.setVisibility(View.GONE);
        } else if (getFinishType() == 3) {
            phoneBoostLayout.setVisibility(View.GONE);
        }

        //开启动画
        playExitAnimation();
    }

    /**
     * Hook that runs at the end of onResume, after the finish-type ad has been placed in
     * adContainer.
     */
    protected void onResumeExtra() {
    }

    /**
     * 开启退出动画
     */
    private void playExitAnimation() {
        // Traced over the 2000 ms duration: alpha stays at 1.0 until 600 ms and then falls to 0.1
        // at 2000 ms; scale rises to 1.1 at 400 ms, returns to 1.0 at 600 ms, drops to 0.4 at 1400
        // ms and to 0.1 at 2000 ms.
        PropertyValuesHolder alphaPropertyValuesHolder = PropertyValuesHolder.ofKeyframe(View.ALPHA,
                Keyframe.ofFloat(0f, 1.0f), Keyframe.ofFloat(0.3f, 1.0f), Keyframe.ofFloat(1.0f, 0.1f));
        PropertyValuesHolder scaleXPropertyValuesHolder = PropertyValuesHolder.ofKeyframe(View.SCALE_X,
                Keyframe.ofFloat(0f, 1.0f), Keyframe.ofFloat(0.2f, 1.1f), Keyframe.ofFloat(0.3f, 1.0f), Keyframe.ofFloat(0.7f, 0.4f), Keyframe.ofFloat(1.0f, 0.1f));
        PropertyValuesHolder scaleYPropertyValuesHolder = PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
                Keyframe.ofFloat(0f, 1.0f), Keyframe.ofFloat(0.2f, 1.1f), Keyframe.ofFloat(0.3f, 1.0f), Keyframe.ofFloat(0.7f, 0.4f), Keyframe.ofFloat(1.0f, 0.1f));
        ObjectAnimator alphaObjectAnimator = ObjectAnimator.ofPropertyValuesHolder(completedLayout, alphaPropertyValuesHolder, scaleXPropertyValuesHolder, scaleYPropertyValuesHolder);
        alphaObjectAnimator.setDuration(2000);

        alphaObjectAnimator.addListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // A remote exit count of exactly 1 shows the slot 11 ad whatever the source;
                // otherwise the source decides between the next two branches.
                if (AdStateHelper.isExitAdEnabled(getApplicationContext())) {

                    // On dismiss the slot is released and preloaded again so the next screen finds
                    // it ready, and the panel and banner are hidden.
                    AdCacheService.showAd(11, getApplicationContext(), new AdManager.DismissListener() {
                        @Override
                        public void onDismiss() {
                            AdCacheService.releaseAd(11);
                            AdCacheService.preloadAd(11);
                            completedLayout.setVisibility(View.GONE);
                            hideBannerAd();
                        }
                    });

                    // Hides the panel after 500 ms even if the ad is never dismissed, so the
                    // screen does not stay on the shrunken panel.
                    completedLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            completedLayout.setVisibility(View.GONE);
                        }
                    }, 500);

                } else if (!isFromOtherSource()) {
                    AdCacheService.showAd(11, getApplicationContext(), new AdManager.DismissListener() {
                        @Override
                        public void onDismiss() {
                            AdCacheService.releaseAd(11);
                            AdCacheService.preloadAd(11);
                            completedLayout.setVisibility(View.GONE);
                            hideBannerAd();
                        }
                    });

                    completedLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            completedLayout.setVisibility(View.GONE);
                            hideBannerAd();
                        }
                    }, 500);


                } else {
                    // Other sources get no ad here; the panel is hidden on the next message-loop
                    // pass.
                    completedLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            completedLayout.setVisibility(View.GONE);
                            hideBannerAd();
                        }
                    });
                }
                // Runs in every branch right after the ad or post is scheduled, so the banner is
                // gone at once; the later calls inside the runnables then find it not visible and
                // do nothing.
                hideBannerAd();
            }
        });
        alphaObjectAnimator.start();
        exitAnimator = alphaObjectAnimator;
    }

    public void hideBannerAd() {
        // Does nothing when the container is missing from the layout or is already gone or
        // invisible.
        if (adBannerContainer != null && adBannerContainer.getVisibility() == View.VISIBLE) {
            adBannerContainer.setVisibility(View.GONE);
        }
    }

    private void loadExitAd() {


        // A nonzero remote interstitial state shows slot 13 for every source. Otherwise only
        // other-source screens may show it, and only if each switch whose state is 2 has its local
        // flag on and the lock screen would not show; for example lock state 2 with the user lock
        // flag off blocks the ad.
        if (AdStateHelper.hasOtherAppAd(getApplicationContext())) {
            AdCacheService.showAd(13, getApplicationContext(), new AdManager.DismissListener() {
                @Override
                public void onDismiss() {
                    AdCacheService.releaseAd(13);
                    AdCacheService.preloadAd(13);
                }
            });
        } else if (isFromOtherSource()) {
            // 每个开关状态为2时，需对应的本地开关打开
            if ((AdStateHelper.getLockState(getApplicationContext()) != 2 || AdConfigStore.isUserLockEnabled(getApplicationContext())) &&
                    (AdStateHelper.getUnlockState(getApplicationContext()) != 2 || AdConfigStore.isUserUnlockEnabled(getApplicationContext())) &&
                    (AdStateHelper.getShortcutState(getApplicationContext()) != 2 || AdConfigStore.isUserShortcutEnabled(getApplicationContext())) &&
                    (AdStateHelper.getNotificationToggleState(getApplicationContext()) != 2 || AdConfigStore.isUserNotifyBarEnabled(getApplicationContext())) &&
                    (AdStateHelper.getApkCleanState(getApplicationContext()) != 2 || AdConfigStore.isUserApkCleanEnabled(getApplicationContext())) &&
                    !shouldShowAd(getApplicationContext())
            ) {

                AdCacheService.showAd(13, getApplicationContext(), new AdManager.DismissListener() {
                    @Override
                    public void onDismiss() {
                        AdCacheService.releaseAd(13);
                        AdCacheService.preloadAd(13);
                    }
                });
            }
        }
    }

    @Override
    public void onBackPressed() {
        // MainActivity is started before the exit ad and before super finishes this screen, so
        // leaving by back always lands on the home screen.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        loadExitAd();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Both return controls go through onBackPressed and so get the same home-screen and
        // exit-ad handling; the two task links pass from=main and close this screen.
        switch (v.getId()) {
            case R.id.imgReturn:
            case R.id.return_home_page:
                onBackPressed();
                break;
            case R.id.junk_clean_finish_layout:
                Intent junkCleanIntent = new Intent(this, JCActivity.class);
                junkCleanIntent.putExtra("from", "main");
                startActivity(junkCleanIntent);
                finish();
                break;
            case R.id.phone_boost_layout:
                Intent phoneBoostIntent = new Intent(this, PhoneBoostActivity.class);
                phoneBoostIntent.putExtra("from", "main");
                startActivity(phoneBoostIntent);
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finish);
        // sourceFrom must be read before the slot 11 preload below and before the animation ends,
        // since both consult isFromOtherSource.
        if (getIntent() != null) {
            sourceFrom = getIntent().getStringExtra("from");
        }
        initViews();
        showJunkSize(savedInstanceState);

        // The finish-type slot and slot 13 are always preloaded, slot 11 only for in-app sources;
        // onDestroy releases exactly this set.
        AdCacheService.preloadAd(getFinishType());

        if (!isFromOtherSource())
            AdCacheService.preloadAd(11);
        AdCacheService.preloadAd(13);
        onSetupExtra();


        // Sends the subclass event with the country and the position name that AdReporter derives
        // from the finish type.
        LocationInfoBean locationInfoBean = new LocationInfoBean(this);
        HashMap<String, String> keyValuesMap = new HashMap<String, String>();
        keyValuesMap.put("country", locationInfoBean.getCountry());
        keyValuesMap.put("position", AdReporter.getPositionName(getFinishType()));
        MobclickAgent.onEvent(this, getEventName(), keyValuesMap);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A screen left within the animation shows no exit ad when it would have ended.
        exitAnimator.removeAllListeners();
        exitAnimator.cancel();
        // Mirrors the preloads in onCreate; isFromOtherSource reads the same unchanged field, so
        // slot 11 is released only when it was preloaded.
        AdCacheService.releaseAd(getFinishType());
        if (!isFromOtherSource())
            AdCacheService.releaseAd(11);
        AdCacheService.releaseAd(13);
        onDestroyExtra();
    }

    protected void onDestroyExtra() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the onResume and onPageStart calls in onResume so the analytics page time
        // covers only the visible period.
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(this.getClass().getSimpleName());

        // Places the finish-type slot ad in adContainer on each resume, so returning to the screen
        // shows it again.
        AdCacheService.showAdInView(getFinishType(), adContainer);
        onResumeExtra();
    }

    private boolean isFromOtherSource() {
        // Example: from="notify" or a missing extra (null) gives true, while "main" or "lock"
        // gives false.
        return !"main".equals(sourceFrom) && !"lock".equals(sourceFrom);
    }

}
