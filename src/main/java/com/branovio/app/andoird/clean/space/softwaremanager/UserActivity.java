/*
 * Splits installed packages into user and system lists by the system flag and shows one list at a
 * time through displayedApps, the list the adapter holds. loadApps selects the user tab, shows a
 * blocking spinner and runs loadInstalledPackages on a new thread, which posts its result to the
 * handler. Package sizes come from a reflective stats call whose callbacks may land after the
 * lists are shown, which is why a second refresh follows. The "from" extra decides whether ad slot
 * 12 is shown during loading or on back, and where back navigation goes.
 */
package com.branovio.app.andoird.clean.space.softwaremanager;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.branovio.app.andoird.clean.space.R;
import com.branovio.app.andoird.clean.space.ads.internal.bean.LocationInfoBean;
import com.branovio.app.andoird.clean.space.ads.internal.pool.AdManager;
import com.branovio.app.andoird.clean.space.ads.internal.service2.AdCacheService;
import com.branovio.app.andoird.clean.space.common.BaseActivity;
import com.branovio.app.andoird.clean.space.main.MainActivity;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Lists installed apps in user and system tabs. Every onStart reloads on a worker thread. Handler
 * messages then run in order: 1 shows the loaded lists and dismisses the dialog, 2 may show ad slot
 * 12, and 3 refreshes the list 200 ms later.
 */
