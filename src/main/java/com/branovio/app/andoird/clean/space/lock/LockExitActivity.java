/*
 * An activity form of the turn-off prompt, built on the same activity_turn_off layout as the
 * overlay's dialog. Disable stores the lock state as off, logs the country and start_from, and
 * finishes with result code 2. "Not now" finishes without setting a result. Page and session
 * analytics run in onResume and onPause.
 */
package com.branovio.app.andoird.clean.space.lock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branovio.app.andoird.clean.space.R;
import com.branovio.app.andoird.clean.space.ads.external.adtrack.AdConfigStore;
import com.branovio.app.andoird.clean.space.ads.internal.bean.LocationInfoBean;
import com.branovio.app.andoird.clean.space.common.BaseActivity;
import com.branovio.app.andoird.clean.space.main.CleanSpaceApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class LockExitActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = LockExitActivity.class.getSimpleName();

    private TextView disableButton;
    private LinearLayout notNowButton;
    private TextView titleView;
    private TextView descView;

    private LocationInfoBean locationInfo;

    /**
     * Read from the "start_from" extra and may be null; it is only forwarded to the analytics
     * events.
     */
    private String startFrom;

    /**
     * Must run after setContentView, since the buttons come from that layout.
     */
    private void initViews() {
        disableButton = (TextView) findViewById(R.id.tv_disable);
        notNowButton = (LinearLayout) findViewById(R.id.ll_not_now);
        titleView = (TextView) findViewById(R.id.tv_turnoff_title);
        descView = (TextView) findViewById(R.id.tv_turnoff_desc);

        disableButton.setOnClickListener(this);
        notNowButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_disable:
                // 不启动锁屏广告
                AdConfigStore.setUserLockState(this, false);

                HashMap<String, String> attrMap = new HashMap<String, String>();
                attrMap.put("country", locationInfo.getCountry());
                attrMap.put("start_from", startFrom);
                MobclickAgent.onEvent(this, "entry_lockclose_activity_disable_count", attrMap);


                Intent intent = new Intent();
                // The caller tells a disable apart by code 2; "not now" leaves the default
                // canceled result.
                setResult(2, intent);
                finish();
                break;
            case R.id.ll_not_now:
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_turn_off);

        // locationInfo is set before initViews wires the clicks, so a click never reads it as
        // null.
        locationInfo = new LocationInfoBean(this);
        startFrom = getIntent().getStringExtra("start_from");
        initViews();

        HashMap<String, String> attrMap = new HashMap<String, String>();
        attrMap.put("country", locationInfo.getCountry());
        attrMap.put("start_from", startFrom);
        MobclickAgent.onEvent(this, "entry_lockclose_activity_count", attrMap);
        CleanSpaceApplication.instance.trackScreen(TAG);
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
