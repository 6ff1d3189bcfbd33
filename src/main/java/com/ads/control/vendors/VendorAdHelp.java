/*
 * Shared hooks for the vendor helpers. Each subclass forwards its SDK's events here, and these
 * hooks log them. On a failure, the hooks re-enter AdHelpMain at loadingId + 1 for the same kind
 * of walk: load or show for interstitials, show for splash, and preload or render for banners.
 * Display and dismissal hooks update AdHelpMain's state, and dismissal then runs the waiting
 * interstitial callback. init must run before any subclass load that reads context.
 */
package com.ads.control.vendors;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ads.control.AdHelpMain;
import com.facebook.shimmer.ShimmerFrameLayout;

/**
 * Base of the vendor helpers. A level that fails hands on to level + 1 of the same walk in
 * AdHelpMain, so that past the last level AdHelpMain's own ending runs.
 */
public abstract class VendorAdHelp {
    /**
     * Static fields are not overridden, so the hooks in this class always log under this tag, even
     * when a subclass with its own TAG calls them.
     */
    public static String TAG = VendorAdHelp.class.getSimpleName();

    /**
     * Null until init runs; a subclass load that reads it, such as GoogleAdHelp.loadInter, needs
     * init first.
     */
    protected Context context;
    protected boolean isTesting;

    public void init(Context context, boolean isTesting) {
        AdHelpMain.Log(TAG, "init " + getClass().getSimpleName());
        this.context = context;
        this.isTesting = isTesting;
    }

    /**
     * Every vendor must implement this, reporting its outcome through onInterLoaded or
     * onInterLoadFailed with the loadingId it was given.
     */
    public abstract void loadInter(int loadingId, String loadingFrom, boolean isTesting);

    /**
     * The default only logs, so a vendor that does not override this shows nothing and reports
     * nothing at its level.
     */
    public void showInter(int loadingId, boolean showOnlyConfigured) {
        AdHelpMain.Log(TAG, "showInter, level = " + loadingId);
    }

    public void loadSplash(int loadingId, String loadingFrom, boolean isTesting) {
        AdHelpMain.Log(TAG, "loadSplash, level = " + loadingId);
    }

    public void showSplash(int loadingId) {
        AdHelpMain.Log(TAG, "showSplash, level = " + loadingId);
    }

    public void preloadNative(int loadingId, Activity activity, boolean isTesting) {
        AdHelpMain.Log(TAG, "preloadNative, level = " + loadingId);
    }

    public void renderPreloadedNative(int loadingId, Activity activity, ShimmerFrameLayout shimmerLayout, FrameLayout adLayout, View container) {
        AdHelpMain.Log(TAG, "renderPreloadedNative, level = " + loadingId);
    }

    public void preloadBanner(int loadingId, Activity activity, boolean isTesting) {
        AdHelpMain.Log(TAG, "preloadBanner, level = " + loadingId);
    }

    public void renderPreloadedBanner(int loadingId, Activity activity, ShimmerFrameLayout shimmerLayout, FrameLayout adLayout, LinearLayout bannerAdLayout, View container) {
        AdHelpMain.Log(TAG, "renderPreloadedBanner, level = " + loadingId);
    }

    public void onDestroy() {
        AdHelpMain.Log(TAG, "onDestroy " + getClass().getSimpleName());
    }

    public void onInterLoaded(String message) {
        AdHelpMain.Log(TAG, "onInterLoaded, " + message);
    }

    public void onInterLoadFailed(int loadingId, String message) {
        AdHelpMain.Log(TAG, "onInterLoadFailed, level = " + loadingId + ", " + message);
        // For example, a failure at level 2 calls loadInter(3, "level 2 failed"); what happens
        // past the last level is left to AdHelpMain.
        AdHelpMain.getInstance().loadInter(loadingId + 1, "level " + loadingId + " failed");
    }

