/*
 * Loads the cache data on a background thread when the service first asks for it, and reports the
 * outcome through isReady and the application's splash flag.
 */
package com.branovio.app.andoird.clean.space.junk.manager;

import com.branovio.app.andoird.clean.space.common.CleanSpaceLocalService;
import com.branovio.app.andoird.clean.space.common.util.CacheInfo;
import com.branovio.app.andoird.clean.space.main.CleanSpaceApplication;

public final class CleanInitializer {

	private static CleanInitializer instance = null;
	
	// service
	private CleanSpaceLocalService service;
	
	// cleaner manager init
	private volatile boolean ready = true;
	
	private CleanSpaceApplication application = null;
	
	private CacheInfo cacheInfo;


	/**
	 * ready stays false from here until the load succeeds; the field's initial true is overwritten
	 * before the thread starts.
	 */
	private CleanInitializer(CleanSpaceLocalService service) {
		this.service = service;
		this.application = (CleanSpaceApplication)service.getApplication();
		ready = false;
		this.application.setSplashShown(false);
		cacheInfo = new CacheInfo();
		new Thread(new CleanInitializer.InitTask(this))
		.start();
	}
	
	public static CleanInitializer getInstance(CleanSpaceLocalService service) {
		if(instance != null)
			return instance;
		instance = new CleanInitializer(service);
		return instance;
	}
	
	private void initialize() {
		// Any exception from load is swallowed, leaving ready and the splash flag false for the
		// life of this instance, since the constructor starts the load only once.
		try {
			ready = false;
			cacheInfo.load(this.service);
			ready = true;
			this.application.setSplashShown(true);
		}catch (Exception err) {
		}
	}
	
	public CacheInfo getCacheInfo() {
		return cacheInfo;
	}
	
	final class InitTask implements Runnable {
		final CleanInitializer initializer;

		InitTask(CleanInitializer initializer) {
			this.initializer = initializer;
		}

		@Override
		public final void run() {
			this.initializer.initialize();
		}
	}
	
	public boolean isReady() {
		return ready;
	}
	
}
