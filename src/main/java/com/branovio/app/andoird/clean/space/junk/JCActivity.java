/*
 * Runs the junk-scan screen. It builds five empty junk groups, starts the local service and pings
 * it from a background thread until both ready events arrive, then posts StartScanEvent. Scan
 * events from EventBus become ScanMessageHandler messages, and IndexHolder events set static
 * per-category done flags; when the fifth flag is set, or after 15 s, message 6 is sent.
 * showResultFragment swaps in the result fragment, regroups the cache group by kind and stores the
 * list in the application object. A visit within five minutes of the last scan reuses
 * JCResultFragment.checkedFlags to skip categories or go straight to the finish screen.
 */
package com.branovio.app.andoird.clean.space.junk;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branovio.app.andoird.clean.space.R;
import com.branovio.app.andoird.clean.space.ads.internal.bean.LocationInfoBean;
import com.branovio.app.andoird.clean.space.ads.internal.service2.AdCacheService;
import com.branovio.app.andoird.clean.space.common.BaseActivity;
import com.branovio.app.andoird.clean.space.common.CleanSpaceLocalService;
import com.branovio.app.andoird.clean.space.common.bean.RunningProcessBean;
import com.branovio.app.andoird.clean.space.common.event.BeanWrapper;
import com.branovio.app.andoird.clean.space.common.event.IndexHolder;
import com.branovio.app.andoird.clean.space.common.event.JunkItemHolder;
import com.branovio.app.andoird.clean.space.common.event.NameHolder;
import com.branovio.app.andoird.clean.space.common.util.AppInfoLoader;
import com.branovio.app.andoird.clean.space.common.util.AppUtils;
import com.branovio.app.andoird.clean.space.common.util.GlobalState;
import com.branovio.app.andoird.clean.space.junk.model.BaseJunk;
import com.branovio.app.andoird.clean.space.junk.model.CleanerPingEvent;
import com.branovio.app.andoird.clean.space.junk.model.CleanerReadyEvent;
import com.branovio.app.andoird.clean.space.junk.model.JunkItem;
import com.branovio.app.andoird.clean.space.junk.model.JunkStats;
import com.branovio.app.andoird.clean.space.junk.model.JunkSubItem;
import com.branovio.app.andoird.clean.space.junk.model.MergingJunkCollection;
import com.branovio.app.andoird.clean.space.junk.model.ResultShownEvent;
import com.branovio.app.andoird.clean.space.junk.model.ServicePingEvent;
import com.branovio.app.andoird.clean.space.junk.model.ServiceReadyEvent;
import com.branovio.app.andoird.clean.space.junk.model.SizeHolder;
import com.branovio.app.andoird.clean.space.junk.model.StartProcessScanEvent;
import com.branovio.app.andoird.clean.space.junk.model.StartScanEvent;
import com.branovio.app.andoird.clean.space.junk.model.StopScanEvent;
import com.branovio.app.andoird.clean.space.main.CleanSpaceApplication;
import com.branovio.app.andoird.clean.space.main.MainActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 垃圾页面
 */
public class JCActivity extends BaseActivity implements OnClickListener {

    /**
     * Holds the "from" extra of the launching intent. onCreate resets it to null before reading
     * it. It is static so the static postFinishEvent can pass it on. The values "toolbar", "lock"
     * and "deskop" send back navigation to MainActivity.
     */
    private static String fromSource;
    /**
     * Each done flag is set by its own case of the IndexHolder handler, and the last one set
     * triggers onScanTimeout. applyScanFlags can preset them, so a category checked in an earlier
     * scan counts as done from the start. Being static, they outlive this instance.
     */
    public static boolean clipboardDone;// 剪切板
    public static boolean obsoleteApkDone;
    public static boolean residualDone;
    public static boolean adCacheDone;
    public static boolean memoryDone;
    private static final String TAG = JCActivity.class.getSimpleName();
    public static List<String> scanPaths = new ArrayList<>();
    public static List<String> skipPaths = new ArrayList<>();
    public static List<String> pendingPaths = new ArrayList<>();
    /**
     * Parsed once, when the class is loaded, from string resources read through the application
     * context. Color.parseColor throws IllegalArgumentException if a resource does not hold a
     * colour string.
     */
    private static final int mainStartColor = Color.parseColor(CleanSpaceApplication.getAppContext().getString(R.string.main_start_color));
    private static final int mainOrangeColor = Color.parseColor(CleanSpaceApplication.getAppContext().getString(R.string.main_orange));
    private static int pendingCount = 0;

