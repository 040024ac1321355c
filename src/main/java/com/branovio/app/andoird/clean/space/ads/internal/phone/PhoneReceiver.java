/*
 * Listens for call broadcasts and, once a call returns to idle, opens PhoneActivity with the
 * number if the remote switch allows it and the configured interval has passed. Outgoing-call
 * broadcasts are ignored. Any other broadcast registers stateListener with the TelephonyManager.
 * The listener uses the context saved by the latest onReceive to start the activity and record the
 * show time.
 */
package com.branovio.app.andoird.clean.space.ads.internal.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.branovio.app.andoird.clean.space.ads.external.adtrack.AdConfigStore;
import com.branovio.app.andoird.clean.space.ads.internal.log.AppLogger;

/**
 * 监听来电
 */

public class PhoneReceiver extends BroadcastReceiver {
    private static String TAG = PhoneReceiver.class.getSimpleName();
    /**
     * Set on every onReceive and read later by the listener; while it is null, no screen is
     * launched.
     */
    private Context context;

    PhoneStateListener stateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING: {
                    AppLogger.logDebug(TAG, "响铃:来电号码" + incomingNumber);
                    break;
                }
                case TelephonyManager.CALL_STATE_OFFHOOK: {
                    AppLogger.logDebug(TAG, "接听");
                    break;
                }
                case TelephonyManager.CALL_STATE_IDLE: {
                    AppLogger.logDebug(TAG, "挂断" + ":来电号码" + incomingNumber);
                    launchPhoneActivity(incomingNumber);
                    break;
                }
                default:
                    break;
            }
        }
    };

    private void launchPhoneActivity(String number) {
        if (context != null && canShowPhoneAd(context)) {
            Intent i = new Intent(context, PhoneActivity.class);
            i.putExtra("number", number);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
            // canShowPhoneAd compares against this stored time, so another idle state within the
            // interval launches nothing.
            AdConfigStore.setPhoneAdLastShowTime(context, System.currentTimeMillis());
        }
    }

    /**
     * 远程开关打开且距上次展示超过间隔时才展示
     */
    private boolean canShowPhoneAd(Context context) {
        boolean showPhoneAd = false;
        boolean isPhoneAd = AdConfigStore.isPhoneAdEnabled(context);
        if (isPhoneAd) {
            long remotePhoneInterval = AdConfigStore.getPhoneAdIntervalSeconds(context);
            long lastShowTime = AdConfigStore.getPhoneAdLastShowTime(context);
            // The interval is in seconds and the timestamps are in milliseconds. For example, an
            // interval of 60, a last show at 100000 and a current time of 170000 give 70000 >
            // 60000, so the ad may show.
            if (System.currentTimeMillis() - lastShowTime > remotePhoneInterval * 1000) {
                showPhoneAd = true;
            }
        }
        return showPhoneAd;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        // 如果是去电
        if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
        } else {
            // 来电
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            tm.listen(stateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }
}
