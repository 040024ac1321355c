package com.branovio.app.andoird.clean.space.ads.external.adconfig;

import java.util.ArrayList;

public class AdPositionGroup {

    private static final ArrayList<Integer> positions = new ArrayList<>();

    /**
     * The list is filled on the first call, when it is empty, and later calls only look up.
     * Positions 28 to 32 form the group, and everything else returns false.
     */
    public static boolean isInPositionGroup(int position) {
        if (positions.size() == 0) {
            // clean and boost animation positions and the splash bottom position
            positions.add(28);
            positions.add(29);
            positions.add(30);
            positions.add(31);
            positions.add(32);
        }
        return positions.contains(position);
    }
}
