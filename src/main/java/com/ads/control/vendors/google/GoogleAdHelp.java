/*
 * AdMob levels of AdHelpMain's walks, built like the Audience Network helper. Its interstitial is
 * created from the context stored by init, so init must come first. Native ads are stored in
 * AdHelpMain's shared unifiedNativeAd and nativeAdLoaded fields, whether they come from a preload
 * or a live load. renderPreloadedNative therefore shows whichever of the two arrived last.
 * Failures go to the base hooks or, for live loads, to AdHelpMain with serial + 1.
 */
package com.ads.control.vendors.google;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ads.control.AdHelpMain;
import com.ads.control.R;
import com.ads.control.vendors.VendorAdHelp;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

/**
 * AdMob helper. Its native ad lives in AdHelpMain.unifiedNativeAd / nativeAdLoaded; the native
 * view is built by {@link #inflateNativeView}, which the Ad Manager helper shares.
 */
public class GoogleAdHelp extends VendorAdHelp {
    /**
     * Hides VendorAdHelp.TAG, so only the logs made in this class carry it.
     */
    public static String TAG = GoogleAdHelp.class.getSimpleName();
    private static GoogleAdHelp instance;
    private InterstitialAd interstitialAd;
    private AdView bannerView;
    private boolean bannerLoaded;

    public static GoogleAdHelp getInstance() {
        if (instance == null) {
            instance = new GoogleAdHelp();
        }
        return instance;
    }

