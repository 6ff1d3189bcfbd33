// Stand-in for Huawei Ads Kit, which no registry here serves: a banner that fills with a test ad
// showing its ad id.
package com.huawei.hms.ads.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BannerAdSize;

public class BannerView extends FrameLayout {
    private String adId;
    private BannerAdSize bannerAdSize;
    private AdListener adListener;
    private boolean loading;

    public BannerView(Context context) {
        super(context);
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setBannerAdSize(BannerAdSize bannerAdSize) {
        this.bannerAdSize = bannerAdSize;
    }

    /**
     * The stand-in serves one test ad per load, so there is nothing to refresh.
     */
    public void setBannerRefresh(long seconds) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * True from loadAd until its result is reported.
     */
    public boolean isLoading() {
        return loading;
    }

    /**
     * A non-empty ad id fills the banner at its size, an empty one fails with
     * ERROR_CODE_INVALID_REQUEST; either is reported on the main looper.
     */
    public void loadAd(AdParam adParam) {
        loading = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                if (TextUtils.isEmpty(adId)) {
                    adListener.onAdFailed(AdParam.ERROR_CODE_INVALID_REQUEST);
                    return;
                }
                float density = getResources().getDisplayMetrics().density;
                TextView title = new TextView(getContext());
                title.setText(adId);
                removeAllViews();
                addView(title, new LayoutParams((int) (bannerAdSize.getWidth() * density), (int) (bannerAdSize.getHeight() * density)));
                adListener.onAdLoaded();
            }
        });
    }
}