    /**
     * In showResultFragment, true makes the application's saved list and launch time be cleared
     * instead of written.
     */
    private boolean isClearing;
    private JCScanFragment scanFragment;
    private JCResultFragment resultFragment;
    private TextView junkSizeText;
    private TextView unitText;
    private RelativeLayout radarLayout;
    private LocationInfoBean locationInfo;
    private LinearLayout resultBox;
    private LinearLayout catchCountLayout;
    private TextView scanFinishSizeText;
    private ImageView scanImage;
    private LinearLayout sizeLayout;
    private ViewGroup adBannerContainer;
    private View clearButton;
    /**
     * Byte count that updateSizeDisplay formats into the number and unit labels.
     */
    public long totalSize;
    private CleanSpaceApplication app;
    private ScanMessageHandler handler;
    private JunkBroadcastReceiver receiver;
    private int deviceInfoSource;
    private int warningSource;
    private int goToMain;
    /**
     * Both ready flags are set on the main thread by the ready-event handlers and polled by the
     * ping thread started in applyScanFlags.
     */
    private boolean cleanerReady;
    private boolean serviceReady;
    /**
     * Set in onDestroy so the ping thread returns instead of pinging a destroyed activity.
     */
    private boolean isStopped;
    /**
     * While true, NameHolder and JunkItemHolder events are dropped before reaching the handler.
     */
    private boolean ignoreEvents;
    private Boolean hasScanResult;
    private List resultList;
    private AppInfoLoader pathHelper;
    /**
     * When true, showResultFragment leaves the application's saved list, launch time and
     * GlobalState.cleaned untouched.
     */
    private boolean skipSave;
    /**
     * One list instance shared by reference with both fragments; buildJunkGroups refills it in
     * place with the five group containers.
     */
    ArrayList<BaseJunk> junkList = new ArrayList<>();
    /**
     * BeanWrapper events are handled only while this is false.
     */
    private Boolean isBusy = new Boolean(false);
    private Boolean junkNotified = new Boolean(false);


    /**
     * Maps a running process into a merged sub-item: priority becomes size, packageName becomes
     * label, and description becomes path. Reads no activity state, so any thread can call it.
     */
    public static JunkSubItem createProcessJunk(RunningProcessBean bean) {
        JunkSubItem item = new JunkSubItem();
        item.merged = true;
        item.size = bean.priority;
        item.label = bean.packageName;
        item.path = bean.description;
        return item;
    }


    /**
     * Runs action once the animation ends. API 16 and later use withEndAction; older versions use
     * a listener, which replaces any listener already set on that animator.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void animateThenRun(final ViewPropertyAnimator animator, final Runnable action) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            animator.withEndAction(action);
        } else {
            animator.setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    action.run();
                }
            });
        }
    }


    /**
     * The JunkEntry handler in this class starts JCFinishActivity, passing the event's enabled
     * flag as "isJustCleaned" and its label key as "from", and then finishes this activity.
     */
    public static void postFinishEvent(boolean skipSave) {
        EventBus.getDefault().post(new JunkEntry(JCFinishActivity.class, skipSave
                , fromSource));
    }

