package com.branovio.app.andoird.clean.space.lock.unlock;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.branovio.app.andoird.clean.space.common.BaseActivity;
import com.branovio.app.andoird.clean.space.main.GuideActivity;
import com.mopub.common.util.ClearAppsUtil;

/**
 * Clean after unlock (or from the clean reminder): kills the running processes and goes on through
 * GuideActivity to the unlock result screen, whose ad position defaults to the unlock one.
 */
public class UnLockCleanActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String size = ClearAppsUtil.killprocess(ClearAppsUtil.getrunningprocesslist(this), this);
        Intent intent = new Intent(this, GuideActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("size", TextUtils.isEmpty(size) ? "0" : size);
        intent.putExtra("from", "desktop");
        intent.putExtra("to", UnLockFinishActivity.class.getSimpleName());
        startActivity(intent);
        finish();
    }
}
