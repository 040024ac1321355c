package com.branovio.app.andoird.clean.space.common.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * Battery readings from the sticky ACTION_BATTERY_CHANGED broadcast.
 */
public class BatteryUtils {

    /**
     * Temperature in whole degrees Celsius (the broadcast gives tenths), 0 when unknown.
     */
    public static int getBatteryTemperature(Context context) {
        Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (intent == null) {
            return 0;
        }
        return intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10;
    }
}
