/*
 * Connects the app's shared ad flow to the Huawei HMS Ads SDK for interstitial, splash, native and
 * banner ads. One shared instance keeps the latest interstitial, native ad and banner view in
 * fields. Each load or preload method must therefore run before its matching show or render
 * method, and every new load replaces the stored object. SDK listener callbacks are turned into
 * base-class hooks such as onInterLoaded, onNativePreLoaded and onBannerPreLoaded. Splash ads are
 * not loaded here; showSplash opens HuaweiSplashActivity, which loads its own ad and reports back
 * through this instance's interstitial hooks.
 */
package com.ads.control.vendors.huawei;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ads.control.AdHelpMain;
import com.ads.control.R;
import com.ads.control.vendors.VendorAdHelp;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BannerAdSize;
import com.huawei.hms.ads.HwAds;
import com.huawei.hms.ads.InterstitialAd;
import com.huawei.hms.ads.banner.BannerView;
import com.huawei.hms.ads.nativead.MediaView;
import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.nativead.NativeAdLoader;
import com.huawei.hms.ads.nativead.NativeView;

/**
 * A single shared object, so HuaweiSplashActivity can reach the same hooks through getInstance.
 */
public class HuaweiAdHelp extends VendorAdHelp {
    public static String TAG = HuaweiAdHelp.class.getSimpleName();
    private InterstitialAd interstitialAd;
    public static HuaweiAdHelp instance;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static HuaweiAdHelp getInstance(){
        if(instance==null){
            instance = new HuaweiAdHelp();
        }
        return instance;
    }
    /**
     * Starts the HMS Ads SDK with the given context after the base setup; init should run before
     * the load methods below make their SDK requests.
     */
    @Override
    public void init(Context context, boolean isTesting) {
        super.init(context, isTesting);
        HwAds.init(context);
    }

    @Override
    public void loadInter(int loadingId, String loadingFrom, boolean isTesting) {
        AdHelpMain.Log(TAG,"loadInter");
        // Without a current activity there is nothing to build the interstitial on, so the request
        // is dropped and no failure hook is called.
        if(AdHelpMain.getCurrentActivity()==null){
            return;
        }
        // A new InterstitialAd is built on every call and replaces any earlier one, whether it is
        // still loading or loaded but not yet shown.
        interstitialAd = new InterstitialAd(AdHelpMain.getCurrentActivity());
        String adId = AdHelpMain.getCurrentActivity().getResources().getString(R.string.huawei_inter);
        interstitialAd.setAdId(adId);
        AdParam adParam = new AdParam.Builder().build();
        // Maps SDK events to base hooks: load success, close, impression with this loadingId, and
        // failure with the numeric code put into the message text.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                onInterLoaded("huawei inter loaded");
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                onInterDismissed();
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                onInterDisplayed(loadingId);
            }

