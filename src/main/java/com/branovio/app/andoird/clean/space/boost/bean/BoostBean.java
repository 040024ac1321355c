package com.branovio.app.andoird.clean.space.boost.bean;

import android.content.Context;

public class BoostBean {

    /**
     * The app's own package, which a boost must never end.
     */
    public static String getPackageToIgnore(Context context) {
        return context.getPackageName();
    }
}
