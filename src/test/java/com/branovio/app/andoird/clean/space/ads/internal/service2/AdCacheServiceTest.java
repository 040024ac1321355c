package com.branovio.app.andoird.clean.space.ads.internal.service2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.branovio.app.andoird.clean.space.R;
import com.branovio.app.andoird.clean.space.ads.internal.db.OrmDBHelper;
import com.branovio.app.andoird.clean.space.ads.internal.model.AdItem;
import com.google.android.gms.ads.AdView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

/**
 * Placement 1 (main) with no server config: the built-in strategy's first slot is the AdX banner,
 * which AdFactory gives to GoogleBannerLoader and the stand-in SDK loads at once.
 */
@RunWith(RobolectricTestRunner.class)
public class AdCacheServiceTest {

    @BeforeClass
    public static void clearSingletons() throws Exception {
        // The app's singletons outlive a Robolectric test in this JVM and would keep an earlier
        // test's context and pending requests: cleared, the placement loads as on a first start.
        for (Object[] field : new Object[][]{{AdCacheService.class, "adManager"}, {OrmDBHelper.class, "helper"}}) {
            Field declared = ((Class<?>) field[0]).getDeclaredField((String) field[1]);
            declared.setAccessible(true);
            declared.set(null, null);
        }
    }

    private static AdItem waitForUnusedAd(int placement) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        AdItem ad = AdCacheService.getAdLoader().getBestAd(placement);
        while ((ad == null || !ad.isUnused()) && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            ad = AdCacheService.getAdLoader().getBestAd(placement);
        }
        return ad;
    }

    @Test
    public void preloadThenShowRendersTheAdAndReleaseLetsTheContainerGo() throws Exception {
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());

        AdCacheService.preloadAd(1);
        AdItem ad = waitForUnusedAd(1);
        assertNotNull(ad);

        assertTrue(AdCacheService.showAdInView(1, container));
        assertEquals(1, container.getChildCount());
        ViewGroup slot = container.getChildAt(0).findViewById(R.id.ad_container);
        assertTrue(slot.getChildAt(0) instanceof AdView);
        assertFalse(ad.isUnused());

        // a later load for the placement no longer reaches the released container
        AdCacheService.releaseAd(1);
        AdCacheService.preloadAd(1);
        AdItem next = waitForUnusedAd(1);
        assertTrue(next != ad && next.isUnused());
        assertEquals(1, container.getChildCount());
    }
}
