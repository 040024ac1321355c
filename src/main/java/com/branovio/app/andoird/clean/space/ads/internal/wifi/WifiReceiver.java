/*
 * Reacts to connectivity broadcasts by opening WifiActivity when the active network is connected
 * over Wi-Fi or mobile data. onReceive picks the name to show. startWifiActivity asks
 * shouldStartWifiActivity whether the remote switch is on and the configured interval has passed.
 * If so, it stores the new show time in AdConfigStore and posts the launch three seconds later on
 * the main looper.
 */
package com.branovio.app.andoird.clean.space.ads.internal.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import com.branovio.app.andoird.clean.space.ads.external.adtrack.AdConfigStore;
import com.branovio.app.andoird.clean.space.ads.internal.log.AppLogger;

public class WifiReceiver extends BroadcastReceiver {

	private final  String tag = getClass().getSimpleName();

	// Records the show time and opens the wifi screen after a 3 second delay
	private void startWifiActivity(final Context context,final String wifiName) {
		// The show time is saved before the delayed launch. Another broadcast within those three
		// seconds is therefore judged against the new time and, unless the interval is zero, opens
		// no second screen.
		if(shouldStartWifiActivity(context)){
			AdConfigStore.setLastWifiShowTime(context,System.currentTimeMillis());
			Handler handler = new Handler(Looper.getMainLooper());
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					Intent intent = new Intent(context, WifiActivity.class);
					// NEW_TASK is required because the launch comes from a receiver's context, not
					// an Activity's.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("wifi_name",wifiName);
					context.startActivity(intent);
				}
			}, 3000);
		}
	}

	public boolean shouldStartWifiActivity(Context context) {
		final boolean isServerOpen=AdConfigStore.isWifiServerOpen(context);
		AppLogger.logDebug(tag,"wifi isServerOpen : "+isServerOpen);
		if (!isServerOpen) {
			return false;
		}else{
			int intervalTime =AdConfigStore.getWifiIntervalTime(context);
			AppLogger.logDebug(tag,"WifiIntervaltime : "+intervalTime);
			long lastWifiShowTime =AdConfigStore.getLastWifiShowTime(context);
			long currentTime = System.currentTimeMillis();
			// The interval is in seconds while the times are in milliseconds. With an interval of
			// 60 the gap must exceed 60000 ms, so a gap of exactly 60000 ms still returns false.
			if ((currentTime - lastWifiShowTime) > intervalTime * 1000) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onReceive(final Context context, Intent intent) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		AppLogger.logDebug(tag,"CONNECTIVITY_ACTION");
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// No active network, or one that is not connected, only logs; connected networks of other
		// types fall through with nothing done.
		if (networkInfo != null) {
			if (networkInfo.isConnected()) {
				if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
					AppLogger.logDebug(tag,"当前WiFi连接可用 ");
					WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
					WifiInfo wifiInfo = wifiManager.getConnectionInfo();
					String ssid = wifiInfo.getSSID();
					AppLogger.logDebug(tag,"连接到网络 SSID " + ssid);
					startWifiActivity(context, ssid);
				} else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
					AppLogger.logDebug(tag,"当前移动网络连接可用 ");
					// Mobile connections pass the fixed label "mobile network" in place of an
					// SSID.
					startWifiActivity(context, "mobile network");
				}
			} else {
				AppLogger.logDebug(tag,"当前没有网络连接，请确保你已经打开网络 ");
			}
		} else {
			AppLogger.logDebug(tag,"网络关闭 ");
		}
	}
}
