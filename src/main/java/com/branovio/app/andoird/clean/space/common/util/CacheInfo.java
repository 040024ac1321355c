package com.branovio.app.andoird.clean.space.common.util;

import com.branovio.app.andoird.clean.space.common.CleanSpaceLocalService;

import java.util.ArrayList;
import java.util.List;

/**
 * Where the junk scan looks, per storage volume. One instance serves the process: the one
 * CleanInitializer creates and loads is the one getInstance returns.
 */
public class CacheInfo {
    private static CacheInfo instance;

    private final Object lock = new Object();
    /** Folders holding one folder per app package: <storage>/Android/data. */
    private final List<String> cachePaths = new ArrayList<>();
    /** Names of the folders inside an app's folder that hold only cache. */
    private final List<String> cacheRules = new ArrayList<>();
    /** Folders holding one folder per package that stays behind when its app is removed. */
    private final List<String> residualRules = new ArrayList<>();
    /** Folders inside an app's folder where ad SDKs keep their caches. */
    private final List<String> adCacheRules = new ArrayList<>();

    public CacheInfo() {
        instance = this;
    }

    public static synchronized CacheInfo getInstance() {
        if (instance == null) {
            new CacheInfo();
        }
        return instance;
    }

    public Object getLock() {
        return lock;
    }

    /**
     * Fills the lists for every storage volume the service sees.
     */
    public void load(CleanSpaceLocalService service) {
        synchronized (lock) {
            cachePaths.clear();
            cacheRules.clear();
            residualRules.clear();
            adCacheRules.clear();
            for (String root : new AppInfoLoader(service).getStoragePaths()) {
                cachePaths.add(root + "/Android/data");
                residualRules.add(root + "/Android/data");
                residualRules.add(root + "/Android/obb");
            }
            cacheRules.add("cache");
            adCacheRules.add("files/ads");
            adCacheRules.add("files/adcache");
        }
    }

    public List<String> getCachePaths() {
        return cachePaths;
    }

    public List<String> getCacheRules() {
        return cacheRules;
    }

    public List<String> getResidualRules() {
        return residualRules;
    }

    public List<String> getAdCacheRules() {
        return adCacheRules;
    }
}
