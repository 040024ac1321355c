package com.branovio.app.andoird.clean.space.common.event;

/**
 * Package to take off the ignore list.
 *
 */
public  class UnignorePackageEvent {
    private String packageName = "";
    /**
     * This field is public and mutable, and it defaults to 0 until assigned.
     */
    public int position = 0;
    public String getPackageName(){
        return packageName;
    }
    public UnignorePackageEvent(String packageName) {
        this.packageName = packageName;
    }
}
