/*
 * Shows the ad for slot 2004 in a full layout, but only when ThirdPartyAppMonitor reports the exit
 * feature as enabled; otherwise the activity closes before any content is set.
 */
package com.branovio.app.andoird.clean.space.ads.internal.otherapp.act;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;

import com.branovio.app.andoird.clean.space.R;
import com.branovio.app.andoird.clean.space.ads.internal.otherapp.ThirdPartyAppMonitor;
import com.branovio.app.andoird.clean.space.ads.internal.service2.AdCacheService;

public class AppExitActivity extends AppCompatActivity {
    private ViewGroup adContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!ThirdPartyAppMonitor.isExitEnabled(this)) {
            finish();
            return;
        }
        setContentView(R.layout.activity_app_exit);
        adContainer = (ViewGroup) findViewById(R.id.ad_container);
        // A false result from showAdInView closes the screen, so the user is not left looking at
        // an empty ad container.
        if (!AdCacheService.showAdInView(2004, adContainer)) {
            finish();
        }
    }
}