public class UserActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = UserActivity.class.getSimpleName();
    private List<AppInfo> userApps;
    private List<AppInfo> systemApps;
    private TextView userTab;
    private TextView systemTab;
    private ListView appList;
    private AppListAdapter adapter;
    private List<AppInfo> displayedApps;
    private String fromSource;
    /**
     * Built while the activity is constructed on the main thread, so it runs on the main looper
     * and the loader thread can post to it.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The loader's new lists are taken over here, on the UI thread. After a failed
                    // load (no lists) the ones shown so far stay.
                    List<List<AppInfo>> loaded = msg.obj != null ? (List<List<AppInfo>>) msg.obj : Arrays.asList(userApps, systemApps);
                    userApps = loaded.get(0);
                    systemApps = loaded.get(1);
                    displayedApps.clear();
                    displayedApps.addAll(userApps);
                    adapter.notifyDataSetChanged();
                    // The dialog is dismissed only while it is still up and the activity is live;
                    // setting it to null lets showProgress and onDestroy skip it.
                    if (!isFinishing() && appList != null && progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    handler.sendEmptyMessage(2);
                    break;
                case 2:
                    // The ad is shown here only when launched with from "main" (any case);
                    // launches from toolbar, lock or deskop get it in onBackPressed instead.
                    if (!isFromOutside()) {
                        AdCacheService.showAd(12, UserActivity.this, new AdManager.DismissListener() {
                            @Override
                            public void onDismiss() {
                                AdCacheService.releaseAd(12);
                            }
                        });
                    }
                    handler.sendEmptyMessageDelayed(3, 200);
                    break;
                case 3:
                    // This second redraw picks up sizes that stats callbacks set after message 1;
                    // removing all callbacks and messages then ends the 1-2-3 chain.
                    adapter.notifyDataSetChanged();
                    handler.removeCallbacksAndMessages(null);
                    break;
                default:
                    break;
            }
            return false;
        }
    });
    /**
     * Looked up by reflection on each load. If the method is not found it stays null, each invoke
     * then throws into the empty catch, and every size stays 0 ("0 B").
     */
    private Method sizeMethod;
    private ProgressDialog progressDialog;

    private boolean isFromOutside() {
        // A null extra or any value other than "main" counts as outside; for example, a missing
        // extra gives true.
        return !"main".equalsIgnoreCase(fromSource);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing is dismissed, pending messages are removed so the handler does
        // not touch this screen afterwards, and slot 12 is released whether or not it was shown.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        AdCacheService.releaseAd(12);
        super.onDestroy();
    }

    private void loadApps() {
        // Calling onClick with the user tab resets the view1/view2 markers and refills
        // displayedApps from the current userApps before the reload starts.
        onClick(userTab);
        showProgress();
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    handler.obtainMessage(1, loadInstalledPackages()).sendToTarget();
                } catch (Exception e) {
                    // Message 1 still comes, so the loading dialog is dismissed.
                    handler.sendEmptyMessage(1);
                }
            }
        }).start();
    }

    @Override
    public void onBackPressed() {
        // Only launches from toolbar, lock or deskop go back through MainActivity; every other
        // source takes the plain back path.
        if (!"toolbar".equals(fromSource)&&!"lock".equals(fromSource)&&!"deskop".equals(fromSource)) {
            super.onBackPressed();
            return;
        }

        // CLEAR_TOP returns to an existing MainActivity by clearing the activities above it, and
        // the extra tells it the return came from back.
        Intent intent = new Intent(UserActivity.this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("from", "onback");
        startActivity(intent);

        if (isFromOutside()) {
            AdCacheService.showAd(12, getApplicationContext(), new AdManager.DismissListener() {
                @Override
                public void onDismiss() {
                    AdCacheService.releaseAd(12);
                }
            });
        }
        super.onBackPressed();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_title:
                onBackPressed();
                break;
            // Each tab clears displayedApps and copies one of the two lists into it, then shows
            // view1 or view2 to mark the selected tab.
            case R.id.user_app:
                findViewById(R.id.view1).setVisibility(View.VISIBLE);
                findViewById(R.id.view2).setVisibility(View.INVISIBLE);
                displayedApps.clear();
                displayedApps.addAll(userApps);
                adapter.notifyDataSetChanged();
                break;
            case R.id.system_app:
                findViewById(R.id.view1).setVisibility(View.INVISIBLE);
                findViewById(R.id.view2).setVisibility(View.VISIBLE);
                displayedApps.clear();
                displayedApps.addAll(systemApps);
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);
        // fromSource stays null when the extra is missing, which isFromOutside treats as outside.
        if (null != getIntent()) {
            fromSource = getIntent().getStringExtra("from");
        }
        // Slot 12 is preloaded here, shown from message 2 or onBackPressed, and released on
        // dismiss or in onDestroy.
        AdCacheService.preloadAd(12);
        displayedApps = new ArrayList<AppInfo>();
        userApps = new ArrayList<AppInfo>();
        systemApps = new ArrayList<AppInfo>();
        appList = (ListView) findViewById(R.id.user_listview);
        userTab = (TextView) findViewById(R.id.user_app);
        systemTab = (TextView) findViewById(R.id.system_app);
        userTab.setOnClickListener(this);
        systemTab.setOnClickListener(this);
        // The adapter gets displayedApps itself, so the later clear and addAll calls followed by
        // notifyDataSetChanged update what the list shows.
        adapter = new AppListAdapter(this, displayedApps);
        appList.setAdapter(adapter);
        findViewById(R.id.user_title).setOnClickListener(this);
        // umeng event
        LocationInfoBean infoBean = new LocationInfoBean(this);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("country", infoBean.getCountry());
        MobclickAgent.onEvent(this, "entry_appmanager_activity_count", params);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    protected void onStart() {
        // The reload runs on every start, including a return from the uninstall screen, so removed
        // apps drop out of the lists.
        super.onStart();
        loadApps();
    }

    // load apps system and user install apps
    private List<List<AppInfo>> loadInstalledPackages() {
        // Runs on the loader thread and fills new lists, which message 1 hands to the UI thread.
        PackageManager pm = getPackageManager();
        // Flags 0 asks for basic PackageInfo only; each entry's applicationInfo supplies the icon,
        // label, uid and flags used below.
        List<PackageInfo> installedPackages = pm.getInstalledPackages(0); //获取已安装程序列表
        try {
            sizeMethod = getPackageManager().getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        List<AppInfo> users = new ArrayList<AppInfo>();
        List<AppInfo> systems = new ArrayList<AppInfo>();
        for (PackageInfo pkgInfo : installedPackages) {
            final AppInfo app = new AppInfo();
            app.setIcon(pkgInfo.applicationInfo.loadIcon(pm));
            int flags = pkgInfo.applicationInfo.flags;
            app.setUid(pkgInfo.applicationInfo.uid);
            if ((flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                app.setUserApp(false);
            } else {
                app.setUserApp(true);
            }

            if ((flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0) {
                app.setExternalStorage(true);
            } else {
                app.setExternalStorage(false);
            }
            app.setLabel(pkgInfo.applicationInfo.loadLabel(pm).toString()); //获取程序的名称
            String packageName = pkgInfo.packageName;
            app.setPackageName(packageName);
            app.setVersionName(pkgInfo.versionName);
            try {
                // The stats arrive through a callback, possibly after this method returns. Their
                // sum, for example 1000 cache + 20000 code + 5000 data = 26000 bytes, becomes the
                // size the adapter formats. Any failure leaves the size at 0.
                sizeMethod.invoke(getPackageManager(), packageName, new IPackageStatsObserver.Stub() {
                    @Override
                    public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {
                        synchronized (app) {
                            app.setSize(pStats.cacheSize + pStats.codeSize + pStats.dataSize);
                        }
                    }
                });
            } catch (Exception e) {

            }
            // System-flagged packages go to the system list and the rest to the user list, each
            // keeping the package manager's order.
            if ((flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                app.setUserApp(false);
                systems.add(app);
            } else {
                app.setUserApp(true);
                users.add(app);
            }

        }
        // Index 0 holds user apps and index 1 system apps, the layout that message 1 reads.
        return Arrays.asList(users, systems);
    }


    private void showProgress() {
        // A reload started before the last one ended replaces its dialog.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getResources().getString(R.string.progress_loading));
        // Not cancelable, so only message 1, the next showProgress or onDestroy removes it.
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(false);
        progressDialog.show();
    }
}
