/*
 * Serves Google Ad Manager interstitial, banner and native ads for the ad controller. Each ad is
 * built from an ad unit id in the string resources and sent one PublisherAdRequest. SDK callbacks
 * are forwarded to the inherited hooks (onInterLoaded, onBannerPreLoaded, onNativePreLoaded and
 * their failure counterparts), which is how results reach the caller. Preloads store their ad in
 * fields that the matching render method reads later, so each preload has to come before its
 * render. The live loadBanner and loadNative instead place the ad as it arrives, and on failure
 * ask AdHelpMain to try serial + 1. loadInter builds its ad from the inherited context field
 * rather than an Activity.
 */
package com.ads.control.vendors.google;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ads.control.AdHelpMain;
import com.ads.control.R;
import com.ads.control.vendors.VendorAdHelp;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Ad Manager helper: the AdMob flow with the Publisher* classes. Unlike AdMob it keeps its native
 * ad itself, and onDestroy releases its banners and native ad.
 */
public class GoogleAdManagerHelp extends VendorAdHelp {
    public static String TAG = GoogleAdManagerHelp.class.getSimpleName();
    /**
     * Created on the first getInstance call; every caller shares it, and with it all the ad fields
     * below.
     */
    private static GoogleAdManagerHelp instance;
    /**
     * Replaced on each loadInter; showInter shows it only once the SDK reports it loaded.
     */
    private PublisherInterstitialAd interstitialAd;
    /**
     * bannerView holds the preloaded banner that renderPreloadedBanner reads; liveBannerView keeps
     * the latest live-loaded banner so that onDestroy can destroy it.
     */
    private PublisherAdView bannerView, liveBannerView;
    /**
     * True only after the current bannerView has reported a load; it is reset in preloadBanner, so
     * rendering a banner that is still loading sees false.
     */
    private boolean bannerLoaded;
    /**
     * Latest native ad from either preloadNative or loadNative, so renderPreloadedNative shows
     * whichever of them arrived last.
     */
    private UnifiedNativeAd nativeAd;

    public static GoogleAdManagerHelp getInstance() {
        if (instance == null) {
            instance = new GoogleAdManagerHelp();
        }
        return instance;
    }

