package com.branovio.app.andoird.clean.space.ads.internal.log;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Sizes in pixels for the ad holders, and the pop-up window the Kuklu interstitial is wrapped in.
 */
public class DimensionUtils {

    /**
     * Rounds to the nearest pixel, e.g. 24 dp at density 3 gives 72 px.
     */
    public static int dpToPx(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * A full-screen window holding content. It is only built here; dismiss() on it is safe either
     * way.
     */
    public static PopupWindow createPopupWindow(View content, Context context) {
        PopupWindow popupWindow = new PopupWindow(context);
        popupWindow.setContentView(content);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        return popupWindow;
    }
}
