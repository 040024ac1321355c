/*
 * Fills the about layout with the version name from AppUtils and makes the whole title row act as
 * the back key.
 */
package com.branovio.app.andoird.clean.space.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.branovio.app.andoird.clean.space.R;
import com.branovio.app.andoird.clean.space.common.BaseActivity;
import com.branovio.app.andoird.clean.space.common.util.AppUtils;

/**
 * About screen opened from the settings' about row: the app's name and version; the title goes
 * back.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls, or they return null.
        setContentView(R.layout.activity_about);
        ((TextView) findViewById(R.id.tv_version)).setText(AppUtils.getVersionName());
        // The title row has no separate back button; a tap anywhere on it goes back.
        findViewById(R.id.ll_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
