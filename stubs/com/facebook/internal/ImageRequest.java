// Stand-in for the Facebook SDK's internal ImageRequest, not the real one: it carries the image's
// address and the callback that ImageDownloader answers.
package com.facebook.internal;

import android.content.Context;
import android.net.Uri;

public class ImageRequest {
    final Uri imageUri;
    final Callback callback;

    private ImageRequest(Builder builder) {
        this.imageUri = builder.imageUri;
        this.callback = builder.callback;
    }

    public interface Callback {
        void onCompleted(ImageResponse response);
    }

    public static class Builder {
        private final Uri imageUri;
        private Callback callback;

        public Builder(Context context, Uri imageUri) {
            this.imageUri = imageUri;
        }

        public Builder setCallback(Callback callback) {
            this.callback = callback;
            return this;
        }

        public ImageRequest build() {
            return new ImageRequest(this);
        }
    }
}
