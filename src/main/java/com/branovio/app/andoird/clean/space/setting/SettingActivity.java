/*
 * Shows a settings screen whose switches read and write stored flags in AdConfigStore, drawing
 * each switch as a switch_on or switch_off image. onCreate sets the static instance, builds the
 * location bean and calls initViews. initViews wires each click target to onClick, loads each flag
 * into its field, and hides every row whose AdStateHelper state is not 2. A tap in onClick inverts
 * the flag, redraws the icon and stores the new value. The notification switch goes through
 * updateNotificationSwitch, which other code can call while this screen is closed, and onDestroy
 * clears instance so that method stops touching views.
 */
package com.branovio.app.andoird.clean.space.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branovio.app.andoird.clean.space.R;
import com.branovio.app.andoird.clean.space.ads.external.adtrack.AdConfigStore;
import com.branovio.app.andoird.clean.space.ads.internal.bean.LocationInfoBean;
import com.branovio.app.andoird.clean.space.common.BaseActivity;
import com.branovio.app.andoird.clean.space.common.event.BooleanHolder;
import com.branovio.app.andoird.clean.space.common.util.AppUtils;
import com.branovio.app.andoird.clean.space.lock.permission.LockManager;
import com.branovio.app.andoird.clean.space.main.CleanSpaceApplication;
import com.branovio.app.andoird.clean.space.main.AdStateHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = SettingActivity.class.getSimpleName();

    private RelativeLayout markLayout;
    private RelativeLayout feedbackLayout;
    private RelativeLayout aboutLayout;
    private RelativeLayout privacyLayout;
    private ImageView boostChargeSwitch;
    private TextView versionText;
    /**
     * Loaded from AdConfigStore in initViews and inverted on each tap in onClick; the icon and the
     * stored value are derived from it after each flip.
     */
    private boolean boostChargeOn = false;
    private ImageView notificationSwitch;
    private LocationInfoBean mLocationInfoBean;
    private boolean notificationOn = true;
    private boolean pendingFlag = false;
    private boolean unlockOn = false;

    private ImageView unlockSwitch;
    private ImageView shortcutSwitch;
    private ImageView appCleanSwitch;
    private boolean shortcutOn = false;
    /**
     * Set in onCreate and cleared in onDestroy; updateNotificationSwitch reads it to find a live
     * screen whose icon it can redraw, and does nothing to views while it is null.
     */
    private static SettingActivity instance;

    /**
     * Must run after setContentView and after mLocationInfoBean is created, because it looks up
     * views by id and reads the country for the analytics event at the end.
     */
    private void initViews() {
        findViewById(R.id.ll_title).setOnClickListener(this);
        markLayout = (RelativeLayout) findViewById(R.id.rl_mark);
        markLayout.setOnClickListener(this);
        feedbackLayout = (RelativeLayout) findViewById(R.id.rl_feedback);
        feedbackLayout.setOnClickListener(this);
        aboutLayout = (RelativeLayout) findViewById(R.id.rl_about);
        aboutLayout.setOnClickListener(this);
        privacyLayout = (RelativeLayout) findViewById(R.id.rl_privacy);
        privacyLayout.setOnClickListener(this);
        boostChargeSwitch = (ImageView) findViewById(R.id.img_off_on);
        boostChargeSwitch.setOnClickListener(this);
        unlockSwitch = (ImageView) findViewById(R.id.img_unlock_off_on);
        unlockSwitch.setOnClickListener(this);
        versionText = (TextView) findViewById(R.id.tv_version);
        versionText.setText(AppUtils.getVersionName());
        // The app-clean switch has no backing field: its first icon comes from AdStateHelper
        // below, and onClick rereads AdConfigStore on every tap.
        appCleanSwitch = (ImageView) findViewById(R.id.f1_appclean_img_off_on);
        appCleanSwitch.setOnClickListener(this);

        // Each switch below follows one pattern: read the stored flag, keep it in its field, and
        // pick the matching drawable, so the screen opens showing the saved values.
        boostChargeOn = AdConfigStore.isBoostChargeEnabled(this);
        if (boostChargeOn) {
            boostChargeSwitch.setImageResource(R.drawable.switch_on);
        } else {
            boostChargeSwitch.setImageResource(R.drawable.switch_off);
        }
        notificationSwitch = (ImageView) findViewById(R.id.img_notification_off_on);
        notificationSwitch.setOnClickListener(this);
        notificationOn = AdConfigStore.isNotificationEnabled(this);
        if (notificationOn) {
            notificationSwitch.setImageResource(R.drawable.switch_on);
        } else {
            notificationSwitch.setImageResource(R.drawable.switch_off);
        }
        shortcutSwitch = (ImageView) findViewById(R.id.img_short_off_on);
        shortcutSwitch.setOnClickListener(this);
        shortcutOn = AdConfigStore.isShortcutEnabled(this);
        if (shortcutOn) {
            shortcutSwitch.setImageResource(R.drawable.switch_on);
        } else {
            shortcutSwitch.setImageResource(R.drawable.switch_off);
        }
        //初始化
        if (AdStateHelper.isApkCleanOn(getApplicationContext())) {
            appCleanSwitch.setImageResource(R.drawable.switch_on);
        } else {
            appCleanSwitch.setImageResource(R.drawable.switch_off);
        }
        unlockOn = AdConfigStore.isUnlockEnabled(this);
        if (unlockOn) {
            unlockSwitch.setImageResource(R.drawable.switch_on);
        } else {
            unlockSwitch.setImageResource(R.drawable.switch_off);
        }

        // A row is shown only when its AdStateHelper state is exactly 2; any other value sets it
        // GONE so it takes no space. The boost-charge row follows getLockState.
        if (AdStateHelper.getNotificationToggleState(this) == 2) {
            findViewById(R.id.rl_notification_on_off).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.rl_notification_on_off).setVisibility(View.GONE);
        }

        if (AdStateHelper.getUnlockState(this) == 2) {
            findViewById(R.id.rl_unlock_on_off).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.rl_unlock_on_off).setVisibility(View.GONE);
        }

        if (AdStateHelper.getShortcutState(this) == 2) {
            findViewById(R.id.rl_short_cut_on_off).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.rl_short_cut_on_off).setVisibility(View.GONE);
        }

        if (AdStateHelper.getLockState(this) == 2) {
            findViewById(R.id.rl_boost_charge_on_off).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.rl_boost_charge_on_off).setVisibility(View.GONE);
        }

        if (AdStateHelper.getApkCleanState(this) == 2) {
            findViewById(R.id.rl_apk_clean_on_off).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.rl_apk_clean_on_off).setVisibility(View.GONE);
        }
        // umeng event
        HashMap<String, String> params = new HashMap<String, String>();
        // Records entry to this screen with the country taken from the bean made in onCreate.
        params.put("country", mLocationInfoBean.getCountry());
        MobclickAgent.onEvent(this, "entry_setting_activity_count", params);
    }

    /**
     * Works with or without this screen open. The icon is redrawn only while a live instance
     * exists, but the holder is always posted on EventBus and the value is always stored.
     */
    public static final void updateNotificationSwitch(Context context, boolean on) {
        // isFinishing keeps a closing screen from being redrawn; the view is looked up by id on
        // each call because the method is static and holds no view fields.
        if (instance != null && !instance.isFinishing()) {
            ImageView notificationSwitch = (ImageView) instance.findViewById(R.id.img_notification_off_on);
            if (on) {
                notificationSwitch.setImageResource(R.drawable.switch_on);
            } else {
                notificationSwitch.setImageResource(R.drawable.switch_off);
            }
        }
        BooleanHolder holder = new BooleanHolder();
        holder.setEnabled(on);
        EventBus.getDefault().post(holder);
        AdConfigStore.setNotificationEnabled(context, on);
    }

    @Override
    public void onClick(View v) {
        // One listener serves every row and switch wired in initViews; it dispatches on the view
        // id, and ids not listed here have no effect.
        switch (v.getId()) {
            case R.id.ll_title:
                onBackPressed();
                break;
            case R.id.img_notification_off_on:
                // The field is flipped first and the static helper then redraws, posts and stores
                // it; for example, a stored true becomes false and the icon shows switch_off.
                notificationOn = !notificationOn;
                updateNotificationSwitch(this, notificationOn);
                break;
            case R.id.img_off_on:
                boostChargeOn = !boostChargeOn;
                if (boostChargeOn) {
                    boostChargeSwitch.setImageResource(R.drawable.switch_on);
                    AdConfigStore.setBoostChargeEnabled(SettingActivity.this, true);
                    // Only turning boost charging on starts LockManager; turning it off just
                    // stores false.
                    LockManager.getInstance().start(this);
                } else {
                    boostChargeSwitch.setImageResource(R.drawable.switch_off);
                    AdConfigStore.setBoostChargeEnabled(SettingActivity.this, false);
                }
                // umeng event
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("country", mLocationInfoBean.getCountry());
                params.put("boost_charging", String.valueOf(boostChargeOn));
                MobclickAgent.onEvent(this, "entry_setting_activity_switch_count", params);
                break;
            case R.id.img_short_off_on:
                shortcutOn = !shortcutOn;
                if (shortcutOn) {
                    shortcutSwitch.setImageResource(R.drawable.switch_on);
                    // The launcher shortcut is added or removed to match the new state, and the
                    // flag is stored whichever way it went.
                    AppUtils.addShortcut(this);
                } else {
                    shortcutSwitch.setImageResource(R.drawable.switch_off);
                    AppUtils.removeShortcut(this);
                }
                AdConfigStore.setShortcutEnabled(this, shortcutOn);
                break;
            case R.id.rl_mark:
                try {
                    Intent intent;
                    // An explicit store component is tried first; if starting it throws, for
                    // example because that app is absent, the catch retries with the same market
                    // URI and no class name so the system chooses a handler.
                    intent = new Intent("android.intent.action.VIEW", AppUtils.getMarketUri(getApplicationContext().getPackageName()));
                    intent.setClassName("com.android.vending",
                            "com.android.vending.AssetBrowserActivity");
                    startActivity(intent);
                    System.gc();
                } catch (Exception e) {
                    startActivity(new Intent("android.intent.action.VIEW", AppUtils.getMarketUri(getApplicationContext().getPackageName())));
                }
                break;
            case R.id.img_unlock_off_on:
                unlockOn = !unlockOn;
                if (unlockOn) {
                    unlockSwitch.setImageResource(R.drawable.switch_on);
                } else {
                    unlockSwitch.setImageResource(R.drawable.switch_off);
                }
                AdConfigStore.setUnlockEnabled(this, unlockOn);
                break;
            case R.id.f1_appclean_img_off_on:
                // The stored value is read and inverted on each tap; for example, stored false
                // gives true, shows switch_on and stores true.
                boolean apkCleanOn = !AdConfigStore.isApkCleanEnabled(getApplicationContext());
                if (apkCleanOn) {
                    appCleanSwitch.setImageResource(R.drawable.switch_on);
                } else {
                    appCleanSwitch.setImageResource(R.drawable.switch_off);
                }
                AdConfigStore.setApkCleanEnabled(this, apkCleanOn);
                break;
            case R.id.rl_privacy:
                try {
                    // If opening the privacy policy link throws, the exception is swallowed and
                    // the tap has no visible effect.
                    startActivity(new Intent("android.intent.action.VIEW", AppUtils.getPrivacyPolicyUri(SettingActivity.this)));
                    System.gc();
                } catch (Exception e) {

                }
                break;
            case R.id.rl_about:
                Intent intent = new Intent(this, AboutActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_feedback:
                // Builds a mail draft with an empty subject and body and lets the user pick a
                // sender through a chooser. The later EXTRA_EMAIL put replaces this single string
                // with an array. message/rfc822 limits the chooser to apps that take mail
                // messages.
                Intent email = new Intent(android.content.Intent.ACTION_SEND);
                email.putExtra(android.content.Intent.EXTRA_EMAIL, "feedback@mail.example");
                email.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
                email.putExtra(android.content.Intent.EXTRA_CC, new String[]{"feedback@mail.example"});
                String[] tos = {"feedback@mail.example"};
                email.putExtra(android.content.Intent.EXTRA_EMAIL, tos);
                email.putExtra(android.content.Intent.EXTRA_TEXT, "");
                email.setType("message/rfc822");
                startActivity(Intent.createChooser(email, getString(R.string.chose_the_software_to_send_email)));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // instance is set before initViews so updateNotificationSwitch can redraw from here on;
        // the bean must exist before initViews reads its country.
        instance = this;
        mLocationInfoBean = new LocationInfoBean(this);
        initViews();

        CleanSpaceApplication.instance.trackScreen(TAG);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing instance stops updateNotificationSwitch from reaching a destroyed screen.
        instance = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Mirrors the two calls in onResume.
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the session and page timing, keyed by TAG, that onPause ends.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(TAG);
    }
}
