// Stand-in for the Kuklu SDK's obfuscated class p (native renderer helpers), not the real one.
// The SDK's names are obfuscated; they are kept as the app calls them. It fills the views it can
// without a network: texts are set, and the privacy icon, which has no image here, is hidden.
package com.kuklu.nativeads;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Map;

public class p {

    // Sets a text.
    public static void a(TextView textView, String text) {
        if (textView != null) {
            textView.setText(text);
        }
    }

    // Sets the privacy icon: with no image to show here, it is hidden.
    public static void a(ImageView privacyIconView, String iconImageUrl, String clickThroughUrl) {
        if (privacyIconView != null) {
            privacyIconView.setVisibility(View.INVISIBLE);
        }
    }

    // Each extra names a view id; a text extra is written into the TextView of that id.
    public static void a(View mainView, Map<String, Integer> extrasIds, Map<String, Object> extras) {
        if (mainView == null) {
            return;
        }
        for (Map.Entry<String, Integer> entry : extrasIds.entrySet()) {
            View view = mainView.findViewById(entry.getValue());
            Object value = extras.get(entry.getKey());
            if (view instanceof TextView && value instanceof String) {
                ((TextView) view).setText((String) value);
            }
        }
    }
}
