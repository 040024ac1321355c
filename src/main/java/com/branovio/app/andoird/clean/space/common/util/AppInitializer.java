package com.branovio.app.andoird.clean.space.common.util;

import android.app.Application;

import com.branovio.app.andoird.clean.space.main.CleanSpaceApplication;

/**
 * Start-up step of the application: records which process is starting.
 */
public class AppInitializer {

    public static void init(Application application) {
        CleanSpaceApplication.currentProcessName = AppUtils.getProcessName(application);
    }
}
