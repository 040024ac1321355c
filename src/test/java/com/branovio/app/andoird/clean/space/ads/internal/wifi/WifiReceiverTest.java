/*
 * Checks the WiFi page path: a connectivity broadcast while WiFi is connected opens WifiActivity,
 * not at once but after the clock moves 3 s, with the network name in its text. A second broadcast
 * inside the configured 600 interval opens nothing. The active network, the SSID and the
 * AdConfigStore switch and interval are all set on the shadows before the first broadcast.
 */
package com.branovio.app.andoird.clean.space.ads.internal.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.TextView;

import com.branovio.app.andoird.clean.space.R;
import com.branovio.app.andoird.clean.space.ads.external.adtrack.AdConfigStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class WifiReceiverTest {

    @Test
    public void wifiConnectedOpensNetworkPageWithItsNameOncePerInterval() {
        Application app = RuntimeEnvironment.getApplication();
        AdConfigStore.setOpWifi(app, 1);
        AdConfigStore.setOpWifiTime(app, 600);
        // The active network is reported as connected WiFi, so the receiver treats the broadcast
        // as a WiFi connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI,
                        0, true, NetworkInfo.State.CONNECTED));
        // The SSID goes on a WifiInfo that the WifiManager shadow returns as its connection info.
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setSSID("HomeNet");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifiInfo);

        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Running only the tasks that are already due starts nothing, which shows the page launch
        // is delayed.
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(app).getNextStartedActivity());
        // Moving the clock 3 s runs the delayed launch.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(WifiActivity.class.getName(), started.getComponent().getClassName());
        WifiActivity page = Robolectric.buildActivity(WifiActivity.class, started).setup().get();
        // The name only has to appear somewhere in the text, not fill it exactly.
        assertTrue(((TextView) page.findViewById(R.id.tv_number)).getText().toString().contains("HomeNet"));

        // The second connection comes only seconds after the first, well inside the 600 interval.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // Even after the same 3 s delay, no page starts.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
