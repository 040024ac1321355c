package com.branovio.app.andoird.clean.space.ads.external.adconfig;

import com.branovio.app.andoird.clean.space.ads.internal.db.GgclBean;

/**
 * Picks an ad unit id from a bean's partner and position. Partner numbers follow
 * AdReporter.getNetworkName; for example, 11 is "adx" and 14 is "mopub".
 */
public class AdUnitResolver {

    /**
     * Returns null when the partner has no case here, as with 12, or when that partner's table has
     * no entry for the position. Callers must handle null.
     */
    public static String getUnitIdByPartner(GgclBean ggclBean) {

        //partner=1 ziyou, partner=2 fb, partner=3 admob

        String unitId = null;
        switch (ggclBean.partner) {
            case 1:
                unitId = getZiyouUnitId(ggclBean);
                break;
            case 2:
                unitId = getFbTagId(ggclBean);
                break;
            case 3:
                unitId = getAdmobTagId(ggclBean);
                break;
            case 8:
                unitId = getFb2TagId(ggclBean);
                break;
            case 9:
                unitId = getAdmob2TagId(ggclBean);
                break;
            case 11:
                // Partner 11 resolves through getAdxUnitId, which holds the ADX ids. It does not
                // use getAdmobTagId, which serves partner 3.
                unitId = getAdxUnitId(ggclBean);
                break;
            case 13:
                unitId = getAdx2UnitId(ggclBean);
                break;
            case 14:
                unitId = getMopubUnitId(ggclBean);
                break;
        }

        return unitId;
    }

    /**
     * Positions share units by group. Message and notification-style positions share PROCESS.
     * Lock-screen, feature and animation positions share LOCK. The "_int" positions plus 10, 12,
     * 23 and 2003 share SPLASH. Any unlisted position gives null.
     */
    private static String getAdxUnitId(GgclBean ggclBean) {
        int position = ggclBean.position;
        String unitId = null;

        switch (position) {
            case 1:
                unitId = "YOUR_ADX_UNIT_ID_MAIN";
                break;
            case 3:
            case 24:
            case 2001:
            case 2002:
            case 2004:
                unitId = "YOUR_ADX_UNIT_ID_PROCESS";
                break;
            case 4:
                unitId = "YOUR_ADX_UNIT_ID_CPU";
                break;
            case 6:
                unitId = "YOUR_ADX_UNIT_ID_FLOW";
                break;
            case 7:
            case 20:
            case 21:
            case 22:
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
            case 33:
            case 35:
            case 37:
            case 39:
                unitId = "YOUR_ADX_UNIT_ID_LOCK";
                break;
            case 8:
                unitId = "YOUR_ADX_UNIT_ID_APP_CLEAN";
                break;
            case 9:
                unitId = "YOUR_ADX_UNIT_ID_UNLOCK";
                break;
            case 10:
            case 12:
            case 23:
            case 25:
            case 26:
            case 27:
            case 34:
            case 36:
            case 38:
            case 40:
            case 2003:
                unitId = "YOUR_ADX_UNIT_ID_SPLASH";
                break;
            case 11:
            case 13:
                unitId = "YOUR_ADX_UNIT_ID_FINISH";
                break;
        }
        return unitId;
    }

    /**
     * Returns null for every position, so partner 13 never resolves a unit id.
     */
    private static String getAdx2UnitId(GgclBean ggclBean) {
        return null;
    }

    /**
     * Positions fall into three groups, matching the split used elsewhere. A position outside all
     * three gives null.
     */
    private static String getMopubUnitId(GgclBean ggclBean) {
        int position = ggclBean.position;
        String unitId = null;

        switch (position) {
            case 1:
            case 3:
            case 4:
            case 6:
            case 8:
            case 9:
            case 20:
            case 21:
            case 22:
            case 24:
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
            case 33:
            case 35:
            case 37:
            case 39:
            case 2002:
            case 2004:
                unitId = "";
                break;
            case 7:
            case 2001:
                unitId = "";
                break;
            case 10:
            case 11:
            case 12:
            case 13:
            case 23:
            case 25:
            case 26:
            case 27:
            case 34:
            case 36:
            case 38:
            case 40:
            case 2003:
                unitId = "";
                break;
        }
        return unitId;
    }

