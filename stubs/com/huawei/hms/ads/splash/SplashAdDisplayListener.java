// Stand-in for Huawei Ads Kit, which no registry here serves: splash display events.
package com.huawei.hms.ads.splash;

public interface SplashAdDisplayListener {
    void onAdShowed();

    void onAdClick();
}
