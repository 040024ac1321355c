/*
 * Tracks battery temperature and charging state for the service. The constructor registers a
 * receiver for battery-changed broadcasts and starts a one-shot thread for an initial reading.
 * Both pass their readings to updateTemperature on CleanSpaceLocalService's static batteryMonitor,
 * which writes the shown value to CleanSpaceApplication.batteryTemperature. The receiver also
 * posts that value as an IndexedValue event and records whether the device charges over AC or USB.
 * One instance is cached until destroy clears it.
 */
package com.branovio.app.andoird.clean.space.junk.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.branovio.app.andoird.clean.space.common.CleanSpaceLocalService;
import com.branovio.app.andoird.clean.space.common.event.IndexedValue;
import com.branovio.app.andoird.clean.space.common.util.BatteryUtils;
import com.branovio.app.andoird.clean.space.main.CleanSpaceApplication;

import org.greenrobot.eventbus.EventBus;

public final class BatteryMonitor {
	
	// cache
	private static BatteryMonitor instance = null;
	
	// battery scan service
	private com.branovio.app.andoird.clean.space.common.CleanSpaceLocalService service;
	
	// config
	private final int refreshIntervalMs = 900000;
	
	// broadcast receiver
	private final BroadcastReceiver batteryReceiver = new BatteryReceiver(this);
	
	// Temperature
	private static int baseTemperature =  0;
	private static int altTemperature =  0;
	private long lastPrimaryTime;
	private long lastSecondaryTime;
	
	private boolean charging = false;

	private BatteryMonitor(CleanSpaceLocalService context) {
		this.service = context;
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_BATTERY_CHANGED);
		this.service.registerReceiver(batteryReceiver, filter);
		
		// One-shot thread that reads the temperature once at start, in mode 0. Nothing happens
		// while batteryMonitor is null.
		new Thread(new BatteryMonitor.TemperatureTask(this))
				.start();
	}
	
	/**
	 * Returns the cached monitor; the service passed on later calls is ignored until destroy
	 * clears the cache.
	 */
	public static BatteryMonitor getInstance(CleanSpaceLocalService context) {
		if (instance != null)
			return instance;
		instance = new BatteryMonitor(context);
		return instance;
	}

	/**
	 * Unregisters the receiver from the service and clears instance, so the next service
	 * registers its own.
	 */
	public void destroy() {
		instance = null;
		service.unregisterReceiver(batteryReceiver);
	}
	
	final class TemperatureTask implements Runnable {
		final BatteryMonitor monitor;

		TemperatureTask(BatteryMonitor monitor) {
			this.monitor = monitor;
		}

		@Override
		public final void run() {
			if (CleanSpaceLocalService.batteryMonitor != null) {
				CleanSpaceLocalService.batteryMonitor
						.updateTemperature(BatteryUtils.getBatteryTemperature(this.monitor.service.getApplicationContext()), 0);
			}
		}
	}
	
	final class BatteryReceiver extends BroadcastReceiver {
		final BatteryMonitor monitor;

		BatteryReceiver(BatteryMonitor monitor) {
			this.monitor = monitor;
		}

		@Override
		public final void onReceive(Context context, Intent intent) {
			if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
				// The platform reports this extra in tenths of a degree Celsius.
				int temperature = intent.getIntExtra("temperature", 0);

				// scale down to whole degrees
				if(temperature>0){
					// Divides by 10 until the value is at most 100, e.g. 312 becomes 31 and 3120
					// becomes 312 then 31; readings from 1 to 100 and negative ones stay as they
					// are.
					while (temperature > 100) {
						temperature /= 10;
					}
				}
				
				// Only a nonzero reading that differs from cacheCount is published, and only while
				// batteryMonitor exists.
				if (temperature != 0
						&& CleanSpaceApplication.cacheCount != temperature
						&& CleanSpaceLocalService.batteryMonitor!=null) {
					CleanSpaceLocalService.batteryMonitor.updateTemperature(temperature,
							1);
					IndexedValue temperatureEvent = new IndexedValue(temperature);
					// The posted value is the application's batteryTemperature after the mode-1
					// update; with direction 0 that is the stored base, not the new reading,
					// whenever the base is already nonzero.
					temperatureEvent.setValue(CleanSpaceApplication.batteryTemperature);
					EventBus.getDefault().post(temperatureEvent);
				}
				
				// A missing extra defaults to 1, which is BATTERY_PLUGGED_AC, so it counts as
				// charging; unplugged or wireless counts as not charging.
				switch (intent.getIntExtra("plugged", 1)) {
				case BatteryManager.BATTERY_PLUGGED_AC:
				case BatteryManager.BATTERY_PLUGGED_USB:
					monitor.charging = true;
					break;
				default:
					monitor.charging = false;
					break;
				}
			}
		}
	}
	
	private final void updateTemperature(int temp, int mode) {
		applyTemperature(temp, mode, 0);
	}

	/**
	 * Mode 0 smooths a fresh sample, modes 1 and 2 publish the base, mode 3 only touches the
	 * alternate value, and any other mode changes nothing.
	 */
	private final void applyTemperature(int temp, int mode, int direction) {
		switch (mode) {
		case 0:
			// sample
			if(System.currentTimeMillis() - lastPrimaryTime>refreshIntervalMs){
				baseTemperature = temp;
				CleanSpaceApplication.batteryTemperature = temp;
			} else if (temp>baseTemperature){
				// (Math.random()*10)%3+1 truncates to 1, 2 or 3, so with base 35 and a reading of
				// 38 within 15 minutes the shown value is 32, 33 or 34.
				CleanSpaceApplication.batteryTemperature = baseTemperature-(int)((Math.random()*10)%3+1);
			} else {
				CleanSpaceApplication.batteryTemperature = temp;
			}
			// falls through to the primary update, which keeps the value set above
		case 1:
		case 2:
			if (baseTemperature != 0)
				baseTemperature -= direction;
			else
				baseTemperature = temp-direction;
			if (mode != 0)
				CleanSpaceApplication.batteryTemperature = baseTemperature;
			lastPrimaryTime = System.currentTimeMillis();
			break;
		case 3:
			break;
		default:
			return;
		}
		
		if (altTemperature != 0)
			altTemperature -= direction;
		else
			altTemperature = temp-direction;
		lastSecondaryTime = System.currentTimeMillis();
		return;
	}
}
