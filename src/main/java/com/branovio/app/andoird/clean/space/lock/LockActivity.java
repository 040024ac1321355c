/*
 * Shows a full-screen lock page as a WindowManager overlay window, not as an activity, and tears
 * it down again. The overlay holds a two-page ViewPager: page 1 is the keyguard layout with the
 * clock, two ad slots and shortcut buttons, and page 0 is a spare page. showLock builds the single
 * static instance once, through the constructor and then setupPager (which calls bindViews), and
 * adds the window when enabled is true. showWindow adds the view and calls registerListeners,
 * which starts a clock and battery receiver and a once-per-second ad refresh loop. Unlock swipes,
 * ad closes, shortcuts and turn-off all end in dismiss, which removes the window and undoes
 * registerListeners.
 */
package com.branovio.app.andoird.clean.space.lock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branovio.app.andoird.clean.space.R;
import com.branovio.app.andoird.clean.space.ads.external.adtrack.AdConfigStore;
import com.branovio.app.andoird.clean.space.ads.internal.pool.AdManager;
import com.branovio.app.andoird.clean.space.ads.internal.bean.LocationInfoBean;
import com.branovio.app.andoird.clean.space.ads.internal.service2.AdCacheService;
import com.branovio.app.andoird.clean.space.boost.PhoneBoostActivity;
import com.branovio.app.andoird.clean.space.junk.JCActivity;
import com.branovio.app.andoird.clean.space.lock.view.MySildingLayout;
import com.branovio.app.andoird.clean.space.main.CleanSpaceApplication;
import com.branovio.app.andoird.clean.space.main.GuideActivity;
import com.branovio.app.andoird.clean.space.softwaremanager.UserActivity;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class LockActivity {
    private static final String TAG = LockActivity.class.getSimpleName();

    /**
     * Set only by showLock, so it stays null until the first showLock call; every later call
     * reuses it and its views.
     */
    public static LockActivity instance;
    /**
     * Set to true by dismiss and to false by showWindow, even when the window add or remove inside
     * them failed.
     */
    public static boolean dismissed = false;

    private Context context;
    private WindowManager.LayoutParams layoutParams;
    private WindowManager windowManager;
    private View rootView;
    private View lockPageView;

    private TextView weekMonthdayView;
    private TextView hourMinuteView;

    private FrameLayout adContainer;
    private FrameLayout messageAdContainer;

    private MySildingLayout slidingLayout;
    private TextView hidingView;

    /**
     * True from registerListeners until unregisterListeners; the time-tick receiver only moves
     * lastTriggerTime while this is true.
     */
    public static boolean visible = false;

    /**
     * Only gates showWindow in showLock; the instance and its views are still built while this is
     * false.
     */
    private static boolean enabled = true; // 是否启用

    private LinearLayout pagerContainer;
    /**
     * Millisecond timestamp that moves forward only when at least lockIntervalMs has passed since
     * its last value and suppressed is false; it starts at 0, so the first check always passes.
     */
    private long lastTriggerTime = 0;
    private long currentTime = 0;

    /**
     * Filled in by bindViews: 120000 ms by default, or the configured interval for slot 4 times
     * 1000 when that is positive, e.g. 90 seconds gives 90000 ms.
     */
    private long lockIntervalMs;
    private boolean suppressed = false;
    /**
     * Bound to the main looper, so adRefreshRunnable touches views on the UI thread even if posted
     * from elsewhere.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public LockActivity() {
    }

    /**
     * Builds the params for the main overlay window. They match createWindowParams minus its
     * untouchable, touch-modal and keep-screen-on flags, so this window takes touches but not key
     * focus.
     */
    public LockActivity(Context context) {
        this.context = context;

        layoutParams = new WindowManager.LayoutParams();
        WindowManager.LayoutParams windowparams = layoutParams;
        windowparams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_SYSTEM_ERROR; // TYPE_SYSTEM_ERROR is refused to apps from API 26
        windowparams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        windowparams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        windowparams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        windowparams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        windowparams.flags |= WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            windowparams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            windowparams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
        }
        windowparams.flags |= WindowManager.LayoutParams.FLAG_SECURE;
        windowparams.format = PixelFormat.TRANSLUCENT;
        windowparams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowparams.height = WindowManager.LayoutParams.MATCH_PARENT;
        windowparams.gravity = 0x33;
    }

    public static LockActivity getInstance() {
        return instance;
    }

    /**
     * Every call logs the show event with the country, even when enabled is false and no window is
     * added. setupPager must follow the constructor because it needs context and creates rootView.
     */
    public static void showLock(Context context, String startfrom) {
        if (instance == null) {
            instance = new LockActivity(context);
            instance.setupPager();
        }
        if (enabled) {
            instance.showWindow();
        }
        LocationInfoBean locationInfo = new LocationInfoBean(context);
        HashMap<String, String> attrMap = new HashMap<String, String>();
        attrMap.put("country", locationInfo.getCountry());
        MobclickAgent.onEvent(context, "lock_activity_show_lock_count", attrMap);
    }

    /**
     * 加入一个透明的视图, 5秒后移除
     *
     * @param windowManager 窗口管理器
     */
    private void addFlashView(final WindowManager windowManager) {
        // The empty window uses createWindowParams, so it passes touches through and keeps the
        // screen on for its five seconds. The removal runnable holds the same WindowManager the
        // view was added to. A null windowManager makes addView throw, which dismiss catches.
        final FrameLayout transparent = new FrameLayout(context);
        windowManager.addView(transparent, this.createWindowParams());
        transparent.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (transparent != null && windowManager != null) {
                    windowManager.removeView(transparent);
                }
            }
        }, 5 * 1000);
    }

    //返回到GuideActivity 指导页 并打开要打开的 清理页面 提速等页面
    private void openGuideTo(String toClassName) {
        // The GuideActivity intent travels as the real_intent extra of a private-action broadcast
        // instead of being started here. NEW_TASK is needed because context is not an activity,
        // and CLEAR_TASK drops any existing task first. The unlock time is stored before the
        // overlay is dismissed.
        final Intent broadcast = new Intent("com.branovio.app.andoird.clean.space.PRIVATE_ACTION_START_SPLASH");
        Intent realIntent = new Intent(context, GuideActivity.class);
        realIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        realIntent.putExtra("from", "lock");
        realIntent.putExtra("to", toClassName);
        broadcast.putExtra("real_intent", realIntent);
        context.sendBroadcast(broadcast);
        recordLockTime();
        dismiss();
    }

    /**
     * Enabling does not show anything by itself; the overlay only appears on the next showLock.
     * The catch also covers getInstance() returning null before the first showLock.
     */
    public static void setEnabled(boolean enabled) {
        LockActivity.enabled = enabled;
        if (!enabled) { // 设置为不可用后, 立即把锁屏关闭, 以达到立即生效的目的
            try {
                getInstance().dismiss();
            } catch (Exception e) {
            }
        }
    }

    /**
     * rootView is what findView searches and what the pager shows as page 1, so this must run
     * before any findView call.
     */
    private View inflateLayout(int layoutResId) {
        rootView = LayoutInflater.from(context).inflate(layoutResId, null);
        return rootView;
    }

    /**
     * The message slot is preloaded and its container kept hidden only when the switch and wait
     * time allow it; otherwise messageAdContainer stays unset. adRefreshRunnable decides when it
     * becomes visible.
     */
    private void initMessageAd() {
        if (shouldShowMessageAd()) {
            AdCacheService.preloadAd(2001);
            messageAdContainer = (FrameLayout) findView(R.id.ad_container_for_msg);
            messageAdContainer.setVisibility(View.GONE);
        }
    }

    /**
     * True when the lock news switch is on and more than lockNewsTime seconds have passed since the
     * stored close time. Example: lockNewsTime = 30 and the last close was 20000 ms ago; 20000 >
     * 30000 is false, so the message ad stays off.
     */
    private boolean shouldShowMessageAd() {
        boolean showLockNews = AdConfigStore.isShowLockNews(context);
        int lockNewsTime = AdConfigStore.getLockNewsTime(context);
        long lastCloseTime = AdConfigStore.getLockNewsCloseTime(context);
        long now = System.currentTimeMillis();
        // This is int arithmetic, so values above 2147483 seconds overflow.
        lockNewsTime *= 1000; // to ms
        return showLockNews && (now - lastCloseTime > lockNewsTime);
    }

    private void inflatePageView() {
        // The page 0 view; selecting it in the pager counts as an unlock.
        lockPageView = LayoutInflater.from(context).inflate(R.layout.item_lock_space_page, null);
    }

    /**
     * Params for the temporary flash window only. FLAG_NOT_TOUCHABLE plus FLAG_NOT_TOUCH_MODAL let
     * touches fall through to whatever lies beneath it.
     */
    private WindowManager.LayoutParams createWindowParams() {
        WindowManager.LayoutParams windowparams = new WindowManager.LayoutParams();
        windowparams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        windowparams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        windowparams.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;

        windowparams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_SYSTEM_ERROR; // TYPE_SYSTEM_ERROR is refused to apps from API 26
        windowparams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        windowparams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        windowparams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        windowparams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        windowparams.flags |= WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            windowparams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            windowparams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
        }
        windowparams.flags |= WindowManager.LayoutParams.FLAG_SECURE;
        windowparams.format = PixelFormat.TRANSLUCENT;
        windowparams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowparams.height = WindowManager.LayoutParams.MATCH_PARENT;
        windowparams.gravity = 0x33;

        return windowparams;
    }

    /**
     * Searches only rootView, so it throws if called before bindViews has inflated the layout.
     */
    public View findView(int id) {
        return rootView.findViewById(id);
    }

    public void onBatteryChanged(Intent intent) {
        int status = intent.getIntExtra("status", 0);
        int level = intent.getIntExtra("level", 0);
        int plugged = intent.getIntExtra("plugged", 0);
        long[] pattern = {0, 0};
    }


    /**
     * Each shortcut passes only the target class's simple name as the "to" extra, here the junk
     * clean screen.
     */
    public void onCleanClick(View view) {
        openGuideTo(JCActivity.class.getSimpleName());
    }

    /**
     * Order matters: bindViews and inflatePageView must run before the adapter is built, because
     * it takes rootView and lockPageView as they are at that moment.
     */
    public void setupPager() {
        pagerContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_viewpagers, null);
        final ViewPager pager = (ViewPager) pagerContainer.findViewById(R.id.container);
        bindViews();
        inflatePageView();
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(final int position) {
                // Reaching page 0 counts as an unlock: a user-present broadcast goes out, the
                // overlay is removed, and the pager jumps back to page 1 so the next show opens on
                // the keyguard page.
                if (position == 0) {
                    context.sendBroadcast(new Intent("com.branovio.app.andoird.clean.space.PRIVATE_ACTION_USER_PRESENT"));
                    dismiss();
                    pager.setCurrentItem(1);
                }
            }

            @Override
            public void onPageScrolled(final int position, final float positionOffset,
                                       final int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(final int state) {
            }
        });
        pager.setAdapter(new LockPagerAdapter(rootView, lockPageView));
        // Starts on the keyguard page; page 0 is only reached by swiping.
        pager.setCurrentItem(1);

    }


    /**
     * The intent argument is not read, so registerListeners can pass null. With an English locale
     * at 9:05 on a Monday, 3 July, the views show "09:05" and "Mon 07/03"; HH gives 24-hour time.
     */
    public void updateTime(Intent intent) {
        Locale locale = Locale.getDefault();
        if (locale == null) {
            locale = Locale.ENGLISH;
        }

        SimpleDateFormat df = new SimpleDateFormat("HH:mm", locale);
        Date now = new Date(System.currentTimeMillis());

        hourMinuteView.setText(df.format(now));
        hourMinuteView.getTextSize();

        SimpleDateFormat weekdf = new SimpleDateFormat("E MM/dd", locale);
        weekMonthdayView.setText(weekdf.format(now));
        weekMonthdayView.getTextSize();
    }

    //跳转打开 提速页面
    public void onSpeedClick(View view) {
        openGuideTo(PhoneBoostActivity.class.getSimpleName());
    }

    /**
     * The window manager comes from the application context. If addView throws (for example when
     * the window is already added or cannot be shown), initMessageAd and registerListeners are
     * skipped because they sit inside the same try. dismissed is still cleared and the event still
     * logged.
     */
    public void showWindow() {
        windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        try {
            windowManager.addView(pagerContainer, layoutParams);
            initMessageAd();
            registerListeners();
        } catch (Exception e) {
        }

        dismissed = false;
        LocationInfoBean locationInfoBean = new LocationInfoBean(CleanSpaceApplication.appContext);
        HashMap<String, String> attrMap = new HashMap<String, String>();
        attrMap.put("country", locationInfoBean.getCountry());
        MobclickAgent.onEvent(CleanSpaceApplication.appContext, "entry_lock_activity_count", attrMap);
    }

    //打开软件管理
    public void onAppManagerClick(View view) {
        openGuideTo(UserActivity.class.getSimpleName());
    }

    /**
     * Runs once per instance, from setupPager. It inflates the keyguard layout, works out
     * lockIntervalMs, wires the shortcut, slide and turn-off handlers, and preloads ad slot 7.
     */
    protected void bindViews() {
        inflateLayout(R.layout.activity_keyguard);

        lockIntervalMs = 120000L;
        long timeInterval = AdConfigStore.getAdRequestInterval(context, 4);
        if (timeInterval > 0) {
            lockIntervalMs = timeInterval * 1000;
        }

        hourMinuteView = (TextView) findView(R.id.hour_minute);
        hourMinuteView.post(new Runnable() {
            @Override
            public void run() {
            }
        });

        weekMonthdayView = (TextView) findView(R.id.week_monthday);
        adContainer = (FrameLayout) findView(R.id.advertisement);
        slidingLayout = (MySildingLayout) findView(R.id.background);


        findView(R.id.clean).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onCleanClick(v);
            }
        });
        findView(R.id.speed).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onSpeedClick(v);
            }
        });
        findView(R.id.appmanager).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onAppManagerClick(v);
            }
        });


        // Finishing a slide on the background closes the overlay without the user-present
        // broadcast that the pager unlock sends.
        slidingLayout.setOnSildingFinishListener(new MySildingLayout.OnSildingFinishListener() {

            @Override
            public void onSildingFinish() {
                dismiss();
            }
        });
        slidingLayout.setOnTouchListener(slidingLayout);

        findView(R.id.clean).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onCleanClick(v);
            }
        });
        findView(R.id.hiding_action).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onHidingActionClick(v);
            }
        });
        findView(R.id.tv_turnoff).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onTurnOffClick(v);
            }
        });
        // The turn-off button is also the view that hiding_action toggles, so it stays hidden
        // until that toggle is tapped.
        hidingView = (TextView) findView(R.id.tv_turnoff);
        AdCacheService.preloadAd(7);
    }

    /**
     * dismissed is set first, so it is true even when removal fails. The flash window goes in
     * before the overlay comes out. A null windowManager (showWindow never ran) or a view that is
     * not attached throws, which is caught. Calling this twice is harmless because the unregister
     * step swallows its own failure.
     */
    public void dismiss() {
        dismissed = true;
        try {
            addFlashView(windowManager);
            windowManager.removeView(pagerContainer);
        } catch (Exception e) {
        }
        unregisterListeners();

        // Both ad slots are released on every dismiss, whether or not they were shown.
        AdCacheService.releaseAd(7);
        AdCacheService.releaseAd(2001);
        if (messageAdContainer != null) {
            messageAdContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Called from showWindow only after the window was added. It refreshes the clock at once
     * rather than waiting up to a minute for the next tick, and hides the turn-off option left
     * open from a previous show.
     */
    protected void registerListeners() {

        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(context);

        updateTime(null);

        hidingView.setVisibility(View.GONE);

        visible = true;
        currentTime = System.currentTimeMillis();
        if ((currentTime - lastTriggerTime) >= lockIntervalMs) {
            if (!suppressed) {
                lastTriggerTime = System.currentTimeMillis();
            }
        }

        CleanSpaceApplication.instance.trackScreen(TAG);
        // One receiver handles battery changes, the once-a-minute time tick and the custom boost
        // action. unregisterListeners removes it.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction("com.deep.clean.lite.ACTION_SCREEN_BOOST");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.registerReceiver(batteryTimeReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(batteryTimeReceiver, filter);
        }
        // Starts the ad loop on the next main-loop turn; it keeps reposting itself until
        // unregisterListeners removes it.
        handler.post(adRefreshRunnable);
    }

    /**
     * Callbacks go first so no ad refresh runs after the window is gone. Unregistering can throw
     * when registerListeners never ran, so the error is swallowed.
     */
    protected void unregisterListeners() {
        handler.removeCallbacks(adRefreshRunnable);
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(context);
        try {
            context.unregisterReceiver(batteryTimeReceiver);
        } catch (Exception e) {
        }
        visible = false;

    }

    /**
     * Every second it re-shows ad slot 7 and re-attaches its close listener, and shows the message
     * slot whenever shouldShowMessageAd allows and the show succeeds. Closing either ad stores the
     * unlock time and dismisses. Closing the message ad also stores its close time, which restarts
     * the lockNewsTime wait.
     */
    public Runnable adRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            AdCacheService.showAdInView(7, adContainer);
            AdCacheService.getAdLoader().setCloseListener(7, new AdManager.CloseListener() {
                @Override
                public void onClose() {
                    recordLockTime();
                    dismiss();
                }
            });

            if (shouldShowMessageAd() && AdCacheService.showAdInView(2001, messageAdContainer)) {
                AdCacheService.getAdLoader().setCloseListener(2001, new AdManager.CloseListener() {
                    @Override
                    public void onClose() {
                        recordLockTime();
                        dismiss();

                        messageAdContainer.setVisibility(View.GONE);
                        AdConfigStore.setLockNewsCloseTime(context, System.currentTimeMillis());
                    }
                });
            }
            // Reposts itself every 1000 ms. dismiss inside onClose runs later and removes this
            // pending post.
            handler.postDelayed(this, 1 * 1000L);
        }
    };

    /**
     * The time tick arrives once a minute and keeps the clock current. The same interval rule as
     * registerListeners is applied, but only while the overlay is visible.
     */
    private BroadcastReceiver batteryTimeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
                onBatteryChanged(intent);
            } else if (action.equals(Intent.ACTION_TIME_TICK)) {
                updateTime(intent);
                currentTime = System.currentTimeMillis();
                if ((currentTime - lastTriggerTime) >= lockIntervalMs) {

                    if (visible && !suppressed) {
                        lastTriggerTime = currentTime;

                    }

                }

            }
        }
    };

    /**
     * Flips the turn-off option between GONE and VISIBLE; the hiding_action view and
     * onTurnOffClick both use it.
     */
    public void onHidingActionClick(View view) {
        if (hidingView.getVisibility() == View.GONE) {
            hidingView.setVisibility(View.VISIBLE);
        } else {
            hidingView.setVisibility(View.GONE);
        }
    }

    /**
     * The option was visible when tapped, so the first toggle hides it. The dialog frame is
     * cleared before each inflate so repeated taps do not stack copies. "Disable" stores the lock
     * state as off, sends user-present and dismisses; "not now" only hides the dialog.
     */
    public void onTurnOffClick(View view) {
        onHidingActionClick(null);
        final RelativeLayout dialogContainer = (RelativeLayout) findView(R.id.dialog_container);
        FrameLayout turn_off_warning_dialog = (FrameLayout) findView(R.id.turn_off_warnning_dialog);
        turn_off_warning_dialog.removeAllViews();
        View dialogLayout = LayoutInflater.from(context).inflate(R.layout.activity_turn_off, null);
        turn_off_warning_dialog.addView(dialogLayout);

        dialogLayout.findViewById(R.id.tv_disable).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        AdConfigStore.setUserLockState(v.getContext(), false);
                        context.sendBroadcast(new Intent("com.branovio.app.andoird.clean.space.PRIVATE_ACTION_USER_PRESENT"));
                        dismiss();

                        dialogContainer.setVisibility(View.GONE);

                    }
                });
        dialogLayout.findViewById(R.id.ll_not_now).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        dialogContainer.setVisibility(View.GONE);
                    }
                });
        dialogContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Stores the current wall-clock time as the unlock time in AdConfigStore; it runs before every
     * dismiss caused by a shortcut or an ad close.
     */
    private void recordLockTime() {
        AdConfigStore.setUnlockTime(context, System.currentTimeMillis());
    }

}
