/*
 * Audience Network levels of AdHelpMain's walks. Each interstitial load, banner preload and native
 * preload builds a fresh SDK object into a field, replacing the earlier one. Its listener forwards
 * events to the base hooks using the loadingId captured at load time. The render methods later
 * read those fields. The live loadBanner and loadNative keep their ads in local variables and hand
 * failures to AdHelpMain with serial + 1. onDestroy destroys and clears all three fields.
 */
package com.ads.control.vendors.fan;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ads.control.AdHelpMain;
import com.ads.control.R;
import com.ads.control.vendors.VendorAdHelp;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.shimmer.ShimmerFrameLayout;

/**
 * Process-wide singleton created on first getInstance(), serving the FAN levels of AdHelpMain.
 */
public class FANAdHelp extends VendorAdHelp {
    /**
     * Hides VendorAdHelp.TAG, so only the logs made in this class carry it.
     */
    public static String TAG = FANAdHelp.class.getSimpleName();
    private static FANAdHelp instance;
    private InterstitialAd interstitialAd;
    private AdView bannerView;
    /**
     * True only after the current bannerView's onAdLoaded; each preload resets it.
     */
    private boolean bannerLoaded;
    private NativeAd nativeAd;

    public static FANAdHelp getInstance() {
        if (instance == null) {
            instance = new FANAdHelp();
        }
        return instance;
    }

    @Override
    public void init(Context context, boolean isTesting) {
        super.init(context, isTesting);
        // Context and isTesting are stored by the base init before the Audience Network SDK is
        // initialised.
        AudienceNetworkAds.initialize(context);
    }

    @Override
    public void loadInter(final int loadingId, String loadingFrom, boolean isTesting) {
        AdHelpMain.Log(TAG, "loadInter");
        Activity activity = AdHelpMain.getCurrentActivity();
        // The ad is shown in the current activity; without one nothing is requested, so no load
        // or failure callback follows.
        if (activity == null) {
            return;
        }
        // The placement comes from the fb_inter string resource, and the ad is tied to the current
        // activity.
        interstitialAd = new InterstitialAd(activity, activity.getString(R.string.fb_inter));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                onInterLoaded("fan inter loaded");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // The failure message carries the SDK's error code and text, and the interstitial
                // walk moves to loadingId + 1.
                onInterLoadFailed(loadingId, "errorCode = " + adError.getErrorCode() + ", " + adError.getErrorMessage());
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                onInterDisplayed(loadingId);
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                onInterDismissed();
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        interstitialAd.loadAd();
    }