    /**
     * Index order here is the group order of JCResultFragment.checkedFlags: 0 cache, 1 obsolete
     * APKs, 2 residual, 3 ad cache, 4 memory (the clipboard entry is listed in the memory group).
     * That is not the IndexHolder numbering (1 clipboard, 2 APKs, 3 residual, 4 ad cache, 5
     * memory). A non-null array needs at least five entries. Null resets every flag to false.
     */
    private void applyScanFlags(boolean[] scanFlags) {
        // Worked example: flags {true, false, true, true, false} leave obsoleteApkDone false,
        // residualDone true, adCacheDone true, memoryDone false and clipboardDone false, so the
        // APK, memory and clipboard categories still have to report.
        if (scanFlags != null) {
            if (scanFlags[1]) {
                obsoleteApkDone = true;
            } else {
                obsoleteApkDone = false;
            }

            if (scanFlags[3]) {
                adCacheDone = true;
            } else {
                adCacheDone = false;
            }

            if (scanFlags[2]) {
                residualDone = true;
            } else {
                residualDone = false;
            }

            if (scanFlags[4]) {
                memoryDone = true;
            } else {
                memoryDone = false;
            }

            if (scanFlags[4]) {
                clipboardDone = true;
            } else {
                clipboardDone = false;
            }

        } else {
            clipboardDone = false;
            obsoleteApkDone = false;
            residualDone = false;
            adCacheDone = false;
            memoryDone = false;
        }
        // Drops the application's saved result list and zeroes its launch time before scanning
        // again. This matches what showResultFragment writes when isClearing is true.
        app.onListUpdated(null);
        app.setLaunchTime(0L);
        // Every 200 ms this restarts the local service and sends CleanerPingEvent and
        // ServicePingEvent, until both a CleanerReadyEvent and a ServiceReadyEvent have set their
        // flags. StartScanEvent is sent only after both have arrived. isStopped ends the loop
        // without sending it.
        new Thread(new Runnable() {

            @Override
            public void run() {
                while (!cleanerReady || !serviceReady) {
                    if (isStopped) {
                        return;
                    }
                    SystemClock.sleep(200L);
                    startService(new Intent(JCActivity.this, CleanSpaceLocalService.class));
                    EventBus.getDefault().post(new CleanerPingEvent());
                    EventBus.getDefault().post(new ServicePingEvent());
                }
                // StartProcessScanEvent goes out only if clipboardDone is still false at this
                // point. After applyScanFlags that means scanFlags[4] was false or the flags were
                // null, unless an IndexHolder 1 event set the flag during the ping loop.
                EventBus.getDefault().post(new StartScanEvent());
                if (!clipboardDone) {
                    EventBus.getDefault().post(new StartProcessScanEvent());
                }
            }
        }).start();
        // Fallback on the main thread 15 s after setup. It fires whether or not the done flags
        // already called onScanTimeout, so message 6 can reach the handler twice.
        new Handler(getMainLooper()).postDelayed(new Runnable() {

            @Override
            public void run() {
                EventBus.getDefault().post(new StopScanEvent());
                onScanTimeout();
            }
        }, 15000L);
    }

    /**
     * Returns true when path lies under "<storage path>/Android/data/<package>" and that package
     * is a key of app.getProcessGroups(). Example: storage "/storage/emulated/0" and path
     * "/storage/emulated/0/Android/data/com.x/cache" leave "com.x/cache", and "com.x" is looked
     * up. A path equal to the prefix itself is rejected by the length check. Any exception is
     * swallowed, and the result found so far is returned.
     */
    private boolean isAppDataJunk(String path) {
        boolean result = false;
        try {
            Iterator iterator = pathHelper.getStoragePaths().iterator();
            while (iterator.hasNext()) {
                String androidPath = (String) iterator.next() + "/Android/data/";
                if (path.startsWith(androidPath) && (path.length() > androidPath.length())) {
                    String appDataPath = path.substring(androidPath.length());
                    if (appDataPath.indexOf("/") != -1) {
                        if (app.getProcessGroups().containsKey(appDataPath.substring(0, appDataPath.indexOf("/")))) {
                            result = true;
                        }
                    } else {
                        if (app.getProcessGroups().containsKey(appDataPath)) {
                            result = true;
                        }
                    }
                }
            }

        } catch (Exception e) {
        }
        return result;
    }


    /**
     * 动态更新UI
     */
    public static void postCacheSize(long cacheSize) {
        // Static, so code without a reference to this activity can report a size. The SizeHolder
        // handler below formats it.
        EventBus.getDefault().post(new SizeHolder(cacheSize));
    }

    /**
     * Only scanFragment is added now, and the fresh instance is never already added, so the commit
     * runs. ll_clean_bottom starts unclickable and is enabled by showResultFragment. The
     * resultFragment created here is replaced by a new one when results are shown.
     */
    private void initViews() {
        resultBox = (LinearLayout) findViewById(R.id.jc_result_box);
        radarLayout = (RelativeLayout) findViewById(R.id.rl_radar_layout);
        catchCountLayout = (LinearLayout) findViewById(R.id.junk_catch_count);
        scanFinishSizeText = (TextView) findViewById(R.id.scan_finish_catch_kb);
        scanImage = (ImageView) findViewById(R.id.clean_scan_img);
        sizeLayout = (LinearLayout) findViewById(R.id.junk_size_layout);
        findViewById(R.id.junk_clear_bottom_button).setOnClickListener(this);
        findViewById(R.id.ll_title).setOnClickListener(this);

        findViewById(R.id.ll_clean_bottom).setOnClickListener(this);
        findViewById(R.id.ll_clean_bottom).setClickable(false);
        // 0.显示动态图 scan fragment
        FragmentManager fm = getFragmentManager();
        scanFragment = new JCScanFragment();
        resultFragment = new JCResultFragment();
        scanFragment.setJunkList(junkList);
        resultFragment.setJunkData(junkList, fromSource);
        FragmentTransaction ft = fm.beginTransaction();
        if (!scanFragment.isAdded()) {
            ft.add(R.id.content, scanFragment).commit();
        }
        // 2.顶部 动态显示数字
        junkSizeText = (TextView) findViewById(R.id.junk_size_text);
        unitText = (TextView) findViewById(R.id.unit);
        findViewById(R.id.stars).setVisibility(View.GONE);
    }


