/*
 * Drives the phone boost screen end to end, using ShadowProcessActivityManager for the running
 * processes, their memory and the processes that get ended. Each test installs labelled packages,
 * sets processes with PSS in KB, and opens the screen with "from" set to "main". It then builds
 * CleanSpaceLocalService itself from the start request the activity made. waitFor steps the main
 * looper clock until a UI text matches. The first test unticks one app and boosts. The second
 * presses back mid-boost and checks that no finish screen follows.
 */
package com.branovio.app.andoird.clean.space.boost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowProcessActivityManager.class)
public class PhoneBoostActivityTest {
    private Application app;
    /**
     * This is set by startScan and destroyed in tearDown. It stays null when a test fails before
     * the service is built.
     */
    private ServiceController<CleanSpaceLocalService> service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // These maps are static on the shadow and would otherwise carry processes and ended
        // packages from one test into the next.
        ShadowProcessActivityManager.PSS_KB.clear();
        ShadowProcessActivityManager.KILLED.clear();
    }

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
    }

    /**
     * The label goes in nonLocalizedLabel, so list rows show "Mail" and the others, and rowNamed
     * matches on that label.
     */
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
        // 200 tries with a 50 ms sleep bound the wait to about 10 s of wall time. Each try also
        // moves the looper clock by stepMillis, so delayed UI steps run. The condition is checked
        // first, so nothing waits if it already holds.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMillis));
        }
        // This fails the test if the condition never held within the tries.
        assertTrue(condition.call());
    }

    /**
     * Only rows that are currently laid out as children are searched. contentEquals compares the
     * CharSequence text without converting it first.
     */
    private static View rowNamed(ListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView nameText = list.getChildAt(i).findViewById(R.id.tv_processname);
            if (nameText != null && name.contentEquals(nameText.getText())) {
                return list.getChildAt(i);
            }
        }
        // A missing row fails with the name in the message.
        throw new AssertionError("no row " + name);
    }

    /** Opens the screen from the home screen and runs the local service it keeps starting. */
    private ActivityController<PhoneBoostActivity> startScan() throws Exception {
        // setup() takes the activity through create, start, resume and visible before the service
        // is looked for.
        ActivityController<PhoneBoostActivity> controller = Robolectric.buildActivity(PhoneBoostActivity.class,
                new Intent(app, PhoneBoostActivity.class).putExtra("from", "main")).setup();
        // A one-element array lets the lambda keep the intent it found, since the lambda can only
        // use effectively final locals.
        final Intent[] started = new Intent[1];
        // getNextStartedService removes each request it returns, so requests for other services
        // are skipped and the wait goes on, in 10 ms steps, until one names
        // CleanSpaceLocalService.
        waitFor(() -> (started[0] = shadowOf(controller.get()).getNextStartedService()) != null
                && CleanSpaceLocalService.class.getName().equals(started[0].getComponent().getClassName()), 10);
        // The service is created and handed the same intent as its first start command, with flags
        // 0 and start id 1.
        service = Robolectric.buildService(CleanSpaceLocalService.class, started[0]).create().startCommand(0, 1);
        return controller;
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
        // Sizes are in KB: 40 * 1024 KB shows as 40.0MB, so the total of the three is 40 + 30 + 20
        // = 90.
        shadowAm.setProcesses(Arrays.asList(
                ShadowProcessActivityManager.process("com.example.mail", 2001, 40 * 1024),
                ShadowProcessActivityManager.process("com.example.game", 2002, 30 * 1024),
                ShadowProcessActivityManager.process("com.example.news", 2003, 20 * 1024)));

        final PhoneBoostActivity activity = startScan().get();

        final TextView total = activity.findViewById(R.id.memory_size_text2);
        // The total text is checked without a unit. Steps of 600 ms let the screen's timed updates
        // progress.
        waitFor(() -> "90.0".equals(total.getText().toString()), 600);
        View boostButton = activity.findViewById(R.id.speedupBoost);
        assertEquals(View.VISIBLE, boostButton.getVisibility());
        ListView list = activity.findViewById(R.id.swipProcessList);
        View mail = rowNamed(list, "Mail");
        assertEquals("40.0MB", ((TextView) mail.findViewById(R.id.tv_mem)).getText().toString());
        assertEquals("20.0MB", ((TextView) rowNamed(list, "News").findViewById(R.id.tv_mem)).getText().toString());

        // Unticking Game takes its 30 MB out, leaving 90 - 30 = 60 selected.
        rowNamed(list, "Game").findViewById(R.id.check_layout).performClick();
        waitFor(() -> "60.0".equals(((TextView) activity.findViewById(R.id.memory_size_text)).getText().toString()), 1100);
        boostButton.performClick();
        // peek leaves the start request in place so getNextStartedActivity below can take it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null, 1000);

        // Only the two ticked packages were ended, through the shadow's killBackgroundProcesses
        // record.
        assertTrue(ShadowProcessActivityManager.KILLED.containsAll(Arrays.asList("com.example.mail", "com.example.news")));
        assertFalse(ShadowProcessActivityManager.KILLED.contains("com.example.game"));
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(PBFinishActivity.class.getName(), result.getComponent().getClassName());
        PBFinishActivity finish = Robolectric.buildActivity(PBFinishActivity.class, result).setup().get();
        // The finish screen shows the 60 MB from the ticked apps, with a space before the unit.
        assertEquals("60.0 MB", ((TextView) finish.findViewById(R.id.scan_junk_size)).getText().toString());
    }

    /** Back during the rocket flight leaves for good: no finish screen opens after it. */
    @Test
    public void backDuringBoostOpensNoFinishScreen() throws Exception {
        install("com.example.mail", "Mail");
        ShadowProcessActivityManager shadowAm = Shadow.extract(app.getSystemService(ActivityManager.class));
        shadowAm.setProcesses(Arrays.asList(ShadowProcessActivityManager.process("com.example.mail", 2001, 40 * 1024)));
        // Animations then move only as the test moves the clock.
        ShadowChoreographer.setPaused(true);
        ActivityController<PhoneBoostActivity> controller = startScan();
        final PhoneBoostActivity activity = controller.get();
        waitFor(() -> "40.0".equals(((TextView) activity.findViewById(R.id.memory_size_text2)).getText().toString()), 600);

        activity.findViewById(R.id.speedupBoost).performClick();
        // 100 ms into the boost animation, back is pressed and the activity is taken through
        // pause, stop and destroy.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        activity.onBackPressed();
        controller.pause().stop().destroy();
        // Six seconds of clock after destroy give any pending delayed step time to run. None may
        // open the finish screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));

        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
