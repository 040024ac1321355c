package com.branovio.app.andoird.clean.space.junk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives broadcasts without acting on them, because onReceive has an empty body.
 */
public class JunkBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context paramContext, Intent paramIntent) {
    }
}
