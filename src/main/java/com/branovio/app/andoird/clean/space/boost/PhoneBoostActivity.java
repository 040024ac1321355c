/*
 * Shows running-process entries in a list, lets the user pick which ones to boost, and then plays
 * a rocket animation before opening PBFinishActivity. Entries arrive one at a time as BeanWrapper
 * events into scannedProcesses and are copied in batches into processes, which is the list the
 * adapter shows. A ProcessScanState of 2 builds the final sorted list and turns on boosting.
 * scanProcesses runs on a worker thread, adds up the selected sizes and sends messages that
 * uiHandler turns into the memory figure and the progress percent. Every change to processes, the
 * scan loop and the boost step hold the PhoneBoostActivity.class lock, while onStart keeps
 * starting the local service until it reports ready and then asks it to scan.
 */
package com.branovio.app.andoird.clean.space.boost;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branovio.app.andoird.clean.space.R;
import com.branovio.app.andoird.clean.space.ads.internal.bean.LocationInfoBean;
import com.branovio.app.andoird.clean.space.ads.internal.service2.AdCacheService;
import com.branovio.app.andoird.clean.space.boost.bean.ProcessInfo;
import com.branovio.app.andoird.clean.space.boost.bean.ProcessType;
import com.branovio.app.andoird.clean.space.common.CleanSpaceLocalService;
import com.branovio.app.andoird.clean.space.common.BaseActivity;
import com.branovio.app.andoird.clean.space.common.bean.RunningProcessBean;
import com.branovio.app.andoird.clean.space.common.event.BeanWrapper;
import com.branovio.app.andoird.clean.space.common.event.IntPair;
import com.branovio.app.andoird.clean.space.common.event.NamedValue;
import com.branovio.app.andoird.clean.space.common.event.PathHolder;
import com.branovio.app.andoird.clean.space.common.event.ProcessScanState;
import com.branovio.app.andoird.clean.space.common.event.ReturnEvent;
import com.branovio.app.andoird.clean.space.common.event.ScanResult;
import com.branovio.app.andoird.clean.space.common.event.UnignorePackageEvent;
import com.branovio.app.andoird.clean.space.common.util.AppInfoLoader;
import com.branovio.app.andoird.clean.space.common.util.AppUtils;
import com.branovio.app.andoird.clean.space.common.util.BoostCountUtil;
import com.branovio.app.andoird.clean.space.common.util.MemoryFormatUtil;
import com.branovio.app.andoird.clean.space.common.util.MemoryUtil;
import com.branovio.app.andoird.clean.space.common.util.ProcessComparator;
import com.branovio.app.andoird.clean.space.common.view.MenuAdapter;
import com.branovio.app.andoird.clean.space.junk.model.ServicePingEvent;
import com.branovio.app.andoird.clean.space.junk.model.ServiceReadyEvent;
import com.branovio.app.andoird.clean.space.junk.model.StartProcessScanEvent;
import com.branovio.app.andoird.clean.space.main.CleanSpaceApplication;
import com.branovio.app.andoird.clean.space.main.MainActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lists running processes reported through EventBus events and lets the user boost them. Entries
 * with isSelected set count as selected. A boost plays the rocket animation, then opens
 * PBFinishActivity.
 */