    @Override
    public void showInter(int loadingId, boolean showOnlyConfigured) {
        super.showInter(loadingId, showOnlyConfigured);
        // A missing or still-loading interstitial counts as a show failure, so the show walk moves
        // to the next level at once.
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        } else {
            onInterFailedToShow(loadingId, showOnlyConfigured);
        }
    }

    @Override
    public void preloadBanner(final int loadingId, final Activity activity, boolean isTesting) {
        super.preloadBanner(loadingId, activity, isTesting);
        // Resetting first means a render that comes before this banner loads hands on to the next
        // level instead of using a stale flag.
        bannerLoaded = false;
        // The preloaded banner is built on the application context, while the live banner below
        // uses the activity.
        bannerView = new AdView(activity.getApplicationContext(), activity.getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
        bannerView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                bannerLoaded = true;
                onBannerPreLoaded(loadingId);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                AdHelpMain.Log(TAG, "banner ad failed to load, errorCode = " + adError.getErrorCode());
                onBannerPreloadFailed(loadingId, activity);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        bannerView.loadAd();
    }

    @Override
    public void renderPreloadedBanner(int loadingId, Activity activity, ShimmerFrameLayout shimmerLayout, FrameLayout adLayout, LinearLayout bannerAdLayout, View container) {
        super.renderPreloadedBanner(loadingId, activity, shimmerLayout, adLayout, bannerAdLayout, container);
        // renderBanner places the banner only if bannerView exists and bannerLoaded is set;
        // otherwise it goes to level + 1.
        renderBanner(bannerView, bannerLoaded, loadingId, activity, shimmerLayout, adLayout, bannerAdLayout, container);
    }

    /**
     * Live load for AdHelpMain's deprecated walk: a failure hands on to serial + 1.
     */
    public void loadBanner(final Activity activity, final View container, final int serial, final LinearLayout adPlaceholder, final ShimmerFrameLayout shimmerContainer) {
        AdHelpMain.Log(TAG, "loadBanner");
        // The local adView is not kept in bannerView, so onDestroy does not reach it.
        final AdView adView = new AdView(activity, activity.getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                adPlaceholder.addView(adView);
                shimmerContainer.stopShimmer();
                shimmerContainer.setVisibility(View.GONE);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                AdHelpMain.Log(TAG, "live banner failed to load, errorCode = " + adError.getErrorCode());
                // The same container goes to the next network, which builds its own placeholders
                // from it.
                AdHelpMain.getInstance().loadBanner(activity, container, serial + 1);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        adView.loadAd();
    }

    @Override
    public void preloadNative(final int loadingId, final Activity activity, boolean isTesting) {
        super.preloadNative(loadingId, activity, isTesting);
        // Replaces any earlier preloaded native; onDestroy acts only on the latest one.
        nativeAd = new NativeAd(activity, activity.getString(R.string.fb_native));
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                onNativePreLoaded(loadingId);
            }

            // A native load failure is only logged, as in HuaweiAdHelp.
            @Override
            public void onError(Ad ad, AdError adError) {
                AdHelpMain.Log(TAG, "native ad failed to load, errorCode = " + adError.getErrorCode());
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // The impression is reported as the preloaded native being shown, with the
                // loadingId of this preload.
                onPreloadedNativeShown(loadingId, activity);
            }
        });
        nativeAd.loadAd();
    }

    @Override
    public void renderPreloadedNative(int loadingId, Activity activity, ShimmerFrameLayout shimmerLayout, FrameLayout adLayout, View container) {
        super.renderPreloadedNative(loadingId, activity, shimmerLayout, adLayout, container);
        // Unlike a banner, a native that is not loaded only logs here, and the render walk does
        // not go to the next level.
        if (nativeAd != null && nativeAd.isAdLoaded()) {
            renderNative(nativeAd, activity, shimmerLayout, adLayout);
        } else {
            AdHelpMain.Log(TAG, "renderPreloadedNative failed because no native ad is loaded");
        }
    }

    /**
     * Live load for AdHelpMain's deprecated walk: rendered like a preloaded native, and a failure
     * hands on to serial + 1.
     */
    public void loadNative(final Activity activity, final View container, final int serial, final ShimmerFrameLayout shimmerContainer, final FrameLayout adPlaceholder) {
        AdHelpMain.Log(TAG, "loadNative");
        final NativeAd liveNativeAd = new NativeAd(activity, activity.getString(R.string.fb_native));
        liveNativeAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // The live ad is rendered straight away and never stored in nativeAd.
                renderNative(liveNativeAd, activity, shimmerContainer, adPlaceholder);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                AdHelpMain.Log(TAG, "live native failed to load, errorCode = " + adError.getErrorCode());
                AdHelpMain.getInstance().loadNative(activity, container, serial + 1);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        liveNativeAd.loadAd();
    }

    /**
     * Fills layout_fan_native with the ad and puts it in adLayout; registering the views comes
     * last, once the texts are set.
     */
    private void renderNative(NativeAd ad, Activity activity, ShimmerFrameLayout shimmerLayout, FrameLayout adLayout) {
        // The view is inflated without a parent; its layout params are given when it is added to
        // adLayout.
        View adView = activity.getLayoutInflater().inflate(R.layout.layout_fan_native, null);
        ((TextView) adView.findViewById(R.id.ad_title)).setText(ad.getAdvertiserName());
        ((TextView) adView.findViewById(R.id.ad_source)).setText(ad.getSponsoredTranslation());
        ((Button) adView.findViewById(R.id.ad_call_to_action)).setText(ad.getAdCallToAction());
        ad.registerViewForInteraction(adView, (MediaView) adView.findViewById(R.id.ad_media));
        // Clears any earlier ad, so adLayout holds one native at a time.
        adLayout.removeAllViews();
        // The native fills the width of adLayout and takes the height of its own content.
        adLayout.addView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        postRenderPreloadedNative(shimmerLayout, adLayout);
    }

    @Override
    public void onDestroy() {
        // Each field is nulled after destroy, so a later render sees null: the banner walk hands
        // on, and the native render only logs.
        super.onDestroy();
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }
}