    public void onInterDisplayed(int loadingId) {
        AdHelpMain.Log(TAG, "onInterDisplayed, level = " + loadingId);
        // The time is stored in milliseconds since the epoch, before AdHelpMain is told the
        // interstitial is showing.
        AdHelpMain.getInstance().interLastShown = System.currentTimeMillis();
        AdHelpMain.getInstance().onInterShown();
    }

    public void onInterDismissed() {
        AdHelpMain.Log(TAG, "onInterDismissed");
        // AdHelpMain is told of the dismissal before the callback runs, so any step the callback
        // starts sees the interstitial already closed.
        AdHelpMain.getInstance().onInterDismissed();
        AdHelpMain.getInstance().runInterCB();
    }

    public void onInterFailedToShow(int loadingId, boolean showOnlyConfigured) {
        AdHelpMain.Log(TAG, "onInterFailedToShow, level = " + loadingId);
        // Moves the show walk to the next level, keeping the same showOnlyConfigured flag.
        AdHelpMain.getInstance().showInterstitial(loadingId + 1, showOnlyConfigured);
    }

    public void onSplashFailedToShow(int loadingId, boolean showOnlyConfigured) {
        AdHelpMain.Log(TAG, "onSplashFailedToShow, level = " + loadingId);
        AdHelpMain.getInstance().showSplash(loadingId + 1, showOnlyConfigured);
    }

    public void onNativePreLoaded(int loadingId) {
        AdHelpMain.Log(TAG, "onNativePreLoaded, level = " + loadingId);
    }

    public void onPreloadedNativeShown(int loadingId, Activity activity) {
        AdHelpMain.Log(TAG, "onPreloadedNativeShown, level = " + loadingId);
    }

    /**
     * Stops the placeholder shimmer and swaps it for the ad layout once an ad is in place.
     */
    public void postRenderPreloadedNative(ShimmerFrameLayout shimmerLayout, FrameLayout adLayout) {
        shimmerLayout.stopShimmer();
        shimmerLayout.setVisibility(View.GONE);
        adLayout.setVisibility(View.VISIBLE);
    }

    public void onBannerPreLoaded(int loadingId) {
        AdHelpMain.Log(TAG, "onBannerPreLoaded, level = " + loadingId);
    }

    public void onBannerPreloadFailed(int loadingId, Activity activity) {
        AdHelpMain.Log(TAG, "onBannerPreloadFailed, level = " + loadingId);
        // Same hand-on as for interstitials: preload level n failing asks AdHelpMain to preload
        // level n + 1.
        AdHelpMain.getInstance().preloadBanner(loadingId + 1, activity);
    }

    public void postRenderPreloadedBanner(ShimmerFrameLayout shimmerLayout, LinearLayout bannerAdLayout) {
        shimmerLayout.stopShimmer();
        shimmerLayout.setVisibility(View.GONE);
        bannerAdLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Puts a preloaded banner that has loaded into bannerAdLayout; otherwise the render walk goes on.
     */
    protected void renderBanner(View banner, boolean loaded, int loadingId, Activity activity, ShimmerFrameLayout shimmerLayout, FrameLayout adLayout, LinearLayout bannerAdLayout, View container) {
        // A banner object that exists but has not loaded counts as a failure, like a null banner.
        if (banner != null && loaded) {
            // A View can have only one parent.
            if (banner.getParent() != null) {
                ((ViewGroup) banner.getParent()).removeView(banner);
            }
            bannerAdLayout.addView(banner);
            postRenderPreloadedBanner(shimmerLayout, bannerAdLayout);
        } else {
            onFailedToRenderPreloadedBanner(loadingId, activity, shimmerLayout, adLayout, bannerAdLayout, container);
        }
    }

    public void onFailedToRenderPreloadedBanner(int loadingId, Activity activity, ShimmerFrameLayout shimmerLayout, FrameLayout adLayout, LinearLayout bannerAdLayout, View container) {
        AdHelpMain.Log(TAG, "onFailedToRenderPreloadedBanner, level = " + loadingId);
        // Hands the render walk to level + 1 in the same container.
        AdHelpMain.getInstance().renderPreloadedBanner(loadingId + 1, activity, container);
    }
}
