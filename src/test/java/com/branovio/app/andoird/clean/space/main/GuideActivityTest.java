/*
 * Checks GuideActivity, the launcher's splash screen, by building it under Robolectric and moving
 * the main looper's clock forward by hand, since frames are paused. The first test resolves the
 * package's launch intent to this activity and checks the version label and the hidden next
 * button. It then checks that nothing starts until 1.5 s have passed, after which MainActivity
 * starts and the splash finishes. The second test checks which extras a desktop-clean intent hands
 * on to the result screen.
 */
package com.branovio.app.andoird.clean.space.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.branovio.app.andoird.clean.space.R;
import com.branovio.app.andoird.clean.space.common.util.AppUtils;
import com.branovio.app.andoird.clean.space.lock.unlock.UnLockFinishActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    /** Frames (animations, layout) run only as the clock is moved on, so idling ends. */
    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    /**
     * Builds and resumes the activity, then advances the main looper 1500 ms so that any start
     * posted with a delay during setup has run. Callers read the forwarded intent from the
     * returned activity.
     */
    private GuideActivity startAndWait(Intent intent) {
        GuideActivity splash = Robolectric.buildActivity(GuideActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        return splash;
    }

    /** The launcher intent shows the splash, then the home screen. */
    @Test
    public void launcherShowsSplashThenHome() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof CleanSpaceApplication);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(GuideActivity.class.getName(), launch.getComponent().getClassName());

        GuideActivity splash = Robolectric.buildActivity(GuideActivity.class, launch).setup().get();
        assertEquals(AppUtils.getVersionName(), ((TextView) splash.findViewById(R.id.app_version)).getText().toString());
        assertEquals(View.GONE, splash.findViewById(R.id.next_button).getVisibility());
        // No start is recorded straight after setup, so the hand-off waits for a delayed post
        // rather than running during creation.
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Advancing 1500 ms runs the posted hand-off. After it, MainActivity is the next start and
        // the splash has called finish on itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /** From the desktop clean, the size and ad position go on to the result screen. */
    @Test
    public void desktopRoutePassesSizeToResultScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuideActivity.class)
                .putExtra("from", "desktop").putExtra("to", UnLockFinishActivity.class.getSimpleName())
                .putExtra("size", "120 MB").putExtra("AD_POSITION", 8);
        // The size "120 MB" and the ad position 8 must reach UnLockFinishActivity unchanged, and
        // the target comes from the "to" extra given as a simple class name.
        Intent next = shadowOf(startAndWait(intent)).getNextStartedActivity();
        assertEquals(UnLockFinishActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("deskop", next.getStringExtra("from"));
        assertEquals("120 MB", next.getStringExtra("size"));
        assertEquals(8, next.getIntExtra("AD_POSITION", 0));
    }
}
