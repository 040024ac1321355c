/*
 * Shows the name of the network just joined (from the "wifi_name" extra), a live download speed
 * and an ad in adContainer. onCreate preloads ad slots 24 and 27, binds the views, starts
 * speedUpdater on a main-thread Handler and records an analytics event tagged with the country.
 * onResume fills the container from slot 24. onDestroy offers slot 27, releases slot 24 and stops
 * the updater. speedUpdater reschedules itself and keeps lastTotalBytes and lastTimeMillis between
 * runs.
 */
package com.branovio.app.andoird.clean.space.ads.internal.wifi;

import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branovio.app.andoird.clean.space.R;
import com.branovio.app.andoird.clean.space.ads.external.adtrack.AdConfigStore;
import com.branovio.app.andoird.clean.space.ads.internal.bean.LocationInfoBean;
import com.branovio.app.andoird.clean.space.ads.internal.log.AppLogger;
import com.branovio.app.andoird.clean.space.ads.internal.pool.AdManager;
import com.branovio.app.andoird.clean.space.ads.internal.service2.AdCacheService;
import com.branovio.app.andoird.clean.space.common.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class WifiActivity extends BaseActivity {
	private final  String tag = getClass().getSimpleName();
	private ViewGroup adContainer;
	private TextView bodyText;
	private Handler handler;
	private long lastTotalBytes = 0;
	private long lastTimeMillis = 0;

	// Falls back to 0 when per-uid traffic stats are unsupported on the device
	private long getRxBytes() {
		// getUidRxBytes only serves as a support check; the value returned is the device-wide
		// received byte count.
		return TrafficStats.getUidRxBytes(this.getApplicationInfo().uid) == TrafficStats.UNSUPPORTED ? 0 : (TrafficStats.getTotalRxBytes());
	}

	// Refreshes the download speed shown in the body text once per second
	private Runnable speedUpdater = new Runnable() {
		@Override
		public void run() {
			long rxBytes = getRxBytes();
			long nowTimeMillis = System.currentTimeMillis();
			// On the first run lastTimeMillis is 0, so the gap is the whole current epoch time;
			// equal timestamps also fall back to nowTimeMillis, which keeps the division below
			// from being by zero.
			long diff = (nowTimeMillis == lastTimeMillis) ? nowTimeMillis : (nowTimeMillis - lastTimeMillis);
			// Bytes per second: 500000 new bytes over a 1000 ms gap gives 500000 * 1000 / 1000 =
			// 500000.
			long speed = ((rxBytes - lastTotalBytes) * 1000 / diff);
			bodyText.setText(android.text.format.Formatter.formatFileSize(getApplicationContext(), speed) + "/s");
			lastTimeMillis = nowTimeMillis;
			lastTotalBytes = rxBytes;
			// Posting itself again keeps the loop running until onDestroy removes the callback.
			handler.postDelayed(speedUpdater, 1000);
		}
	};

	private void requestWifiAd(){
		final boolean isServerOpen = AdConfigStore.isWifiAdOpen(getApplicationContext());
		AppLogger.logDebug(tag," remote_wifi_ad "+(isServerOpen?"open":"close"));
		if(isServerOpen){
			// Shown only when the remote switch is on; once the user dismisses it, the slot is
			// freed and loaded again so it is ready for a later screen.
			AdCacheService.showAd(27,getApplicationContext(),new AdManager.DismissListener() {
				@Override
				public void onDismiss() {
					AdCacheService.releaseAd(27);
					AdCacheService.preloadAd(27);
				}
			});
		}
	}
	public void close(View view)
	{
		finish();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AdCacheService.preloadAd(24);
		AdCacheService.preloadAd(27);
		setContentView(R.layout.activity_wifi);

		String ssid=getIntent().getStringExtra("wifi_name");

		TextView tvWifiName = (TextView) findViewById(R.id.tv_number);
		tvWifiName.setText(ssid);
		adContainer = (ViewGroup)findViewById(R.id.ad_container);
		bodyText = (TextView)findViewById(R.id.tv_body);
		handler=new Handler();
		handler.post(speedUpdater);

		LocationInfoBean locationInfoBean=new LocationInfoBean(this);
		Map<String, String> map = new HashMap<String, String>();
		map.put("country", locationInfoBean.getCountry());
		MobclickAgent.onEvent(this, "enter_" + getClass().getSimpleName() + "_activity_count", map);
	}
	@Override
	protected void onDestroy() {
		requestWifiAd();
		AdCacheService.releaseAd(24);
		// Removing the callback stops the one-second loop from writing to bodyText after the
		// screen is destroyed.
		handler.removeCallbacks(speedUpdater);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		AdCacheService.showAdInView(24, adContainer);
	}
}
