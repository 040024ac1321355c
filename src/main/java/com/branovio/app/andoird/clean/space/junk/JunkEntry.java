/*
 * Holds a target Activity class, an enabled flag and a label key. All three are set once in the
 * constructor and exposed only through getters, and no code in the class changes them afterwards.
 */
package com.branovio.app.andoird.clean.space.junk;

import android.app.Activity;

/**
 * 入口配置：目标 Activity、开关与标签键
 */
public class JunkEntry {
    private Class<? extends Activity> activityClass;
    private boolean enabled = false;
    private final String labelKey;

    public JunkEntry(Class<? extends Activity> activityClass, boolean enabled, String labelKey) {
        this.activityClass = activityClass;
        this.enabled = enabled;
        this.labelKey = labelKey;
    }

    public Class<? extends Activity> getActivityClass() {
        return this.activityClass;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public String getLabelKey() {
        return this.labelKey;
    }
}
