package com.branovio.app.andoird.clean.space.ads.internal.background;

import com.branovio.app.andoird.clean.space.R;

import java.util.Random;

/**
 * Picks the background of the pop-up pages (camera, charge, screenshot) at random.
 */
public class BackgroundPicker {

    private static final int[] BACKGROUNDS = {
            R.drawable.popup_bg_1, R.drawable.popup_bg_2, R.drawable.popup_bg_3
    };

    private static final Random RANDOM = new Random();

    public static int randomBackground() {
        return BACKGROUNDS[RANDOM.nextInt(BACKGROUNDS.length)];
    }
}
