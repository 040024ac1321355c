/*
 * Checks that the application's start writes the remote config and the location from a local HTTP
 * server. In @BeforeClass, the static singleton fields are cleared by reflection, the server is
 * started with the responses in stub_server.json, and both URLs are passed to the app through
 * system properties. These properties are in place before Robolectric creates the application for
 * the test. The test then moves the main looper past the 500 ms delay and polls on wall-clock time
 * until the WiFi interval reads 600 and the stored country reads "FR". After that it checks the
 * stored settings and the placement 1 rows in the database.
 */
package com.branovio.app.andoird.clean.space.ads.internal.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.branovio.app.andoird.clean.space.ads.external.adtrack.AdConfigStore;
import com.branovio.app.andoird.clean.space.ads.internal.bean.LocationInfoBean;
import com.branovio.app.andoird.clean.space.ads.internal.db.GgclBean;
import com.branovio.app.andoird.clean.space.ads.internal.db.OrmDBHelper;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/**
 * The app's own start (CleanSpaceApplication.initAdModules) fetches the location and, 500 ms later,
 * syncs the config, both from the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class InfoSyncTest {
    /**
     * The server is shared by the class: it is started once before the test and stopped after it.
     */
    private static HttpServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The app's singletons outlive a Robolectric test in this JVM and would keep an earlier
        // test's context: cleared, the start below runs as a first start does.
        for (Object[] field : new Object[][]{{InfoSync.class, "instance"}, {LocationFetcher.class, "instance"}, {OrmDBHelper.class, "helper"}}) {
            // getDeclaredField throws NoSuchFieldException if a field is renamed, which fails the
            // whole class before the server starts.
            Field declared = ((Class<?>) field[0]).getDeclaredField((String) field[1]);
            declared.setAccessible(true);
            declared.set(null, null);
        }
        // Port 0 lets the system choose a free port. The JSON file is loaded from the test
        // classpath, next to this class.
        server = StubServer.start(0, new File(InfoSyncTest.class.getResource("stub_server.json").toURI()).getPath());
        // The base URL uses the port the server actually bound, read back from its address.
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("cleanspace.config.url", base + "/v3/service/getInfo?avc=1");
        System.setProperty("cleanspace.location.url", base + "/json");
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    @Test
    public void startSyncsConfigAndLocationFromServer() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Moving the clock 500 ms runs the delayed config sync that was posted at start.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        // The network work is not driven by the looper, so the wait is bounded by a 10 s
        // wall-clock deadline.
        long deadline = System.currentTimeMillis() + 10000;
        // opwtime is the last of the values below that applyConfig writes
        while ((AdConfigStore.getWifiIntervalTime(context) != 600 || !"FR".equals(new LocationInfoBean(context).readCountry()))
                && System.currentTimeMillis() < deadline) {
            // On timeout the loop just ends; the assertions below then report which value is
            // missing.
            Thread.sleep(50);
        }

        // getCountry is checked here, after polling on readCountry, the raw stored value, so both
        // must give "FR".
        assertEquals("FR", new LocationInfoBean(context).getCountry());
        assertEquals("1,8,22,1,1", AdConfigStore.getRemoteLockState(context));
        assertTrue(AdConfigStore.isWifiServerOpen(context));
        assertEquals(600, AdConfigStore.getWifiIntervalTime(context));
        assertEquals(1800, AdConfigStore.getRemoteFbAdCacheTime(context));
        assertEquals(60, AdConfigStore.getAdRequestInterval(context, 1));
        assertEquals(2, AdConfigStore.getAdClickZone(context, 1));
        // the "cl" rows, lowest priority value first
        List<GgclBean> rows = OrmDBHelper.getHelper().getGgclDao().getGgclListByPriority(1);
        assertEquals(2, rows.size());
        assertEquals("adx-unit-main", rows.get(0).tag);
        assertEquals(11, rows.get(0).partner);
        assertEquals("mopub-unit-main", rows.get(1).tag);
        assertEquals("1143", rows.get(1).key);
    }
}
