/*
 * Shows the overlay permission hint layout with one button (ll_apply) that only closes the screen.
 * Nothing is checked or stored here. Page and session analytics run in onResume and onPause.
 */
package com.branovio.app.andoird.clean.space.lock;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.branovio.app.andoird.clean.space.R;
import com.umeng.analytics.MobclickAgent;

public class PopPermissionActivity extends Activity {

    private static final String TAG = PopPermissionActivity.class.getSimpleName();

    private TextView applyButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pop_permission);

        // ll_apply is cast to TextView, so the layout must declare it as a TextView or a subclass,
        // or this cast throws.
        applyButton = (TextView) findViewById(R.id.ll_apply);
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(TAG);
    }
}
