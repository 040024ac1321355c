package com.branovio.app.andoird.clean.space.ads.external.adconfig;

import android.content.Context;

/**
 * Holds the application context. It stays null until AdInitializer.initialize sets it.
 */
public class AppContextHolder {

    public static Context context = null;
}
