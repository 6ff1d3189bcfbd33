/*
 * Coordinates ads from several vendor helpers through one shared static list, `ordering`, whose
 * positions act as network levels. Each load, show, preload or render call takes a level, looks up
 * the name stored there and hands the work to the matching vendor singleton. `init` must run
 * first: it picks the ordering from the installer, initialises the listed vendors and caches the
 * helper fields and context that every later call dereferences. Interstitial shows register a
 * callback with CallbackHelp and finish through `runInterCB`, while `onInterShown` and
 * `onInterDismissed` keep the on-screen flag that the show timeout reads. Banner and native
 * rendering fall back to a live load from level 0 once the level passes the end of the list.
 */
package com.ads.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.ads.FakeInterActivity;
import com.ads.control.vendors.CallbackHelp;
import com.ads.control.vendors.VendorAdHelp;
import com.ads.control.vendors.fan.FANAdHelp;
import com.ads.control.vendors.google.GoogleAdHelp;
import com.ads.control.vendors.google.GoogleAdManagerHelp;
import com.ads.control.vendors.huawei.HuaweiAdHelp;
import com.ads.control.vendors.mopub.MopubAdHelp;
import com.analytics.AnalyticsHelp;
import com.billing.BillingHelp;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.utils.UtilsApp;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Singleton front end; all vendor dispatch below compares the name found at a level against the
 * NETWORK_ constants, so a name with no matching case is silently skipped unless a default branch
 * says otherwise.
 */
public class AdHelpMain {
    /**
     * TAG is the canonical class name and also serves as the allowlist key in classesDebuged;
     * REASON_SPLASH is matched case-insensitively against the reason strings passed to loadInter
     * and showInterstitial.
     */
    public static String TAG, REASON_SPLASH;

    /**
     * Overwritten at the very end of init, so code running inside init (such as its catch block)
     * still sees the value from before the call.
     */
    public static boolean DEBUG;
    // this is for network ordering
    public final static String NETWORK_FAN = "FAN", NETWORK_FAN_BACKUP = "FAN_BKP";
    /**
     * These strings are the values stored in ordering. FAN_BACKUP goes to the same FAN helper as
     * FAN; only the level passed along differs.
     */
    public final static String NETWORK_ADMOB = "ADMOB", NETWORK_MOPUB = "MOPUB", NETWORK_ADMANAGER = "ADMANAGER";

    /**
     * Only reachable through ordering, which init sets to this single entry for the Huawei app
     * store installer.
     */
    public final static String NETWORK_HUAWEI = "HUAWEI";
    /**
     * Static, set by init and read by Log to print elapsed milliseconds; before init it is 0, so
     * the printed figure is the raw epoch time.
     */
    private static long starting_time;

    /**
     * Built with Arrays.asList, so the list has a fixed size: add or remove throws
     * UnsupportedOperationException.
     */
    public static List<String> testDeviceIds = Arrays.asList("80E528DC7EA9B9787D8701264A0BA2B6", "3AE3CF71E65192B05BABF4B8610466E7");
    /**
     * Static so the remove-ads click handler in renderPreloadedNative can reach the activity
     * without holding a reference of its own; it may be null.
     */
    private static Activity currentActivity = null;

    static {
        TAG = AdHelpMain.class.getCanonicalName();
        DEBUG = false;
        REASON_SPLASH = "SPLASH";
    }

    /**
     * Created lazily by getInstance and never cleared, not even by destroy.
     */
    private static AdHelpMain instance;
    /**
     * Null until init or an outside assignment. init only fills it while it is still null, so a
     * list assigned before init wins, except in a debug build with ads disabled, where it is
     * emptied.
     */
    public static List<String> ordering = null;
    public static long timeLoad = 0;
    /**
     * 60 * 1000 = 60000 ms, one minute.
     */
    public static long TimeReload = 60 * 1000;
    /**
     * Epoch milliseconds compared in isTimeToShowInter. With its start value 0, the interval check
     * passes, because the current epoch time far exceeds any interval.
     */
    public long interLastShown = 0;
    /**
     * Acts as a 0/1 gate: loadInterWithDelay schedules only when it is 0 and the scheduled task
     * brings it back down after loading.
     */
    int pendingDelayedRequests = 0;

    /**
     * Set by onInterShown and cleared by onInterDismissed; the five-second timeout in
     * showInterstitial reads it to decide whether to run the callback itself.
     */
    public boolean isInterOnScreen = false;
    private Context context;
    private boolean isReloaded = false;
    public UnifiedNativeAd unifiedNativeAd;
    /**
     * Reset to false at the start of each loadNative call.
     */
    public boolean nativeAdLoaded = false;

