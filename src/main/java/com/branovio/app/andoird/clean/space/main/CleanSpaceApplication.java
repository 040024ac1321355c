/*
 * Application class that sets up process-wide static state and third-party SDKs when the process
 * starts. onCreate fills the static instance, appContext, wrappedContext and channelId from
 * AdConfigStore, and runs ad setup only when the current process is the main one. It then
 * initialises Umeng, AppInitializer, the Google Analytics tracker, the Facebook SDK and
 * AdInitializer, stores the first install time once, and starts two background services. Other
 * code reads the static fields directly; GuideActivity, for example, sets launchSource and calls
 * trackScreen through instance. getTracker builds the tracker lazily and returns null while
 * analytics is disabled, so callers check for null.
 */
package com.branovio.app.andoird.clean.space.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.CtxWrapper;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.branovio.app.andoird.clean.space.ads.external.adconfig.AdInitializer;
import com.branovio.app.andoird.clean.space.ads.external.adtrack.AdConfigStore;
import com.branovio.app.andoird.clean.space.ads.internal.bean.LocationInfoBean;
import com.branovio.app.andoird.clean.space.ads.internal.service.InfoSync;
import com.branovio.app.andoird.clean.space.ads.internal.service.LocationFetcher;
import com.branovio.app.andoird.clean.space.common.CleanSpaceSupportService;
import com.branovio.app.andoird.clean.space.common.bean.RunningProcessBean;
import com.branovio.app.andoird.clean.space.common.event.RefreshEvent;
import com.branovio.app.andoird.clean.space.common.util.AppInitializer;
import com.branovio.app.andoird.clean.space.common.util.AppUtils;
import com.branovio.app.andoird.clean.space.common.util.ProcessEntry;
import com.branovio.app.andoird.clean.space.common.util.StringUtils;
import com.branovio.app.andoird.clean.space.desktp.NotificationBackgroundService;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class CleanSpaceApplication extends android.support.multidex.MultiDexApplication {

    public static boolean isInForeground;

	public static String currentProcessName;

	/**
	 * Reset to null in onCreate; onBoostFinished hands it on unchanged, null included.
	 */
	public static ArrayList<RunningProcessBean> runningProcesses;

	public static int batteryTemperature;
	public static int cacheCount;
	public static String channelId;

    public static CtxWrapper wrappedContext;
    public static Context appContext;
    /**
     * Stays 0 unless another class sets it; GuideActivity writes 1 during its start-up.
     */
    public static	 int launchSource = 0;

	private long launchTime;
	private boolean adReady;

	private Map<String, List<ProcessEntry>> processGroups;
	/**
	 * Raw set created on first use by getSelectedItems, so that getter never returns null.
	 */
	private HashSet selectedItems;
	private Set trackedItems;
	private boolean splashShown;
	private long lastShowTime = 0;
	private long lastCheckTime = 0;
	private long intervalMillis = 3000;
    private Tracker tracker;
    public static CleanSpaceApplication instance;

    /**
     * When no country is stored yet, a location fetch starts and the server sync runs 500 ms
     * later; with a country already stored the sync runs at once. The Handler uses the calling
     * thread's looper, the main thread when called from onCreate.
     */
    private static void initAdModules(Context context) {
        LocationInfoBean locationInfoBean = new LocationInfoBean(context);
        if(StringUtils.isEmpty(locationInfoBean.readCountry())) {
            LocationFetcher.getInstance(context).fetchLocation();
            // 500毫秒后再同步
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The tag passed is the simple name of the application context's class, the
                    // same value in both branches.
                    InfoSync.getInstance(context, context.getApplicationContext().getClass().getSimpleName()).syncServerInfo();
                }
            }, 500);
        }else {
            InfoSync.getInstance(context, context.getApplicationContext().getClass().getSimpleName()).syncServerInfo();
        }
        // Lock activation state is reset to false on every main-process start, after the sync has
        // been launched or scheduled.
        AdConfigStore.setLockActState(context, false);
        AppUtils.initData(context);
    }


    public static void postRefreshEvent()
    {
        EventBus.getDefault().post(new RefreshEvent());
    }

    public static CleanSpaceApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return appContext;
    }

    @Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Installing MultiDex here, before onCreate, lets classes in secondary dex files load
		// during the rest of start-up.
		android.support.multidex.MultiDex.install(this);
	}

	/**
	 * Returns 0 when the package lookup fails, the same value as an unknown install time.
	 */
	public long getFirstInstallTime() {
		long firstInstallTime = 0L;
		PackageManager packageManager = this.getPackageManager();
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
			firstInstallTime = packageInfo.firstInstallTime;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return firstInstallTime;
	}

	public long getLaunchTime() {
		return launchTime;
	}

	public void setLaunchTime(long launchTime) {
		this.launchTime = launchTime;
	}

	public void setAdReady(boolean adReady) {
		this.adReady = adReady;
	}

	public void setSplashShown(boolean splashShown) {
		this.splashShown = splashShown;
	}

	public SharedPreferences getPreferences() {
		// Relies on appContext, which is null until onCreate runs; the file name is the package
		// name plus ".preferences".
		return getSharedPreferences(getAppContext().getPackageName() + ".preferences", Context.MODE_PRIVATE);
	}

	public Map<String, List<ProcessEntry>> getProcessGroups() {
		return processGroups;
	}

	public HashSet getSelectedItems() {
		if (selectedItems == null) {
			selectedItems = new HashSet();
		}
		return selectedItems;
	}

	public Set getTrackedItems() {
		return trackedItems;
	}

	/**
	 * Synchronized so that concurrent first calls build a single tracker. While analytics is
	 * disabled it returns null, and each later call checks again, so the tracker is created once
	 * analytics is enabled. 1800 seconds means locally queued hits are sent every 30 minutes.
	 */
	public synchronized Tracker getTracker() {
        if (tracker == null && AppUtils.isAnalyticsEnabled())
        {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            analytics.setLocalDispatchPeriod(1800);

            tracker = analytics.newTracker("UA-XXXXXXXXX-X");
            tracker.enableAdvertisingIdCollection(true);
            tracker.enableAutoActivityTracking(true);
            tracker.enableExceptionReporting(true);
        }
        return tracker;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first so that code running later in onCreate can already reach getInstance.
		instance = this;
        appContext = getApplicationContext();
        wrappedContext = CtxWrapper.newInstance(getApplicationContext(),
                AdConfigStore.getRemoteApNoState(getApplicationContext()));
        channelId = AdConfigStore.getRemoteApIdState(getApplicationContext());

        // 仅在主进程中初始化广告模块
        if (AppUtils.getProcessName(appContext).equalsIgnoreCase(AppUtils.getMainProcessName())) {
			initAdModules(appContext);
		}

		isInForeground = false;
		runningProcesses = null;

        initUmengAnalytics();
        AppInitializer.init(this);
        //配置数据跟踪
        getTracker();

        // The Facebook SDK gets the wrapped context and the remote id read from AdConfigStore.
        FacebookSdk.sdkInitializen(wrappedContext,AdConfigStore.getRemoteApIdState(appContext));

        AppEventsLogger.activateApp(wrappedContext);
        AdInitializer.initialize(this);
        // 第一次安装时间
        long installTime = AdConfigStore.getInstallTime(appContext);
        // A stored 0 means no install time yet, so the current time is written once and kept on
        // later launches.
        if (installTime == 0) {
            AdConfigStore.setInstallTime(appContext, System.currentTimeMillis());
        }
		startBackgroundServices();

	}

	public void onListUpdated(List arrayList) {
	}

	/**
	 * Hands the boosted processes, kept in runningProcesses, on to onListUpdated.
	 */
	public void onBoostFinished() {
		// onListUpdated has an empty body in this class, so this call has no effect unless a
		// subclass overrides it.
		onListUpdated(runningProcesses);
	}

	private void startBackgroundServices() {
		startService(new Intent(appContext, CleanSpaceSupportService.class));
		startService(new Intent(appContext, NotificationBackgroundService.class));
	}

    private void initUmengAnalytics() {
        // NoClassDefFoundError is caught so that a missing Umeng class does not stop the
        // application from starting.
        try {
			MobclickAgent.setScenarioType(appContext, MobclickAgent.EScenarioType.E_UM_NORMAL);
            MobclickAgent.c(false);
            MobclickAgent.a(true);
            MobclickAgent.b(false);
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
        }
	}

    /**
     * Shares the instance lock with getTracker and does nothing while no tracker exists.
     */
    public synchronized void trackScreen(String screenName)
    {
        Tracker tracker = getTracker();
        if (tracker != null)
        {
            tracker.setScreenName(screenName);
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }
}
