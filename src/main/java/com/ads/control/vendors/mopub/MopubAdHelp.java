/*
 * Serves MoPub interstitial, banner and native ads for the ad controller. Each request uses an ad
 * unit id from the string resources, and SDK callbacks are forwarded to the inherited hooks that
 * report load, failure, display and dismissal. The preload methods keep the banner and native ad
 * in fields that the render methods read, so each preload has to come before its render.
 * loadBanner and loadNative place their ad directly and, on failure, ask AdHelpMain to move on to
 * serial + 1. Both native paths share requestNative to make the request and showNative to turn a
 * NativeAd into a view. onResume only forwards to MoPub.onResume, so the SDK sees an activity
 * resume only when the host calls it.
 */
package com.ads.control.vendors.mopub;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ads.control.AdHelpMain;
import com.ads.control.R;
import com.ads.control.vendors.VendorAdHelp;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.ViewBinder;

public class MopubAdHelp extends VendorAdHelp {
    public static String TAG = MopubAdHelp.class.getSimpleName();
    private static MopubAdHelp instance;
    /**
     * Destroyed and replaced on each loadInter that finds a current Activity.
     */
    private MoPubInterstitial interstitial;
    /**
     * Preloaded banner read by renderPreloadedBanner; each preloadBanner replaces it with a new
     * view.
     */
    private MoPubView bannerView;
    /**
     * True only after the current bannerView reports a load; reset at the start of every preload.
     */
    private boolean bannerLoaded;
    /**
     * Set only by preloadNative. Ads from loadNative go straight into their layout and are not
     * stored.
     */
    private NativeAd nativeAd;

    public static MopubAdHelp getInstance() {
        if (instance == null) {
            instance = new MopubAdHelp();
        }
        return instance;
    }

    /**
     * The SDK is configured with any one of the app's ad units; loads made before it reports
     * finished are not served.
     */
    @Override
    public void init(Context context, boolean isTesting) {
        super.init(context, isTesting);
        SdkConfiguration configuration = new SdkConfiguration.Builder(context.getString(R.string.mopub_inter)).build();
        MoPub.initializeSdk(context, configuration, new SdkInitializationListener() {
            @Override
            public void onInitializationFinished() {
                // Completion is only logged; no request here waits for it.
                AdHelpMain.Log(TAG, "init finished");
            }
        });
    }

    public void onResume(Activity activity) {
        MoPub.onResume(activity);
    }

