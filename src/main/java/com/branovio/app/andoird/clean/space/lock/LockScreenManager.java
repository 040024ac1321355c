/*
 * Listens for screen, power, call, flip-cover and user-present broadcasts inside a hosting support
 * service and decides whether to start the lock activity or an unlock cleaning screen. One
 * instance, made by getInstance with that service, registers one receiver and one call-state
 * listener, and release undoes both and clears the instance. Screen-on and power-connected events
 * parse a remote mode string through AdFrequencyBean: mode 0 does nothing, mode 1 shows only
 * inside an hour window, and any other mode follows the user's local switch, each after a 500 ms
 * delay. User-present events run the same mode check for the unlock screen after 3000 ms, and
 * showUnlockScreen then enforces a minimum interval since the last recorded unlock time.
 */
package com.branovio.app.andoird.clean.space.lock;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.branovio.app.andoird.clean.space.ads.external.adtrack.AdConfigStore;
import com.branovio.app.andoird.clean.space.ads.internal.bean.AdFrequencyBean;
import com.branovio.app.andoird.clean.space.ads.internal.service.TimeProvider;
import com.branovio.app.andoird.clean.space.ads.internal.otherapp.ThirdPartyAppMonitor;
import com.branovio.app.andoird.clean.space.common.CleanSpaceSupportService;
import com.branovio.app.andoird.clean.space.common.util.AppUtils;
import com.branovio.app.andoird.clean.space.lock.unlock.UnLockCleanActivity;
import com.branovio.app.andoird.clean.space.lock.unlock.UnlockToastManager;
import com.branovio.app.andoird.clean.space.lock.view.LockScreenHelper;
import com.branovio.app.andoird.clean.space.main.CleanSpaceApplication;

import java.util.ArrayList;
import java.util.List;

public class LockScreenManager {

    /**
     * Set by getInstance and cleared by release, so a getInstance call after release builds and
     * registers a fresh manager.
     */
    private static LockScreenManager instance = null;
    /**
     * The hosting service; it registers and unregisters the receiver, sends the finish broadcasts
     * and gives the PackageManager used to find launchers.
     */
    private CleanSpaceSupportService service;
    /**
     * Registered once in the constructor and unregistered in release.
     */
    private final BroadcastReceiver receiver;
    private PhoneStateListener phoneStateListener;
    private TelephonyManager telephonyManager;
    /**
     * Cleared on screen off and set again only by the system user-present broadcast; when the lock
     * helper reports its lock enabled, pending launches and the unlock screen wait for this to be
     * true.
     */
    private boolean userPresent = true;
    private boolean coverOpen = true;
    /**
     * Written by CallStateListener: true while ringing or off hook, false when idle.
     */
    private boolean inCall = false;
    private boolean screenOn = true;
    /**
     * Activity intent held from a start-splash broadcast until launchPending starts and clears it;
     * only intents that resolve to an activity of this package are stored.
     */
    private Intent pendingIntent;
    /**
     * Package names of launcher activities, filled in the constructor and queried again on each
     * power-connected event before isHomeForeground reads it.
     */
    private List<String> homePackages;
    /**
     * Refreshed from AdConfigStore.isLockActive on screen on and power connected; while true,
     * neither event shows the lock.
     */
    private boolean lockSuppressed;
    private static final String TAG = LockScreenManager.class.getSimpleName();




    /**
     * Dispatches on the action string through exclusive branches, so one broadcast takes at most
     * one path; filtered actions with no branch, such as power disconnected or boot completed,
     * reach no branch and do nothing.
     */
    class LockReceiver extends BroadcastReceiver {



