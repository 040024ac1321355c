// Stand-in for the Facebook Audience Network SDK's NativeAd, not the real one. loadAd() reports
// it loaded at once, on the main thread. The ad has no texts (they are null) and its images are
// empty: no address and a size of 0x0, unless a test sets the test* fields before the ad is made.
// A click on a registered view reports onAdClicked.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class NativeAd implements Ad {
    private static final String TAG = "NativeAd";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AdListener adListener;
    public static String testTitle;
    public static String testIconUrl = "";
    public static String testCoverUrl = "";
    private final String adTitle = testTitle;
    private final Image adIcon = new Image(testIconUrl, 0, 0);
    private final Image adCoverImage = new Image(testCoverUrl, 0, 0);

    public static class Image {
        private final String url;
        private final int width;
        private final int height;

        Image(String url, int width, int height) {
            this.url = url;
            this.width = width;
            this.height = height;
        }

        public String getUrl() {
            return url;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdLoaded(NativeAd.this);
                }
            }
        });
    }

    public String getAdTitle() {
        return adTitle;
    }

    public String getAdBody() {
        return null;
    }

    public String getAdSubtitle() {
        return null;
    }

    public String getAdCallToAction() {
        return null;
    }

    public Image getAdIcon() {
        return adIcon;
    }

    public Image getAdCoverImage() {
        return adCoverImage;
    }

    public void registerViewForInteraction(View view) {
        view.setOnClickListener(clickListener);
    }

    public void registerViewForInteraction(View view, List<View> clickableViews) {
        for (View clickableView : clickableViews) {
            clickableView.setOnClickListener(clickListener);
        }
    }

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (adListener != null) {
                adListener.onAdClicked(NativeAd.this);
            }
        }
    };

    // There is nothing to download: the image view is left as it is.
    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
        Log.d(TAG, "downloadAndDisplayImage " + (image == null ? null : image.getUrl()));
    }
}
