/*
 * Checks that CleanSpaceLocalService's process scan marks an app on the ignore list as protected
 * and leaves out the app's own process. The test subscribes to the default EventBus and records,
 * in arrival order, each BeanWrapper's bean and each ProcessScanState's state. It then posts
 * IgnorePackageEvent for the chess package, waits until WhitelistManager lists it, and only then
 * posts StartProcessScanEvent. It waits for state 2 and expects exactly four events: state 1, the
 * mail and chess ProcessInfo, then the last state.
 */
package com.branovio.app.andoird.clean.space.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.ActivityManager;
import android.app.Application;

import com.branovio.app.andoird.clean.space.boost.ShadowProcessActivityManager;
import com.branovio.app.andoird.clean.space.boost.bean.ProcessInfo;
import com.branovio.app.andoird.clean.space.common.event.BeanWrapper;
import com.branovio.app.andoird.clean.space.common.event.IgnorePackageEvent;
import com.branovio.app.andoird.clean.space.common.event.ProcessScanState;
import com.branovio.app.andoird.clean.space.junk.manager.WhitelistManager;
import com.branovio.app.andoird.clean.space.junk.model.StartProcessScanEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowProcessActivityManager.class)
public class CleanSpaceLocalServiceProcessTest {
    /**
     * The list is synchronized because subscriber methods may be called on the posting thread,
     * which need not be the test thread.
     */
    private final List<Object> events = Collections.synchronizedList(new ArrayList<>());

    @Subscribe
    public void onEvent(BeanWrapper wrapper) {
        // The bean inside the wrapper is stored, so events holds ProcessInfo values directly.
        events.add(wrapper.getBean());
    }

    @Subscribe
    public void onEvent(ProcessScanState state) {
        // The state is stored boxed, so events.contains(2) and assertEquals(1, ...) compare it
        // against Integer values.
        events.add(state.getState());
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // 100 tries with a 20 ms sleep bound the wait to about 2 s of wall time. The main looper
        // is not run here.
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }

    /**
     * An app the boost list unticked is on the ignore list, so the next scan reports it protected;
     * the app's own process is not listed.
     */
    @Test
    public void untickedAppScansProtected() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ((ShadowProcessActivityManager) Shadow.extract(app.getSystemService(ActivityManager.class))).setProcesses(Arrays.asList(
                ShadowProcessActivityManager.process(app.getPackageName(), 2000, 10 * 1024),
                ShadowProcessActivityManager.process("com.example.mail", 2001, 40 * 1024),
                ShadowProcessActivityManager.process("com.example.chess", 2002, 30 * 1024)));
        ServiceController<CleanSpaceLocalService> service = Robolectric.buildService(CleanSpaceLocalService.class).create();
        // Registration comes after the service is created. It is undone in finally so the shared
        // default bus stops delivering to this instance after the test.
        EventBus.getDefault().register(this);
        try {
            EventBus.getDefault().post(new IgnorePackageEvent("com.example.chess"));
            // The scan starts only once the ignore entry is stored, so it cannot run before the
            // package is ignored.
            waitFor(() -> WhitelistManager.getInstance(app).getAllIgnored().contains("com.example.chess"));
            EventBus.getDefault().post(new StartProcessScanEvent());
            waitFor(() -> events.contains(2));

            // The count of four also shows that the app's own process, pid 2000, produced no
            // ProcessInfo.
            assertEquals(4, events.size());
            assertEquals(1, events.get(0));
            // The casts fail with ClassCastException if a state arrives between the process beans.
            ProcessInfo mail = (ProcessInfo) events.get(1);
            ProcessInfo chess = (ProcessInfo) events.get(2);
            assertEquals("com.example.mail", mail.getPackageName());
            assertFalse(mail.isProtected());
            assertTrue(chess.isProtected());
        } finally {
            EventBus.getDefault().unregister(this);
            service.destroy();
        }
    }
}
