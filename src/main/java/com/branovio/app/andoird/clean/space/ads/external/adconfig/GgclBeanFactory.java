package com.branovio.app.andoird.clean.space.ads.external.adconfig;

import com.branovio.app.andoird.clean.space.ads.internal.db.GgclBean;

import java.util.ArrayList;

public class GgclBeanFactory {

    /**
     * Returns an empty list for a position without a case, never null. Beans appear in insertion
     * order.
     */
    public static ArrayList<GgclBean> getBeansForPosition(int positionType) {
        ArrayList<GgclBean> list = new ArrayList<>();
        switch (positionType) {
            case 1:
                // addDefaultBeans and addFallbackBeans add the same three beans in the same order,
                // so positions 1, 3, 4, 6, 8 and 9 get identical lists.
                addDefaultBeans(list, positionType);
                break;
            case 3:
            case 4:
            case 6:
            case 8:
            case 9:
                addFallbackBeans(list, positionType);
                break;
            case 7:
                // Positions 7 and 2001 each get a single bean with 0 as its second argument.
                addBean(list, new GgclBean(positionType, 0, 1));
                break;
            case 10:
            case 11:
            case 12:
            case 13:
                // Positions 10 to 13 get three beans that all use 4 as the third argument.
                addFbBeans(list, positionType);
                break;
            case 20:
            case 21:
            case 22:
            case 24:
            case 33:
            case 35:
            case 37:
            case 39:
                addBean(list, new GgclBean(positionType, 11, 1));
                addBean(list, new GgclBean(positionType, 14, 3));
                break;
            case 23:
            case 25:
            case 26:
            case 27:
            case 34:
            case 36:
            case 38:
            case 40:
            case 2003:
                addBean(list, new GgclBean(positionType, 11, 4));
                break;
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
                addBean(list, new GgclBean(positionType, 2, 3));
                addBean(list, new GgclBean(positionType, 11, 2));
                addBean(list, new GgclBean(positionType, 14, 3));
                break;
            case 2001:
                addBean(list, new GgclBean(positionType, 0, 1));
                break;
            case 2002:
                addBean(list, new GgclBean(positionType, 11, 3));
                break;
            case 2004:
                addBean(list, new GgclBean(positionType, 11, 1));
                break;
        }
        return list;
    }

    private static void addDefaultBeans(ArrayList<GgclBean> list, int positionType) {
        addBean(list, new GgclBean(positionType, 11, 1));
        addBean(list, new GgclBean(positionType, 14, 3));
        addBean(list, new GgclBean(positionType, 2, 3));
    }

    private static void addBean(ArrayList<GgclBean> list, GgclBean bean) {
        // Every caller in this class passes a freshly created list, so the null check never skips
        // an add here.
        if (list != null) {
            list.add(bean);
        }
    }

    private static void addFallbackBeans(ArrayList<GgclBean> list, int positionType) {
        addBean(list, new GgclBean(positionType, 11, 1));
        addBean(list, new GgclBean(positionType, 14, 3));
        addBean(list, new GgclBean(positionType, 2, 3));
    }

    private static void addFbBeans(ArrayList<GgclBean> list, int positionType) {
        addBean(list, new GgclBean(positionType, 2, 4));
        addBean(list, new GgclBean(positionType, 11, 4));
        addBean(list, new GgclBean(positionType, 14, 4));
    }
}
