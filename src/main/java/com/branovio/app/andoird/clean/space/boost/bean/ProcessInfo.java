package com.branovio.app.andoird.clean.space.boost.bean;

/**
 * One running app as the local service's process scan reports it, posted in a BeanWrapper. The
 * size is in bytes; the index is the process's place in that scan, which kill requests send back.
 */
public class ProcessInfo {
    private String packageName;
    private String appName;
    private long size;
    private boolean systemApp;
    private boolean protectedApp;
    private boolean loaded;
    private int index;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    /**
     * The size in MB.
     */
    public float getMemory() {
        return size / 1048576f;
    }

    public boolean isSystemApp() {
        return systemApp;
    }

    public void setSystemApp(boolean systemApp) {
        this.systemApp = systemApp;
    }

    /**
     * A protected app is on the ignore list: it is listed but not selected for ending.
     */
    public boolean isProtected() {
        return protectedApp;
    }

    public void setProtected(boolean protectedApp) {
        this.protectedApp = protectedApp;
    }

    public boolean getSelected() {
        return !protectedApp;
    }

    /**
     * True once the process's memory figure was read.
     */
    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