        @Override
        public void onReceive(final Context context, Intent intent) {
            final String action = intent.getAction();
            // An outgoing call disables the lock activity; it is turned back on only when a later
            // phone-state broadcast finds the line idle.
            if(intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")){
                LockActivity.setEnabled(false);
            }else if("android.intent.action.PHONE_STATE".equals(action)){
                TelephonyManager telephony = (TelephonyManager)
                        context.getSystemService(Context.TELEPHONY_SERVICE);
                // The state is read from TelephonyManager at delivery time: ringing and off hook
                // both disable the lock activity, and idle enables it again.
                int callState = telephony.getCallState();
                switch (callState) {
                    case TelephonyManager.CALL_STATE_RINGING:
                        LockActivity.setEnabled(false);
                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        LockActivity.setEnabled(false);
                        break;
                    case TelephonyManager.CALL_STATE_IDLE:
                        LockActivity.setEnabled(true);
                        break;
                }
            } else if ( Intent.ACTION_SCREEN_ON.equals(action)) {
                screenOn = true;
                // A true value stops the whole screen-on path before any settings are parsed.
                lockSuppressed = AdConfigStore.isLockActive(context);
                if(!lockSuppressed){
                    boolean isLocalLockActive = AdConfigStore.isUserLockEnabled(context);
                    String remoteUnlockState = AdConfigStore.getRemoteLockState(context);
                    // The remote string is parsed into state, startHour and endHour, which choose
                    // among the three branches below.
                    AdFrequencyBean bean = new AdFrequencyBean(remoteUnlockState);
                    if(bean.state==0){
                        //不解锁
                    }else if(bean.state == 1){
                        boolean showConditionMet = AppUtils.isShowConditionMet(context);
                        // state is a mode (0 shows nothing, 1 uses a time window, anything else
                        // falls back to the local switch); startHour and endHour are the window
                        // bounds. Equal bounds skip the window entirely.
                        if(showConditionMet&&bean.startHour!=bean.endHour){
                            // Bounds are copied into final locals so the delayed Runnable can
                            // capture them.
                            final int startHour = bean.startHour;
                            final int endHour = bean.endHour;
                            // The Handler is bound to the current thread's looper, and the time
                            // slot is read when the Runnable runs 500 ms later, not when the
                            // broadcast arrived.
                            new Handler().postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    int timeSlot = TimeProvider.getInstance(context).getTimeSlot();
                                    // Both bounds are inclusive. With startHour=9 and
                                    // endHour=17, slots 9 through 17 show the lock.
                                    if(endHour>=startHour){
                                        if(timeSlot>=startHour&&timeSlot<=endHour){
                                            LockActivity.showLock(context, action);
                                        }
                                    }else {
                                        // the time window wraps past midnight
                                        if((timeSlot>=startHour&&timeSlot<=24)||(timeSlot>=0&&timeSlot<=endHour)){
                                            LockActivity.showLock(context, action);
                                        }
                                    }
                                }
                            }, 500);
                        }
                    }else {
                        // Any state other than 0 and 1 ignores the hour window and depends only on
                        // the user's local lock switch.
                        if (isLocalLockActive) {
                            new Handler().postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    // An exception from showLock is caught and printed on this
                                    // path, while the mode-1 path lets it propagate.
                                    try {
                                        LockActivity.showLock(context, action);
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            }, 500);
                        }
                    }
                }
            } else if (Intent.ACTION_POWER_CONNECTED.equals(action)) {
                // Runs the same mode logic as screen on, with the added rule that a launcher must
                // be in the foreground; mode 0 is rejected in that same test.
                boolean isLocalLockActive = AdConfigStore.isUserLockEnabled(context);
                String remoteUnlockState = AdConfigStore.getRemoteLockState(context);
                AdFrequencyBean bean = new AdFrequencyBean(remoteUnlockState);
                lockSuppressed = AdConfigStore.isLockActive(context);
                if(!lockSuppressed){
                    // The launcher list is queried again before the foreground check, so a
                    // launcher installed after construction is still recognised.
                    homePackages = getHomePackages();
                    boolean isHome = isHomeForeground();
                    if(isHome&&bean.state!=0){
                        if(bean.state == 1){
                            boolean showConditionMet = AppUtils.isShowConditionMet(context);
                            // Equal bounds skip scheduling here, as on screen on.
                            if(showConditionMet&&bean.startHour!=bean.endHour){
                                final int startHour = bean.startHour;
                                final int endHour = bean.endHour;
                                new Handler().postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        int timeSlot = TimeProvider.getInstance(context).getTimeSlot();
                                        if(endHour>=startHour){
                                            if(timeSlot>=startHour&&timeSlot<=endHour){
                                                LockActivity.showLock(context, action);
                                            }
                                        }else {
                                            // the time window wraps past midnight
                                            if((timeSlot>=startHour&&timeSlot<=24)||(timeSlot>=0&&timeSlot<=endHour)){
                                                LockActivity.showLock(context, action);
                                            }
                                        }
                                    }
                                }, 500);
                            }
                        }else {
                            if (isLocalLockActive) {
                                new Handler().postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        try {
                                            LockActivity.showLock(context, action);
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                    }
                                }, 500);
                            }
                        }
                    }
                }
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                // Screen off clears userPresent, so unlock steps that need it wait for a new
                // system user-present broadcast.
                userPresent = false;
                screenOn = false;
            } else if (action.equals("com.samsung.cover.OPEN")) {
                // A missing extra counts as closed; closing sends a broadcast whose action is this
                // package name plus the finish-quick-charging suffix.
                coverOpen = intent.getBooleanExtra("coverOpen", false);
                if(coverOpen == false){
                    Intent intent_finish = new Intent(CleanSpaceApplication.getAppContext().getPackageName()+".action_finish_quick_charging");
                    service.sendBroadcast(intent_finish);
                }
            } else if (action.equals("com.samsung.ssrm.COVER_OPEN")) {
                coverOpen = intent.getBooleanExtra("coverOpen", false);
                if(coverOpen == false){
                    Intent intent_finish = new Intent(CleanSpaceApplication.getAppContext().getPackageName()+".action_finish_quick_charging");
                    service.sendBroadcast(intent_finish);
                }
            } else if (action.equals("com.huawei.android.cover.STATE")) {
                coverOpen = intent.getBooleanExtra("coverOpen", false);
                if(coverOpen == false){
                    Intent intent_finish = new Intent(CleanSpaceApplication.getAppContext().getPackageName()+".action_finish_quick_charging");
                    service.sendBroadcast(intent_finish);
                }
            } else if (action.equals("com.lge.android.intent.action.ACCESSORY_COVER_EVENT")) {
                int state = 0;
                // The LG extra is an int: 0 means open, any other value closed, and a missing
                // extra defaults to 0, which counts as open.
                state = intent.getIntExtra("com.lge.intent.extra.ACCESSORY_COVER_STATE", 0);
                coverOpen = state == 0;
                if(coverOpen == false){
                    Intent intent_finish = new Intent(CleanSpaceApplication.getAppContext().getPackageName()+".action_finish_quick_charging");
                    service.sendBroadcast(intent_finish);
                }
            } else if (action.equals(Intent.ACTION_USER_PRESENT) || action.equals("com.branovio.app.andoird.clean.space.PRIVATE_ACTION_USER_PRESENT")) {
                Log.e("Lock","unlock==");
                ThirdPartyAppMonitor.recordUserPresent(context);
                // Only the system broadcast sets userPresent; the private action runs the same
                // steps with whatever value the flag already holds.
                if (action.equals(Intent.ACTION_USER_PRESENT)) {
                    userPresent = true;
                }

                // A pending intent is launched first and the unlock screen scheduled after it;
                // when the lock helper reports its lock disabled, neither step waits on
                // userPresent.
                launchPendingIfAllowed(context);
                if (LockScreenHelper.isLockEnabled(context)) {
                    if (userPresent) {
                        scheduleUnlock(context);
                    }
                } else {

                    scheduleUnlock(context);
                }
            } else if (action.equals("com.branovio.app.andoird.clean.space.PRIVATE_ACTION_START_SPLASH")) {
                // The wrapped intent is stored only if it resolves to this app, launched at once
                // when allowed, and otherwise left for the next user-present event.
                Intent realIntent = intent.getParcelableExtra("real_intent");
                if (realIntent != null && isOwnActivity(context, realIntent)) {
                    pendingIntent = realIntent;
                }
                launchPendingIfAllowed(context);
            }
        }


    }

    /**
     * Runs once per instance: it registers one receiver for every action below and starts
     * call-state listening, so registration repeats only after release.
     */
    private LockScreenManager(CleanSpaceSupportService service) {
        this.userPresent = true;
        this.coverOpen = true;
        this.inCall = false;
        this.screenOn = true;
        receiver = new LockReceiver();
        phoneStateListener = new CallStateListener();

        this.service = service;

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction("com.branovio.app.andoird.clean.space.PRIVATE_ACTION_USER_PRESENT");
        filter.addAction("com.branovio.app.andoird.clean.space.PRIVATE_ACTION_START_SPLASH");
        filter.addAction(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        filter.addAction(Intent.ACTION_BOOT_COMPLETED);
        filter.addAction("com.samsung.cover.OPEN");
        filter.addAction("com.samsung.ssrm.COVER_OPEN");
        filter.addAction("android.intent.action.NEW_OUTGOING_CALL");
        filter.addAction("android.intent.action.PHONE_STATE");
        filter.addAction("com.huawei.android.cover.STATE");
        filter.addAction("com.samsung.ssrm.COVER_OPEN");
        filter.addAction("com.lge.android.intent.action.ACCESSORY_COVER_EVENT");
        // Priority affects only ordered broadcasts, where it puts this receiver ahead of
        // lower-priority ones.
        filter.setPriority(Integer.MAX_VALUE);

        // From targetSdk 34 a receiver of broadcasts that are not only the system's must say it is exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.service.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            this.service.registerReceiver(receiver, filter);
        }

        telephonyManager = (TelephonyManager) this.service.getSystemService(Context.TELEPHONY_SERVICE);
        // Call state reaches CallStateListener through this registration, apart from the
        // PHONE_STATE broadcasts the receiver handles.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        homePackages = getHomePackages();

    }

    /**
     * The service argument is used only when no instance exists, so later calls return the manager
     * bound to the first service; the check is not synchronized.
     */
    public static LockScreenManager getInstance(CleanSpaceSupportService service) {
        if (null != instance) {
            return instance;
        }else{
            instance = new LockScreenManager(service);
            return instance;
        }
    }

    /**
     * True when any of three holds: a recent unlock recorded in AdConfigStore, the helper
     * reporting the screen locked, or LockActivity visible; showUnlockScreen shows nothing while
     * it is true.
     */
    public static boolean shouldLock(Context context) {
        return AdConfigStore.isRecentlyUnlocked(context) || LockScreenHelper.isScreenLocked(context)
                || LockActivity.visible;
    }

    /**
     * Collects the package of every activity that answers a HOME main intent with default
     * matching; duplicates are kept, and an empty list makes isHomeForeground return false.
     */
    private List<String> getHomePackages(){
        List<String> names = new ArrayList<>();
        PackageManager packageManager = service.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo info:resolveInfo){
            names.add(info.activityInfo.packageName);
        }
        return names;
    }

    /**
     * A null resolution or a component in another package returns false.
     */
    private static boolean isOwnActivity(Context context, Intent target) {
        ComponentName component = target.resolveActivity(context.getPackageManager());
        return component != null && context.getPackageName().equals(component.getPackageName());
    }

    /**
     * Does nothing without a pending intent; with the lock helper enabled, the launch also needs
     * userPresent.
     */
    private void launchPendingIfAllowed(Context context) {
        if (pendingIntent != null) {
            if (LockScreenHelper.isLockEnabled(context)) {
                if (userPresent)
                    launchPending(context);
            } else {
                launchPending(context);
            }
        }
    }

    private void launchPending(Context context) {
        // The time is stored before the launch, and showUnlockScreen reads it back through
        // getUnlockTime, so a launch here also delays the next unlock screen.
        AdConfigStore.setUnlockTime(context, System.currentTimeMillis());

        if (pendingIntent != null) {
            context.startActivity(pendingIntent);
            // Cleared after starting so the same intent is not launched twice.
            pendingIntent = null;
        }
    }

    /**
     * Mirrors the screen-on lock logic but reads the unlock settings and waits 3000 ms before
     * calling showUnlockScreen.
     */
    private void scheduleUnlock(final Context context) {
        boolean isLocalUnlockActive = AdConfigStore.isUserUnlockEnabled(context);
        final String remoteUnlockState = AdConfigStore.getRemoteUnlockState(context);
        final AdFrequencyBean bean = new AdFrequencyBean(remoteUnlockState);
        if(bean.state==0){
            //不解锁
        }else if (bean.state == 1) {
            boolean showConditionMet = AppUtils.isShowConditionMet(context);
            if(showConditionMet&&bean.startHour!=bean.endHour){
                final int startHour = bean.startHour;
                final int endHour = bean.endHour;
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        int timeSlot = TimeProvider.getInstance(context).getTimeSlot();
                        if(endHour>=startHour){
                            if(timeSlot>=startHour&&timeSlot<=endHour){
                                showUnlockScreen(context);
                            }
                        }else {
                            // the time window wraps past midnight
                            if((timeSlot>=startHour&&timeSlot<=24)||(timeSlot>=0&&timeSlot<=endHour)){
                                showUnlockScreen(context);
                            }
                        }
                    }
                }, 3000);
            }
        }else {
            // States other than 0 and 1 skip the hour window and follow the local unlock switch
            // only.
            if (isLocalUnlockActive) {
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            showUnlockScreen(context);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }, 3000);
            }
        }
    }

    /**
     * Clears the singleton, stops call-state updates and unregisters the receiver; an unregister
     * exception is printed, not thrown. Runnables the receiver already posted are not removed and
     * can still run.
     */
    public void release() {
        instance = null;
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        try {
            service.unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The remote interval is multiplied by 1000 to compare with milliseconds: with 600 and a last
     * unlock five minutes ago, 300000 is below 600000 and nothing shows. A stored time of -1 skips
     * the interval test.
     */
    void showUnlockScreen(Context context) {
        if (!shouldLock(context)) {
            final long lastTime = AdConfigStore.getUnlockTime(context);
            final long remoteTime = AdConfigStore.getRemoteUnlockTime(context) * 1000;
            if (lastTime == -1|| (System.currentTimeMillis() - lastTime) >= remoteTime) {
                // A show time below 1 opens UnLockCleanActivity as a new task with from=unlock;
                // otherwise the toast manager gets showTime in milliseconds, so 5 becomes 5000.
                int showTime = AdConfigStore.getRemoteUnlockShowTime(context);
                if (showTime < 1) {
                    Intent intent = new Intent(context, UnLockCleanActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("from", "unlock");
                    context.startActivity(intent);
                } else {
                    UnlockToastManager.getInstance(context,showTime * 1000).show();
                }
            }
        }
    }

    /**
     * Returns false when service is null or no foreground name can be read; otherwise compares
     * that name against homePackages.
     */
    public boolean isHomeForeground() {
        boolean isHome = false;
        if(service != null){
            // From API 21 the process list holds only this app's own processes, so the app last
            // moved to the foreground (usage access) is read instead. API 20 takes the first
            // running process as the foreground one. Older versions read the top activity of the
            // most recent task.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                isHome = homePackages.contains(ThirdPartyAppMonitor.getInstance(service).getForegroundPackage());
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                ActivityManager activityManager = (ActivityManager) service
                        .getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager
                        .getRunningAppProcesses();
                if (procInfos != null) {
                    if (procInfos.size() !=0) {
                        // The first entry is taken as the foreground process, and its process name
                        // matches a launcher only when it equals that launcher's package name.
                        ActivityManager.RunningAppProcessInfo processInfo = procInfos.get(0);
                        String foregroundProcess = processInfo.processName;
                        isHome = homePackages.contains(foregroundProcess);
                    }
                }
            }else {
                ActivityManager am = (ActivityManager) service
                        .getSystemService(Context.ACTIVITY_SERVICE);
                // Only the most recent task is requested, and its top activity's package decides
                // the result.
                List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
                if (null != tasks && tasks.size() != 0) {
                    String topPackageName = tasks.get(0).topActivity.getPackageName();
                    isHome = homePackages.contains(topPackageName);
                }
            }
        }
        return isHome;
    }
    /**
     * Tracks call state in inCall; ringing also sends the finish-quick-charging broadcast, the
     * same one sent when a flip cover closes.
     */
    class CallStateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    inCall = true;
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    inCall = true;
                    Intent intent = new Intent(CleanSpaceApplication.getAppContext().getPackageName() +".action_finish_quick_charging");
                    service.sendBroadcast(intent);
                    break;

                case TelephonyManager.CALL_STATE_IDLE:
                    inCall = false;
                    break;
            }
        }
    }
}