    /**
     * In testing mode the devices in AdHelpMain.testDeviceIds get test ads.
     */
    @Override
    public void init(Context context, boolean isTesting) {
        super.init(context, isTesting);
        // Set before initialize so that every later request carries the test-device configuration.
        if (isTesting) {
            MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().setTestDeviceIds(AdHelpMain.testDeviceIds).build());
        }
        // No completion listener is given, so nothing here waits for initialization before the
        // first request.
        MobileAds.initialize(context);
    }

    @Override
    public void loadInter(final int loadingId, String loadingFrom, boolean isTesting) {
        AdHelpMain.Log(TAG, "loadInter");
        // Each call replaces the field with a fresh ad; an earlier ad's listener can still fire,
        // and it reports with its own captured loadingId.
        interstitialAd = new PublisherInterstitialAd(context);
        interstitialAd.setAdUnitId(context.getString(R.string.admanager_inter));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                onInterLoaded("admanager inter loaded");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                onInterLoadFailed(loadingId, "errorCode = " + errorCode);
            }

            @Override
            public void onAdOpened() {
                onInterDisplayed(loadingId);
            }

            @Override
            public void onAdClosed() {
                onInterDismissed();
            }
        });
        interstitialAd.loadAd(new PublisherAdRequest.Builder().build());
    }

    @Override
    public void showInter(int loadingId, boolean showOnlyConfigured) {
        // The base showInter runs first, whether or not an ad is ready.
        super.showInter(loadingId, showOnlyConfigured);
        // isLoaded is false while the ad is still loading or after a failed load, so both cases go
        // to onInterFailedToShow.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            onInterFailedToShow(loadingId, showOnlyConfigured);
        }
    }

    @Override
    public void preloadBanner(final int loadingId, final Activity activity, boolean isTesting) {
        super.preloadBanner(loadingId, activity, isTesting);
        // Reset before the new view exists, so a render in between does not treat the old banner's
        // state as current.
        bannerLoaded = false;
        bannerView = new PublisherAdView(activity);
        bannerView.setAdSizes(AdSize.BANNER);
        bannerView.setAdUnitId(activity.getString(R.string.admanager_banner));
        bannerView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The flag is set before the callback, so a render started from onBannerPreLoaded
                // already sees the banner as loaded.
                bannerLoaded = true;
                onBannerPreLoaded(loadingId);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                AdHelpMain.Log(TAG, "banner failed to load, errorCode = " + errorCode);
                onBannerPreloadFailed(loadingId, activity);
            }
        });
        bannerView.loadAd(new PublisherAdRequest.Builder().build());
    }

    @Override
    public void renderPreloadedBanner(int loadingId, Activity activity, ShimmerFrameLayout shimmerLayout, FrameLayout adLayout, LinearLayout bannerAdLayout, View container) {
        super.renderPreloadedBanner(loadingId, activity, shimmerLayout, adLayout, bannerAdLayout, container);
        // Passes the view together with its loaded flag, so the inherited renderBanner can tell a
        // loaded banner from one still loading or cleared by onDestroy.
        renderBanner(bannerView, bannerLoaded, loadingId, activity, shimmerLayout, adLayout, bannerAdLayout, container);
    }

    /**
     * Live load: the banner goes into adPlaceholder when it loads; a failure hands on to the next
     * network. The banner refreshes itself, so later loads find it already placed.
     */
    public void loadBanner(final Activity activity, final View container, final int serial, final LinearLayout adPlaceholder, final ShimmerFrameLayout shimmerContainer) {
        AdHelpMain.Log(TAG, "loadBanner");
        final PublisherAdView adView = new PublisherAdView(activity);
        // Kept in a field only so that onDestroy can destroy it.
        liveBannerView = adView;
        adView.setAdSizes(AdSize.BANNER);
        adView.setAdUnitId(activity.getString(R.string.admanager_banner));
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The banner refreshes and fires onAdLoaded again. Android throws
                // IllegalStateException on addView for a view that already has a parent, so only
                // the first load adds it.
                if (adView.getParent() == null) {
                    adPlaceholder.addView(adView);
                }
                postRenderPreloadedBanner(shimmerContainer, adPlaceholder);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                AdHelpMain.Log(TAG, "live banner failed, errorCode = " + errorCode);
                // AdHelpMain is asked again with the next serial; for example, a failure on serial
                // 2 requests serial 3. The placeholder and shimmer of this attempt are not passed
                // on.
                AdHelpMain.getInstance().loadBanner(activity, container, serial + 1);
            }
        });
        adView.loadAd(new PublisherAdRequest.Builder().build());
    }

    @Override
    public void preloadNative(final int loadingId, final Activity activity, boolean isTesting) {
        super.preloadNative(loadingId, activity, isTesting);
        // Each preload makes a new loader that delivers at most this one ad to the listeners
        // below.
        AdLoader adLoader = new AdLoader.Builder(activity, activity.getString(R.string.admanager_native))
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // Stored before the callback, so a render started from onNativePreLoaded
                        // finds the ad.
                        nativeAd = unifiedNativeAd;
                        onNativePreLoaded(loadingId);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdImpression() {
                        // Impressions of the preloaded ad are reported with the loadingId of the
                        // preload that fetched it.
                        onPreloadedNativeShown(loadingId, activity);
                    }

                    // As with Huawei, a failed native preload is only logged.
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        AdHelpMain.Log(TAG, "native failed to load, errorCode = " + errorCode);
                    }
                })
                .build();
        adLoader.loadAd(new PublisherAdRequest.Builder().build());
    }

    @Override
    public void renderPreloadedNative(int loadingId, Activity activity, ShimmerFrameLayout shimmerLayout, FrameLayout adLayout, View container) {
        super.renderPreloadedNative(loadingId, activity, shimmerLayout, adLayout, container);
        if (nativeAd != null) {
            // Clears any earlier ad so that the layout holds a single native view.
            adLayout.removeAllViews();
            // The AdMob helper's inflation is reused because Ad Manager delivers the same
            // UnifiedNativeAd type.
            adLayout.addView(GoogleAdHelp.inflateNativeView(activity, nativeAd));
            postRenderPreloadedNative(shimmerLayout, adLayout);
        } else {
            // With no ad (the preload failed, is still loading, or was destroyed), the shimmer and
            // layout are left unchanged.
            AdHelpMain.Log(TAG, "renderPreloadedNative failed because nativeAd is null");
        }
    }

    public void loadNative(final Activity activity, final View container, final int serial, final ShimmerFrameLayout shimmerContainer, final FrameLayout adPlaceholder) {
        AdHelpMain.Log(TAG, "loadNative");
        AdLoader adLoader = new AdLoader.Builder(activity, activity.getString(R.string.admanager_native))
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // Stored so that onDestroy also destroys a live-loaded native ad, and a
                        // later renderPreloadedNative can show it.
                        nativeAd = unifiedNativeAd;
                        adPlaceholder.removeAllViews();
                        adPlaceholder.addView(GoogleAdHelp.inflateNativeView(activity, unifiedNativeAd));
                        postRenderPreloadedNative(shimmerContainer, adPlaceholder);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        AdHelpMain.Log(TAG, "live native failed, errorCode = " + errorCode);
                        // Hands on with serial + 1, just as the live banner does.
                        AdHelpMain.getInstance().loadNative(activity, container, serial + 1);
                    }
                })
                .build();
        adLoader.loadAd(new PublisherAdRequest.Builder().build());
    }

    /**
     * Destroys the banners and the native ad and drops them, so a later render takes the failure
     * path instead of showing a destroyed ad.
     */
    @Override
    public void onDestroy() {
        // The base teardown runs before the ads owned here are destroyed.
        super.onDestroy();
        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }
        if (liveBannerView != null) {
            liveBannerView.destroy();
            liveBannerView = null;
        }
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }
}
