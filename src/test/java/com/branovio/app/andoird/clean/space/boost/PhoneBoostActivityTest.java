package com.branovio.app.andoird.clean.space.boost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.branovio.app.andoird.clean.space.R;
import com.branovio.app.andoird.clean.space.common.CleanSpaceLocalService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowProcessActivityManager.class)
public class PhoneBoostActivityTest {
    private Application app;
    private ServiceController<CleanSpaceLocalService> service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ShadowProcessActivityManager.PSS_KB.clear();
        ShadowProcessActivityManager.KILLED.clear();
    }

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
    }

    static void install(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Runs the main looper, in steps of the given time, until the condition holds (10 s at most). */
    static void waitFor(Callable<Boolean> condition, long stepMillis) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMillis));
        }
        assertTrue(condition.call());
    }

    private static View rowNamed(ListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView nameText = list.getChildAt(i).findViewById(R.id.tv_processname);
            if (nameText != null && name.contentEquals(nameText.getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    /**
     * The running apps are listed with their sizes; the boost ends the ticked ones, leaves the
     * unticked one running, and the finish screen shows the memory freed.
     */
    @Test
    public void boostEndsTickedAppsAndShowsFreedSize() throws Exception {
        install("com.example.mail", "Mail");
        install("com.example.game", "Game");
        install("com.example.news", "News");
        ActivityManager am = (ActivityManager) app.getSystemService(ActivityManager.class);
        ShadowProcessActivityManager shadowAm = Shadow.extract(am);
        shadowAm.setProcesses(Arrays.asList(
                ShadowProcessActivityManager.process("com.example.mail", 2001, 40 * 1024),
                ShadowProcessActivityManager.process("com.example.game", 2002, 30 * 1024),
                ShadowProcessActivityManager.process("com.example.news", 2003, 20 * 1024)));

        final PhoneBoostActivity activity = Robolectric.buildActivity(PhoneBoostActivity.class,
                new Intent(app, PhoneBoostActivity.class).putExtra("from", "main")).setup().get();
        // The screen keeps starting the local service until it answers: run the service it starts.
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedService()) != null
                && CleanSpaceLocalService.class.getName().equals(started[0].getComponent().getClassName()), 10);
        service = Robolectric.buildService(CleanSpaceLocalService.class, started[0]).create().startCommand(0, 1);

        final TextView total = activity.findViewById(R.id.memory_size_text2);
        waitFor(() -> "90.0".equals(total.getText().toString()), 600);
        View boostButton = activity.findViewById(R.id.speedupBoost);
        assertEquals(View.VISIBLE, boostButton.getVisibility());
        ListView list = activity.findViewById(R.id.swipProcessList);
        View mail = rowNamed(list, "Mail");
        assertEquals("40.0MB", ((TextView) mail.findViewById(R.id.tv_mem)).getText().toString());
        assertEquals("20.0MB", ((TextView) rowNamed(list, "News").findViewById(R.id.tv_mem)).getText().toString());

        rowNamed(list, "Game").findViewById(R.id.check_layout).performClick();
        waitFor(() -> "60.0".equals(((TextView) activity.findViewById(R.id.memory_size_text)).getText().toString()), 1100);
        boostButton.performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null, 1000);

        assertTrue(ShadowProcessActivityManager.KILLED.containsAll(Arrays.asList("com.example.mail", "com.example.news")));
        assertFalse(ShadowProcessActivityManager.KILLED.contains("com.example.game"));
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(PBFinishActivity.class.getName(), result.getComponent().getClassName());
        PBFinishActivity finish = Robolectric.buildActivity(PBFinishActivity.class, result).setup().get();
        assertEquals("60.0 MB", ((TextView) finish.findViewById(R.id.scan_junk_size)).getText().toString());
    }
}

