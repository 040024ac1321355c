// Stand-in for the MoPub SDK's NativeImageHelper, not the real one. It downloads nothing: the
// image view is left empty.
package com.mopub.nativeads;

import android.widget.ImageView;

public class NativeImageHelper {

    public static void loadImageView(String url, ImageView imageView) {
        if (imageView != null) {
            imageView.setImageDrawable(null);
        }
    }
}
