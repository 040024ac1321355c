// Stand-in for the Kuklu SDK's obfuscated interface k (a native ad renderer), not the real one.
// The SDK's names are obfuscated; they are kept as the app calls them.
package com.kuklu.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface k<T extends d> {
    // Creates the view the ad is drawn into.
    View a(Context context, ViewGroup parent);

    // Draws the ad into the view.
    void a(View view, T ad);

    // Whether this renderer draws the ad.
    boolean a(d nativeAd);
}
