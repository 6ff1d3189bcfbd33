/*
 * Loads and shows one Huawei splash ad as soon as the activity is created; HuaweiAdHelp.showSplash
 * starts it. onCreate sets the splash layout before loadAd, because loadAd looks up its SplashView
 * and logo area in that layout. Load, display and dismiss events are reported through the shared
 * HuaweiAdHelp instance's interstitial hooks, using loadingId 0 where an id is needed.
 */
package com.ads.control.vendors.huawei;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.ads.control.R;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.splash.SplashAdDisplayListener;
import com.huawei.hms.ads.splash.SplashView;

public class HuaweiSplashActivity extends AppCompatActivity {

    public static String TAG = HuaweiSplashActivity.class.getSimpleName();

    /**
     * Set in loadAd from the layout; it both requests and displays the ad.
     */
    private SplashView splashView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_huawei_splash);
        loadAd();
    }

    /**
     * Load a splash ad.
     */
    private void loadAd() {
        Log.i(TAG, "Start to load ad");
        // Obtain an AdParam object.
        AdParam adParam = new AdParam.Builder().build();
        // Obtain the SplashView instance.
        splashView = findViewById(R.id.splash_ad_view);

        // Set the slogan, logo and media name.
        splashView.setSloganResId(R.drawable.bg_card_ads);
        // The logo area view from the layout is passed to the SplashView together with the logo
        // and app name resources.
        splashView.setLogo(findViewById(R.id.logo_area));
        splashView.setLogoResId(R.drawable.icon);
        splashView.setMediaNameResId(R.string.app_name);
        splashView.setAudioFocusType(1);
        // Set the ad display listener.
        SplashAdDisplayListener listener = new SplashAdDisplayListener() {

            @Override
            public void onAdShowed() {
                // Display is counted through the interstitial hook with a fixed loadingId of 0, as
                // this activity receives no id to pass.
                HuaweiAdHelp.getInstance().onInterDisplayed(0);
                Log.i(TAG, "SplashAdDisplayListener onAdShowed.");
            }

            @Override
            public void onAdClick() {
                Log.i(TAG, "SplashAdDisplayListener onAdClick.");
            }
        };
        splashView.setAdDisplayListener(listener);
        SplashView.SplashAdLoadListener loadListener = new SplashView.SplashAdLoadListener() {
            @Override
            public void onAdLoaded() {
                // Callback for a successful ad loading.
                Log.i(TAG, "SplashAdLoadListener onAdLoaded.");
                HuaweiAdHelp.getInstance().onInterLoaded("huawei splash loaded");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Callback for an ad loading failure.
                // errorCode is an integer ad error code.
                Log.i(TAG, "SplashAdLoadListener onAdFailedToLoad, errorCode: " + errorCode);
                // A failed splash load is reported as a failure to show, with loadingId 0 and
                // false.
                HuaweiAdHelp.getInstance().onInterFailedToShow(0,false);
            }

            // Dismissal calls onInterDismissed, the same hook an interstitial close uses in
            // loadInter.
            @Override
            public void onAdDismissed() {
                // Callback for an ad dismissal.
                HuaweiAdHelp.getInstance().onInterDismissed();
                Log.i(TAG, "SplashAdLoadListener onAdDismissed.");
            }
        };
        // The ad unit comes from the huawei_splash string resource, and the load below asks for a
        // portrait splash.
        String adId = getResources().getString(R.string.huawei_splash);
        // Load the splash ad.
        splashView.load(adId, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, adParam, loadListener);
        Log.i(TAG, "End to load ad");
    }
}
