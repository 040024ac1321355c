/*
 * Checks the screenshot page path: a new image in a Screenshots folder opens ScreenShotActivity
 * with its path, a camera image opens nothing, and a second screenshot inside the configured 600
 * interval opens nothing. Each image is announced by newImage, which sets the path
 * FakeMediaProvider reports and then notifies the external images URI. CleanSpaceSupportService
 * stays created from before the first image until the end of the test.
 */
package com.branovio.app.andoird.clean.space.ads.internal.screenshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.TextView;

import com.branovio.app.andoird.clean.space.R;
import com.branovio.app.andoird.clean.space.ads.external.adtrack.AdConfigStore;
import com.branovio.app.andoird.clean.space.ads.internal.FakeMediaProvider;
import com.branovio.app.andoird.clean.space.common.CleanSpaceSupportService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ScreenShotHelperTest {

    /**
     * The path is set before the notification so that a query made in response returns it. The
     * looper is then run so any observer callbacks finish before the caller asserts.
     */
    private void newImage(Application app, String path) {
        FakeMediaProvider.path = path;
        app.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void newScreenshotOpensItsPageOncePerInterval() {
        Application app = RuntimeEnvironment.getApplication();
        AdConfigStore.setOpJp(app, 1);
        AdConfigStore.setOpJpTime(app, 600);
        // The provider is registered under the "media" authority, the one MediaStore URIs use, so
        // queries on those URIs reach FakeMediaProvider.
        Robolectric.setupContentProvider(FakeMediaProvider.class, "media");
        ServiceController<CleanSpaceSupportService> service =
                Robolectric.buildService(CleanSpaceSupportService.class).create();

        // A camera path is not in a Screenshots folder, so no page may start.
        newImage(app, "/sdcard/DCIM/Camera/IMG_0002.jpg");
        assertNull(shadowOf(app).getNextStartedActivity());

        String shot = "/sdcard/Pictures/Screenshots/Screenshot_0001.png";
        newImage(app, shot);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ScreenShotActivity.class.getName(), started.getComponent().getClassName());
        ScreenShotActivity page = Robolectric.buildActivity(ScreenShotActivity.class, started).setup().get();
        assertEquals(shot, ((TextView) page.findViewById(R.id.tv_path)).getText().toString());

        // A different screenshot arrives within the interval after the first, so nothing opens.
        newImage(app, "/sdcard/Pictures/Screenshots/Screenshot_0002.png");
        assertNull(shadowOf(app).getNextStartedActivity());
        // Destroying the service keeps its work from running into later tests.
        service.destroy();
    }
}
