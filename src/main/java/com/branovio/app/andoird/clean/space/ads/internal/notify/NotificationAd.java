package com.branovio.app.andoird.clean.space.ads.internal.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.branovio.app.andoird.clean.space.R;
import com.branovio.app.andoird.clean.space.ads.external.adtrack.AdConfigStore;
import com.branovio.app.andoird.clean.space.ads.internal.model.AdItem;
import com.branovio.app.andoird.clean.space.ads.internal.model.AdViewHolder;
import com.branovio.app.andoird.clean.space.ads.internal.pool.AdManager;
import com.branovio.app.andoird.clean.space.ads.internal.service2.AdCacheService;

import java.util.UUID;

/**
 * requestAd posts a notification once both images have loaded. Tapping it broadcasts act_nfc_c
 * with this instance's token. That cancels the notification and shows the ad in a full-screen
 * window. Tapping the window or closing the ad removes it.
 */
public class NotificationAd {
    private static final String tag = NotificationAd.class.getSimpleName();
    private Context context;
    private final WindowManager windowManager;
    private View floatingView;
    private Bitmap largeIcon;
    private Bitmap bigPicture;
    private AdItem adUnit;
    private String title;
    private String content;
    /**
     * Random per instance, so the receiver reacts only to broadcasts from its own notification.
     */
    private final String clickToken = UUID.randomUUID().toString();