    /**
     * Five containers in fixed order: 0 cache, 1 obsolete APKs, 2 residual, 3 ad cache, 4 memory.
     * showResultFragment relies on index 0 being the cache group. titleRes holds the group
     * title's string resource id. Only the memory group starts collapsed.
     */
    private void buildJunkGroups() {
        // Clearing first means a repeat call still ends with exactly five groups in the fixed
        // order.
        junkList.clear();
        long timeLapsed = System.currentTimeMillis() - app.getLaunchTime();
        ScanState.enabled = false;

        MergingJunkCollection cacheJunkContainer = new MergingJunkCollection();
        JunkStats cacheTempJunk = new JunkStats();
        cacheTempJunk.titleRes = R.string.cache_junk;
        cacheTempJunk.totalSize = 0L;
        cacheJunkContainer.setData(cacheTempJunk);
        cacheJunkContainer.setSelected(true);
        cacheJunkContainer.expand();
        junkList.add(cacheJunkContainer);

        MergingJunkCollection apkJunkContainer = new MergingJunkCollection();
        JunkStats apkTempJunk = new JunkStats();
        apkTempJunk.titleRes = R.string.obsolete_apks;
        apkTempJunk.totalSize = 0L;
        apkJunkContainer.setData(apkTempJunk);
        apkJunkContainer.setSelected(true);
        apkJunkContainer.expand();
        junkList.add(apkJunkContainer);

        MergingJunkCollection residualJunkContainer = new MergingJunkCollection();
        JunkStats residualTempJunk = new JunkStats();
        residualTempJunk.titleRes = R.string.redisual_junk_files;
        residualTempJunk.totalSize = 0L;
        residualJunkContainer.setData(residualTempJunk);
        residualJunkContainer.setSelected(true);
        residualJunkContainer.expand();
        junkList.add(residualJunkContainer);

        MergingJunkCollection adJunkContainer = new MergingJunkCollection();
        JunkStats adTempJunk = new JunkStats();
        adTempJunk.titleRes = R.string.ad_cache;
        adTempJunk.totalSize = 0L;
        adJunkContainer.setData(adTempJunk);
        adJunkContainer.setSelected(true);
        adJunkContainer.expand();
        junkList.add(adJunkContainer);

        MergingJunkCollection memoryJunkContainter = new MergingJunkCollection();
        JunkStats memoryTempJunk = new JunkStats();
        memoryTempJunk.titleRes = R.string.memory_boost;
        memoryTempJunk.totalSize = 0L;
        memoryJunkContainter.setData(memoryTempJunk);
        memoryJunkContainter.setSelected(true);
        memoryJunkContainter.close();
        junkList.add(memoryJunkContainter);
    }

    /**
     * Both the all-categories-done path and the 15 s fallback end up here.
     */
    private void onScanTimeout() {
        handler.sendEmptyMessage(6);
    }

    /**
     * clearButton stays null until showResultFragment assigns it, so size updates before results
     * are shown change only the number and unit labels. The number is copied to the clear button
     * when it is a TextView, and the unit to scanFinishSizeText.
     */
    private void updateSizeLabel() {
        if ((junkSizeText == null) || (unitText == null || clearButton == null || !(clearButton instanceof TextView))) {
            return;
        }
        StringBuffer builder = new StringBuffer(256).append(junkSizeText.getText());
        ((TextView) clearButton).setText(builder.toString());
        scanFinishSizeText.setText(unitText.getText());

    }

