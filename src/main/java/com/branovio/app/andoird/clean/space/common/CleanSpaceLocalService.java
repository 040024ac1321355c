package com.branovio.app.andoird.clean.space.common;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Debug;
import android.os.IBinder;

import com.branovio.app.andoird.clean.space.boost.bean.ProcessInfo;
import com.branovio.app.andoird.clean.space.common.event.BeanWrapper;
import com.branovio.app.andoird.clean.space.common.event.IndexHolder;
import com.branovio.app.andoird.clean.space.common.event.ProcessScanState;
import com.branovio.app.andoird.clean.space.common.event.ScanResult;
import com.branovio.app.andoird.clean.space.common.util.CacheInfo;
import com.branovio.app.andoird.clean.space.junk.manager.BatteryMonitor;
import com.branovio.app.andoird.clean.space.junk.manager.CleanInitializer;
import com.branovio.app.andoird.clean.space.junk.manager.JunkCleaner;
import com.branovio.app.andoird.clean.space.junk.manager.WhitelistManager;
import com.branovio.app.andoird.clean.space.junk.model.ServicePingEvent;
import com.branovio.app.andoird.clean.space.junk.model.ServiceReadyEvent;
import com.branovio.app.andoird.clean.space.junk.model.StartProcessScanEvent;
import com.mopub.common.util.ClearAppsUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Background host of the cleaning engines. It creates the junk cleaner, the cache rules, the
 * battery monitor and the whitelist, answers the screens' handshake on the EventBus, and keeps
 * the installed packages with their labels for the junk scan.
 */
public class CleanSpaceLocalService extends Service {
    /**
     * The battery monitor; BatteryMonitor reports temperatures through it.
     */
    public static BatteryMonitor batteryMonitor;

    private CleanInitializer cleanInitializer;
    private volatile boolean mapReady;
    private volatile HashSet<String> packageSet = new HashSet<>();
    private volatile HashMap<String, String> appLabels = new HashMap<>();
    /**
     * The processes of the last process scan; a kill request names one by its index here.
     */
    private final List<ActivityManager.RunningAppProcessInfo> scannedProcesses = new ArrayList<>();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        JunkCleaner.getInstance(this);
        cleanInitializer = CleanInitializer.getInstance(this);
        batteryMonitor = BatteryMonitor.getInstance(this);
        WhitelistManager.getInstance(this).register();
    }

    /**
     * Every start (each screen starts the service before it scans) reads the installed packages
     * again, so a scan never takes an app installed or removed since as the other kind; the scan
     * waits until the newest list is read.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mapReady = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadPackages();
            }
        }).start();
        return START_STICKY;
    }

    private void loadPackages() {
        PackageManager pm = getPackageManager();
        HashSet<String> packages = new HashSet<>();
        HashMap<String, String> labels = new HashMap<>();
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            packages.add(info.packageName);
            labels.put(info.packageName, String.valueOf(info.loadLabel(pm)));
        }
        packageSet = packages;
        appLabels = labels;
        mapReady = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        batteryMonitor.destroy();
        JunkCleaner.getInstance(this).destroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public boolean isMapReady() {
        return mapReady;
    }

    public boolean isCacheReady() {
        return cleanInitializer.isReady();
    }

    public CacheInfo getCacheInfo() {
        return cleanInitializer.getCacheInfo();
    }

    public HashSet<String> getPackageSet() {
        return packageSet;
    }

    public HashMap<String, String> getAppLabels() {
        return appLabels;
    }

    /**
     * A screen asks whether the service is up; it is.
     */
    @Subscribe
    public void onEvent(ServicePingEvent event) {
        EventBus.getDefault().post(new ServiceReadyEvent());
    }

    /**
     * Starts the scans outside the files: the clipboard part ends at once (JCActivity reads the
     * clipboard itself on IndexHolder 1).
     */
    @Subscribe
    public void onEvent(StartProcessScanEvent event) {
        EventBus.getDefault().post(new IndexHolder(1));
    }

    /**
     * The process scan: ProcessScanState(1), a BeanWrapper for each running process of another app,
     * then ProcessScanState(2) and IndexHolder(5). Apps on the ignore list come marked protected.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(StartProcessScanEvent event) {
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        PackageManager pm = getPackageManager();
        List<String> ignored = WhitelistManager.getInstance(this).getAllIgnored();
        List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
        for (ActivityManager.RunningAppProcessInfo process : ClearAppsUtil.getrunningprocesslist(this)) {
            if (process.pkgList != null && process.pkgList.length > 0 && !getPackageName().equals(process.pkgList[0])) {
                processes.add(process);
            }
        }
        int[] pids = new int[processes.size()];
        for (int i = 0; i < pids.length; i++) {
            pids[i] = processes.get(i).pid;
        }
        Debug.MemoryInfo[] memoryInfos = pids.length == 0 ? null : am.getProcessMemoryInfo(pids);
        synchronized (scannedProcesses) {
            scannedProcesses.clear();
            scannedProcesses.addAll(processes);
        }
        EventBus.getDefault().post(new ProcessScanState(1));
        for (int i = 0; i < processes.size(); i++) {
            String packageName = processes.get(i).pkgList[0];
            ProcessInfo info = new ProcessInfo();
            info.setIndex(i);
            info.setPackageName(packageName);
            info.setAppName(packageName);
            try {
                ApplicationInfo appInfo = pm.getApplicationInfo(packageName, 0);
                info.setAppName(String.valueOf(appInfo.loadLabel(pm)));
                info.setSystemApp((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
            } catch (PackageManager.NameNotFoundException e) {
            }
            info.setLoaded(memoryInfos != null && i < memoryInfos.length && memoryInfos[i] != null);
            // PSS is given in KB.
            info.setSize(info.isLoaded() ? memoryInfos[i].getTotalPss() * 1024L : 0);
            info.setProtected(ignored.contains(packageName));
            EventBus.getDefault().post(new BeanWrapper(info));
        }
        EventBus.getDefault().post(new ProcessScanState(2));
        // the junk screen's memory group is done too
        EventBus.getDefault().post(new IndexHolder(5));
    }

    /**
     * Type 0 ends the background processes of the package at that index of the last process scan;
     * type 1 closes the boost, after which those indexes name nothing.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(ScanResult result) {
        synchronized (scannedProcesses) {
            if (result.getType() == 0 && result.getIndex() >= 0 && result.getIndex() < scannedProcesses.size()) {
                ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                for (String packageName : scannedProcesses.get(result.getIndex()).pkgList) {
                    am.killBackgroundProcesses(packageName);
                }
            } else if (result.getType() == 1) {
                scannedProcesses.clear();
            }
        }
    }
}