    /**
     * In testing mode the devices in AdHelpMain.testDeviceIds get test ads.
     */
    @Override
    public void init(Context context, boolean isTesting) {
        super.init(context, isTesting);
        if (isTesting) {
            // The test-device list is set only in testing mode, and before initialize, so it is in
            // place before any request this helper makes.
            MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().setTestDeviceIds(AdHelpMain.testDeviceIds).build());
        }
        MobileAds.initialize(context);
    }

    @Override
    public void loadInter(final int loadingId, String loadingFrom, boolean isTesting) {
        AdHelpMain.Log(TAG, "loadInter");
        // Uses the context from init rather than the current activity, so it does not depend on
        // setCurrentActivity.
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getString(R.string.google_inter));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                onInterLoaded("google inter loaded");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Only the numeric error code goes into the message; the interstitial walk then
                // moves to loadingId + 1.
                onInterLoadFailed(loadingId, "errorCode = " + errorCode);
            }

            @Override
            public void onAdOpened() {
                // The ad opening on screen counts as the display, which stamps interLastShown.
                onInterDisplayed(loadingId);
            }

            @Override
            public void onAdClosed() {
                onInterDismissed();
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void showInter(int loadingId, boolean showOnlyConfigured) {
        super.showInter(loadingId, showOnlyConfigured);
        // Showing before the load completes hands the show walk to the next level instead of
        // waiting.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            onInterFailedToShow(loadingId, showOnlyConfigured);
        }
    }

    @Override
    public void preloadBanner(final int loadingId, final Activity activity, boolean isTesting) {
        super.preloadBanner(loadingId, activity, isTesting);
        // Reset so a render before this load finishes goes on to the next level.
        bannerLoaded = false;
        bannerView = new AdView(activity);
        bannerView.setAdSize(AdSize.BANNER);
        bannerView.setAdUnitId(activity.getString(R.string.google_banner));
        bannerView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                bannerLoaded = true;
                onBannerPreLoaded(loadingId);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                AdHelpMain.Log(TAG, "banner failed to load, errorCode = " + errorCode);
                onBannerPreloadFailed(loadingId, activity);
            }
        });
        // The load is asynchronous; until onAdLoaded fires, renderPreloadedBanner treats this
        // level as failed.
        bannerView.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void renderPreloadedBanner(int loadingId, Activity activity, ShimmerFrameLayout shimmerLayout, FrameLayout adLayout, LinearLayout bannerAdLayout, View container) {
        super.renderPreloadedBanner(loadingId, activity, shimmerLayout, adLayout, bannerAdLayout, container);
        renderBanner(bannerView, bannerLoaded, loadingId, activity, shimmerLayout, adLayout, bannerAdLayout, container);
    }

    /**
     * Live load: the banner goes into adPlaceholder when it loads; a failure hands on to the next
     * network. The banner refreshes itself, so later loads find it already placed.
     */
    public void loadBanner(final Activity activity, final View container, final int serial, final LinearLayout adPlaceholder, final ShimmerFrameLayout shimmerContainer) {
        AdHelpMain.Log(TAG, "loadBanner");
        final AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(activity.getString(R.string.google_banner));
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // A View that already has a parent throws if it is added again, so only the first
                // load places it.
                if (adView.getParent() == null) {
                    adPlaceholder.addView(adView);
                }
                // adPlaceholder acts as the banner layout, so the shimmer is hidden and the
                // placeholder shown.
                postRenderPreloadedBanner(shimmerContainer, adPlaceholder);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                AdHelpMain.Log(TAG, "live banner failed, errorCode = " + errorCode);
                // The container is passed on so the next network can build its own placeholders.
                AdHelpMain.getInstance().loadBanner(activity, container, serial + 1);
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void preloadNative(final int loadingId, final Activity activity, boolean isTesting) {
        super.preloadNative(loadingId, activity, isTesting);
        AdLoader adLoader = new AdLoader.Builder(activity, activity.getString(R.string.google_native))
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // The new ad replaces the one in AdHelpMain, and nativeAdLoaded is set
                        // along with it.
                        AdHelpMain.getInstance().unifiedNativeAd = unifiedNativeAd;
                        AdHelpMain.getInstance().nativeAdLoaded = true;
                        onNativePreLoaded(loadingId);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdImpression() {
                        // The impression is reported as the preloaded native being shown, with
                        // this preload's loadingId.
                        onPreloadedNativeShown(loadingId, activity);
                    }

                    // As with Huawei, a failed native preload is only logged.
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        AdHelpMain.Log(TAG, "native failed to load, errorCode = " + errorCode);
                    }
                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void renderPreloadedNative(int loadingId, Activity activity, ShimmerFrameLayout shimmerLayout, FrameLayout adLayout, View container) {
        super.renderPreloadedNative(loadingId, activity, shimmerLayout, adLayout, container);
        // nativeAdLoaded is not checked; a non-null ad from either a preload or a live load is
        // enough.
        UnifiedNativeAd nativeAd = AdHelpMain.getInstance().unifiedNativeAd;
        if (nativeAd != null) {
            adLayout.removeAllViews();
            // A new view is inflated on each render, and removeAllViews leaves only this one in
            // adLayout.
            adLayout.addView(inflateNativeView(activity, nativeAd));
            postRenderPreloadedNative(shimmerLayout, adLayout);
        } else {
            AdHelpMain.Log(TAG, "renderPreloadedNative failed because nativeAd is null");
        }
    }

    /**
     * Live load for AdHelpMain's serial walk. The ad is also stored in AdHelpMain, so a later
     * renderPreloadedNative reuses it, and a load failure hands on to serial + 1.
     */
    public void loadNative(final Activity activity, final View container, final int serial, final ShimmerFrameLayout shimmerContainer, final FrameLayout adPlaceholder) {
        AdHelpMain.Log(TAG, "loadNative");
        AdLoader adLoader = new AdLoader.Builder(activity, activity.getString(R.string.google_native))
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        AdHelpMain.getInstance().unifiedNativeAd = unifiedNativeAd;
                        AdHelpMain.getInstance().nativeAdLoaded = true;
                        adPlaceholder.removeAllViews();
                        adPlaceholder.addView(inflateNativeView(activity, unifiedNativeAd));
                        postRenderPreloadedNative(shimmerContainer, adPlaceholder);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        AdHelpMain.Log(TAG, "live native failed, errorCode = " + errorCode);
                        // Only a load failure reaches this listener; a success goes to the
                        // native-ad listener above.
                        AdHelpMain.getInstance().loadNative(activity, container, serial + 1);
                    }
                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Inflates layout_google_native and binds the ad to it. Asset views are registered before
     * setNativeAd, which comes last so the SDK binds the ad to them; a missing advertiser or call
     * to action leaves its view INVISIBLE to keep the size steady.
     */
    static UnifiedNativeAdView inflateNativeView(Activity activity, UnifiedNativeAd nativeAd) {
        // The cast requires layout_google_native's root to be a UnifiedNativeAdView.
        UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater().inflate(R.layout.layout_google_native, null);
        adView.setHeadlineView(adView.findViewById(R.id.ad_title));
        adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_source));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        // Media content is bound here, while the other asset views get text.
        adView.getMediaView().setMediaContent(nativeAd.getMediaContent());
        ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
        // A null advertiser still calls setText(null), which shows empty text, and INVISIBLE keeps
        // the view's space.
        adView.getAdvertiserView().setVisibility(nativeAd.getAdvertiser() != null ? View.VISIBLE : View.INVISIBLE);
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        adView.getCallToActionView().setVisibility(nativeAd.getCallToAction() != null ? View.VISIBLE : View.INVISIBLE);

        // Called after the texts and asset views are set, as the method's comment requires.
        adView.setNativeAd(nativeAd);
        return adView;
    }
}
