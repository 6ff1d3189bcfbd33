// Stand-in for Huawei Ads Kit, which no registry here serves: a test native ad titled with the ad
// id it was requested with.
package com.huawei.hms.ads.nativead;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.huawei.hms.ads.AdListener;

public class NativeAd {
    private final String title;
    /**
     * The listener of the loader that made this ad; NativeView reports the impression to it.
     */
    final AdListener adListener;

    NativeAd(String title, AdListener adListener) {
        this.title = title;
        this.adListener = adListener;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The test ad's media is a plain grey image.
     */
    public Drawable getMediaContent() {
        return new ColorDrawable(Color.LTGRAY);
    }

    public String getAdSource() {
        return "Test ad";
    }

    public String getCallToAction() {
        return "Open";
    }

    public interface NativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
