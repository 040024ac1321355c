// Stand-in for the Google Analytics SDK's HitBuilders, not the real one: a screen view hit is an
// empty parameter map (the tracker adds the screen name when it logs it).
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    public static class ScreenViewBuilder {
        public Map<String, String> build() {
            return new HashMap<String, String>();
        }
    }
}
