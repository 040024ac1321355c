// Stand-in for the MoPub SDK's NativeRendererHelper, not the real one. It fills the views it can
// without a network: texts are set, and the privacy icon, which has no image here, is hidden.
package com.mopub.nativeads;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Map;

public class NativeRendererHelper {

    public static void addTextView(TextView textView, String text) {
        if (textView != null) {
            textView.setText(text);
        }
    }

    public static void addPrivacyInformationIcon(ImageView privacyIconView, String iconImageUrl, String clickThroughUrl) {
        if (privacyIconView != null) {
            privacyIconView.setVisibility(View.INVISIBLE);
        }
    }

    // Each extra names a view id; a text extra is written into the TextView of that id.
    public static void updateExtras(View mainView, Map<String, Integer> extrasIds, Map<String, Object> extras) {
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
