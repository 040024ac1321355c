// Stand-in for the Kuklu SDK's obfuscated class p (native renderer helpers), not the real one.
// The SDK's names are obfuscated; they are kept as the app calls them. It fills the views as the
// stand-in MoPub NativeRendererHelper does: texts are set, and the privacy icon is hidden.
package com.kuklu.nativeads;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mopub.nativeads.NativeRendererHelper;

import java.util.Map;

public class p {

    public static void a(TextView textView, String text) {
        NativeRendererHelper.addTextView(textView, text);
    }

    public static void a(ImageView privacyIconView, String iconImageUrl, String clickThroughUrl) {
        NativeRendererHelper.addPrivacyInformationIcon(privacyIconView, iconImageUrl, clickThroughUrl);
    }

    public static void a(View mainView, Map<String, Integer> extrasIds, Map<String, Object> extras) {
        NativeRendererHelper.updateExtras(mainView, extrasIds, extras);
    }
}
