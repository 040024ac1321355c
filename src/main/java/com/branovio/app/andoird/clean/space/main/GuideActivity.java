/*
 * Entry screen that reads the "from" and "to" intent extras and sends the user on to the matching
 * feature screen, possibly after an interstitial ad. onCreate preloads banner slot 32, sets the
 * layout and passes the launching intent through onNewIntent, which stores the extras and sets
 * handled to true. initStartup then starts services and preloads ad slot 10, and with handled
 * already true it posts NavigateTask after one second. NavigateTask decides whether slot 10 may be
 * shown first, and routeByOrigin starts the chosen screen and finishes this one. onResume shows
 * slot 32 in the banner container, and onDestroy releases both slots.
 */
package com.branovio.app.andoird.clean.space.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.branovio.app.andoird.clean.space.R;
import com.branovio.app.andoird.clean.space.ads.external.adtrack.AdConfigStore;
import com.branovio.app.andoird.clean.space.ads.internal.bean.LocationInfoBean;
import com.branovio.app.andoird.clean.space.ads.internal.pool.AdManager;
import com.branovio.app.andoird.clean.space.ads.internal.service2.AdCacheService;
import com.branovio.app.andoird.clean.space.boost.PhoneBoostActivity;
import com.branovio.app.andoird.clean.space.common.BaseActivity;
import com.branovio.app.andoird.clean.space.common.CleanSpaceLocalService;
import com.branovio.app.andoird.clean.space.common.CleanSpaceSupportService;
import com.branovio.app.andoird.clean.space.common.util.AppUtils;
import com.branovio.app.andoird.clean.space.junk.JCActivity;
import com.branovio.app.andoird.clean.space.lock.unlock.UnLockFinishActivity;
import com.branovio.app.andoird.clean.space.softwaremanager.UserActivity;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class GuideActivity extends BaseActivity {
    private static final String TAG = GuideActivity.class.getSimpleName();
    private LocationInfoBean locationInfo;

    private String fromSource;
    private String targetActivity;

    private ViewGroup adContainer;
    private boolean handled;

    private int retryCount = 0;
    private boolean isNewUser = true;

    /**
     * Creates locationInfo on first use, so every event carries the stored country as its
     * "country" parameter.
     */
    private void logEvent(String event) {
        if (locationInfo == null) {
            locationInfo = new LocationInfoBean(this);
        }
        Map<String, String> events = new HashMap<>();
        events.put("country", locationInfo.getCountry());
        MobclickAgent.onEvent(this, event, events);
    }

    /**
     * Each branch starts exactly one activity and then finishes this one. A missing "from" extra
     * is null and falls to the last branch, which logs the app-icon event. For example, from
     * "lock" with to "JCActivity" logs the key rubbish event and opens JCActivity with SINGLE_TOP,
     * NEW_TASK and from set to "lock".
     */
    private void routeByOrigin() {
        if ("toolbar".equals(fromSource)) {
            if (MainActivity.class.getSimpleName().equals(targetActivity)) {
                // start MainActivity
                logEvent("entry_startup_activity_tb_main_count");
                Intent mainIntent = new Intent(this, MainActivity.class);
                // Only this toolbar case clears the task, so MainActivity becomes the new task
                // root; the other toolbar targets use SINGLE_TOP.
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                mainIntent.putExtra("from", "toolbar");
                startActivity(mainIntent);
                finish();
            } else if (PhoneBoostActivity.class.getSimpleName().equals(targetActivity)) {
                logEvent("entry_startup_activity_tb_memory_count");
                // start PhoneBoostActivity
                Intent boostIntent = new Intent(this, PhoneBoostActivity.class);
                boostIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                boostIntent.putExtra("from", "toolbar");
                startActivity(boostIntent);
                finish();
            } else if (JCActivity.class.getSimpleName().equals(targetActivity)) {
                logEvent("entry_startup_activity_tb_rubbish_count");
                // start JCActivity
                Intent junkIntent = new Intent(this, JCActivity.class);
                junkIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                junkIntent.putExtra("from", "toolbar");
                startActivity(junkIntent);
                finish();
            } else if (UserActivity.class.getSimpleName().equals(targetActivity)) {
                // start program management
                Intent smIntent = new Intent(this, UserActivity.class);
                smIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                smIntent.putExtra("from", "toolbar");
                startActivity(smIntent);
                finish();
            } else if (MainActivity.class.getSimpleName().equals(targetActivity)) {
                logEvent("entry_startup_activity_tb_auto_count");
                // start MainActivity
                Intent mainIntent = new Intent(this, MainActivity.class);
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                mainIntent.putExtra("from", "toolbar");
                startActivity(mainIntent);
                finish();
            } else {
                // start MainActivity
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }
        } else if ("lock".equals(fromSource)) {
            if (PhoneBoostActivity.class.getSimpleName().equals(targetActivity)) {
                logEvent("entry_startup_activity_key_memory_count");
                // start PhoneBoostActivity
                Intent boostIntent = new Intent(this, PhoneBoostActivity.class);
                boostIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                boostIntent.putExtra("from", "lock");
                startActivity(boostIntent);
                finish();
            } else if (JCActivity.class.getSimpleName().equals(targetActivity)) {
                logEvent("entry_startup_activity_key_rubbish_count");
                // start JCActivity
                Intent junkIntent = new Intent(this, JCActivity.class);
                junkIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                junkIntent.putExtra("from", "lock");
                startActivity(junkIntent);
                finish();
            } else if (UserActivity.class.getSimpleName().equals(targetActivity)) {
                // start program management
                Intent smIntent = new Intent(this, UserActivity.class);
                smIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                smIntent.putExtra("from", "lock");
                startActivity(smIntent);
                finish();
            } else if (MainActivity.class.getSimpleName().equals(targetActivity)) {
                logEvent("entry_startup_activity_key_auto_count");
                // start MainActivity
                Intent mainIntent = new Intent(this, MainActivity.class);
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                mainIntent.putExtra("from", "lock");
                startActivity(mainIntent);
                finish();
            } else {
                // start MainActivity
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }
        } else if ("desktop".equals(fromSource)) {
            // Desktop launches set no intent flags and log no events, unlike the toolbar and lock
            // branches.
            if (JCActivity.class.getSimpleName().equals(targetActivity)) {
                Intent junkIntent = new Intent(this, JCActivity.class);
                junkIntent.putExtra("from", "deskop");
                startActivity(junkIntent);
                finish();
            } else if (PhoneBoostActivity.class.getSimpleName().equals(targetActivity)) {
                Intent boostIntent = new Intent(this, PhoneBoostActivity.class);
                boostIntent.putExtra("from", "deskop");
                startActivity(boostIntent);
                finish();
            } else if (UnLockFinishActivity.class.getSimpleName().equals(targetActivity)) {
                Intent unLockIntent = new Intent(this, UnLockFinishActivity.class);
                unLockIntent.putExtra("from", "deskop");
                // AD_POSITION falls back to 9 when the launching intent lacks it; size is passed
                // on as read, which may be null.
                unLockIntent.putExtra("AD_POSITION", getIntent().getIntExtra("AD_POSITION", 9));
                unLockIntent.putExtra("size", getIntent().getStringExtra("size"));
                startActivity(unLockIntent);
                finish();
            } else { //direct to main page
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }
        } else if ("".equals(fromSource)) {
            // start MainActivity
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            logEvent("entry_startup_activity_appicon_count");
            //start main page
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    private void logNextStepClick() {
        if (locationInfo == null) {
            locationInfo = new LocationInfoBean(this);
        }
        Map<String, String> events = new HashMap<>();
        events.put("country", locationInfo.getCountry());
        MobclickAgent.onEvent(this, "click_next_step_count", events);
    }

    private void logNextStepShow() {
        if (locationInfo == null) {
            locationInfo = new LocationInfoBean(this);
        }
        Map<String, String> events = new HashMap<>();
        events.put("country", locationInfo.getCountry());
        MobclickAgent.onEvent(this, "show_next_step_count", events);
    }

    /**
     * Starts the support and local services, preloads slot 10 for NavigateTask, and adds the
     * shortcut when AdStateHelper allows it.
     */
    private void initStartup() {
        Intent startIntent = new Intent(this, CleanSpaceSupportService.class);
        // Assigned just before the support service is started.
        CleanSpaceApplication.launchSource = 1;
        startService(startIntent);
        startService(new Intent(this, CleanSpaceLocalService.class));
        AdCacheService.preloadAd(10);
        if (AdStateHelper.isShortcutOn(this)) {
            AppUtils.addShortcutOnce(this);
        }
        // onCreate has already run onNewIntent, so handled is true here and the button is hidden.
        findViewById(R.id.next_button).setVisibility(isHandled() ? View.GONE : View.VISIBLE);

        if (isHandled()) {
            // NavigateTask holds the activity only through a weak reference and checks it before
            // routing.
            new Handler().postDelayed(new NavigateTask(this), 1000);
        } else {
            logNextStepShow();

            findViewById(R.id.next_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    logNextStepClick();
                    new Handler().post(new NavigateTask(GuideActivity.this));
                }
            });
        }

    }

    public void setHandled(boolean handled) {
        this.handled = handled;
    }

    public boolean isHandled() {
        return handled;
    }

    /**
     * super is not called, so Back logs a next-step click and routes onward instead of just
     * closing the screen.
     */
    @Override public void onBackPressed() {
        logNextStepClick();
        new Handler().post(new NavigateTask(this));
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Banner slot 32 is preloaded before the layout exists; onResume later shows it in
        // adContainer.
        AdCacheService.preloadAd(32);

        setContentView(R.layout.activity_launcher);
        adContainer = (ViewGroup) findViewById(R.id.adbanner_container);

        // Routing the launch intent through onNewIntent gives first launches and relaunches the
        // same handling of the extras.
        onNewIntent(getIntent());

        logEvent("entry_startup_activity_count");
        // The saved marker pair is present only after onSaveInstanceState has run, so a restored
        // instance routes at once.
        if (savedInstanceState != null) {
            String key = savedInstanceState.getString("k78jb3u76en");
            if (!TextUtils.isEmpty(key) && key.equals("jgiu3bgfrtdfg")) {
                routeByOrigin();
            }
        }

        findViewById(R.id.ll_private_policy_confirm).setVisibility(View.GONE);
        TextView tvVersion = (TextView) findViewById(R.id.app_version);
        tvVersion.setText(AppUtils.getVersionName());
        initStartup();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        AdCacheService.releaseAd(10);
        AdCacheService.releaseAd(32);
    }

    @Override protected void onNewIntent(Intent intent) {
        // Kept as the activity's intent, so routing reads its extras and not the old ones.
        setIntent(intent);
        fromSource = getIntent().getStringExtra("from");
        // Every intent, with or without extras, marks the screen as handled.
        setHandled(true);
        if ("toolbar".equals(fromSource)) {
            // push unlock time
            AdConfigStore.setUnlockTime(this, System.currentTimeMillis());
        }
        // Read after fromSource and the unlock time; the routing code uses both extras together.
        targetActivity = getIntent().getStringExtra("to");

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
        // isNewUser starts true in each instance, so the preference is written on the first pause
        // of every instance, not just once per install.
        if (isNewUser) {
            AppUtils.putPreference(this, "config", "is_new_user", false);
            isNewUser = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AdCacheService.showAdInView(32, adContainer);

        // Any exception from analytics is swallowed so that onResume always completes.
        try {
            MobclickAgent.onPageStart(TAG);
            MobclickAgent.onResume(this);
            CleanSpaceApplication.instance.trackScreen(TAG);
        } catch (Exception e) {

        }
    }


    @Override protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // save mark for auto catch the situation - app been kill
        outState.putString("k78jb3u76en", "jgiu3bgfrtdfg");
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override protected void onStop() {
        super.onStop();
    }

    private class NavigateTask implements Runnable {
        WeakReference<GuideActivity> activityRef = null;

        public NavigateTask(GuideActivity activity) {
            activityRef = new WeakReference<GuideActivity>(activity);
        }

        @Override
        public void run() {
            // Does nothing when the activity has been collected or is already finishing, so a late
            // post cannot route twice.
            if (activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing()) {
                if (!AppUtils.shouldShowAd(activityRef.get())) {
                    routeByOrigin();
                } else {
                    // Only a launch without a "from" extra may show interstitial slot 10; launches
                    // with an explicit origin route straight away.
                    if (fromSource != null) {
                        routeByOrigin();
                    } else {
                        // route from the ad callback, or at once when no ad is shown
                        boolean adShown = AdCacheService.showAd(10, getApplicationContext(), new AdManager.DismissListener() {
                            @Override
                            public void onDismiss() {
                                routeByOrigin();
                            }
                        });
                        if (!adShown) {
                            routeByOrigin();
                        }
                    }
                }
            }
        }
    }
}
