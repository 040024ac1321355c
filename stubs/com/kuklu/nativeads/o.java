// Stand-in for the Kuklu SDK's obfuscated class o (native image loading), not the real one. The
// SDK's names are obfuscated; they are kept as the app calls them. It downloads nothing: the
// image view is left empty.
package com.kuklu.nativeads;

import android.widget.ImageView;

public class o {

    // Loads the image at the address into the view.
    public static void a(String url, ImageView imageView) {
        if (imageView != null) {
            imageView.setImageDrawable(null);
        }
    }
}
