package com.branovio.app.andoird.clean.space.common.event;

public class IgnorePackageEvent {

    /**
     * The "" initializer is overwritten here, so a null argument stays null.
     */
    public IgnorePackageEvent(String packageName) {
        this.packageName = packageName;
    }

    public final String getPackageName() {
        return packageName;
    }

    private String packageName = "";
}
