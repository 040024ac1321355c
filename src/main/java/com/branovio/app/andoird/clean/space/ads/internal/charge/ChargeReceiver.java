/*
 * Listens for power connect and disconnect broadcasts and, on connect, opens ChargeActivity when
 * the stored config enables it and enough time has passed since the last launch. A disconnect is
 * only logged. The last-show time written after each launch is what shouldShowCharge compares
 * against the next time.
 */
package com.branovio.app.andoird.clean.space.ads.internal.charge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.branovio.app.andoird.clean.space.ads.external.adtrack.AdConfigStore;
import com.branovio.app.andoird.clean.space.ads.external.adtrack.DebugLog;

/**
 * 充电连接与断开监听
 */
public class ChargeReceiver extends BroadcastReceiver {
	/**
	 * The new-task flag lets a receiver context start an activity, and the show time is saved only
	 * when a launch actually happens.
	 */
	private void showChargeActivity(Context context) {
		if(shouldShowCharge(context)){
			Intent chargeActIntent = new Intent(context, ChargeActivity.class);
			chargeActIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(chargeActIntent);
			AdConfigStore.setChargeAdLastShowTime(context, System.currentTimeMillis());
		}
	}
	
	/**
	 * The interval is in seconds, so it is multiplied by 1000 to compare with milliseconds. For
	 * example, an interval of 300 needs more than 300,000 ms since the last launch.
	 */
	private boolean shouldShowCharge(Context context) {
			boolean result = false;
			// step1 : 策略下发
			boolean remotChargeOpenState = AdConfigStore
					.isChargeAdEnabled(context);
			DebugLog.logError("ChargeReceiver", " remotChargeOpenState : " + remotChargeOpenState);
		
			if (remotChargeOpenState) {
				long chargeAdInterval = AdConfigStore.getChargeAdInterval(context);
				long lastShowTime = AdConfigStore.getChargeAdLastShowTime(context);
				if ((System.currentTimeMillis() - lastShowTime) > (chargeAdInterval * 1000)) {
					result = true;
				}
			}
			return result;
	}
	
	@Override
	public void onReceive(final Context context, Intent intent) {
		String action = intent.getAction();

		if (action.equals(Intent.ACTION_POWER_CONNECTED)) {
			DebugLog.logError("ChargeReceiver", "power connected");
			// Posted to the looper of the thread running onReceive, so the check and the launch
			// happen after onReceive returns.
			new Handler(Looper.myLooper()).post(new Runnable() {
				@Override
				public void run() {
					showChargeActivity(context);
				}
			});
		} else if (action.equals(Intent.ACTION_POWER_DISCONNECTED)) {
			DebugLog.logError("ChargeReceiver", "power disconnected");
		}

	}
}