public class PhoneBoostActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Used as the analytics page name and the tracked screen name in onResume and onPause.
     */
    private static final String TAG = PhoneBoostActivity.class.getSimpleName();

    /**
     * Count label inside the inflated header_mem_boost view; updateCount writes processes.size()
     * into it.
     */
    private TextView runningCountText;

    private CleanSpaceApplication cleanApp = null;

    private ListView processList;
    private ProcessListAdapter adapter;

    private LayoutInflater inflater;
    private AppInfoLoader whiteListChecker;

    private LinearLayout scanLayout;
    private LinearLayout headerWaver;
    private LinearLayout headerContainer;

    private PackageManager packageManager;
    private Drawable defaultIcon;
    private ImageView otherIcon;

    private TextView progressText;
    private LocationInfoBean locationInfo;

    private TextView memorySizeText;
    private TextView memorySizeText2;
    private TextView unitText;
    private TextView unitText2;
    private ImageView rocket;
    private ImageView rocket2;
    private ImageView boostLine;
    private ImageView boostLine2;

    private RelativeLayout boostCleanLayout;
    private RelativeLayout finishLayout;

    private TextView loadingText;
    private View ramToBeCleanView;
    private ViewGroup adContainer;

    private LinearLayout titleLayout;
    private RelativeLayout topPanel;

    private TextView boostButton;
    private MenuAdapter menuAdapter;

    /**
     * Used memory as a whole percent, set once by computeRamPercent.
     */
    private int ramPercent;

    /**
     * Display width in pixels, read once in onCreate.
     */
    public int screenWidth;

    private CleanSpaceApplication application;
    private SharedPreferences preferences;
    private Intent localServiceIntent;
    /**
     * Created with the activity on the main thread, so messages are handled there. Code 101
     * carries one scan step from scanProcesses as {bean, boostedMemory, index, running total}.
     * Code 102 carries one boosted bean from runBoost, with its list index in arg1. Messages with
     * a null obj are dropped.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.obj != null) {
                switch (msg.what) {
                    case 101:
                        Object[] objects = (Object[]) msg.obj;
                        // A payload of any other shape is ignored, so that step does not move the
                        // texts.
                        if (objects[0] instanceof RunningProcessBean && objects[1] instanceof Number
                                && objects[2] instanceof Number
                                && objects[3] instanceof Number) {
                            int position = (Integer) objects[2];
                            // These casts must match what scanProcesses packs: i arrives boxed as
                            // Integer and ramToBeCleaned as Long. Changing either field's type
                            // there throws ClassCastException here, even though the Number checks
                            // pass. The long total is shown, as the int copy stops near 2 GB.
                            long ramToBeCleaned = (Long) objects[3];
                            RunningProcessBean bean = (RunningProcessBean) objects[0];
                            updateMemoryText(ramToBeCleaned, position);
                            // The last index shows the boost button half a second later and swaps
                            // the scanning header for the finish layout. scanProcesses sends every
                            // later message after the same one-second delay, so on lists longer
                            // than one row this happens roughly one and a half seconds after the
                            // pass starts.
                            if (position == processes.size() - 1) {
                                // This postDelayed belongs to the Handler itself, so the reveal
                                // also runs on the main thread.
                                postDelayed(new Runnable() {

                                    @Override
                                    public void run() {

                                        if (boostButton != null && headerWaver != null) {
                                            boostButton.setVisibility(View.VISIBLE);
                                            headerWaver.setVisibility(View.GONE);

                                            finishLayout.setVisibility(View.VISIBLE);

                                            // Gives the button the boost label and blue background
                                            // and makes it clickable again, undoing the
                                            // setClickable(false) posted in onCreate.
                                            boostButton.setBackgroundResource(R.drawable.shape_blue);
                                            boostButton.setText(getString(R.string.boost));

                                            boostButton.setClickable(true);

                                        }
                                    }
                                }, 500);

                            }
                        }
                        break;
                    case 102:
                        RunningProcessBean bean = (RunningProcessBean) msg.obj;
                        int position = msg.arg1;
                        if (selectedCount != 0) {
                            position++;
                            if (position <= selectedCount) {
                            }
                        }
                        break;
                }
            }
        }
    };

    /**
     * Boost animators, created only by startRocketAnimators. They stay null until a boost starts,
     * and cancelAnimators checks for that.
     */
    private ObjectAnimator rocketAnimator;
    private ObjectAnimator rocket2Animator;
    private ObjectAnimator boostLineAnimator;
    private ObjectAnimator boostLine2Animator;
    /**
     * The endless spinner on otherIcon that onCreate starts.
     */
    private ObjectAnimator extraAnimator;
    private ObjectAnimator extraAnimator2;
    /**
     * Replaced from R.integer.zoom_radius in onCreate.
     */
    private int zoomRadius = 178;

    private long lastTime = 0;
    /**
     * Selected non-clipboard entries gathered by runBoost; finishBoost hands them to the
     * application and to the closing ScanResult event.
     */
    ArrayList<RunningProcessBean> boostedProcesses = new ArrayList<RunningProcessBean>();
    private int pendingCount = 0;
    /**
     * Package names from runBoost that have an app name and are not excluded.
     */
    protected ArrayList<String> killedPackages = new ArrayList<String>();
    /**
     * Number of selected entries, clipboard entries included, added up by runBoost; nothing resets
     * it between boosts.
     */
    private int selectedCount = 0;
    int pendingIndex = 0;

    /**
     * Highest percent shown so far. updateMemoryText only writes larger values, so the progress
     * text never moves back when a later pass starts again at index 0.
     */
    private int maxProgress = 0;
    /**
     * Rocket flight over five seconds. The rocket keeps full size until 68 % of the time, shrinks
     * to 0.8 by 75 % and to 0.6 at the end, and moves 1400 px right and 1600 px up. At fraction
     * 0.18 it is 100 px right and 100 px up; at 0.40 it is 400 px right and 500 px up.
     */
    private ObjectAnimator createRocketAnimator(View targetView) {
        PropertyValuesHolder rocketScaleXHolder = PropertyValuesHolder.ofKeyframe(View.SCALE_X,
                Keyframe.ofFloat(0, 1.0f),
                Keyframe.ofFloat(0.68f, 1.0f),
                Keyframe.ofFloat(0.75f, 0.8f),
                Keyframe.ofFloat(1.0f, 0.6f));
        PropertyValuesHolder rocketScaleYHolder = PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
                Keyframe.ofFloat(0, 1.0f),
                Keyframe.ofFloat(0.68f, 1.0f),
                Keyframe.ofFloat(0.75f, 0.8f),
                Keyframe.ofFloat(1.0f, 0.6f));
        PropertyValuesHolder rocketTransXHolder = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_X,
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(0.18f, 100f),
                Keyframe.ofFloat(0.40f, 400f),
                Keyframe.ofFloat(1.0f, (float) 700 * 2));
        PropertyValuesHolder rocketTransYHolder = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_Y,
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(0.18f, -100f),
                Keyframe.ofFloat(0.40f, -500f),
                Keyframe.ofFloat(1.0f, (float) -800 * 2));

        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(targetView, rocketTransXHolder, rocketTransYHolder, rocketScaleXHolder, rocketScaleYHolder);
        animator.setDuration(5000L);
        animator.addListener(new AnimatorListenerAdapter() {
            // onAnimationEnd also runs when the animator is cancelled, so cancelAnimators removes
            // this listener before it cancels the rocket. The end of the rocket flight is what
            // completes a boost.
            @Override
            public void onAnimationEnd(Animator animation) {
                finishBoost();
            }
        });
        return animator;
    }

    /**
     * Second rocket: a straight five-second move to 1400 px right and 1800 px up, with no scaling
     * and no listener.
     */
    private ObjectAnimator createTranslateAnimator(View targetView) {
        PropertyValuesHolder rocketTransXHolder = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_X,
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(1.0f, (float) 700 * 2));
        PropertyValuesHolder rocketTransYHolder = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_Y,
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(1.0f, (float) -900 * 2));
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(targetView, rocketTransXHolder, rocketTransYHolder);
        animator.setDuration(5000);
        return animator;
    }

    /**
     * Glow for boostLine2. It stays invisible for the first 20 % of five seconds, is fully visible
     * at 60 %, falls to 0.6 at 80 % and is gone at the end, while growing from nothing to 1.8
     * times its size.
     */
    private ObjectAnimator createBigAlphaScaleAnimator(View targetView) {
        PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofKeyframe(View.ALPHA,
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(0.2f, 0f),
                Keyframe.ofFloat(0.6f, 1f),
                Keyframe.ofFloat(0.8f, 0.6f),
                Keyframe.ofFloat(1.0f, 0f));

        PropertyValuesHolder transYHolder = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_Y,
                Keyframe.ofFloat(0f, AppUtils.getScreenSize(this)[1]),
                Keyframe.ofFloat(0.6f, AppUtils.getScreenSize(this)[1]),
                Keyframe.ofFloat(1f, 0f));

        PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofKeyframe(View.SCALE_X,
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(1f, (float) 1.8));
        PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(1f, (float) 1.8));
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(targetView, alphaHolder, scaleXHolder, scaleYHolder);
        animator.setDuration(5000);
        return animator;
    }

    /**
     * Same fade curve as createBigAlphaScaleAnimator, applied to boostLine, but growing only to
     * 1.6 times its size.
     */
    private ObjectAnimator createAlphaScaleAnimator(View targetView) {
        PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofKeyframe(View.ALPHA,
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(0.2f, 0f),
                Keyframe.ofFloat(0.6f, 1f),
                Keyframe.ofFloat(0.8f, 0.6f),
                Keyframe.ofFloat(1.0f, 0f));

        PropertyValuesHolder transYHolder = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_Y,
                Keyframe.ofFloat(0f, AppUtils.getScreenSize(this)[1]),
                Keyframe.ofFloat(0.6f, AppUtils.getScreenSize(this)[1]),
                Keyframe.ofFloat(1f, 0f));

        PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofKeyframe(View.SCALE_X,
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(1f, (float) 1.6));
        PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(1f, (float) 1.6));
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(targetView, alphaHolder, scaleXHolder, scaleYHolder);
        animator.setDuration(5000);
        return animator;
    }

    /**
     * Scrolls to the first selected entry that is not a clipboard entry, which skips the clipboard
     * and path entries.
     */
    public void scrollToFirstSelected() {
        // When no entry qualifies, the list keeps its current scroll position.
        for (int i = 0; i < processes.size() && i < processes.size(); i++) {
            if (processes.get(i).isSelected && !processes.get(i).isClipboard) {
                processList.setSelection(i);
                return;
            }
        }
    }

    /**
     * Shows the running total in the result view and in the second copy, then advances the
     * progress percent. The unit comes from MemoryFormatUtil.getUnitType: 2 means MB, 3 means GB
     * and any other value KB.
     */
    protected void updateMemoryText(long ramToBeCleaned, int position) {
        TextView unitView = (TextView) ramToBeCleanView.findViewById(R.id.unit);
        TextView unit2View = (TextView) findViewById(R.id.unit2);
        switch (MemoryFormatUtil.getUnitType(ramToBeCleaned)) {
            case 2:
                unitView.setText("MB");
                unit2View.setText("MB");
                break;
            case 3:
                unitView.setText("GB");
                unit2View.setText("GB");
                break;
            default:
                unitView.setText("KB");
                unit2View.setText("KB");
                break;
        }
        TextView memorySizeText = (TextView) ramToBeCleanView.findViewById(R.id.memory_size_text);
        memorySizeText.setText(MemoryFormatUtil.formatValue(ramToBeCleaned));
        memorySizeText2.setText(MemoryFormatUtil.formatValue(ramToBeCleaned));

        // The texts are set first, so an empty list still shows the total; the percent is skipped
        // because it would divide by zero.
        if (processes.size() == 0) {
            return;
        }
        if (progressText != null && processes.size() != 0) {
            // Integer percent of rows reached. With 7 rows, index 2 gives 3*100/7 = 42 and shows
            // "42%", and the last index always gives 100.
            if (((position + 1) * 100 / processes.size()) > maxProgress) {
                progressText.setText("" + (position + 1) * 100 / processes.size() + "%");
                maxProgress = (position + 1) * 100 / processes.size();
            }
        }
    }

    /**
     * Stable partition: selected entries (isSelected) come first, then the rest, each group keeping
     * the order ProcessComparator left. The contents are replaced in place, so the list object
     * given to the adapter stays the same.
     */
    public void sortSelectedFirst() {
        // Example: [A selected, B, C selected] becomes [A, C, B].
        List<RunningProcessBean> sortedList = new ArrayList<RunningProcessBean>();
        for (RunningProcessBean bean : processes) {
            if (bean.isSelected) {
                sortedList.add(bean);
            }
        }
        for (RunningProcessBean bean : processes) {
            if (!bean.isSelected) {
                sortedList.add(bean);
            }
        }
        processes.clear();
        processes.addAll(sortedList);
        adapter.notifyDataSetChanged();
    }

    /**
     * Each call starts a new worker thread. onCreate, finishRunnable and the scan-finished event
     * all call it, so several threads may wait on the class lock and run one after another.
     */
    public void scanProcesses() {
        Thread scanThread = new Thread() {
            @Override
            public void run() {
                // This holds the class-wide lock that the boost runnable and every change to the
                // list also take on the UI thread. A boost started during a scan therefore waits
                // until every message here has been queued, and the list holds still meanwhile.
                synchronized (PhoneBoostActivity.class) {
                    // An exception ends the loop quietly; messages queued before it are still
                    // delivered.
                    try {
                        int i;
                        long ramToBeCleaned = 0;
                        // Reset so the total later handed to finishBoost reflects only this pass.
                        boostedMemory = 0;
                        boostedBytes = 0;
                        // Only entries with isSelected set add to the total, but every entry sends a
                        // message so the progress text advances for each row. Every message after
                        // the first has the same one-second delay, so they arrive together.
                        for (i = 0; i < processes.size() && i < processes.size(); i++) {
                            RunningProcessBean bean = processes.get(i);
                            // A null entry is skipped and sends no message, so it gets no progress
                            // step.
                            if (bean == null) {
                                continue;
                            }
                            if (bean.isSelected) {
                                // Example: selected A of 2,000,000, unselected B of 300,000 and
                                // selected C of 500,000 give totals of 2,000,000, 2,000,000 and
                                // 2,500,000 in the three messages.
                                ramToBeCleaned += bean.getSize();

                            }
                            boostedBytes = ramToBeCleaned;
                            boostedMemory = (int) Math.round(ramToBeCleaned);

                            Message msg = uiHandler.obtainMessage();
                            msg.what = 101;
                            msg.obj = new Object[]{bean, boostedMemory, i,
                                    ramToBeCleaned};

                            // 第一个不需要延时
                            if (i == 0) {
                                uiHandler.sendMessage(msg);
                            } else {
                                uiHandler.sendMessageDelayed(msg, 1000);
                            }
                        }

                    } catch (Exception e) {
                    }
                }
            }
        };
        scanThread.start();
    }

    /**
     * Running total of selected sizes from the latest scan pass, as an int and as a long;
     * finishBoost sends boostedBytes to PBFinishActivity.
     */
    private int boostedMemory = 0;
    private long boostedBytes = 0;

    /**
     * Called by the rocket animator's end listener. Publishes the boosted entries as the
     * application's runningProcesses, records the boost in preferences and counters, opens the
     * result screen and closes this one.
     */
    public void finishBoost() {
        if (CleanSpaceApplication.runningProcesses == null) {
            CleanSpaceApplication.runningProcesses = new ArrayList<>();
        } else {
            CleanSpaceApplication.runningProcesses.clear();
        }
        // The static list receives its own copies of the references in boostedProcesses, so later
        // changes to boostedProcesses do not alter it.
        CleanSpaceApplication.runningProcesses.addAll(boostedProcesses);
        CleanSpaceApplication.instance.onBoostFinished();

        Locale locale = getResources().getConfiguration().locale;
        // The boost counter only grows when BoostCountUtil is enabled and the UI language is not
        // "in".
        if (BoostCountUtil.isEnabled(this) && !locale.getLanguage().equals("in")) {
            BoostCountUtil.setCount(this, BoostCountUtil.getCount(this) + 1);
        }

        // Two separate commits: the time of this boost under lasttime_mem_boost, then
        // show_dialog_number raised by one, counting from 0 when it is absent.
        SharedPreferences.Editor editor = cleanApp.getPreferences().edit();
        editor.putLong("lasttime_mem_boost", System.currentTimeMillis());
        editor.commit();

        SharedPreferences preferences = cleanApp.getPreferences();
        int existCount = preferences.getInt("show_dialog_number", 0);
        SharedPreferences.Editor editor2 = preferences.edit();
        editor2.putInt("show_dialog_number", existCount + 1);
        editor2.commit();

        // PBFinishActivity receives result_mode 1, the byte total both raw and formatted, and the
        // launch flags read in onCreate. The from extra is an empty string when no source was
        // given.
        Intent intent = new Intent(PhoneBoostActivity.this, PBFinishActivity.class);
        intent.putExtra("result_mode", 1);
        intent.putExtra("boostResult", boostedBytes);
        intent.putExtra("fromDeviceInfo", fromDeviceInfo);
        intent.putExtra("fromWarning", fromWarning);
        intent.putExtra("size", MemoryFormatUtil.formatSize(boostedBytes));
        intent.putExtra("quick_battery_delay_boost", quickBatteryBoost);
        intent.putExtra("from", TextUtils.isEmpty(fromSource) ? "" : fromSource);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

        // Code 1 marks the end of a boost; runBoost has already posted each boosted entry with
        // code 0.
        EventBus.getDefault().post(new ScanResult(boostedProcesses, 1));
        finish();
    }

    /**
     * Empties the clipboard with the API for the platform level: setText("") before Honeycomb, an
     * empty plain-text clip from Honeycomb on. Returns true unless the call threw.
     */
    @SuppressLint("NewApi")
    public boolean clearClipboard() {
        boolean cleared = false;
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                android.text.ClipboardManager cmb = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText("");
            } else {
                android.content.ClipboardManager cmb = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("", ""));
            }
            cleared = true;
        } catch (Exception e) {
        }
        return cleared;
    }

    /**
     * Folds a repeated package into the entry already in scannedProcesses by adding the sizes and
     * rebuilding the size text. Only the first match changes. It returns true when a match was
     * found, and the caller then does not add the new bean.
     */
    private boolean mergeExisting(RunningProcessBean bean) {
        boolean existed = false;
        for (RunningProcessBean test : scannedProcesses) {
            if (bean.packageName.equals(test.packageName)) {
                existed = true;
                test.setSize(test.getSize() + bean.getSize());
                float value = test.getSize();
                // Sizes above about 1 MiB are shown in MB and the rest in KB, both rounded to two
                // decimals. For example, 3,145,728 bytes gives "3.0MB" and 512,000 bytes gives
                // "500.0KB".
                if (value > 1.0485E06) {
                    // MB
                    test.setSizeText((float) ((float) Math.round(value / 1.048576E06 / 0.01) * 0.01) + "MB");
                } else {
                    //KB
                    test.setSizeText((float) ((float) Math.round(value / 1024.0 / 0.01) * 0.01) + "KB");
                }
                break;
            }
        }
        return existed;
    }

    /**
     * Does nothing until the scan-finished event sets dataReady. The work is posted to the list's
     * message queue, so it runs after the scroll above, and it takes the class lock, so a running
     * scan pass finishes first.
     */
    private void startBoost() {
        if (!dataReady) {
            return;
        }

        scrollToFirstSelected();

        Runnable boostRunnable = new Runnable() {
            public void runBoost() {
                int scanStart = processList.getFirstVisiblePosition();
                int scanEnd = processList.getLastVisiblePosition();

                // All entries are counted before any is handled, so selectedCount is complete by
                // the time the 102 messages arrive.
                for (int i = 0; i < processes.size() && i < processes.size(); i++) {
                    if (processes.get(i).isSelected) {
                        selectedCount++;
                    }
                }

                // A selected clipboard entry only clears the clipboard. Each other selected entry
                // goes into boostedProcesses and is announced with ScanResult code 0. It is also
                // added to killedPackages when it has an app name and is not excluded.
                for (int i = 0; i < processes.size() && i < processes.size(); i++) {
                    if (processes.get(i).isSelected) {
                        if (processes.get(i).isClipboard) {
                            clearClipboard();
                        } else {
                            final RunningProcessBean bean = processes.get(i);
                            boostedProcesses.add(bean);
                            // The posted value is the index carried over from the BeanWrapper
                            // payload, not the row position i.
                            EventBus.getDefault().post(new ScanResult(bean.getIndex(), 0));

                            if (!TextUtils.isEmpty(AppUtils
                                    .getAppName(getApplicationContext(), bean.packageName))) {
                                if (!AppUtils.isExcludedPackage(bean.packageName)) {
                                    killedPackages.add(bean.packageName);
                                }
                            }
                            final Message msg = uiHandler.obtainMessage();
                            msg.obj = bean;
                            msg.arg1 = i;
                            msg.what = 102;
                            // As with the scan messages, only index 0 is sent at once; every later
                            // message waits one second.
                            if (i == 0) {
                                uiHandler.sendMessage(msg);
                            } else {
                                uiHandler.sendMessageDelayed(msg, 1000);
                            }
                        }
                    }
                }

                // The rocket's end listener calls finishBoost after five seconds.
                startRocketAnimators();

                // Hides the scanning panel and shows the boost layouts.
                finishLayout.setVisibility(View.VISIBLE);
                scanLayout.setVisibility(View.GONE);
                boostCleanLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void run() {
                synchronized (PhoneBoostActivity.class) {
                    try {
                        if (processList != null) {
                            // The list is disabled so its rows stop taking touches during the
                            // boost; nothing enables it again here, because finishBoost closes the
                            // activity.
                            processList.setEnabled(false);
                            runBoost();
                        }
                    } catch (Exception e) {
                    }
                }
            }
        };
        processList.post(boostRunnable);
    }

    /**
     * Hold the latest BeanWrapper payload.
     */
    private Boolean hasInfo = false;
    private ProcessInfo currentInfo = null;

    /**
     * destroyed stops the onStart loop. scanFinished makes that loop post StartProcessScanEvent at
     * most once per instance. dataReady gates startBoost.
     */
    private boolean destroyed = false;
    private boolean scanFinished = false;
    private boolean dataReady = false;
    /**
     * Launch extras read in onCreate and passed on to PBFinishActivity. quickBatteryBoost also
     * starts the boost by itself once the scan finishes, and it makes onBoost do nothing.
     */
    private int fromDeviceInfo = 0;
    private String fromSource;
    private boolean quickBatteryBoost = false;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memory_boost);
        // Ad slot 30 is preloaded here, shown in adContainer by onResume and released in
        // onDestroy.
        AdCacheService.preloadAd(30);
        if (getIntent() != null) {
            fromSource = getIntent().getStringExtra("from");
        }
        // onStart registers again only when this registration is gone, for example after onReturn.
        EventBus.getDefault().register(this);
        logEvent("entry_pb_activity_count");
        zoomRadius = getResources().getInteger(R.integer.zoom_radius);
        cleanApp = (CleanSpaceApplication) getApplication();
        fromDeviceInfo = getIntent().getIntExtra("fromDeviceInfo", 0);
        fromWarning = getIntent().getIntExtra("fromWarning", 0);

        // processes is the list handed to the adapter below. It is only ever cleared and refilled,
        // never replaced, so the adapter always shows this same object.
        processes = new ArrayList<RunningProcessBean>();
        scannedProcesses = new ArrayList<RunningProcessBean>();
        if (getIntent() != null) {
            quickBatteryBoost = getIntent().getBooleanExtra("quick_battery_delay_boost", false);
        }

        // Both start false, and killProcesses acts only when one of them is true.
        needsRefresh = false;
        autoKillPending = false;

        topPanel = (RelativeLayout) findViewById(R.id.rl_top_panel);

        titleLayout = (LinearLayout) findViewById(R.id.ll_title2);
        titleLayout.setOnClickListener(this);

        otherIcon = (ImageView) findViewById(R.id.otherIcon);
        progressText = (TextView) findViewById(R.id.progress);
        memorySizeText = (TextView) findViewById(R.id.memory_size_text);
        memorySizeText2 = (TextView) findViewById(R.id.memory_size_text2);
        unitText = (TextView) findViewById(R.id.unit);
        unitText2 = (TextView) findViewById(R.id.unit2);
        boostCleanLayout = (RelativeLayout) findViewById(R.id.boost_clean);
        finishLayout = (RelativeLayout) findViewById(R.id.san_finish);
        scanLayout = (LinearLayout) findViewById(R.id.relativeLayout5);

        rocket = (ImageView) findViewById(R.id.boost_rocket);
        rocket2 = (ImageView) findViewById(R.id.boost_rocket2);
        boostLine = (ImageView) findViewById(R.id.boost_line);
        boostLine2 = (ImageView) findViewById(R.id.boost_line2);
        
        headerWaver = (LinearLayout) findViewById(R.id.ly_headerWaver);

        footerView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.task_footer_layout, null);
        footerView.setVisibility(View.INVISIBLE);

        List<NamedValue> items = new ArrayList<NamedValue>();
        NamedValue item = new NamedValue();
        item.setValue(getString(R.string.task_auto_kill_setting));
        items.add(item);

        item = new NamedValue();
        item.setValue(getString(R.string.task));
        items.add(item);

        item = new NamedValue();
        item.setValue(getString(R.string.create_widget_title));
        items.add(item);

        menuAdapter = new MenuAdapter(this, items);
        boostButton = (TextView) findViewById(R.id.speedupBoost);
        // Posted, so it runs after setup finishes. The button stays unclickable until the last
        // scan message or the spinner's end listener turns it back on.
        boostButton.post(new Runnable() {
            @Override
            public void run() {
                boostButton.setClickable(false);
            }
        });
        boostButton.setOnClickListener(this);

        whiteListChecker = new AppInfoLoader(this);
        loadingText = (TextView) findViewById(R.id.tv_loadingProcessView);
        ramToBeCleanView = findViewById(R.id.iv_ramToBeClean);

        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // processes is still empty here, so this first pass sends no messages.
        scanProcesses();
        View footer = LayoutInflater.from(this).inflate(R.layout.layout_common_footer, null);
        View head = LayoutInflater.from(this).inflate(R.layout.header_mem_boost, null);
        runningCountText = (TextView) head.findViewById(R.id.tv_runningProcessCount);
        adContainer = (ViewGroup) findViewById(R.id.ad_container);
        processList = (ListView) findViewById(R.id.swipProcessList);
        adapter = new ProcessListAdapter(this, this, processes);
        // Both footers are added before setAdapter; footerView stays invisible until the scan
        // finishes.
        processList.addFooterView(footerView);
        processList.addFooterView(footer);
        processList.setAdapter(adapter);

        screenWidth = getResources().getDisplayMetrics().widthPixels;

        packageManager = getPackageManager();
        hasInfo = false;
        localServiceIntent = new Intent(this, CleanSpaceLocalService.class);

        computeRamPercent();

        application = (CleanSpaceApplication) getApplication();
        preferences = application.getPreferences();

        headerContainer = (LinearLayout) findViewById(R.id.ly_headerWaver);

        ImageView phoneOuter = (ImageView) findViewById(R.id.phone_outer);

        // A launch from the toolbar records the current time under notify_boost_tip_time in the
        // config preferences.
        if ("toolbar".equals(fromSource)) {
            AppUtils.putPreference(this, "config", "notify_boost_tip_time", System.currentTimeMillis());
        }
        // One full turn per second, repeated forever. With INFINITE repeats, the end listener runs
        // only when the animator is ended or cancelled; onDestroy cancels it as extraAnimator.
        ObjectAnimator animator = ObjectAnimator.ofFloat(otherIcon, "rotation", 0f, 359f);
        extraAnimator = animator;
        animator.setDuration(1000);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Performs the same reveal as the last 101 message.
                boostButton.setVisibility(View.VISIBLE);
                headerWaver.setVisibility(View.GONE);

                finishLayout.setVisibility(View.VISIBLE);

                boostButton.setBackgroundResource(R.drawable.shape_blue);
                boostButton.setText(getString(R.string.boost));

                boostButton.setClickable(true);
            }
        });
        animator.start();
    }

    private View footerView = null;

    /**
     * Builds new animators for the two rockets and the two glow lines and starts all four
     * together; each one lasts five seconds.
     */
    private void startRocketAnimators() {
        rocketAnimator = createRocketAnimator(rocket);
        rocket2Animator = createTranslateAnimator(rocket2);
        boostLineAnimator = createAlphaScaleAnimator(boostLine);
        boostLine2Animator = createBigAlphaScaleAnimator(boostLine2);

        rocketAnimator.start();
        rocket2Animator.start();
        boostLineAnimator.start();
        boostLine2Animator.start();
    }

    /**
     * The spinners are cancelled whenever they are set. The boost animators are cancelled only
     * when all four exist, which holds after startRocketAnimators.
     */
    private void cancelAnimators() {
        if (extraAnimator != null) {
            extraAnimator.cancel();
        }
        if (extraAnimator2 != null) {
            extraAnimator2.cancel();
        }
        if (rocketAnimator == null || boostLineAnimator == null
                || boostLine2Animator == null || rocket2Animator == null) {
            return;
        }
        rocketAnimator.removeAllListeners();
        rocketAnimator.cancel();
        rocket2Animator.cancel();
        boostLineAnimator.cancel();
        boostLine2Animator.cancel();
    }

    @Override
    protected void onDestroy() {
        AdCacheService.releaseAd(30);
        // This flag ends the onStart loop on its next turn. The lists below are cleared rather
        // than set to null, so a late handler or thread finds them empty.
        destroyed = true;

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (processes != null) {
            processes.clear();
        }

        if (scannedProcesses != null) {
            scannedProcesses.clear();
        }

        cancelAnimators();

        super.onDestroy();
    }

    private int batchCount = 0;
    private int batchSize = 7;

    private ArrayList<RunningProcessBean> processes = null;
    private ArrayList<RunningProcessBean> scannedProcesses = null;

    /**
     * Falls back to defaultIcon when the package name is empty, the lookup throws, or memory runs
     * out; an OutOfMemoryError is printed and not rethrown.
     */
    public Drawable getAppIcon(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return defaultIcon;
        }

        Drawable icon = null;

        try {
            icon = packageManager.getApplicationIcon(packageName);
        } catch (Exception e) {
        } catch (OutOfMemoryError oom) {
            oom.printStackTrace();
        }

        if (icon == null) {
            icon = defaultIcon;
        }

        return icon;
    }

    private boolean asyncEventReceived = false;

    /**
     * Sends an Umeng analytics event with a country attribute taken from a LocationInfoBean
     * created on first use.
     */
    private void logEvent(String event) {
        if (locationInfo == null) {
            locationInfo = new LocationInfoBean(this);
        }
        HashMap<String, String> commentsMap = new HashMap<String, String>();
        commentsMap.put("country", locationInfo.getCountry());
        MobclickAgent.onEvent(this, event, commentsMap);
    }

    /**
     * Delivered on a background thread; the flag it sets ends the loop started in onStart.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(ServiceReadyEvent event) {
        asyncEventReceived = true;
    }

    /**
     * Only position 0 is handled: the first entry with that package is selected again and the list
     * is redrawn. Other positions are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UnignorePackageEvent pkg) {
        if (pkg.position == 0) {
            String key = pkg.getPackageName();
            for (RunningProcessBean bean : processes) {
                if (bean.packageName.equals(key)) {
                    bean.isSelected = true;
                    break;
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ProcessScanState state) {
        // The second memory text and unit copy the first ones whenever a scan state arrives.
        memorySizeText2.setText(memorySizeText.getText().toString());
        unitText2.setText(unitText.getText().toString());
        resultCode = state.getState();
        // Result code 1 empties the list. Code 2 means scanning is done and builds the final list.
        // Held until the list is final, clipboard entry included, so a scan thread started
        // here or earlier never reads it half changed.
        synchronized (PhoneBoostActivity.class) {
            if (resultCode == 1) {
                processes.clear();
            }

            if (resultCode == 2) {
                processes.clear();
                processes.addAll(scannedProcesses);
                // ProcessComparator sets the base order, and sortSelectedFirst then moves selected
                // entries ahead while keeping that order.
                Collections.sort(processes, new ProcessComparator());
                sortSelectedFirst();
                scanFinished = true;
                dataReady = true;
                MemoryFormatUtil.formatSize(MemoryUtil.getTotalMemory() - MemoryUtil.getAvailableMemory(this));

                scanProcesses();
                // The count is taken before the clipboard entry is added, so it leaves that entry
                // out.
                updateCount();

                // Clipboard content is offered as an extra entry to clean
                final String content = getClipboardText();
                if (!TextUtils.isEmpty(content)) {
                    RunningProcessBean bean = new RunningProcessBean();
                    bean.isClipboard = true;
                    bean.clipboardText = content;
                    bean.isSelected = true;
                    bean.type = ProcessType.NORMAL;
                    bean.setTextColor(getResources().getColor(R.color.textgray));
                    // The size is the clipboard text's length in characters; "hello, world" gives
                    // 12.
                    bean.setSize(content.length());
                    // Index 0 puts it ahead of every process entry.
                    processes.add(0, bean);
                }

                footerView.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
                if (quickBatteryBoost) {
                    // In quick mode the boost starts by itself half a second after the list is
                    // final.
                    postStartBoost();
                }
            }
        }
    }

    /**
     * Last ProcessScanState value; only 1 and 2 are acted on.
     */
    private int resultCode = 0;

    private Handler handler = new Handler();
    /**
     * Posted after each new BeanWrapper entry: hides the loading text, runs another totals pass
     * and refreshes the count.
     */
    private Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            loadingText.setVisibility(View.GONE);
            scanProcesses();
            updateCount();
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IntPair pair) {
        if (!dataReady) {
            int first = pair.first;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PathHolder pkg) {
        // Appends a selected clipboard entry for the path, to scannedProcesses too so the list
        // rebuilds keep it. For such entries, a boost only clears the clipboard.
        String path = pkg.getPath();
        RunningProcessBean bean = new RunningProcessBean();
        bean.isClipboard = true;
        bean.clipboardText = path;
        bean.isSelected = true;
        bean.type = ProcessType.NORMAL;
        scannedProcesses.add(bean);
        synchronized (PhoneBoostActivity.class) {
            processes.add(bean);
        }
        adapter.notifyDataSetChanged();
    }

    private int fromWarning;

    /**
     * In quick mode the button does nothing, because the boost starts by itself.
     */
    public void onBoost(View view) {
        if (!quickBatteryBoost) {
            startBoost();
        }
    }

    private boolean needsRefresh = false;
    private boolean autoKillPending = false;

    /**
     * Reads the clipboard as text with the API for the platform level. It returns "" when there is
     * no text or on any exception, and it trims the result, so whitespace-only content gives ""
     * and no clipboard entry is added.
     */
    private String getClipboardText() {
        String content = "";
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                android.text.ClipboardManager cmb = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                if (cmb != null && cmb.hasText()) {
                    content = String.valueOf(cmb.getText());
                    if (content == null) {
                        content = "";
                    }
                }
            } else {
                android.content.ClipboardManager cmb = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                if (cmb != null && cmb.hasText()) {
                    content = String.valueOf(cmb.getText());
                    if (content == null) {
                        content = "";
                    }
                }
            }
        } catch (Exception e) {
        }
        return content.trim();
    }

    /**
     * Example: a total of 4,000,000,000 and 1,000,000,000 available give 0.75, so ramPercent is
     * 75.
     */
    private void computeRamPercent() {
        long total = MemoryUtil.getTotalMemory();
        long target = total - MemoryUtil.getAvailableMemory(this);

        float percent = (float) target / total;
        ramPercent = (int) Math.round(percent * 1.0 * 100.0);
    }

    /**
     * After a launch from toolbar, lock or deskop, back reopens MainActivity with CLEAR_TOP and
     * from=onback instead of returning to the previous screen. Either way, onReturn posts
     * ReturnEvent and unregisters.
     */
    @Override
    public void onBackPressed() {
        if ("toolbar".equals(fromSource)
                || "lock".equals(fromSource)
                || "deskop".equals(fromSource)) {
            Intent intent = new Intent(PhoneBoostActivity.this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("from", "onback");
            startActivity(intent);
            onReturn(null);
            finish();
        } else {
            super.onBackPressed();
            onReturn(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // 统计页面
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);

        // Shows the ad preloaded in onCreate each time the screen resumes.
        AdCacheService.showAdInView(30, adContainer);

        CleanSpaceApplication.instance.trackScreen(TAG);

        // getActivityInfo can throw NameNotFoundException. Any exception here is dropped and also
        // skips the refresh and kill steps below.
        try {
            PackageManager pm = this.getPackageManager();
            ActivityInfo info = pm.getActivityInfo(this.getComponentName(), 0);
            String activityTitle = info.loadLabel(pm).toString();
            String appName = this.getResources().getString(R.string.app_name);
            if (activityTitle == null || "".equals(activityTitle) || appName.equals(activityTitle)) {
                String name = info.name;
                CleanSpaceApplication.postRefreshEvent();
                killProcesses();
            }
            CleanSpaceApplication.postRefreshEvent();
            killProcesses();
        } catch (Exception e) {
        }

    }

    /**
     * Synchronized on this activity, not on PhoneBoostActivity.class, which the other list changes
     * take. When either flag is set, it removes every entry that is neither whitelisted nor
     * ignored, posts ScanResult code 0 for each removed entry, and then clears needsRefresh.
     */
    private synchronized void killProcesses() {
        if (processes != null && (needsRefresh || autoKillPending)) {
            RunningProcessBean bean;
            Iterator<RunningProcessBean> it = processes.iterator();
            while (it.hasNext()) {
                bean = it.next();
                if (whiteListChecker.isWhiteListed(bean.packageName) || whiteListChecker.isIgnored(bean.packageName)) {
                    continue;
                }
                EventBus.getDefault().post(new ScanResult(bean.getIndex(), 0));
                it.remove();
                adapter.notifyDataSetChanged();
                try {
                    if (getIntent().hasExtra("fromRestartServiceNotify")) {
                        String pkgName = getIntent().getStringExtra("auto_pkg");
                        if (!TextUtils.isEmpty(pkgName) && pkgName.equals(bean.packageName)) {
                        }
                        // autoKillPending is cleared only when the launch intent carries
                        // fromRestartServiceNotify.
                        autoKillPending = false;
                    }
                } catch (Exception e) {
                }
            }

            needsRefresh = false;
        }
    }

    /**
     * Posts ReturnEvent, drops the EventBus registration so no further events arrive, and
     * finishes; both branches below finish in the same way.
     */
    public void onReturn(View view) {
        EventBus.getDefault().post(new ReturnEvent());

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (fromDeviceInfo == 1) {
            finish();
        } else {
            finish();
        }
    }

    /**
     * The Handler is created on the calling thread, which is the main thread when called from the
     * scan-finished event, so startBoost runs there after 500 ms.
     */
    public void postStartBoost() {
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                startBoost();
            }
        }, 500);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Both flags are reset so that each start runs a new loop, which ends on the next
        // ServiceReadyEvent.
        destroyed = false;
        asyncEventReceived = false;

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Keep the local service running and request junk data until the scan reports back
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Every 200 ms this starts the local service and requests junk data. It stops when
                // a ServiceReadyEvent arrives or the activity is destroyed. StartProcessScanEvent is
                // then posted once, if the scan has not already finished.
                while (true) {
                    if (asyncEventReceived) {
                        break;
                    }

                    if (destroyed) {
                        break;
                    }

                    SystemClock.sleep(200);
                    startService(new Intent(PhoneBoostActivity.this, CleanSpaceLocalService.class));
                    EventBus.getDefault().post(new ServicePingEvent());
                }

                if (!scanFinished && !destroyed) {
                    scanFinished = true;
                    EventBus.getDefault().post(new StartProcessScanEvent());
                }
            }
        }).start();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.speedupBoost:
                // Boost button: hides the top panel and the button itself, logs the click and
                // starts the boost.
                if (topPanel != null) {
                    topPanel.setVisibility(View.GONE);
                }
                logEvent("click_pb_btn_count");
                onBoost(view);
                view.setVisibility(View.GONE);
                break;
            case R.id.ll_title2:
                // Same exit as onBackPressed for toolbar, lock and deskop launches; other sources
                // just return.
                if ("toolbar".equals(fromSource)
                        || "lock".equals(fromSource)
                        || "deskop".equals(fromSource)) {
                    Intent intent = new Intent(PhoneBoostActivity.this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("from", "onback");
                    startActivity(intent);
                    onReturn(view);
                } else {
                    onReturn(view);
                }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BeanWrapper wrapper) {
        // Set even when the payload is null and nothing is added.
        hasInfo = true;
        currentInfo = wrapper.getBean();

        if (currentInfo == null) {
            return;
        }
        RunningProcessBean bean = new RunningProcessBean();
        // Protected processes start unselected (isSelected false) and grayed. All others start
        // selected.
        if (currentInfo.isProtected()) {
            bean.isSelected = false;
            bean.setTextColor(getResources().getColor(R.color.gray));
        } else {
            bean.isSelected = true;
            bean.setTextColor(getResources().getColor(R.color.textgray));
        }
        if (currentInfo.isSystemApp()) {
            bean.type = ProcessType.SYSTEM;
        } else {
            bean.type = ProcessType.NORMAL;
        }
        bean.appName = currentInfo.getAppName();
        bean.packageName = currentInfo.getPackageName();
        // The row adapter keys the icon and the ignore-list events on description.
        bean.description = bean.packageName;

        // Memory is rounded to hundredths; 12.345 becomes 12.35.
        bean.setMemory((float) (Math.round(currentInfo.getMemory() / 0.01) * 0.01));

        bean.setSize(currentInfo.getSize());
        float value = currentInfo.getSize();
        // Same MB/KB threshold and rounding as mergeExisting.
        if (value > 1.0485E06) {
            bean.setSizeText((float) ((float) Math.round(value / 1.048576E06 / 0.01) * 0.01) + "MB");
        } else {
            //KB
            bean.setSizeText((float) ((float) Math.round(value / 1024.0 / 0.01) * 0.01) + "KB");
        }
        bean.index = currentInfo.getIndex();
        // batchCount starts at 0 and is checked before it is raised, so the 8th new entry triggers
        // the first copy into processes, then every 7th after it (15th, 22nd and so on). Merged
        // duplicates are not counted and post no finishRunnable. Entries between copies stay only
        // in scannedProcesses until the next copy or the scan-finished event.
        if (!mergeExisting(bean)) {
            scannedProcesses.add(bean);
            if (batchCount == batchSize) {
                batchCount = 0;
                synchronized (PhoneBoostActivity.class) {
                    processes.clear();
                    processes.addAll(scannedProcesses);
                }
                adapter.notifyDataSetChanged();
            }
            batchCount++;

            handler.post(finishRunnable);
        }
    }

    /**
     * Shows processes.size() in the header's count label; does nothing before onCreate creates the
     * list.
     */
    private void updateCount() {
        if (processes == null) {
            return;
        }
        runningCountText.setText("" + processes.size());
    }

}