    /**
     * All five helpers stay null until init assigns them at its end; destroy and onResume check
     * for null, but the dispatch methods do not.
     */
    FANAdHelp fanAdHelp = null;
    MopubAdHelp mopubAdHelp = null;
    GoogleAdHelp googleAdHelp = null;
    GoogleAdManagerHelp googleAdManagerHelp = null;
    HuaweiAdHelp huaweiAdHelp = null;
    /**
     * These three branding values are written only by setBrandingInfo and are public for other
     * code to read.
     */
    public String app_title;

    public Drawable app_icon;
    public int app_color;

    /**
     * Fills the tag allowlist that Log filters on. GoogleAdHelp.TAG is not added, so messages
     * logged with that tag through Log are dropped.
     */
    private AdHelpMain() {
        // just for the ads debugging
        classesDebuged.add(VendorAdHelp.TAG);
        classesDebuged.add(FANAdHelp.TAG);
        classesDebuged.add(MopubAdHelp.TAG);
        classesDebuged.add(GoogleAdManagerHelp.TAG);


        classesDebuged.add(HuaweiAdHelp.TAG);
        classesDebuged.add(TAG);
    }

    /**
     * Creates the single instance on the first call and returns the same one afterwards.
     */
    public static AdHelpMain getInstance() {
        if (instance == null) {
            instance = new AdHelpMain();
        }
        return instance;

    }

    /**
     * Shortens or pads a message to a fixed width. With length 100, a 120-character string becomes
     * its first 99 characters plus "..", giving 101 characters, which %100s leaves unpadded. A
     * 10-character string is left-padded with 90 spaces. A null string throws
     * NullPointerException.
     */
    public static String fixedLengthString(String string, int length) {
        if (string.length() > length) {
            string = string.substring(0, length - 1) + "..";
        }
        return String.format("%1$" + length + "s", string);
    }

    /**
     * Static list initialised when the class loads, before the constructor adds to it, so the null
     * check in Log is only reached if the list is later set to null.
     */
    static List<String> classesDebuged = new ArrayList<>();

    /**
     * Prints only messages whose tag is in classesDebuged. The log level comes from the first
     * keyword found in the lowercased text, checked in order: "inter" gives error, then "banner"
     * gives debug, then "init " (with a space) gives verbose, and anything else gives info. So
     * "showInterstitial" logs at error level, and "init banner" logs at debug level because the
     * banner check comes first.
     */
    public static void Log(String tag, String message) {
        if (classesDebuged == null) {
            // DO NOTHING
        } else if (classesDebuged.contains(tag) ){
            // only classes listed in classesDebuged are logged

            message = fixedLengthString(message, 100);

            // The suffix is added after truncation, so it always survives; its "init)" does not
            // match the "init " keyword because the next character is not a space.
            String message1 =  message + " : (" + (Calendar.getInstance().getTimeInMillis() - starting_time) + " ms since init)";
            if (message1.toLowerCase().contains("inter")) {
                Log.e(tag, message1);
            } else if (message1.toLowerCase().contains("banner")) {
                Log.d(tag, message1);
            } else if (message1.toLowerCase().contains("init ")) {
                Log.v(tag, message1);
            } else {
                Log.i(tag, message1);
            }
        }
    }

