package com.branovio.app.andoird.clean.space.junk.manager;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.branovio.app.andoird.clean.space.common.CleanSpaceLocalService;
import com.branovio.app.andoird.clean.space.common.event.IndexHolder;
import com.branovio.app.andoird.clean.space.common.event.JunkItemHolder;
import com.branovio.app.andoird.clean.space.common.util.CacheInfo;
import com.branovio.app.andoird.clean.space.junk.model.JunkItem;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The file scan, on its own thread. Each finding goes out as a JunkItemHolder, and each finished
 * group as an IndexHolder: app caches first, then obsolete APKs (2), leftover folders (3) and ad
 * caches (4). The fields JunkCleaner deletes by are filled here: a cache or ad cache item's tags
 * hold what is inside its folder, an APK's absPath is the file, a leftover's absPath is its folder.
 */
public final class JunkScanTask implements Runnable {
    private final CleanSpaceLocalService service;
    private final List junkPaths;
    private final List<String> cachePaths;
    private final Set<String> packageSet;
    private final Map<String, String> appLabels;
    private final List<String> cacheRules;
    private final List<String> residualRules;
    private final List<String> adCacheRules;
    private volatile boolean stopped = false;

    /**
     * junkPaths are the storage roots walked for APK files; cachePaths and residualRules are
     * folders holding one folder per package; cacheRules name the cache folders inside those.
     */
    public JunkScanTask(CleanSpaceLocalService service, List junkPaths, List<String> cachePaths,
                        HashSet selected, Set<String> packageSet, Map<String, String> appLabels,
                        List<String> cacheRules, List<String> residualRules) {
        this.service = service;
        this.junkPaths = junkPaths;
        this.cachePaths = cachePaths;
        this.packageSet = packageSet;
        this.appLabels = appLabels;
        this.cacheRules = cacheRules;
        this.residualRules = residualRules;
        this.adCacheRules = CacheInfo.getInstance().getAdCacheRules();
    }

    public void start() {
        new Thread(this).start();
    }

    /**
     * The scan ends at the next file it looks at; groups not finished post nothing more.
     */
    public void stop() {
        stopped = true;
    }

    @Override
    public void run() {
        scanCaches(cacheRules, 2);
        if (stopped) {
            return;
        }
        for (Object root : junkPaths) {
            scanApks(new File((String) root));
        }
        if (stopped) {
            return;
        }
        EventBus.getDefault().post(new IndexHolder(2));
        scanResiduals();
        if (stopped) {
            return;
        }
        EventBus.getDefault().post(new IndexHolder(3));
        scanCaches(adCacheRules, 10);
        if (stopped) {
            return;
        }
        EventBus.getDefault().post(new IndexHolder(4));
    }

    /**
     * The cache folders of an installed app that the rules name, e.g.
     * <storage>/Android/data/<package>/cache (type 2) or .../files/ads (type 10, ad cache), when
     * they hold anything.
     */
    private void scanCaches(List<String> rules, int type) {
        for (String path : cachePaths) {
            File[] apps = new File(path).listFiles();
            if (apps == null) {
                continue;
            }
            for (File app : apps) {
                String pkg = app.getName();
                if (stopped || !packageSet.contains(pkg)) {
                    continue;
                }
                for (String rule : rules) {
                    File cache = new File(app, rule);
                    File[] files = cache.listFiles();
                    long size = sizeOf(cache);
                    if (files == null || size == 0) {
                        continue;
                    }
                    JunkItem item = new JunkItem(type, null, size, pkg, 0, true, cache.getAbsolutePath(),
                            getLabel(pkg), cache.getAbsolutePath(), null);
                    item.level = 2;
                    item.kind = 2;
                    item.tags = new HashSet();
                    for (File file : files) {
                        item.tags.add(file.getAbsolutePath());
                    }
                    EventBus.getDefault().post(new JunkItemHolder(item));
                }
            }
        }
    }

    /**
     * Every .apk file under dir, outside the apps' own folders in Android/. An APK whose package
     * is installed is obsolete (installed set); the others are posted too, not installed.
     */
    private void scanApks(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        PackageManager pm = service.getPackageManager();
        for (File file : files) {
            if (stopped) {
                return;
            }
            if (file.isDirectory()) {
                if (!file.getName().equals("Android")) {
                    scanApks(file);
                }
            } else if (file.getName().toLowerCase().endsWith(".apk")) {
                PackageInfo info = pm.getPackageArchiveInfo(file.getAbsolutePath(), 0);
                String pkg = info == null ? null : info.packageName;
                boolean installed = pkg != null && packageSet.contains(pkg);
                JunkItem item = new JunkItem(1, null, file.length(), pkg, 0, installed,
                        dir.getAbsolutePath(), pkg == null ? file.getName() : getLabel(pkg),
                        file.getAbsolutePath(), null);
                item.level = 2;
                EventBus.getDefault().post(new JunkItemHolder(item));
            }
        }
    }

    /**
     * The folder of a package no longer installed, e.g. <storage>/Android/obb/<package>.
     */
    private void scanResiduals() {
        for (String path : residualRules) {
            File[] apps = new File(path).listFiles();
            if (apps == null) {
                continue;
            }
            for (File app : apps) {
                if (stopped) {
                    return;
                }
                if (!app.isDirectory() || packageSet.contains(app.getName())) {
                    continue;
                }
                JunkItem item = new JunkItem(5, null, sizeOf(app), app.getName(), 0, false,
                        path, app.getName(), app.getAbsolutePath(), null);
                item.level = 2;
                EventBus.getDefault().post(new JunkItemHolder(item));
            }
        }
    }

    private String getLabel(String pkg) {
        String label = appLabels.get(pkg);
        return label == null ? pkg : label;
    }

    private static long sizeOf(File file) {
        File[] files = file.listFiles();
        if (files == null) {
            return file.length();
        }
        long size = 0;
        for (File child : files) {
            size += sizeOf(child);
        }
        return size;
    }
}
