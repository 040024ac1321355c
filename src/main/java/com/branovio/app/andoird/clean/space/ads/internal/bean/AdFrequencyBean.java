package com.branovio.app.andoird.clean.space.ads.internal.bean;

import com.branovio.app.andoird.clean.space.common.util.StringUtils;

public class AdFrequencyBean {

    public int state = 0;
    public int startHour = 0;
    public int endHour = 24;
    public int maxPerDay = 1;
    public int minIntervalMinutes = 1;

    public AdFrequencyBean() {
        super();
    }

    /**
     * Expects exactly five comma-separated integers in field order, e.g. "1,8,22,3,30". Any other
     * count keeps all defaults. A non-number stops parsing at that field: earlier fields keep
     * their parsed values and later ones keep their defaults.
     */
    public AdFrequencyBean(String ggpl) {
        if (!StringUtils.isEmpty(ggpl)) {
            String[] paramSt = ggpl.split(",");
            if (paramSt == null || paramSt.length != 5) {
                return;
            }
            try {
                this.state = Integer.valueOf(paramSt[0]).intValue();
                this.startHour = Integer.valueOf(paramSt[1]).intValue();
                this.endHour = Integer.valueOf(paramSt[2]).intValue();
                this.maxPerDay = Integer.valueOf(paramSt[3]).intValue();
                this.minIntervalMinutes = Integer.valueOf(paramSt[4]).intValue();
            } catch (Exception e) {

            }
        }
    }

    /**
     * Writes fields in the order the string constructor reads them, so the output parses back to
     * the same values.
     */
    public String serialize() {
        return state + "," + startHour + "," + this.endHour + "," + this.maxPerDay + "," + this.minIntervalMinutes;
    }

    // 向所有成员赋默认值
    public void reset() {
        state = 0;
        startHour = 0;
        endHour = 24;
        maxPerDay = 1;
        minIntervalMinutes = 1;
    }
}