    /**
     * Lists every position that getPositionName names, so only unnamed positions give null.
     */
    private static String getZiyouUnitId(GgclBean ggclBean) {
        int position = ggclBean.position;
        String unitId = null;

        switch (position) {
            case 1:
            case 3:
            case 4:
            case 6:
            case 8:
            case 9:
                unitId = "";
                break;
            case 7:
                unitId = "";
                break;
            case 10:
            case 11:
            case 12:
            case 13:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
            case 36:
            case 37:
            case 38:
            case 39:
            case 40:
            case 2001:
            case 2002:
            case 2003:
            case 2004:
                unitId = "";
                break;
        }

        return unitId;
    }

    /**
     * Has no entry for positions 33 to 40, so partner 2 resolves to null for camera, video,
     * screenshot and charge positions.
     */
    private static String getFbTagId(GgclBean ggclBean) {
        int position = ggclBean.position;
        String unitId = null;

        switch (position) {
            case 1:
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
                unitId = "";
                break;
            case 3:
            case 20:
            case 21:
            case 22:
            case 24:
            case 2001:
            case 2002:
            case 2004:
                unitId = "";
                break;
            case 4:
                unitId = "";
                break;
            case 6:
                unitId = "";
                break;
            case 7:
                unitId = "";
                break;
            case 8:
                unitId = "";
                break;
            case 9:
                unitId = "";
                break;
            case 10:
            case 23:
            case 25:
            case 26:
            case 27:
            case 2003:
                unitId = "";
                break;
            case 11:
                unitId = "";
                break;
            case 12:
                unitId = "";
                break;
            case 13:
                unitId = "";
                break;
        }

        return unitId;
    }

    /**
     * Like the fb table, it has no entry for positions 33 to 40, so partner 3 returns null for
     * them.
     */
    private static String getAdmobTagId(GgclBean ggclBean) {
        int position = ggclBean.position;
        String unitId = null;

        switch (position) {
            case 1:
                unitId = "";
                break;
            case 3:
            case 20:
            case 21:
            case 22:
            case 24:
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
            case 2001:
            case 2002:
            case 2004:
                unitId = "";
                break;
            case 4:
                unitId = "";
                break;
            case 6:
                unitId = "";
                break;
            case 7:
                unitId = "";
                break;
            case 8:
                unitId = "";
                break;
            case 9:
                unitId = "";
                break;
            case 10:
            case 11:
            case 12:
            case 13:
            case 23:
            case 25:
            case 26:
            case 27:
            case 2003:
                unitId = "";
                break;
        }

        return unitId;
    }

    /**
     * Covers only positions 1 and 3 to 13. All later positions, including 20 and above and 2001 to
     * 2004, give null.
     */
    private static String getAdmob2TagId(GgclBean ggclBean) {
        int position = ggclBean.position;
        String unitId = null;

        switch (position) {
            case 1:
                unitId = "";
                break;
            case 3:
                unitId = "3";
                break;
            case 4:
                unitId = "";
                break;
            case 6:
                unitId = "";
                break;
            case 7:
                unitId = "";
                break;
            case 8:
                unitId = "";
                break;
            case 9:
                unitId = "";
                break;
            case 10:
            case 12:
                unitId = "";
                break;
            case 11:
            case 13:
                unitId = "";
                break;
        }

        return unitId;
    }

    /**
     * Covers the same positions as getAdmob2TagId. All others give null.
     */
    private static String getFb2TagId(GgclBean ggclBean) {
        int position = ggclBean.position;
        String unitId = null;

        switch (position) {
            case 1:
                unitId = "";
                break;
            case 3:
                unitId = "";
                break;
            case 4:
                unitId = "";
                break;
            case 6:
                unitId = "";
                break;
            case 7:
                unitId = "";
                break;
            case 8:
                unitId = "";
                break;
            case 9:
                unitId = "";
                break;
            case 10:
                unitId = "";
                break;
            case 11:
            case 13:
                unitId = "";
                break;
            case 12:
                unitId = "";
                break;
        }

        return unitId;
    }
}
