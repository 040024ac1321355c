package com.branovio.app.andoird.clean.space.common;

/**
 * Broadcast actions of the app's own services.
 */
public class ServiceActions {
    public static final String ACTION_START_SUPPORT_SERVICE = "com.branovio.app.andoird.clean.space.ACTION_START_SUPPORT_SERVICE";
}
