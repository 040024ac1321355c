package com.branovio.app.andoird.clean.space.ads.internal.net;

import android.content.Context;

import com.branovio.app.andoird.clean.space.ads.external.adtrack.AdConfigStore;

/**
 * 请求节流控制器，用于实现广告请求的频率控制
 */
public class RequestThrottle {
    
    /**
     * Default of 30 s, kept only when the configured interval is not positive.
     */
    private long intervalMs = 30 * 1000;
    private long lastAllowedTime;
    private long currentTime;
    private Context context;

    /**
     * 构造请求节流控制器
     * @param context 应用上下文
     * @param throttleType 节流类型，用于获取对应的广告请求间隔配置
     */
    public RequestThrottle(Context context, int throttleType) {
        super();
        long configuredInterval = AdConfigStore.getAdRequestInterval(context, throttleType);
        if (configuredInterval > 0) {
            // The configured value is in seconds, e.g. 60 becomes 60000 ms.
            this.intervalMs = configuredInterval * 1000; // 转换为毫秒
        }
        this.context = context;
    }

    /**
     * 尝试获取执行权限
     * @return 如果距离上次允许时间不小于设定间隔，返回true，否则返回false
     */
    public boolean tryAcquire() {
        this.currentTime = System.currentTimeMillis();
        // lastAllowedTime starts at 0, so the first call passes. The time is recorded only when a
        // call is allowed, so refused calls don't extend the wait.
        if (currentTime - lastAllowedTime >= intervalMs) {
            lastAllowedTime = currentTime;
            return true;
        } else {
            return false;
        }
    }
}
