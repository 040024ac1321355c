// Stand-in for the Kuklu SDK's obfuscated class t (a static native ad), not the real one. The
// SDK's names are obfuscated; they are kept as the app calls them. The ad has no texts and no
// image addresses (all null) and no extras.
package com.kuklu.nativeads;

import java.util.HashMap;
import java.util.Map;

public class t extends d {
    private final Map<String, Object> extras = new HashMap<String, Object>();

    // Title.
    public String j() {
        return null;
    }

    // Text.
    public String k() {
        return null;
    }

    // Main image address.
    public String l() {
        return null;
    }

    // Icon image address.
    public String m() {
        return null;
    }

    // Call to action.
    public String n() {
        return null;
    }

    // Privacy icon click-through address.
    public String o() {
        return null;
    }

    // Privacy icon image address.
    public String p() {
        return null;
    }

    // Extras.
    public Map<String, Object> q() {
        return extras;
    }
}
