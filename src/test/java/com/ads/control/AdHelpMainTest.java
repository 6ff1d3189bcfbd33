/*
 * Drives the AdHelpMain singleton under Robolectric. Each test picks a network ordering, then
 * checks interstitials, banners, native blocks, the exit dialog, the debug screen or logging by
 * clicking views and advancing the main looper's clock. The singleton and the billing state
 * outlive a test, so setUp clears the interstitial flags, points the singleton at a fresh activity
 * and saves an empty purchase list so that no test starts premium. Delays are simulated with
 * idle(ms), which makes timing checks exact: the callback timeout is pinned between 4.9 and 5.1
 * seconds without real waiting.
 */
package com.ads.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ads.DebugAdActivity;
import com.ads.FakeInterActivity;
import com.ads.control.vendors.huawei.HuaweiSplashActivity;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.billing.BillingEnabledActivity;
import com.billing.FeatureExplainerBillingActivityNative;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class AdHelpMainTest {
    /**
     * Response code 0 is the billing library's OK code. It is used both to reset billing in setUp
     * and to report a purchase in the premium test.
     */
    static final BillingResult OK = BillingResult.newBuilder().setResponseCode(0).build();
    AdHelpMain ads;
    Activity activity;
    /**
     * Counts runs of cb. As an instance field it starts at 0 in every test, because JUnit builds a
     * fresh instance per test method.
     */
    int calls;
    Callable<Void> cb = new Callable<Void>() {
        @Override
        public Void call() {
            calls++;
            return null;
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ads = AdHelpMain.getInstance();
        // These two fields live on the shared singleton. A leftover true would send
        // showInterstitial straight to the callback, and a recent timestamp would trigger the
        // interval skip checked below.
        ads.isInterOnScreen = false;
        ads.interLastShown = 0;
        ads.setCurrentActivity(activity);
        // BillingHelp outlives a test: saving no subscription makes the user unpaid again.
        Robolectric.buildActivity(BillingEnabledActivity.class).get().onPurchasesUpdated(OK, Collections.<Purchase>emptyList());
    }

    void start(String... networks) {
        // Sets the ordering before init runs. The installer test instead sets it to null so that
        // init chooses one; here the list names only the networks a test wants.
        AdHelpMain.ordering = Arrays.asList(networks);
        ads.init(activity, false);
    }

    static void idle(long ms) {
        // Advances the looper clock by ms and runs every task due within that span; idle(0) runs
        // only the tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    Intent nextStarted() {
        // Returns and consumes the next recorded started intent, or null when none is left. Tests
        // use the null to prove that no screen was opened.
        return shadowOf(activity.getApplication()).getNextStartedActivity();
    }

    View block(int layout) {
        // Inflated without a parent and then set as content, so the render methods see the block
        // attached to the activity's window.
        View view = activity.getLayoutInflater().inflate(layout, null);
        activity.setContentView(view);
        return view;
    }

    @Test
    public void installerChoosesTheOrdering() {
        // Each pair is an installer package and the expected ordering. A null installer gets the
        // same list as the Play Store package, and an unlisted store leaves the ordering null.
        String[][] cases = {{null, "[FAN, ADMANAGER]"}, {"com.android.vending", "[FAN, ADMANAGER]"}, {"com.huawei.appmarket", "[HUAWEI]"}, {"com.other.store", null}};
        for (String[] c : cases) {
            activity.getPackageManager().setInstallerPackageName(activity.getPackageName(), c[0]);
            // Reset on every pass so init must choose again instead of keeping the previous case's
            // list.
            AdHelpMain.ordering = null;
            ads.init(activity, false);
            assertEquals(c[1], AdHelpMain.ordering == null ? null : AdHelpMain.ordering.toString());
        }
    }

    @Test
    public void loadedInterIsShownAndItsCloseRunsTheCallbackOnce() throws Exception {
        start("FAN");
        ads.loadInter(0, "test");
        // Lets the posted load finish, so the show below finds a ready interstitial.
        idle(0);
        ads.showInterstitial(cb, false, "test");
        idle(0);
        assertTrue(ads.isInterOnScreen);
        assertTrue(ads.interLastShown > 0);
        ShadowDialog.getLatestDialog().findViewById(android.R.id.closeButton).performClick();
        // 6 s is past the 5 s timeout, so a second run from the timeout after the close would show
        // as calls == 2.
        idle(6000);
        assertEquals(1, calls);
        assertFalse(ads.isInterOnScreen);
    }

    @Test
    public void pastTheLastLevelTheBrandedFakeInterIsShownAndClosed() {
        // The title and the last colour are what the fake screen shows. The root's background is
        // RED, not the blue drawable.
        ads.setBrandingInfo("Brand", new ColorDrawable(Color.BLUE), Color.RED);
        start("ADMOB");
        ads.showInterstitial(cb, false, "test");
        // Builds the recorded intent into a real activity so that its views can be read.
        FakeInterActivity fake = Robolectric.buildActivity(FakeInterActivity.class, nextStarted()).setup().get();
        assertEquals("Brand", ((TextView) fake.findViewById(R.id.fake_inter_title)).getText().toString());
        assertEquals(Color.RED, ((ColorDrawable) fake.findViewById(R.id.fake_inter_root).getBackground()).getColor());
        assertTrue(ads.isInterOnScreen);
        // Closing runs the callback once and finishes the fake screen.
        fake.findViewById(R.id.fake_inter_close).performClick();
        assertEquals(1, calls);
        assertTrue(fake.isFinishing());
    }

    @Test
    public void timeoutRunsTheCallbackWhenNoInterReachesTheScreen() {
        start("ADMOB");
        ads.showInterstitial(cb, false, "test");
        // The callback must not run at 4.9 s and must have run by 5.1 s, which pins the timeout
        // near 5 s.
        idle(4900);
        assertEquals(0, calls);
        idle(200);
        assertEquals(1, calls);
    }

    @Test
    public void withAnInterOnScreenTheWalkEndsWithTheCallbackAndNoFakeInter() {
        start("ADMOB");
        // With an interstitial already marked on screen, the call returns through the callback at
        // once and starts nothing.
        ads.isInterOnScreen = true;
        ads.showInterstitial(cb, false, "test");
        assertEquals(1, calls);
        assertNull(nextStarted());
    }

    @Test
    public void intervalRuleSkipsOnlyConfiguredShows() {
        start("ADMOB");
        // A show at this very moment. The first call passes true and is skipped, with the callback
        // and no screen. The second passes false and reaches the fake interstitial anyway, so the
        // flag alone opts into the interval rule.
        ads.interLastShown = System.currentTimeMillis();
        ads.showInterstitial(cb, true, "test");
        assertEquals(1, calls);
        assertNull(nextStarted());
        ads.showInterstitial(cb, false, "test");
        assertEquals(FakeInterActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void premiumUserSkipsStraightToTheCallback() throws Exception {
        start("ADMOB");
        BillingEnabledActivity billing = Robolectric.buildActivity(BillingEnabledActivity.class).setup().get();
        // A purchased (state 0), acknowledged monthly subscription makes the user premium, so
        // showInterstitial only runs the callback.
        billing.onPurchasesUpdated(OK, Collections.singletonList(new Purchase("{\"productId\":\"monthly_subscription\",\"purchaseState\":0,\"acknowledged\":true}", "s")));
        ads.showInterstitial(cb, false, "test");
        assertEquals(1, calls);
        assertNull(nextStarted());
    }

    @Test
    public void huaweiSplashIsShownAndItsDismissalRunsTheCallback() {
        start("HUAWEI");
        // With the HUAWEI network and the splash reason, a splash activity is started instead of a
        // dialog. It counts as on screen until its close button runs the callback.
        ads.showInterstitial(cb, false, AdHelpMain.REASON_SPLASH);
        Intent splash = nextStarted();
        assertEquals(HuaweiSplashActivity.class.getName(), splash.getComponent().getClassName());
        Activity splashActivity = Robolectric.buildActivity(HuaweiSplashActivity.class, splash).setup().get();
        idle(0);
        assertTrue(ads.isInterOnScreen);
        splashActivity.findViewById(android.R.id.closeButton).performClick();
        assertEquals(1, calls);
        assertFalse(ads.isInterOnScreen);
    }

    @Test
    public void preloadedBannerIsRenderedAndTheWalkFallsBackToALiveLoad() {
        // The first half renders a preloaded banner: one child goes into the container and the
        // shimmer is hidden. The second half switches to FAN and calls destroy() before rendering,
        // and the container still gets one child once the looper runs.
        start("HUAWEI");
        ads.preloadBanner(0, activity);
        idle(0);
        View banner = block(R.layout.layout_ad_banner);
        ads.renderPreloadedBanner(0, activity, banner);
        assertEquals(1, ((ViewGroup) banner.findViewById(R.id.banner_container)).getChildCount());
        assertEquals(View.GONE, banner.findViewById(R.id.shimmer_container).getVisibility());

        start("FAN");
        AdHelpMain.destroy();
        banner = block(R.layout.layout_ad_banner);
        ads.renderPreloadedBanner(0, activity, banner);
        idle(0);
        assertEquals(1, ((ViewGroup) banner.findViewById(R.id.banner_container)).getChildCount());
    }

    @Test
    public void preloadedNativeIsRenderedWithRemoveAdsAndTheWalkFallsBackToALiveLoad() {
        // Renders the native ad preloaded at index 0 and checks its visible remove-ads view, which
        // opens the paywall.
        start("HUAWEI");
        ads.preloadNative(0, activity);
        idle(0);
        View nativeBlock = block(R.layout.layout_ad_native);
        ads.renderPreloadedNative(0, activity, nativeBlock);
        assertEquals(1, ((ViewGroup) nativeBlock.findViewById(R.id.fl_adplaceholder)).getChildCount());
        View removeAds = nativeBlock.findViewWithTag("remove_ads");
        assertEquals(View.VISIBLE, removeAds.getVisibility());
        removeAds.performClick();
        assertEquals(FeatureExplainerBillingActivityNative.class.getName(), nextStarted().getComponent().getClassName());

        start("FAN");
        nativeBlock = block(R.layout.layout_ad_native);
        // Index 1 was never preloaded, so this render must fill the placeholder by itself once the
        // looper runs.
        ads.renderPreloadedNative(1, activity, nativeBlock);
        idle(0);
        assertEquals(1, ((ViewGroup) nativeBlock.findViewById(R.id.fl_adplaceholder)).getChildCount());
    }

    @Test
    public void withNoNetworksTheBannerAndNativeBlocksAreHidden() {
        // An unlisted installer leaves the ordering null. The banner container and the native root
        // are then hidden, and the debug screen lists no networks.
        activity.getPackageManager().setInstallerPackageName(activity.getPackageName(), "com.other.store");
        AdHelpMain.ordering = null;
        ads.init(activity, false);
        ads.preloadBanner(0, activity);
        ads.preloadNative(0, activity);
        View banner = block(R.layout.layout_ad_banner);
        ads.renderPreloadedBanner(0, activity, banner);
        assertEquals(View.GONE, banner.findViewById(R.id.banner_container).getVisibility());
        View nativeBlock = block(R.layout.layout_ad_native);
        ads.renderPreloadedNative(0, activity, nativeBlock);
        assertEquals(View.GONE, nativeBlock.getVisibility());
        DebugAdActivity debug = Robolectric.buildActivity(DebugAdActivity.class).setup().get();
        assertEquals(0, ((ViewGroup) debug.findViewById(R.id.ordering_container)).getChildCount());

        AdHelpMain.ordering = Collections.emptyList();
        nativeBlock = block(R.layout.layout_ad_native);
        // The block passed is null, yet the assertion reads the shimmer from the layout set as the
        // activity's content; this render must neither throw nor leave that shimmer showing.
        ads.renderPreloadedNative(0, activity, null);
        assertEquals(View.GONE, nativeBlock.findViewById(R.id.shimmer_container).getVisibility());
    }

    @Test
    public void exitDialogDisconnectRunsTheCallbackOrFinishesAndCancelCloses() {
        start("HUAWEI");
        // With a callback, disconnect runs it and leaves the activity open, and cancel dismisses
        // the dialog. With a null callback, disconnect finishes the activity instead.
        ads.showExitDialog(activity, cb);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_disconnect).performClick();
        assertEquals(1, calls);
        assertFalse(activity.isFinishing());
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
        ads.showExitDialog(activity, null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_disconnect).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void debugScreenListsEachNetworkAndItsButtonsWork() {
        // The debug screen adds one text view per network, in ordering order. Each text holds
        // "network = <name>" followed by its interstitial id from the resources.
        start("FAN", "ADMANAGER");
        DebugAdActivity debug = Robolectric.buildActivity(DebugAdActivity.class).setup().get();
        ViewGroup ordering = debug.findViewById(R.id.ordering_container);
        assertEquals(2, ordering.getChildCount());
        assertTrue(((TextView) ordering.getChildAt(0)).getText().toString().contains("network = FAN\ninter = " + debug.getString(R.string.fb_inter)));
        assertTrue(((TextView) ordering.getChildAt(1)).getText().toString().contains("inter = " + debug.getString(R.string.admanager_inter)));
        // The show button fills the debug banner container once the looper runs, and the hide
        // button empties it again.
        debug.findViewById(R.id.show_banner).performClick();
        idle(0);
        ViewGroup banner = debug.findViewById(R.id.banner_container);
        assertEquals(1, banner.getChildCount());
        debug.findViewById(R.id.hide_banner).performClick();
        assertEquals(0, banner.getChildCount());
        debug.findViewById(R.id.show_exit_dialog).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_disconnect).performClick();
        assertTrue(debug.isFinishing());
    }

    @Test
    public void logLevelFollowsTheMessageAndUnregisteredTagsAreDropped() {
        // Creating the singleton first means any logging it does falls before clear() and does not
        // shift the indexes read below.
        AdHelpMain.getInstance();
        ShadowLog.clear();
        // The level follows the message text. For example, "inter and banner" logs at ERROR,
        // "banner" at DEBUG, "init x" at VERBOSE and anything else at INFO.
        String[] messages = {"inter and banner", "banner", "init x", "other"};
        int[] levels = {Log.ERROR, Log.DEBUG, Log.VERBOSE, Log.INFO};
        for (int i = 0; i < messages.length; i++) {
            AdHelpMain.Log(AdHelpMain.TAG, messages[i]);
            assertEquals(levels[i], ShadowLog.getLogsForTag(AdHelpMain.TAG).get(i).type);
        }
        // A tag that was never registered logs nothing at all.
        AdHelpMain.Log("unregistered", "inter");
        assertTrue(ShadowLog.getLogsForTag("unregistered").isEmpty());
        // At width 5, a longer text keeps four characters and gains "..", while a shorter one is
        // left-padded with spaces to the width.
        assertEquals("abcd..", AdHelpMain.fixedLengthString("abcdefg", 5));
        assertEquals("  abc", AdHelpMain.fixedLengthString("abc", 5));
    }
}