    /**
     * MoPub interstitials need an Activity: without a current one nothing is requested, so no load
     * or failure callback follows.
     */
    @Override
    public void loadInter(final int loadingId, String loadingFrom, boolean isTesting) {
        AdHelpMain.Log(TAG, "loadInter");
        Activity activity = AdHelpMain.getCurrentActivity();
        if (activity == null) {
            return;
        }
        // The earlier interstitial is destroyed before the field is overwritten.
        if (interstitial != null) {
            interstitial.destroy();
        }
        // The interstitial is bound to the Activity that was current when it was loaded.
        interstitial = new MoPubInterstitial(activity, activity.getString(R.string.mopub_inter));
        interstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
            @Override
            public void onInterstitialLoaded(MoPubInterstitial ad) {
                onInterLoaded("mopub inter loaded");
            }

            @Override
            public void onInterstitialFailed(MoPubInterstitial ad, MoPubErrorCode errorCode) {
                onInterLoadFailed(loadingId, "errorCode = " + errorCode);
            }

            @Override
            public void onInterstitialShown(MoPubInterstitial ad) {
                onInterDisplayed(loadingId);
            }

            @Override
            public void onInterstitialClicked(MoPubInterstitial ad) {
            }

            @Override
            public void onInterstitialDismissed(MoPubInterstitial ad) {
                onInterDismissed();
            }
        });
        interstitial.load();
    }

    @Override
    public void showInter(int loadingId, boolean showOnlyConfigured) {
        super.showInter(loadingId, showOnlyConfigured);
        // isReady is false while the ad is loading, after a failed load, or when loadInter found
        // no Activity, so all three cases go to onInterFailedToShow.
        if (interstitial != null && interstitial.isReady()) {
            interstitial.show();
        } else {
            onInterFailedToShow(loadingId, showOnlyConfigured);
        }
    }

    @Override
    public void preloadBanner(final int loadingId, final Activity activity, boolean isTesting) {
        super.preloadBanner(loadingId, activity, isTesting);
        bannerLoaded = false;
        bannerView = new MoPubView(activity);
        bannerView.setAdUnitId(activity.getString(R.string.mopub_banner));
        bannerView.setBannerAdListener(new BannerListener() {
            @Override
            public void onBannerLoaded(MoPubView banner) {
                // Set before the callback, so a render started from onBannerPreLoaded sees the
                // banner as loaded.
                bannerLoaded = true;
                onBannerPreLoaded(loadingId);
            }

            @Override
            public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
                AdHelpMain.Log(TAG, "banner failed to load, errorCode = " + errorCode);
                // The activity is passed along with the failure for the base class to use.
                onBannerPreloadFailed(loadingId, activity);
            }
        });
        // HEIGHT_50 asks for a 50dp-high banner, the same height as the standard banner the Google
        // helpers request.
        bannerView.loadAd(MoPubView.MoPubAdSize.HEIGHT_50);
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
        // Unlike the preloaded banner, this view is held only by its listener and, once loaded, by
        // the placeholder.
        MoPubView adView = new MoPubView(activity);
        adView.setAdUnitId(activity.getString(R.string.mopub_banner));
        adView.setBannerAdListener(new BannerListener() {
            @Override
            public void onBannerLoaded(MoPubView banner) {
                // The banner refreshes and reports each load, but it can be added to a parent only
                // once, so refreshes skip addView.
                if (banner.getParent() == null) {
                    adPlaceholder.addView(banner);
                }
                postRenderPreloadedBanner(shimmerContainer, adPlaceholder);
            }

            @Override
            public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
                AdHelpMain.Log(TAG, "live banner failed, errorCode = " + errorCode);
                // AdHelpMain is asked again with the next serial; for example, a failure on serial
                // 1 requests serial 2.
                AdHelpMain.getInstance().loadBanner(activity, container, serial + 1);
            }
        });
        adView.loadAd(MoPubView.MoPubAdSize.HEIGHT_50);
    }

    @Override
    public void preloadNative(final int loadingId, final Activity activity, boolean isTesting) {
        super.preloadNative(loadingId, activity, isTesting);
        requestNative(activity, new MoPubNative.MoPubNativeNetworkListener() {
            @Override
            public void onNativeLoad(NativeAd loadedAd) {
                nativeAd = loadedAd;
                // The event listener goes on the stored ad, so its impressions are reported with
                // this preload's loadingId.
                nativeAd.setMoPubNativeEventListener(new NativeAd.MoPubNativeEventListener() {
                    @Override
                    public void onImpression(View view) {
                        onPreloadedNativeShown(loadingId, activity);
                    }

                    @Override
                    public void onClick(View view) {
                    }
                });
                // Reported only after the ad and its listener are in place, so a render started
                // from the callback finds both.
                onNativePreLoaded(loadingId);
            }

            // As with Huawei, a failed native preload is only logged.
            @Override
            public void onNativeFail(NativeErrorCode errorCode) {
                AdHelpMain.Log(TAG, "native failed to load, errorCode = " + errorCode);
            }
        });
    }

    @Override
    public void renderPreloadedNative(int loadingId, Activity activity, ShimmerFrameLayout shimmerLayout, FrameLayout adLayout, View container) {
        super.renderPreloadedNative(loadingId, activity, shimmerLayout, adLayout, container);
        if (nativeAd != null) {
            showNative(nativeAd, activity, shimmerLayout, adLayout);
        } else {
            // With no stored ad (the preload failed or is still loading), the shimmer and layout
            // are left unchanged.
            AdHelpMain.Log(TAG, "renderPreloadedNative failed because nativeAd is null");
        }
    }

    public void loadNative(final Activity activity, final View container, final int serial, final ShimmerFrameLayout shimmerContainer, final FrameLayout adPlaceholder) {
        AdHelpMain.Log(TAG, "loadNative");
        requestNative(activity, new MoPubNative.MoPubNativeNetworkListener() {
            @Override
            public void onNativeLoad(NativeAd loadedAd) {
                // No event listener is set on live ads, so their impressions are not reported
                // through onPreloadedNativeShown.
                showNative(loadedAd, activity, shimmerContainer, adPlaceholder);
            }

            @Override
            public void onNativeFail(NativeErrorCode errorCode) {
                AdHelpMain.Log(TAG, "live native failed, errorCode = " + errorCode);
                AdHelpMain.getInstance().loadNative(activity, container, serial + 1);
            }
        });
    }

    /**
     * Requests one static native ad, rendered into layout_mopub_native by the SDK's renderer.
     */
    private void requestNative(Activity activity, MoPubNative.MoPubNativeNetworkListener listener) {
        // A new MoPubNative for each request; it holds the listener that receives that request's
        // result.
        MoPubNative moPubNative = new MoPubNative(activity, activity.getString(R.string.mopub_native), listener);
        // The binder maps the renderer's asset slots to view ids in the layout: title, main image,
        // sponsored text and call to action.
        ViewBinder viewBinder = new ViewBinder.Builder(R.layout.layout_mopub_native)
                .titleId(R.id.ad_title)
                .mainImageId(R.id.ad_media)
                .sponsoredTextId(R.id.ad_source)
                .callToActionId(R.id.ad_call_to_action)
                .build();
        // Registered before makeRequest so that the ad delivered to the listener can be rendered
        // through this binder.
        moPubNative.registerAdRenderer(new MoPubStaticNativeAdRenderer(viewBinder));
        moPubNative.makeRequest();
    }

    /**
     * The SDK's own order: create the view, prepare it (impression and click tracking), then
     * render the assets into it.
     */
    private void showNative(NativeAd ad, Activity activity, ShimmerFrameLayout shimmerLayout, FrameLayout adLayout) {
        View adView = ad.createAdView(activity, adLayout);
        ad.prepare(adView);
        ad.renderAdView(adView);
        // The old content is cleared only after the new view is built, leaving a single ad view in
        // the layout.
        adLayout.removeAllViews();
        adLayout.addView(adView);
        // The shared post-render step then runs on the same shimmer and layout for both preloaded
        // and live ads.
        postRenderPreloadedNative(shimmerLayout, adLayout);
    }

    /**
     * BannerAdListener with the events nobody here uses left empty.
     */
    private abstract static class BannerListener implements MoPubView.BannerAdListener {
        @Override
        public void onBannerClicked(MoPubView banner) {
        }

        @Override
        public void onBannerExpanded(MoPubView banner) {
        }

        @Override
        public void onBannerCollapsed(MoPubView banner) {
        }
    }
}
