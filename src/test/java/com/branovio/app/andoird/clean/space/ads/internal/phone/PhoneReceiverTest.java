/*
 * Checks the call page path: after a ringing call, the phone going idle opens PhoneActivity with
 * the caller's number, and a second idle inside the configured interval opens nothing. The switch
 * and interval are written through AdConfigStore before anything is sent. The ringing step goes
 * through a broadcast, but the idle steps call the phone state listener that the telephony manager
 * holds, so the listener must already be registered when the idle state arrives.
 */
package com.branovio.app.andoird.clean.space.ads.internal.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.branovio.app.andoird.clean.space.R;
import com.branovio.app.andoird.clean.space.ads.external.adtrack.AdConfigStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class PhoneReceiverTest {

    @Test
    public void callGoingIdleOpensPhonePageWithNumberOncePerInterval() {
        Application app = RuntimeEnvironment.getApplication();
        // Both values are stored before the broadcast, so the receiver reads them. The interval of
        // 600 is what keeps the second idle below from opening a page.
        AdConfigStore.setOpCall(app, 1);
        AdConfigStore.setOpCallTime(app, 600);
        ShadowTelephonyManager telephony = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        // The shadow keeps the ringing state and number. The broadcast below carries only the
        // ringing extra.
        telephony.setCallState(TelephonyManager.CALL_STATE_RINGING, "5551234");

        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        // Running the main looper lets the receiver handle the broadcast. Ringing on its own must
        // start no activity.
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(app).getNextStartedActivity());

        // The idle state goes straight to the listener registered with the telephony manager. If
        // none is registered, getListener gives null and the test fails here.
        telephony.getListener().onCallStateChanged(TelephonyManager.CALL_STATE_IDLE, "5551234");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PhoneActivity.class.getName(), started.getComponent().getClassName());
        // Building the page from the started intent checks that the number reaches the page
        // through that intent.
        PhoneActivity page = Robolectric.buildActivity(PhoneActivity.class, started).setup().get();
        assertEquals("5551234", ((TextView) page.findViewById(R.id.tv_number)).getText().toString());

        // The same number goes idle again while still inside the 600 interval, so no second page
        // may start.
        telephony.getListener().onCallStateChanged(TelephonyManager.CALL_STATE_IDLE, "5551234");
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