            @Override
            public void onAdFailed(int errorCode) {
                super.onAdFailed(errorCode);
                AdHelpMain.Log(TAG,"onAdFailed inter, code = "+errorCode);
                onInterLoadFailed(loadingId, "errorCode = "+errorCode);
            }
        });
        interstitialAd.loadAd(adParam);
    }

    @Override
    public void showInter(int loadingId, boolean isTesting) {
        super.showInter(loadingId, isTesting);
        // Shows only an ad that has finished loading. A null field (loadInter never ran or
        // returned early) or a pending or failed load goes to onInterFailedToShow instead.
        if (interstitialAd != null&& interstitialAd.isLoaded()) {
            interstitialAd.show(AdHelpMain.getCurrentActivity());
        } else {
            onInterFailedToShow(loadingId, isTesting);
        }
    }

    @Override
    public void loadSplash(int loadingId, String loadingFrom, boolean isTesting) {
        super.loadSplash(loadingId, loadingFrom, isTesting);
        // Reports a splash failure at once with false as the second argument, so this method
        // fetches no splash; splash display runs through showSplash instead.
        onSplashFailedToShow(loadingId, false);
    }

    @Override
    public void showSplash(int loadingId) {
        super.showSplash(loadingId);
        AdHelpMain.Log(TAG,"showSplash");
        Activity activity = AdHelpMain.getCurrentActivity();
        // Starts HuaweiSplashActivity from the current activity; that activity does the splash
        // load and reports its own results.
        Intent intent = new Intent(activity, HuaweiSplashActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Holds the last native ad delivered to preloadNative, and is null until the first load
     * succeeds. renderPreloadedNative reads it, and a later load overwrites it.
     */
    NativeAd nativeAd;

    @Override
    public void preloadNative(final int loadingId, Activity activity, boolean isTesting) {
        super.preloadNative(loadingId, activity, isTesting);
        AdHelpMain.Log(TAG,"preloadNative");
        String adId = activity.getResources().getString(R.string.huawei_native);
        NativeAdLoader.Builder builder = new NativeAdLoader.Builder(activity,adId);
        // The ad object arrives only in this listener, so it is stored and onNativePreLoaded is
        // called here rather than in AdListener.onAdLoaded, which only logs.
        builder.setNativeAdLoadedListener(new NativeAd.NativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd loadedNativeAd) {
                AdHelpMain.Log(TAG,"onNativeAdLoaded");
                nativeAd = loadedNativeAd;
                onNativePreLoaded(loadingId);
            }
        });
        AdListener adListener = new AdListener() {
            @Override
            public void onAdImpression() {
                super.onAdImpression();
                onPreloadedNativeShown(loadingId, activity);
            }

            @Override
            public void onAdLoaded() {
                AdHelpMain.Log(TAG,"on native ad loaded");
            }

            // A native load failure is only logged, and no base-class hook is called for it.
            @Override
            public void onAdFailed(int errorCode) {
                AdHelpMain.Log(TAG,"on native ad load failed, errorCode = "+errorCode);
            }
        };
        NativeAdLoader nativeAdLoader = builder.setAdListener(adListener).build();
        nativeAdLoader.loadAd(new AdParam.Builder().build());
    }
    /**
     * Registers each child view of the inflated NativeView with the SDK and fills it from the ad.
     * Source and call-to-action are set INVISIBLE, which keeps their layout space, when the ad has
     * no value for them.
     */
    private void initNativeAdView(NativeAd nativead, NativeView nativeAdView) {
        AdHelpMain.Log(TAG,"    ----- initNativeAdView");
        nativeAdView.setTitleView(nativeAdView.findViewById(R.id.ad_title));
        ((TextView) nativeAdView.getTitleView()).setText(nativead.getTitle());

        MediaView oneMediaView = nativeAdView.findViewById(R.id.ad_media);
        nativeAdView.setMediaView(oneMediaView);
        nativeAdView.getMediaView().setMediaContent(nativead.getMediaContent());

        nativeAdView.setAdSourceView(nativeAdView.findViewById(R.id.ad_source));
        nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.ad_call_to_action));

        if (nativead.getAdSource() != null) {
            ((TextView) nativeAdView.getAdSourceView()).setText(nativead.getAdSource());
        }
        nativeAdView.getAdSourceView().setVisibility(nativead.getAdSource() != null ? View.VISIBLE : View.INVISIBLE);
        if (nativead.getCallToAction() != null) {
            ((Button) nativeAdView.getCallToActionView()).setText(nativead.getCallToAction());
        }
        nativeAdView.getCallToActionView().setVisibility(nativead.getCallToAction() == null ? View.INVISIBLE : View.VISIBLE);

        // The ad is bound only after every asset view has been registered and filled.
        nativeAdView.setNativeAd(nativead);

    }

    @Override
    public void renderPreloadedNative(int loadingId, Activity activity, ShimmerFrameLayout shimmerLayout, FrameLayout adLayout, View container) {
        super.renderPreloadedNative(loadingId, activity, shimmerLayout, adLayout, container);
        AdHelpMain.Log(TAG,"renderPreloadedNative");
        // Inflated on every call with a null parent, even when no ad is stored, so the root's XML
        // layout params are not applied and the RelativeLayout params below are used instead.
        NativeView adNetworkAdView = (NativeView) activity.getLayoutInflater().inflate(R.layout.layout_huawe_ad_native_med, null);
        if (nativeAd != null) {
            AdHelpMain.Log(TAG,"renderPreloadedNative - nativeAd is not null - so rendering");
            initNativeAdView(nativeAd, adNetworkAdView);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, 0);
            // Clearing first means adLayout holds only this ad view when render runs more than
            // once.
            adLayout.removeAllViews();
            adLayout.addView(adNetworkAdView, params);
            postRenderPreloadedNative(shimmerLayout, adLayout);
        } else {
            // With no stored native ad, nothing is added and postRenderPreloadedNative is not
            // called.
            AdHelpMain.Log(TAG,"renderPreloadedNative failed because nativeAd is null");
        }

    }
    /**
     * Banner created by preloadBanner and attached later by renderPreloadedBanner; each preload
     * replaces it with a new view.
     */
    BannerView bannerView = null;

    @Override
    public void preloadBanner(final int loadingId, Activity activity, boolean isTesting) {
        super.preloadBanner(loadingId, activity, isTesting);
        AdHelpMain.Log(TAG,"preloadBanner");
        bannerView = new BannerView(activity.getApplicationContext());
        String adId = activity.getResources().getString(R.string.huawei_banner);
        bannerView.setAdId(adId);
        bannerView.setBannerAdSize(BannerAdSize.BANNER_SIZE_360_57);
        // Set the refresh interval to 30 seconds.
        bannerView.setBannerRefresh(30L);
        // Create an ad request to load an ad.
        AdParam adParam = new AdParam.Builder().build();

        // Only load success and failure reach the base class; the other callbacks are left empty.
        AdListener adListener = new AdListener() {
            @Override
            public void onAdLoaded() {
                AdHelpMain.Log(TAG,"banner ad loaded");
                onBannerPreLoaded(loadingId);
            }

            @Override
            public void onAdFailed(int errorCode) {
                AdHelpMain.Log(TAG,"banner ad failed to laod, errorCode = "+errorCode);
                onBannerPreloadFailed(loadingId, activity);
            }

            @Override
            public void onAdOpened() {
                // Called when an ad is opened.
            }

            @Override
            public void onAdClicked() {
                // Called when a user has clicked an ad.
            }

            @Override
            public void onAdLeave() {
                // Called when a user has left the app.
            }

            @Override
            public void onAdClosed() {
                // Called when an ad is closed.
            }
        };
        bannerView.setAdListener(adListener);
        bannerView.loadAd(adParam);
    }

    @Override
    public void renderPreloadedBanner(int loadingId, Activity activity, ShimmerFrameLayout shimmerLayout, FrameLayout adLayout, LinearLayout bannerAdLayout, View container) {
        AdHelpMain.Log(TAG,"renderPreloadedBanner");
        super.renderPreloadedBanner(loadingId, activity, shimmerLayout, adLayout, bannerAdLayout, container);
        // Attaches only an existing banner whose request is no longer in progress. A null field or
        // a pending load goes to onFailedToRenderPreloadedBanner.
        if (bannerView != null && !bannerView.isLoading()) {
            // An Android view can have only one parent, so the banner is detached from any earlier
            // container; otherwise addView would throw.
            if (bannerView.getParent() != null) {
                ((ViewGroup) bannerView.getParent()).removeView(bannerView);
            }
            bannerAdLayout.addView(bannerView);
            postRenderPreloadedBanner(shimmerLayout, bannerAdLayout);
        } else {
            onFailedToRenderPreloadedBanner(loadingId, activity, shimmerLayout, adLayout, bannerAdLayout, container);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
