package com.branovio.app.andoird.clean.space.ads.internal.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;

import com.branovio.app.andoird.clean.space.R;
import com.branovio.app.andoird.clean.space.ads.external.adtrack.AdConfigStore;
import com.branovio.app.andoird.clean.space.ads.internal.db.GgclBean;
import com.branovio.app.andoird.clean.space.ads.internal.db.OrmDBHelper;
import com.branovio.app.andoird.clean.space.ads.internal.pool.AdManager;
import com.branovio.app.andoird.clean.space.ads.internal.service2.AdCacheService;
import com.branovio.app.andoird.clean.space.main.CleanSpaceApplication;
import com.branovio.app.andoird.clean.space.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class InterstitialActivityTest {

    @Test
    public void nativeSplashAdOpensThePageAndItsCloseReachesTheListener() throws Exception {
        // The ad singletons outlive a test in this JVM: cleared, they start on this test's app.
        for (Object[] field : new Object[][]{{AdCacheService.class, "adManager"}, {OrmDBHelper.class, "helper"}}) {
            Field declared = ((Class<?>) field[0]).getDeclaredField((String) field[1]);
            declared.setAccessible(true);
            declared.set(null, null);
        }
        Application app = RuntimeEnvironment.getApplication();
        // server config: Facebook native (partner 2, style 3) at the splash slot 10
        CleanSpaceApplication.channelId = "123";
        AdConfigStore.setRemoteFbAdCacheTime(app, 3600);
        GgclBean row = new GgclBean(10, 2, 3);
        row.tag = "123_456";
        OrmDBHelper.getHelper().getGgclDao().insert(row);
        AdCacheService.preloadAd(10);
        for (int i = 0; i < 500 && AdCacheService.getAdLoader().getBestAd(10) == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        final AtomicBoolean dismissed = new AtomicBoolean();
        assertTrue(AdCacheService.showAd(10, app, new AdManager.DismissListener() {
            @Override
            public void onDismiss() {
                dismissed.set(true);
            }
        }));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(InterstitialActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<InterstitialActivity> page = Robolectric.buildActivity(InterstitialActivity.class, started).setup();
        assertEquals(1, ((ViewGroup) page.get().findViewById(R.id.ad_container)).getChildCount());

        page.get().findViewById(R.id.close).performClick();
        assertTrue(page.get().isFinishing());
        page.pause().stop().destroy();
        assertTrue(dismissed.get());

        // launched again with no new ad: the main screen opens, not the closed ad
        InterstitialActivity again = Robolectric.buildActivity(InterstitialActivity.class, started).setup().get();
        assertTrue(again.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