    /**
     * An instance method that writes the static field shared by all callers.
     */
    public void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }


    /**
     * Releases only the FAN and Ad Manager helpers, leaves the singleton and ordering in place,
     * and always returns true.
     */
    public static boolean destroy() {
        if (instance != null) {
            if (instance.fanAdHelp != null) {
                instance.fanAdHelp.onDestroy();
            }
            if (instance.googleAdManagerHelp != null) {
                instance.googleAdManagerHelp.onDestroy();
            }
        }
        return true;
    }

    public void init(final Context context, boolean DEBUG) {


        try {
            AnalyticsHelp.getInstance().logEvent(AnalyticsHelp.EVENT_AD_MODULE_INIT_START, null);
        } catch (Exception e) {
            Log.e(TAG, "exception = " + e.getMessage());
        }
        Log(TAG, "init");

        // Writes the static starting_time through this; it is the zero point for Log's
        // elapsed-time suffix.
        this.starting_time = Calendar.getInstance().getTimeInMillis();
        isInterOnScreen = false;

        // May be null, for example for a sideloaded install; a null installer is treated below
        // like the Play Store.
        String INSTALLER = UtilsApp.getInstallerID(context);

        Log.d(TAG, "installerID = " + INSTALLER);

        try {
            Map<String, String> parameters = new HashMap<>();
            parameters.put("SOURCE", INSTALLER);
            AnalyticsHelp.getInstance().logEvent(AnalyticsHelp.EVENT_INSTALLER_IDENTIFIED, parameters);
        } catch (Exception e) {
            Log.e(TAG, "exception = " + e.getMessage());
        }

        // A null or Play Store installer gives [FAN, ADMANAGER]. The Huawei store gives [HUAWEI].
        // Any other installer leaves ordering null, so the loop below throws NullPointerException,
        // which the catch reports to analytics; later calls then see a null ordering and run
        // callbacks straight away.
        if (ordering == null) {
            if (INSTALLER == null || UtilsApp.INSTALLER_GOOGLE_PLAYSTORE.equals(INSTALLER)) {
                ordering = Arrays.asList(NETWORK_FAN, NETWORK_ADMANAGER);
            } else if (UtilsApp.INSTALLER_HUAWEI_APPSTORE.equals(INSTALLER)) {
                ordering = Arrays.asList(NETWORK_HUAWEI);
            }
        }
        // In a debug build with ads_enabled false, this empty list replaces even a preset
        // ordering, so no vendor is initialised and every level is out of range.
        if (DEBUG) {
            if (!context.getResources().getBoolean(R.bool.ads_enabled)) {
                Log.d(TAG, "setting ordering to null since ads_enabled is false && it is a debug APP");
                ordering = Arrays.asList();
            }
        }
        try {
            // Initialises each listed vendor once per occurrence. A MOPUB entry also initialises
            // FAN, and names with no case, FAN_BACKUP included, initialise nothing here.
            for (String e : ordering) {
                Log(TAG, "init " + e);
                switch (e) {
                    case NETWORK_FAN:
                        FANAdHelp.getInstance().init(context, DEBUG);
                        break;
                    case NETWORK_MOPUB:
                        FANAdHelp.getInstance().init(context, DEBUG);
                        MopubAdHelp.getInstance().init(context, DEBUG);
                        break;
                    case NETWORK_ADMOB:
                        GoogleAdHelp.getInstance().init(context, DEBUG);
                        break;
                    case NETWORK_ADMANAGER:
                        GoogleAdManagerHelp.getInstance().init(context, DEBUG);
                        break;
                    case NETWORK_HUAWEI:
                        HuaweiAdHelp.getInstance().init(context, DEBUG);
                        break;
                }
            }
        } catch (Exception e) {
            // Still the static value from before this call, because the parameter is copied into
            // it only after this block.
            if (AdHelpMain.DEBUG) {
                Log(TAG, e.getMessage());
            }
            AnalyticsHelp.getInstance().logException(TAG + " > init", e);
        }
        Log(TAG, "package name = " + context.getPackageName());
        // From here on, the toast and timeout checks elsewhere follow this call's debug flag.
        AdHelpMain.DEBUG = DEBUG;

        // Stored so that resource lookups, toasts and starting the fake-inter activity work in
        // later calls; every method below that reads resources fails if init has not run.
        this.context = context;
        fanAdHelp = FANAdHelp.getInstance();
        googleAdHelp = GoogleAdHelp.getInstance();
        googleAdManagerHelp = GoogleAdManagerHelp.getInstance();


        mopubAdHelp = MopubAdHelp.getInstance();
        huaweiAdHelp = HuaweiAdHelp.getInstance();

    }

    /**
     * Stores the title, icon and colour as given; nothing in this class reads them back.
     */
    public void setBrandingInfo(String s, Drawable icon, int color) {
        app_title = s;
        app_icon = icon;
        app_color = color;
    }

    /**
     * Asks the vendor at one level to load an interstitial. The splash and normal branches differ
     * only for Huawei, which gets loadSplash instead of loadInter. A level at or past the end of
     * the list, or an unknown name, does nothing.
     */
    public void loadInter(int network, String loadingFrom) {
        Log(TAG, "-------------------------LOAD NEW LEVEL ( INTER )------------------ level = " + network + ", reason = " + loadingFrom);

        if (ordering != null && ordering.size() > network) {
            String networkName = getNetworkName(network);
            Log(TAG, "loadInter - " + networkName);
            if (REASON_SPLASH.equalsIgnoreCase(loadingFrom)) {
                switch (networkName) {
                    case NETWORK_FAN:
                    case NETWORK_FAN_BACKUP:
                        fanAdHelp.loadInter(network, loadingFrom, true);
                        break;
                    case NETWORK_MOPUB:
                        mopubAdHelp.loadInter(network, loadingFrom, true);
                        break;
                    case NETWORK_ADMOB:
                        googleAdHelp.loadInter(network, loadingFrom, true);
                        break;
                    case NETWORK_ADMANAGER:
                        googleAdManagerHelp.loadInter(network, loadingFrom, true);
                        break;
                    case NETWORK_HUAWEI:
                        huaweiAdHelp.loadSplash(network, loadingFrom, true);
                        break;
                }
            } else {
                switch (networkName) {
                    case NETWORK_FAN:
                    case NETWORK_FAN_BACKUP:
                        fanAdHelp.loadInter(network, loadingFrom, true);
                        break;
                    case NETWORK_MOPUB:
                        mopubAdHelp.loadInter(network, loadingFrom, true);
                        break;
                    case NETWORK_ADMOB:
                        googleAdHelp.loadInter(network, loadingFrom, true);
                        break;
                    case NETWORK_ADMANAGER:
                        googleAdManagerHelp.loadInter(network, loadingFrom, true);
                        break;
                    case NETWORK_HUAWEI:
                        huaweiAdHelp.loadInter(network, loadingFrom, true);
                        break;
                }
            }
        }
        // Only the null case toasts; an empty list fails the size check above without any message.
        if (ordering == null && DEBUG) {
            Toasty.error(context, "Ordering is null").show();
        }

    }

    /**
     * Arms a five-second fallback before delegating. When it fires, it runs the pending callback
     * unless an interstitial has reported itself on screen. Each call replaces the handler field,
     * but runnables posted earlier are not cancelled and still run.
     */
    public void showInterstitial(final Callable<Void> cb, final boolean showOnlyConfigured, final String reason) {
        handler = new Handler(Looper.getMainLooper());

        Log(TAG, "showInterstitial, reason = " + reason);

        // run the callback if no inter is on screen after the timeout
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isInterOnScreen) {
                    Log.e(TAG, "inter callback timeout");
                    runInterCB();
                } else {
                    if(AdHelpMain.DEBUG) {
                        Toasty.info(context, "cannot timeout since the inter is not screen").show();
                    }
                }
            }
        }, 5000);

        // The fourth argument, false, is forwarded as the second argument of showSplash and
        // showInterstitial(int, boolean).
        showInterstitial(cb, showOnlyConfigured, reason, false);
    }

    Handler handler;

     /**
      * Premium only counts when billing is enabled for this app; otherwise ads always proceed.
      */
     boolean isPremium() {
        return BillingHelp.isBillingEnabledForApp(context) && BillingHelp.getInstance().isPremium();
    }

    /**
     * Registers the callback first, so every exit path below, each ending in runInterCB, has
     * something to run. Premium users skip ads entirely. Splash reasons go to showSplash and other
     * reasons go to showInterstitial, both starting at level 0.
     */
    public void showInterstitial(final Callable<Void> cb, final boolean showOnlyConfigured, final String reason, boolean forceShow) {
        Log(TAG, "showInterstitial");

        CallbackHelp.getInstance().addNewCallback(cb);

        if (isPremium()) {
            runInterCB();
            return;
        }
        // check if its long ago since last interstitial
        if (!isTimeToShowInter() && showOnlyConfigured || !context.getResources().getBoolean(R.bool.ads_enabled)) {
            Log(TAG, "not the right time to show inter");
            runInterCB();
        } else if(REASON_SPLASH.equalsIgnoreCase(reason)) {
            showSplash(0, forceShow);
        } else {
            showInterstitial(0, forceShow);
        }
    }


    /**
     * Shows the splash ad at one level. Huawei uses its own showSplash, while the others reuse
     * showInter. An unknown name or an out-of-range level runs the callback at once instead of
     * waiting for the timeout.
     */
    public void showSplash(int network, boolean showOnlyConfigured) {

        Log(TAG, "showSplash - network = " + getNetworkName(network));
        if (ordering != null && ordering.size() > network) {
            String networkName = getNetworkName(network);
            Log(TAG, "showSplash - " + networkName);
            switch (networkName) {
                case NETWORK_FAN:
                case NETWORK_FAN_BACKUP:
                    fanAdHelp.showInter(network, showOnlyConfigured);
                    break;
                case NETWORK_MOPUB:
                    mopubAdHelp.showInter(network, showOnlyConfigured);
                    break;
                case NETWORK_ADMOB:
                    googleAdHelp.showInter(network, showOnlyConfigured);
                    break;
                case NETWORK_ADMANAGER:
                    googleAdManagerHelp.showInter(network, showOnlyConfigured);
                    break;
                case NETWORK_HUAWEI:
                    huaweiAdHelp.showSplash(network);
                    break;
                default:
                    runInterCB();
                    Log.e(TAG, "unknown network found");
                    break;
            }
        } else {
            runInterCB();
        }
    }


    /**
     * Shows the interstitial at one level. For ordering [FAN, ADMANAGER], level 2 equals the size,
     * so the fake interstitial starts if it is enabled and none is on screen. Otherwise the call
     * recurses to level 3, which falls to the last branch: it schedules a delayed reload and then
     * runs the callback.
     */
    public void showInterstitial(int network, boolean showOnlyConfigured) {
        Log(TAG, "showInterstitial - network = " + getNetworkName(network));
        if (ordering != null && ordering.size() > network) {
            String networkName = getNetworkName(network);
            Log(TAG, "showInterstitial - " + networkName);
            switch (networkName) {
                case NETWORK_FAN:
                case NETWORK_FAN_BACKUP:
                    fanAdHelp.showInter(network, showOnlyConfigured);
                    break;
                case NETWORK_MOPUB:
                    mopubAdHelp.showInter(network, showOnlyConfigured);
                    break;
                case NETWORK_ADMOB:
                    googleAdHelp.showInter(network, showOnlyConfigured);
                    break;
                case NETWORK_ADMANAGER:
                    googleAdManagerHelp.showInter(network, showOnlyConfigured);
                    break;
                case NETWORK_HUAWEI:
                    huaweiAdHelp.showInter(network, showOnlyConfigured);
                    break;
            }
        } else if (ordering == null) {
            Log(TAG, "ordering is NULL");
            runInterCB();
        } else if (network == ordering.size()) {
            // all networks tried. show the fake inter if it is enabled

            if (!isInterOnScreen && context.getResources().getBoolean(R.bool.fake_inter_enabled)) {
                Log(TAG, "showInterstitial - FakeInter");
                // The fake interstitial path starts an activity and does not run the callback
                // here.
                Intent intent = new Intent(context, FakeInterActivity.class);
                // context may be the application context rather than an Activity, and starting an
                // activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                showInterstitial(network + 1, showOnlyConfigured);
            }
        } else {
            loadInterWithDelay();
            runInterCB();
        }
    }

    /**
     * All interstitial exits funnel through here, so the callback registered in showInterstitial
     * runs via CallbackHelp.
     */
    public void runInterCB() {
        CallbackHelp.getInstance().runCallback();
    }

    /**
     * Compares milliseconds since interStartShown... rather, since interLastShown, against
     * inter_interval seconds, using a strict greater-than. With an interval of 30 and the last
     * show 20 s ago, 20000 > 30000 is false, so the ad is held back. The int product overflows for
     * intervals above about 2147483 seconds.
     */
    private boolean isTimeToShowInter() {
        long currentMillis = System.currentTimeMillis();
        boolean isTimeToShow = currentMillis - interLastShown > context.getResources().getInteger(R.integer.inter_interval) * 1000;
        Log(TAG, "long ago? =" + isTimeToShow + " current = " + (currentMillis - interLastShown) / 1000 + " ( allow when = " + context.getResources().getInteger(R.integer.inter_interval) + ")");

        return isTimeToShow;
    }

    /**
     * Schedules one interstitial load from level 0 on the main thread after half the configured
     * interval. Integer division runs first: an interval of 45 gives 45 / 2 = 22, so 22000 ms.
     * While a load is pending, further calls only log.
     */
    private void loadInterWithDelay() {

        Log(TAG, "loadInterWithDelay, pendingDelayedRequests =" + pendingDelayedRequests);
        if (pendingDelayedRequests == 0) {
            pendingDelayedRequests++;
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log(TAG, "start loading interstitial");
                    loadInter(0, "delayed load");
                    // Decremented after loadInter returns, so the gate reopens even if the vendor
                    // load is still in progress.
                    pendingDelayedRequests--;
                }
                // load the interstitial after half the configured amount of time
            }, context.getResources().getInteger(R.integer.inter_interval) / 2 * 1000);
        }
    }


    /**
     * Analytics failures are swallowed so they cannot stop the flag from being set. Setting
     * isInterOnScreen stops the five-second timeout from running the callback itself, and a reload
     * is queued for the next show.
     */
    public void onInterShown() {
        try {
            HashMap<String, String> params = new HashMap();
            AnalyticsHelp.getInstance().logEvent(AnalyticsHelp.EVENT_INTER_SHOWN, params);
        } catch (Exception e) {
        }
        try {
            isInterOnScreen = true;
            loadInterWithDelay();
        } catch (Exception e) {
            AnalyticsHelp.getInstance().logException(TAG + " > onInterShown", e);
            e.printStackTrace();
        }
    }

    /**
     * Clears the on-screen flag so later timeouts and the fake-inter check behave normally;
     * running the callback is left to other code.
     */
    public void onInterDismissed() {
        try {
            Map params = new HashMap();
            AnalyticsHelp.getInstance().logEvent(AnalyticsHelp.EVENT_INTER_CLOSED, params);
        } catch (Exception e) {
        }

        isInterOnScreen = false;
    }


    /**
     * Live banner load at one level. container must be non-null and hold both shimmer_container
     * and banner_container, because both are looked up on it without a null check. The shimmer
     * starts before dispatch, and the vendor helper receives it to stop.
     */
    @Deprecated
    public void loadBanner(final Activity activity, final View container, final int serial) {

        final ShimmerFrameLayout shimmerContainer = container.findViewById(R.id.shimmer_container);
        shimmerContainer.setVisibility(View.VISIBLE);
        shimmerContainer.startShimmer();
        final LinearLayout adPlaceholder = container.findViewById(R.id.banner_container);

        // A null ordering counts as no networks. Names without a banner case, Huawei included,
        // hide the placeholder and stop the shimmer.
        if (ordering != null && ordering.size() > serial) {
            String networkName = getNetworkName(serial);
            Log(TAG, "loadBanner - " + networkName);
            switch (networkName) {
                case NETWORK_FAN:
                case NETWORK_FAN_BACKUP:
                    fanAdHelp.loadBanner(activity, container, serial, adPlaceholder, shimmerContainer);
                    break;
                case NETWORK_MOPUB:
                    mopubAdHelp.loadBanner(activity, container, serial, adPlaceholder, shimmerContainer);
                    break;
                case NETWORK_ADMOB:
                    googleAdHelp.loadBanner(activity, container, serial, adPlaceholder, shimmerContainer);
                    break;
                case NETWORK_ADMANAGER:
                    googleAdManagerHelp.loadBanner(activity, container, serial, adPlaceholder, shimmerContainer);
                    break;
                default:
                    adPlaceholder.setVisibility(View.GONE);
                    shimmerContainer.stopShimmer();
                    shimmerContainer.setVisibility(View.GONE);
                    break;
            }
        } else {
            adPlaceholder.setVisibility(View.GONE);
            shimmerContainer.stopShimmer();
            shimmerContainer.setVisibility(View.GONE);
        }
    }


    /**
     * Live native load at one level. When container is null, the placeholder and shimmer are
     * searched in the activity's own layout. An out-of-range level or a null ordering hides the
     * shimmer and, when one is given, the container.
     */
    @Deprecated
    public void loadNative(final Activity activity, final View container, final int serial) {
        Log(TAG, "load native, network = " + getNetworkName(serial));

        nativeAdLoaded = false;
        final FrameLayout adPlaceholder;
        final ShimmerFrameLayout shimmerContainer;
        if (container == null) {
            adPlaceholder = activity.findViewById(R.id.fl_adplaceholder);
            shimmerContainer = activity.findViewById(R.id.shimmer_container);
        } else {
            adPlaceholder = container.findViewById(R.id.fl_adplaceholder);
            shimmerContainer = container.findViewById(R.id.shimmer_container);
        }
        if (shimmerContainer != null) {
            shimmerContainer.setVisibility(View.VISIBLE);
            shimmerContainer.startShimmer();
        } else {
            Log(TAG, "container shimmer still null");
        }

        if (ordering != null && ordering.size() > serial) {
            // Reads the list directly; the size check above already guarantees the index is valid,
            // so this matches getNetworkName.
            String networkName = ordering.get(serial);
            Log(TAG, "loadNative - " + networkName);
            switch (networkName) {
                case NETWORK_FAN:
                    fanAdHelp.loadNative(activity, container, serial, shimmerContainer, adPlaceholder);
                    break;
                case NETWORK_MOPUB:
                    mopubAdHelp.loadNative(activity, container, serial, shimmerContainer, adPlaceholder);
                    break;
                case NETWORK_ADMOB:
                    googleAdHelp.loadNative(activity, container, serial, shimmerContainer, adPlaceholder);
                    break;
                case NETWORK_ADMANAGER:
                    googleAdManagerHelp.loadNative(activity, container, serial, shimmerContainer, adPlaceholder);
                    break;
            }
        } else {
            if (shimmerContainer != null) {
                shimmerContainer.stopShimmer();
                shimmerContainer.setVisibility(View.GONE);
            }
            if (container != null) {
                container.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Rebuilt on each showExitDialog call, so it always holds the dialog built most recently.
     */
    AlertDialog exitDialog = null;

    /**
     * Inflates R.layout.exit_dialog into a new dialog without showing it.
     */
    public void createExitDialog(Activity activity) {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        View dialogView = activity.getLayoutInflater().inflate(R.layout.exit_dialog, null);
        dialogBuilder.setView(dialogView);
        exitDialog = dialogBuilder.create();
    }

    /**
     * Builds and shows the exit dialog, then renders the preloaded native ad from level 0 inside
     * it. Views are looked up only after show(), because the dialog installs its content when it
     * is first shown and findViewById returns null before that. Without a callback, the disconnect
     * button finishes the activity; with one, it calls it and prints any exception.
     */
    public void showExitDialog(final Activity activity, final Callable<Void> cb) {
        Log(TAG, "showExitDialog");
        createExitDialog(activity);

        if (exitDialog != null) {
            exitDialog.show();

            // if the exitdialog layout doenst have this view, it will end in exception
            View container = exitDialog.findViewById(R.id.rootNativeAdView);
            if (container == null) {
                Log(TAG, "rootNativeAdView is null");
            }
            // A null container makes renderPreloadedNative search the activity layout instead of
            // the dialog.
            renderPreloadedNative(0, activity, container);
            exitDialog.findViewById(R.id.btn_disconnect).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (cb == null) {
                        activity.finish();
                    } else {
                        try {
                            cb.call();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            exitDialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    exitDialog.dismiss();
                }
            });
        }
    }

    /**
     * Only the MoPub helper receives resume events; nothing is forwarded until init has assigned
     * it.
     */
    public void onResume(Activity activity) {
        if (mopubAdHelp != null) {
            mopubAdHelp.onResume(activity);
        }
    }

    /**
     * Asks one level's vendor to preload a banner, doing nothing for premium users. Names without
     * a case, unknown ones for example, are skipped without a log line beyond the name.
     */
    public void preloadBanner(int network, Activity activity) {

        Log(TAG, "preloadBanner");

        if (isPremium()) {
            Log(TAG, "preload banner cancelled");
            return;
        }

        // A null ordering counts as no networks. A position past the end only logs.
        if (ordering != null && ordering.size() > network) {
            String networkName = getNetworkName(network);
            Log(TAG, "preloadBanner - " + networkName);
            switch (networkName) {
                case NETWORK_FAN:
                case NETWORK_FAN_BACKUP:
                    fanAdHelp.preloadBanner(network, activity, true);
                    break;
                case NETWORK_MOPUB:
                    mopubAdHelp.preloadBanner(network, activity, true);
                    break;
                case NETWORK_HUAWEI:
                    huaweiAdHelp.preloadBanner(network, activity, true);
                    break;
                case NETWORK_ADMOB:
                    googleAdHelp.preloadBanner(network, activity, true);
                    break;
                case NETWORK_ADMANAGER:
                    googleAdManagerHelp.preloadBanner(network, activity, true);
                    break;
            }
        } else {
            Log(TAG, "nothing to preload. ordering is empty");
        }
    }

    /**
     * Shows a preloaded banner at one level, doing nothing for premium users. The placeholder and
     * shimmer come from container, or from the activity when container is null, but
     * banner_container is always taken from container. Its old views are removed first so banners
     * do not pile up. Past the end of the list, a live load restarts from level 0.
     */
    public void renderPreloadedBanner(int network, Activity activity, View container) {
        Log.d(TAG, "renderPreloadedBanner, level = " + network);

        if (isPremium()) {
            return;
        }

        FrameLayout adPlaceholder;
        final ShimmerFrameLayout shimmerContainer;
        if (container == null) {
            adPlaceholder = activity.findViewById(R.id.fl_adplaceholder);
            shimmerContainer = activity.findViewById(R.id.shimmer_container);
        } else {
            adPlaceholder = container.findViewById(R.id.fl_adplaceholder);
            shimmerContainer = container.findViewById(R.id.shimmer_container);
        }


        shimmerContainer.setVisibility(View.VISIBLE);
        shimmerContainer.startShimmer();
        final LinearLayout adContainer = container.findViewById(R.id.banner_container);
        adContainer.removeAllViews();
        Log(TAG, "renderPreloadedBanner");
        if (ordering != null && ordering.size() > network) {
            String networkName = getNetworkName(network);
            Log(TAG, "renderPreloadedBanner - " + networkName);
            switch (networkName) {
                case NETWORK_FAN:
                case NETWORK_FAN_BACKUP:
                    fanAdHelp.renderPreloadedBanner(network, activity, shimmerContainer, adPlaceholder, adContainer, container);
                    break;
                case NETWORK_MOPUB:
                    mopubAdHelp.renderPreloadedBanner(network, activity, shimmerContainer, adPlaceholder, adContainer, container);
                    break;
                case NETWORK_HUAWEI:
                    huaweiAdHelp.renderPreloadedBanner(network, activity, shimmerContainer, adPlaceholder, adContainer, container);
                    break;
                case NETWORK_ADMOB:
                    googleAdHelp.renderPreloadedBanner(network, activity, shimmerContainer, adPlaceholder, adContainer, container);
                    break;
                case NETWORK_ADMANAGER:
                    googleAdManagerHelp.renderPreloadedBanner(network, activity, shimmerContainer, adPlaceholder, adContainer, container);
                    break;
            }
        } else {
            Log(TAG, "nothing to render from preloads(Banner). all levels tried. Trying live load");
            loadBanner(activity, container, 0);
        }
    }

    /**
     * Safe lookup used by every dispatcher. It returns the literal text "null" for a negative
     * index, an index past the end or a null ordering, and that text matches no NETWORK_ case. For
     * [FAN, ADMANAGER], 1 gives "ADMANAGER" while 2 and -1 both give "null".
     */
    public static String getNetworkName(int network) {

        if (ordering != null && network < ordering.size() && network > -1) {
            return ordering.get(network);
        } else {
            return "null";
        }
    }

    /**
     * Same shape as preloadBanner but for native ads: premium users are skipped, and past the end
     * only logs.
     */
    public void preloadNative(int level, Activity activity) {
        Log(TAG, "preloadNative");

        if (isPremium()) {
            Log(TAG, "preload native cancelled");
            return;
        }

        if (ordering != null && ordering.size() > level) {
            String networkName = getNetworkName(level);
            Log(TAG, "preloadNative - " + networkName);
            switch (networkName) {
                case NETWORK_FAN:
                case NETWORK_FAN_BACKUP:
                    fanAdHelp.preloadNative(level, activity, true);
                    break;
                case NETWORK_MOPUB:
                    mopubAdHelp.preloadNative(level, activity, true);
                    break;
                case NETWORK_HUAWEI:
                    huaweiAdHelp.preloadNative(level, activity,true);
                    break;
                case NETWORK_ADMOB:
                    googleAdHelp.preloadNative(level, activity, true);
                    break;
                case NETWORK_ADMANAGER:
                    googleAdManagerHelp.preloadNative(level, activity, true);
                    break;
            }

        } else {
            Log(TAG, "nothing to preload. Tried everything");
        }
    }


    /**
     * Renders a preloaded native ad at one level. Premium users get the shimmer and its parent
     * hidden. When billing is enabled, a view tagged "remove_ads" in the shimmer's parent, which
     * is cast to LinearLayout, is shown and opens the billing feature explainer on
     * currentActivity. Past the end of the list, a live loadNative restarts from level 0.
     */
    public void renderPreloadedNative(int network, final Activity activity, View view) {
        Log(TAG, "renderPreloadedNative, network = " + getNetworkName(network));
        final FrameLayout adPlaceholder;
        final ShimmerFrameLayout shimmerContainer;
        if (view == null) {
            adPlaceholder = activity.findViewById(R.id.fl_adplaceholder);
            shimmerContainer = activity.findViewById(R.id.shimmer_container);
        } else {
            adPlaceholder = view.findViewById(R.id.fl_adplaceholder);
            shimmerContainer = view.findViewById(R.id.shimmer_container);
        }

        if (isPremium()) {
            if (shimmerContainer != null) {
                shimmerContainer.setVisibility(View.GONE);
                ((View) shimmerContainer.getParent()).setVisibility(View.GONE);
            }
            return;
        }


        if (BillingHelp.isBillingEnabledForApp(context)) {

            Log.d(TAG, "billing enabled");

            // Guarded by the null check so a layout without a shimmer skips the remove-ads setup
            // instead of failing.
            View TV_remove_ads = shimmerContainer == null ? null : ((LinearLayout) shimmerContainer.getParent()).findViewWithTag("remove_ads");
            if (TV_remove_ads != null) {
                TV_remove_ads.setVisibility(View.VISIBLE);
                TV_remove_ads.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Map<String, String> parameters = new HashMap<>();
                            parameters.put("location", "remove_ads_native_ad");

                            AnalyticsHelp.getInstance().logEvent(AnalyticsHelp.EVENT_PRO_BUTTON_PRESSED, parameters);
                        } catch (Exception e) {

                        }
                        // The click may happen after the activity has changed, so the static
                        // current activity is used and the click is ignored when it is null.
                        if (currentActivity != null) {
                            BillingHelp.getInstance().openFeatureExplainer(currentActivity);
                        }
                    }
                });

            }
        }


        // The shimmer starts before dispatch, and the vendor helper receives it to stop once the
        // ad is placed.
        if (shimmerContainer != null) {
            shimmerContainer.setVisibility(View.VISIBLE);
            shimmerContainer.startShimmer();
        } else {
            Log(TAG, "container shimmer still null");
        }

        Log(TAG, "renderPreloadedNative");
        if (ordering != null && ordering.size() > network) {
            String networkName = getNetworkName(network);
            Log(TAG, "renderPreloadedNative - " + networkName);
            switch (networkName) {
                case NETWORK_FAN:
                case NETWORK_FAN_BACKUP:
                    fanAdHelp.renderPreloadedNative(network, activity, shimmerContainer, adPlaceholder, view);
                    break;
                case NETWORK_MOPUB:
                    mopubAdHelp.renderPreloadedNative(network, activity, shimmerContainer, adPlaceholder, view);
                    break;
                case NETWORK_HUAWEI:
                    huaweiAdHelp.renderPreloadedNative(network, activity, shimmerContainer, adPlaceholder, view);
                    break;
                case NETWORK_ADMOB:
                    googleAdHelp.renderPreloadedNative(network, activity, shimmerContainer, adPlaceholder, view);
                    break;
                case NETWORK_ADMANAGER:
                    googleAdManagerHelp.renderPreloadedNative(network, activity, shimmerContainer, adPlaceholder, view);
                    break;
            }
        } else {
            Log(TAG, "nothing to render from preloads (Native). all levels tried. Trying live load");
            loadNative(activity, view, 0);
        }
    }
}