    /**
     * Uses android.content.ClipboardManager on API 11 and later and the android.text one below
     * that. A missing service, no text or any exception gives "". Trimming makes a whitespace-only
     * clipboard count as empty, so IndexHolder 1 adds no item for it.
     */
    private String readClipboardText() {
        String clipBoard = "";
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                android.content.ClipboardManager clipboardManager = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                if ((clipboardManager == null) || (!clipboardManager.hasText())) {
                } else {
                    clipBoard = String.valueOf(clipboardManager.getText());
                }
            } else {
                ClipboardManager manager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                if ((manager == null) || (!manager.hasText())) {
                } else {
                    clipBoard = String.valueOf(manager.getText());
                }
            }
        } catch (Exception e) {
        }

        return clipBoard.trim();
    }

    /**
     * Adding 0.5 before the cast rounds positive results to the nearest pixel: 10 dp at density
     * 2.625 gives 26.25 + 0.5 = 26.75, which becomes 26.
     */
    public int dpToPx(float dp) {
        return (int) (((dp) * getResources().getDisplayMetrics().density) + 0.5F);
    }

    /**
     * Slides the result box down by its own dimension height over 300 ms. The icon spin starts at
     * once, not after the slide.
     */
    public void hideResultBox() {
        findViewById(R.id.tv_tip).setVisibility(View.VISIBLE);
        float height = getResources().
                getDimension(R.dimen.jc_result_box_height);
        // View.GONE is applied only after the 300 ms slide has ended.
        animateThenRun(resultBox.animate()
                .translationYBy(height).setDuration(300L), new Runnable() {

            @Override
            public void run() {
                resultBox.setVisibility(View.GONE);
            }
        });
        startIconSpin();
    }


    /**
     * The size is boxed to a Long as the obj of message 1, and sendMessage queues it to the
     * handler's thread.
     */
    public void sendJunkSize(long junkSize) {
        Message message = Message.obtain(null, 1);
        message.obj = junkSize;
        handler.sendMessage(message);
    }

    /**
     * scanImage turns clockwise once per 800 ms and junk_click_slid counter-clockwise once per
     * 1000 ms. Neither animator is kept, so this class cannot cancel them.
     */
    public void startIconSpin() {
        ObjectAnimator bgAnimator = ObjectAnimator.ofFloat(scanImage, "rotation", new float[]{0.0f, 360.0f});
        bgAnimator.setDuration(800L);
        bgAnimator.setInterpolator(new LinearInterpolator());
        // Both rings spin until the view goes away.
        bgAnimator.setRepeatMode(ObjectAnimator.RESTART);
        bgAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        bgAnimator.start();

        ObjectAnimator huanAnimator = ObjectAnimator.ofFloat(findViewById(R.id.junk_click_slid), "rotation", new float[]{0.0f, -360.0f});
        huanAnimator.setDuration(1000L);
        huanAnimator.setInterpolator(new LinearInterpolator());
        huanAnimator.setRepeatMode(ObjectAnimator.RESTART);
        huanAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        huanAnimator.start();
    }

    /**
     * Shows the clear button on the next UI pass and posts ResultShownEvent. Unless the activity
     * is finishing, it replaces the scan fragment with a new result fragment. It then regroups the
     * cache group's children by JunkItem.kind and finally saves or clears the application's result
     * list. Any exception in these steps is swallowed.
     */
    void showResultFragment() {
        clearButton = findViewById(R.id.junk_clear_bottom_button);
        clearButton.post(new Runnable() {

            @Override
            public void run() {
                clearButton.setVisibility(View.VISIBLE);
            }
        });
        try {
            EventBus.getDefault().post(new ResultShownEvent());
            resultFragment = new JCResultFragment();
            resultFragment.setJunkData(junkList, fromSource);
            FragmentManager fm = getFragmentManager();
            if ((!resultFragment.isAdded()) && (!isFinishing())) {
                FragmentTransaction ft = fm.beginTransaction();
                ft.replace(R.id.content, resultFragment).commit();
                TextView text = (TextView) findViewById(R.id.clean_text_view);
                text.setBackgroundResource(R.drawable.shape_blue);
                text.setText(getString(R.string.junk_clean));
                findViewById(R.id.ll_clean_bottom).setClickable(true);
            }

            try {
                Map<Integer, List<BaseJunk>> junkGroupMap = new HashMap<>();
                // Each kind gets a JunkGroup bucket, and items keep their original order within
                // their kind.
                if (junkList != null && junkList.get(0) != null) {
                    List<BaseJunk> allitems = ((MergingJunkCollection) junkList.get(0)).getChildren();
                    if (allitems != null) {
                        for (BaseJunk baseJunk : allitems) {
                            if (junkGroupMap.keySet().contains(((JunkItem) baseJunk.getData()).kind)) {
                                junkGroupMap.get(((JunkItem) baseJunk.getData()).kind).add(baseJunk);
                            } else {
                                junkGroupMap.put(((JunkItem) baseJunk.getData()).kind, new JunkGroup(baseJunk));
                            }
                        }
                    }
                }
                // Read before clear() so that the checked and total sizes from before the
                // regrouping are kept.
                long checkedSize = ((MergingJunkCollection) junkList.get(0)).getCheckedSize();
                Long totalSizeStart = ((MergingJunkCollection) junkList.get(0)).getTotalSize();
                ((MergingJunkCollection) junkList.get(0)).clear();
                // 按类型重新排序: 1 和 7, 41, 0, 其他
                for (Integer kind : junkGroupMap.keySet()) {
                    if (kind == 1) {
                        ((MergingJunkCollection) junkList.get(0)).getChildren().addAll(junkGroupMap.get(kind));
                        continue;
                    } else if (kind == 7) {
                        ((MergingJunkCollection) junkList.get(0)).getChildren().addAll(junkGroupMap.get(kind));
                        continue;
                    }
                }
                for (Integer kind : junkGroupMap.keySet()) {
                    if (kind == 41) {
                        ((MergingJunkCollection) junkList.get(0)).getChildren().addAll(junkGroupMap.get(kind));
                        continue;
                    }
                }
                for (Integer kind : junkGroupMap.keySet()) {
                    if (kind == 0) {
                        ((MergingJunkCollection) junkList.get(0)).getChildren().addAll(junkGroupMap.get(kind));
                        continue;
                    }
                }
                //其他
                for (Integer kind : junkGroupMap.keySet()) {
                    if (kind == 0 || kind == 1 || kind == 41 || kind == 7) {
                        continue;
                    } else {
                        ((MergingJunkCollection) junkList.get(0)).getChildren().addAll(junkGroupMap.get(kind));
                    }
                }
                ((JunkStats) ((MergingJunkCollection) junkList.get(0)).getData()).totalSize = checkedSize;
                ((JunkStats) ((MergingJunkCollection) junkList.get(0)).getData()).pendingSize = totalSizeStart;
                ((MergingJunkCollection) junkList.get(0)).expand();
                ((MergingJunkCollection) junkList.get(0)).selected = true;

            } catch (Exception e) {

            }
            // Saving sets GlobalState.cleaned, and while it is true the BeanWrapper handler
            // ignores events.
            if (!skipSave) {
                if (isClearing) {
                    app.onListUpdated(null);
                    app.setLaunchTime(0L);
                } else {
                    app.onListUpdated(junkList);
                    app.setLaunchTime(System.currentTimeMillis());
                    GlobalState.cleaned = true;
                }
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Called 5 s after a clear tap; does nothing when no result fragment exists.
     */
    protected void refreshResultFragment() {
        if (resultFragment != null)
            resultFragment.postResultEvent();
    }

    // 刷新 综合文件垃圾数字
    public void updateSizeDisplay() {
        // Uses binary units with truncating shifts: 1,610,612,736 bytes gives 1 GB, and 1536 bytes
        // gives 1 KB. The thresholds match the SizeHolder handler.
        if (totalSize >= 1024 * 1024 * 1024) {
            junkSizeText.setText((totalSize >> 30) + "");
            unitText.setText("GB");
        } else if (totalSize >= 1024 * 1024) {
            junkSizeText.setText((totalSize >> 20) + "");
            unitText.setText("MB");
        } else if (totalSize >= 1024) {
            junkSizeText.setText((totalSize >> 10) + "");
            unitText.setText("KB");
        } else {
            junkSizeText.setText(totalSize + "");
            unitText.setText("B");
        }
        updateSizeLabel();
    }

    @Override
    public void onBackPressed() {
        // The same three sources as the title click open MainActivity with FLAG_ACTIVITY_CLEAR_TOP
        // and from="onback" instead of only returning to the previous screen.
        if ("toolbar".equals(fromSource) || "lock".equals(fromSource) || "deskop".equals(fromSource)) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("from", "onback");

            startActivity(intent);
            finish();
        } else {
            super.onBackPressed();
            finish();
        }
    }

    /**
     * The title acts as back. Both clear views start the cleaning visuals and log an analytics
     * event with the country.
     */
    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.ll_title:
                if ("toolbar".equals(fromSource) || "lock".equals(fromSource) || "deskop".equals(fromSource)) {
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("from", "onback");

                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }
                break;
            case R.id.junk_clear_bottom_button:
            case R.id.ll_clean_bottom:
                catchCountLayout.setVisibility(View.GONE);
                sizeLayout.setVisibility(View.GONE);
                hideResultBox();
                scanImage.setVisibility(View.VISIBLE);
                findViewById(R.id.junk_click_bg).setVisibility(View.VISIBLE);
                findViewById(R.id.junk_click_huan).setVisibility(View.VISIBLE);
                findViewById(R.id.junk_click_slid).setVisibility(View.VISIBLE);
                // The tapped view ignores taps for 3 s, and the result fragment is refreshed 2 s
                // after that.
                v.setClickable(false);
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        v.setClickable(true);
                    }
                }, 3000);

                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshResultFragment();
                    }
                }, 5000);
                HashMap<String, String> resultMap = new HashMap<>();
                resultMap.put("country", locationInfo.getCountry());
                MobclickAgent.onEvent(this, "click_jc_btn_count", resultMap);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // EventBus registration comes before applyScanFlags, so the ready events answering the
        // ping loop are received.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_junk_clear);
        AdCacheService.preloadAd(28);
        adBannerContainer = (ViewGroup) findViewById(R.id.adbanner_container);
        // 1.获取参数
        fromSource = null;
        if (getIntent() != null) {
            fromSource = getIntent().getStringExtra("from");
        }
        locationInfo = new LocationInfoBean(this);
        app = ((CleanSpaceApplication) getApplication());
        handler = new ScanMessageHandler(this);
        // These extras default to 0 when absent; getIntent() is used without the null check made
        // for fromSource.
        deviceInfoSource = getIntent().getIntExtra("fromDeviceInfo", 0);
        warningSource = getIntent().getIntExtra("fromWarning", 0);
        goToMain = getIntent().getIntExtra("tomain", 0);
        // 3.各种分类垃圾组
        buildJunkGroups();
        pathHelper = new AppInfoLoader(this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // PACKAGE_REMOVED broadcasts carry a package: URI, so without this data scheme the filter
        // would not match them.
        filter.addDataScheme("package");
        receiver = new JunkBroadcastReceiver();
        registerReceiver(receiver, filter);
        if ("toolbar".equals(fromSource)) {
            AppUtils.putPreference(this, "config", "notify_optimize_tip_time", System.currentTimeMillis());
        }

        HashMap<String, String> entryMap = new HashMap<>();
        entryMap.put("country", locationInfo.getCountry());
        MobclickAgent.onEvent(this, "entry_jc_activity_count", entryMap);

        initViews();
        long lastTime = AppUtils.getLastScanTime(this);
        // A last scan 5 minutes (300,000 ms) ago or more means a full rescan with all flags reset.
        // Within that window, null checkedFlags returns here, before either the scan or the 15 s
        // timeout is started.
        if (System.currentTimeMillis() - lastTime >=5 * 60 * 1000) {
            JCResultFragment.checkedFlags = null;
            startService(new Intent(this, CleanSpaceLocalService.class));
            applyScanFlags(null);
        } else {
            // 5分钟内扫描过
            if (JCResultFragment.checkedFlags == null) {
                return;
            }

            boolean[] checkedFlags = JCResultFragment.checkedFlags;
            int checkedCount = 0;
            for (int i = 0; i < checkedFlags.length; i++) {
                if (checkedFlags[i]) {
                    checkedCount++;
                }
            }

            // Five checked groups means nothing is left to scan, so the finish screen opens with
            // skipSave true. Otherwise only the unchecked categories are rescanned.
            if (checkedCount == 5) {
                postFinishEvent(true);
                finish();
            } else {
                startService(new Intent(this, CleanSpaceLocalService.class));
                applyScanFlags(JCResultFragment.checkedFlags);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // isStopped ends the ping thread. Removing callbacks clears pending messages on handler
        // only, not the 15 s runnable posted on its own Handler.
        super.onDestroy();
        AdCacheService.releaseAd(28);
        handler.removeCallbacksAndMessages(null);
        isStopped = true;
        unregisterReceiver(receiver);

        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NameHolder holder) {
        if (!ignoreEvents) {
            String label = holder.getName();
            Message message = Message.obtain(null, 5);
            message.obj = label;
            handler.sendMessage(message);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IndexHolder holder) {
        // CLIPBOARD = 1;
        switch (holder.getIndex()) {
            case 1:
                String clipboard = readClipboardText();
                if (!TextUtils.isEmpty(clipboard)) {
                    // A non-empty clipboard becomes a hidden JunkItem whose size is the text
                    // length in characters and whose extraInfo holds the text; it is sent as
                    // message 7.
                    JunkItem item = new JunkItem(4, null, clipboard.length(), null, 2, true, "",
                            getString(R.string.clipboard), null, null);
                    item.hidden = true;
                    item.extraInfo = clipboard;
                    Message message = Message.obtain(null, 7);
                    message.obj = item;
                    handler.sendMessage(message);
                }
                clipboardDone = true;
                if (obsoleteApkDone && residualDone && adCacheDone && memoryDone) {
                    onScanTimeout();
                }
                return;
            case 2:
                if (memoryDone) {
                }
                obsoleteApkDone = true;
                if (clipboardDone && residualDone && adCacheDone && memoryDone) {
                    onScanTimeout();
                }
                return;
            case 3:
                residualDone = true;
                if (obsoleteApkDone && clipboardDone && adCacheDone && memoryDone) {
                    onScanTimeout();
                }
                return;
            case 4:
                adCacheDone = true;
                if (obsoleteApkDone && residualDone && clipboardDone && memoryDone) {
                    onScanTimeout();
                }
                return;
            case 5:
                if (obsoleteApkDone) {
                }
                memoryDone = true;
                if (obsoleteApkDone && residualDone && clipboardDone && adCacheDone) {
                    onScanTimeout();
                }
                return;
            default:
                return;
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(JunkItemHolder holder) {
        hasScanResult = true;
        if (!ignoreEvents) {
            Message message;
            int type = 0;
            switch (holder.getItem().type) {
                case 2:
                    type = 2;
                    resultList = holder.getItem().runningProcesses;
                    break;
                case 5:
                    if ((holder.getItem().absPath == null) || (!isAppDataJunk(holder.getItem().absPath))) {
                        type = 8;
                    } else {
                        return;
                    }
                    break;
                case 3:
                    type = 4;
                    break;
                case 10:
                    type = 16;
                    break;
                case 1:
                    type = 3;
                    break;
                case 8:
                    type = 12;
                default:
                    break;
            }
            message = Message.obtain(null, type);
            message.obj = holder.getItem();
            handler.sendMessage(message);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BeanWrapper wrapper) {
        if ((!isBusy) && (!GlobalState.cleaned)) {
            junkNotified = true;
            float size = wrapper.getBean().getSize();
            String packageName = wrapper.getBean().getPackageName();
            String label = wrapper.getBean().getAppName();
            boolean loaded = wrapper.getBean().isLoaded();
            Message message = Message.obtain(null, 5);
            message.obj = label;
            handler.sendMessage(message);
            JunkItem item = new JunkItem(4, null, (long) size, packageName, 2, true, "",
                    label, null, null);
            item.loaded = loaded;
            item.index = wrapper.getBean().getIndex();
            item.selected = wrapper.getBean().getSelected();
            message = Message.obtain(null, 7);
            message.obj = item;
            handler.sendMessage(message);
        }
    }


    @Subscribe
    public void onEventMainThread(JunkEntry param) {
        Intent intent = new Intent(this, param.getActivityClass());
        intent.putExtra("size", junkSizeText.getText().toString() + unitText.getText().toString());
        intent.putExtra("from", TextUtils.isEmpty(param.getLabelKey()) ? "" : param.getLabelKey());
        intent.putExtra("isJustCleaned", param.isEnabled());
        startActivity(intent);
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CleanerReadyEvent event) {
        cleanerReady = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ServiceReadyEvent event) {
        serviceReady = true;
    }

    @Subscribe
    public void onEventMainThread(SizeHolder param) {
        long currentSize;
        String units;
        if (param.size >= 1024 * 1024 * 1024) {
            currentSize = param.size >> 30;
            units = "GB";
        } else if (param.size >= 1024 * 1024) {
            currentSize = param.size >> 20;
            units = "MB";
        } else if (param.size >= 1024) {
            currentSize = param.size >> 10;
            units = "KB";
        } else {
            currentSize = param.size;
            units = "B";
        }
        junkSizeText.setText(currentSize + "");
        unitText.setText(units);
        updateSizeLabel();
    }

    @Override
    protected void onPause() {
        // Ends the analytics page opened under TAG in onResume.
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        // Starts analytics page tracking under TAG, shows ad slot 28 in the banner container and
        // posts the application's refresh event.
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
        AdCacheService.showAdInView(28, adBannerContainer);
        CleanSpaceApplication.instance.trackScreen(TAG);
        CleanSpaceApplication.postRefreshEvent();
    }

    /**
     * Per-kind bucket for showResultFragment, created holding its first item so later items of
     * that kind can simply be appended.
     */
    private final class JunkGroup extends ArrayList<BaseJunk> {

        private JunkGroup(BaseJunk junk) {
            this.add(junk);
        }
    }
}
