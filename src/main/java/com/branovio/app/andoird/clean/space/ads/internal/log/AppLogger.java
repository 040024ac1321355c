package com.branovio.app.andoird.clean.space.ads.internal.log;

/**
 * Every method is empty, so calls produce no output.
 */
public class AppLogger {

    public static void logDebug(String tag, String message) {
    }

    public static void logInfo(String tag, String message) {
    }

    public static void logWarn(String tag, String message) {
    }
}
