package com.branovio.app.andoird.clean.space.ads.internal.otherapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.view.ViewGroup;

import com.branovio.app.andoird.clean.space.R;
import com.branovio.app.andoird.clean.space.ads.external.adtrack.AdConfigStore;
import com.branovio.app.andoird.clean.space.ads.internal.db.OrmDBHelper;
import com.branovio.app.andoird.clean.space.ads.internal.otherapp.act.AppExitActivity;
import com.branovio.app.andoird.clean.space.ads.internal.service2.AdCacheService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ThirdPartyAppMonitorTest {

    private static final String GAME = "com.example.game";
    private static final String LAUNCHER = "com.example.launcher";

    private long eventTime = System.currentTimeMillis() - 10000;

    // Each event a second after the last, all inside the minute the monitor looks back on.
    private void moveToForeground(ShadowUsageStatsManager usage, String pkg) {
        eventTime += 1000;
        usage.addEvent(pkg, eventTime, UsageEvents.Event.MOVE_TO_FOREGROUND);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    // The monitor and the ads are process singletons: another test's would keep its context.
    @Before
    @After
    public void forgetMonitor() throws Exception {
        for (Object[] field : new Object[][]{{ThirdPartyAppMonitor.class, "instance"},
                {AdCacheService.class, "adManager"}, {OrmDBHelper.class, "helper"}}) {
            Field declared = ((Class<?>) field[0]).getDeclaredField((String) field[1]);
            declared.setAccessible(true);
            declared.set(null, null);
        }
    }

    @Test
    public void leavingAThirdPartyAppForHomeOpensTheExitPageOncePerInterval() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AdConfigStore.setQuitShowAd(app, 1);
        AdConfigStore.setQuitShowAdTime(app, 600);
        ResolveInfo home = new ResolveInfo();
        home.activityInfo = new ActivityInfo();
        home.activityInfo.packageName = LAUNCHER;
        home.activityInfo.name = LAUNCHER + ".Home";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
        PackageInfo game = new PackageInfo();
        game.packageName = GAME;
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = GAME;
        shadowOf(app.getPackageManager()).installPackage(game);
        ShadowUsageStatsManager usage = shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE));

        ThirdPartyAppMonitor.getInstance(app).start();
        // start() preloads the exit slot, which loads on the ad thread
        for (int i = 0; i < 500 && AdCacheService.getAdLoader().getBestAd(2004) == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        moveToForeground(usage, GAME);
        assertNull(shadowOf(app).getNextStartedActivity());
        moveToForeground(usage, LAUNCHER);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AppExitActivity.class.getName(), started.getComponent().getClassName());
        AppExitActivity page = Robolectric.buildActivity(AppExitActivity.class, started).setup().get();
        assertFalse(page.isFinishing());
        assertEquals(1, ((ViewGroup) page.findViewById(R.id.ad_container)).getChildCount());

        moveToForeground(usage, GAME);
        moveToForeground(usage, LAUNCHER);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