    /**
     * 初始化悬浮窗口并注册通知点击广播
     */
    public NotificationAd(Context context) {
        super();
        this.context = context;
        // 获取对象
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        floatingView = LayoutInflater.from(this.context).inflate(R.layout.ad_layout_notification, null);
        floatingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeFloatingAd();
            }
        });
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("act_nfc_c");
        context.registerReceiver(actionReceiver, intentFilter);
    }

    /**
     * Unregisters the click receiver; the owner calls it when it is destroyed.
     */
    public void release() {
        context.unregisterReceiver(actionReceiver);
    }

    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "act_nfc_c":
                    // Ignores broadcasts carrying another token, or arriving before an ad has been
                    // stored.
                    if (!clickToken.equals(intent.getStringExtra("token")) || adUnit == null) {
                        break;
                    }
                    cancelNotification();
                    showFloatingAd(adUnit);
                    break;
            }
        }
    };

    /**
     * 构建广告窗口参数
     *
     * @param context
     * @return 返回参数对象
     */
    private WindowManager.LayoutParams buildLayoutParams(Context context) {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // type
        layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        // 设置flag。下面几行的winparams.flags, 先获取之前的flags, 再加上相应的标志位
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
        }
        // FLAG_SECURE blocks screenshots and non-secure displays from showing this window.
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_SECURE;
        // format
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.CENTER;

        return layoutParams;
    }

    /**
     * 展示悬浮广告
     *
     * @param adUnit 归入内存的广告单元
     */
    private void showFloatingAd(AdItem adUnit) {
        // 2002 is the ad type ID used throughout this class for preload, the close listener and
        // lookup. All of them must use the same value.
        AdViewHolder viewHolder = adUnit.createHolder(context, 2002);
        viewHolder.inflateInto((ViewGroup) floatingView);

        // 创建广告主视图
        View adView = viewHolder.inflateWith(adUnit.getPayload());
        FrameLayout contentView = (FrameLayout) floatingView.findViewById(R.id.ad_container);
        // An earlier tap's ad view is replaced, not stacked under the new one.
        contentView.removeAllViews();
        contentView.addView(adView);

        // Removes any copy already attached, because adding an attached view throws. Removal
        // errors when the view is not attached are swallowed.
        removeFloatingAd();
        windowManager.addView(floatingView, buildLayoutParams(context));
    }

    /**
     * 展示通知栏广告
     *
     * @param logo 大图标
     * @param pic  通知图片
     */
    private void showNotification(String title, String content, Bitmap logo, Bitmap pic) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setWhen(0L);
        builder.setOngoing(false);
        builder.setContentTitle(title);
        builder.setContentText(content);
        builder.setLargeIcon(logo);
        builder.setStyle(new NotificationCompat.BigPictureStyle(builder).bigPicture(pic));
        builder.setSmallIcon(R.drawable.message);
        // 点击后发送广播
        Intent intent = new Intent("act_nfc_c");
        intent.setPackage(context.getPackageName());
        intent.putExtra("token", clickToken);
        // The request code is fixed and UPDATE_CURRENT is set, so a later notification overwrites
        // the token of the earlier pending intent. ONE_SHOT lets it fire only once.
        builder.setContentIntent(PendingIntent.getBroadcast(context, 17812, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT));
        Notification notification = builder.build();

        // Cancelling and posting under the fixed ID 122012 keeps at most one such notification
        // visible.
        cancelNotification();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(122012, notification);
    }

    /**
     * 移除广告窗口
     */
    private void removeFloatingAd() {
        if (floatingView != null) {
            try {
                windowManager.removeView(floatingView);
            } catch (Exception e) {

            }
        }
    }

    // 图标和大图都加载完成后才展示通知
    private void showPendingNotification() {
        // Both image callbacks call this, so the one that finishes second posts the notification.
        // If either image never loads, nothing is posted.
        if (largeIcon != null && bigPicture != null) {
            showNotification(this.title, this.content, largeIcon, bigPicture);
        }
    }

    private void cancelNotification() {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(122012);
    }

    private boolean isCooldownElapsed() {
        // 检查请求时间间隔
        long lastRequestTime = PreferenceManager.getDefaultSharedPreferences(this.context).getLong("k_ntf_lst", 0L);
        // Setting H is in seconds; e.g. 3600 requires more than one hour since the last recorded
        // request. With no stored time the value is 0, which passes.
        return (System.currentTimeMillis() - lastRequestTime) > AdConfigStore.getNotificationAdTime(this.context) * 1000;
    }

    private boolean isEnabled(){
        return AdConfigStore.isNotificationAd(context);
    }
    /**
     * 请求并展示通知栏广告
     */
    public void requestAd() {
        if (!isEnabled()) {
            Log.e(tag, "Notification ad is disabled.");
            return;
        }
        if (!isCooldownElapsed()) {
            Log.e(tag, "Notification ad is not cooling");
            return;
        }
        // Preload starts on every call. If nothing is cached yet, this call returns below without
        // showing anything, and a later call may find the ad.
        AdCacheService.preloadAd(2002);

        AdManager adManager = AdCacheService.getAdLoader();
        adManager.setCloseListener(2002, new AdManager.CloseListener() {
            @Override
            public void onClose() {
                removeFloatingAd();
            }
        });

        AdItem adUnit = adManager.getBestAd(2002);
        if (adUnit == null) {
            // 广告尚未预加载完成
            Log.e(tag, "Notification ad is not prepared.");
            return;
        }
        // 保存通知标题和正文
        this.title = adUnit.getTitleKey();
        this.content = adUnit.getTextKey();
        // The images of an earlier ad are dropped, so they never go out with this one's texts.
        largeIcon = null;
        bigPicture = null;
        // 加载logo
        adUnit.loadLogo(new AdItem.BitmapCallback() {
            @Override
            public void onLoaded(Bitmap payload) {
                largeIcon = payload;
                showPendingNotification();
            }
        });
        // 加载背景图
        adUnit.loadLockBackground(new AdItem.BitmapCallback() {
            @Override
            public void onLoaded(Bitmap payload) {
                bigPicture = payload;
                showPendingNotification();
            }
        });

        // Stored before the images finish loading, because the click receiver reads it. The
        // timestamp is written only after an ad was found, so a miss does not start the cooldown.
        this.adUnit = adUnit;
        // 记录本次请求时间
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("k_ntf_lst", System.currentTimeMillis()).apply();
    }
}
