/*
 * The opt-in prompt for the lock overlay, built on the activity_gift layout. OK stores the lock
 * state as on, logs it, and when needed walks a fallback chain of permission screens: MIUI editor,
 * then Huawei monitor, then app details. One second later it opens PopPermissionActivity, while
 * this activity finishes at once. Cancel behaves like back.
 */
package com.branovio.app.andoird.clean.space.lock;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.branovio.app.andoird.clean.space.R;
import com.branovio.app.andoird.clean.space.ads.external.adtrack.AdConfigStore;
import com.branovio.app.andoird.clean.space.ads.internal.bean.LocationInfoBean;
import com.branovio.app.andoird.clean.space.common.BaseActivity;
import com.branovio.app.andoird.clean.space.main.CleanSpaceApplication;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Method;
import java.util.HashMap;

public class LockStartActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = LockStartActivity.class.getSimpleName();

    private ImageView cancelButton;
    private TextView okButton;

    private LocationInfoBean locationInfo;

    private void initViews() {
        cancelButton = (ImageView) findViewById(R.id.cancel_button);
        okButton = (TextView) findViewById(R.id.ok_button);

        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);

    }

    /**
     * Calls AppOpsManager.checkOp through reflection and treats any failure (no service, no
     * method, a thrown call) as not allowed. Outside a binder call, getCallingUid returns this
     * app's own uid.
     */
    public static boolean hasPopPermission(Context context) {
        boolean allowed = false;
        try {
            Object ops = context.getSystemService("appops");
            if (ops != null) {
                Method method = ops.getClass().getMethod("checkOp", int.class, int.class, String.class);
                if (method != null) {
                    // 24: 悬浮窗权限, 0: 允许
                    allowed = ((Integer) method.invoke(ops, Integer.valueOf(24),
                            Integer.valueOf(Binder.getCallingUid()), context.getPackageName())).intValue() == 0;
                }
            }
        } catch (Exception e) {
        }
        return allowed;
    }

    /**
     * The model names are matched as substrings, so a model such as "SM-G950F" contains "SM" and
     * skips the prompt even without permission.
     */
    private void checkPermissionAndOpen() {
        if (!Build.MODEL.contains("Nexus") && !Build.MODEL.contains("LG") && !Build.MODEL.contains("SM")
                && !hasPopPermission(LockStartActivity.this) // 只提示没有权限的
                ) {
            openMiuiPermissionSettings();
        }
    }

    /**
     * Starting an explicit component throws when that package or activity is absent, which moves
     * on to the Huawei screen. The one-second post runs whichever screen opened. The caller
     * finishes this activity right away, but the post is not removed, so it still fires.
     */
    private void openMiuiPermissionSettings() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity"));
        intent.putExtra("extra_pkgname", getPackageName());
        try {
            startActivity(intent);
        } catch (Exception e) {
            openHuaweiPermissionSettings();
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                openPopPermission();
            }
        }, 1000);
    }

    /**
     * This step alone adds NEW_TASK. A missing activity falls through to the app's system details
     * page.
     */
    private void openHuaweiPermissionSettings() {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.addviewmonitor.AddViewMonitorActivity"));
        intent.putExtra("extra_pkgname", getPackageName());
        try {
            startActivity(intent);
        } catch (Exception e) {
            openAppDetailsSettings();
        }
    }

    /**
     * The last fallback: the standard app details settings page for this package.
     */
    private void openAppDetailsSettings() {
        Uri uri = Uri.parse("package:" + getPackageName());
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", uri);
        startActivity(intent);
    }


    /**
     * NEW_TASK lets it start after this activity has already finished.
     */
    private void openPopPermission() {
        Intent intent = new Intent(this, PopPermissionActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * The lock state is stored before the permission check, so it stays on even if no settings
     * screen opens.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok_button:
                // 启动锁屏广告
                AdConfigStore.setUserLockState(this, true);

                HashMap<String, String> attrMap = new HashMap<String, String>();
                attrMap.put("country", locationInfo.getCountry());
                MobclickAgent.onEvent(this, "entry_lockopen_activity_ok_btn_count", attrMap);

                checkPermissionAndOpen();
                finish();
                break;
            case R.id.cancel_button:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift);
        locationInfo = new LocationInfoBean(this);
        initViews();

        HashMap<String, String> attrMap = new HashMap<String, String>();
        attrMap.put("country", locationInfo.getCountry());
        MobclickAgent.onEvent(this, "entry_lockopen_activity_count", attrMap);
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
