/*
 * Exercises the paywall, subscription details and purchase history screens under Robolectric,
 * feeding purchases straight into onPurchasesUpdated as the billing library would. With no store
 * connection, the paywall keeps its layout's prices and answers a plan click with a toast. A
 * reported purchase makes BillingHelp premium, swaps the paywall to its manage card and is read
 * again by the next paywall opened. The last test checks that when the billing_enabled resource is
 * false, ads ignore premium.
 */
package com.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ads.control.AdHelpMain;
import com.ads.control.R;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BillingScreensTest {
    /**
     * The store's subscription page. The per-plan links add sku and package query parameters to
     * it.
     */
    private static final String STORE = "https://play.google.com/store/account/subscriptions";

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the paywall as the remove-ads view does. */
    private static FeatureExplainerBillingActivityNative openPaywall() throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);
        // The helper only records an intent on the host. Building the paywall from that intent
        // passes it whatever the helper put in.
        BillingHelp.getInstance().openFeatureExplainer(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        FeatureExplainerBillingActivityNative a =
                Robolectric.buildActivity(FeatureExplainerBillingActivityNative.class, intent).setup().get();
        idle();
        return a;
    }

    /** As the billing library reports a completed purchase. */
    private static void purchase(BillingEnabledActivity a, String sku) throws Exception {
        // A purchased (state 0), acknowledged purchase of the given sku, with a fixed token and
        // signature.
        a.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(0).build(), Collections.singletonList(
                new Purchase("{\"productId\":\"" + sku + "\",\"purchaseState\":0,\"purchaseToken\":\"t\",\"acknowledged\":true}", "s")));
        idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String started(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        // Explicit intents are compared by class name and store links by their data URI, so one
        // string check covers both.
        return i.getComponent() == null ? i.getDataString() : i.getComponent().getClassName();
    }

    @Test
    public void paywallWithoutStoreKeepsLayoutPricesAndItsHandlers() throws Exception {
        FeatureExplainerBillingActivityNative a = openPaywall();
        // With no store, the layout's own price text stays and the features list holds its two
        // items.
        assertEquals("Subscribe monthly", text(a, R.id.pricing_mo));
        assertEquals(2, ((ViewGroup) a.findViewById(R.id.features_list)).getChildCount());
        assertFalse(BillingHelp.getInstance().isPremium());
        a.findViewById(R.id.year_card).performClick();
        assertEquals("Subscription is not available right now", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.close_btn).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void purchaseReportedByBillingShowsManageCard() throws Exception {
        FeatureExplainerBillingActivityNative a = openPaywall();
        purchase(a, "annual_subscription");
        // A purchase on the paywall hides the monthly plan card, and the manage card opens the
        // subscription details.
        assertTrue(BillingHelp.getInstance().isPremium());
        assertEquals(View.GONE, a.findViewById(R.id.mo_card).getVisibility());
        a.findViewById(R.id.manage_card).performClick();
        assertEquals(SubscriptionDetailsActivity.class.getName(), started(a));
        // the next paywall reads the saved subscription
        assertEquals(View.VISIBLE, openPaywall().findViewById(R.id.manage_card).getVisibility());
    }

    @Test
    public void overflowMenuActions() throws Exception {
        FeatureExplainerBillingActivityNative a = openPaywall();
        a.findViewById(R.id.billing_options).performClick();
        Menu menu = ShadowPopupMenu.getLatestPopupMenu().getMenu();
        a.onMenuItemClick(menu.findItem(R.id.action_contact_us));
        // createChooser wraps the mail intent in EXTRA_INTENT, so the address and subject are read
        // from there.
        Intent mail = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:support@example.com", mail.getDataString());
        assertEquals("[AdsControl] : Support for Pro Version", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        a.onMenuItemClick(menu.findItem(R.id.action_restore_purchase));
        assertEquals("Restoring purchases...", ShadowToast.getTextOfLatestToast());
        a.onMenuItemClick(menu.findItem(R.id.action_manage_subscription));
        assertEquals(SubscriptionDetailsActivity.class.getName(), started(a));
        a.onMenuItemClick(menu.findItem(R.id.action_purchase_history));
        Activity h = Robolectric.buildActivity(PurchaseHistoryActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        // The history screen's content starts with a text view when there is no purchase to list.
        assertTrue(((ViewGroup) h.findViewById(android.R.id.content)).getChildAt(0) instanceof TextView);
    }

    @Test
    public void subscriptionDetailsShowStatusAndStoreLinks() throws Exception {
        SubscriptionDetailsActivity d = Robolectric.setupActivity(SubscriptionDetailsActivity.class);
        idle();
        d.findViewById(R.id.monthly_sub).performClick();
        // Each plan row opens the store page with its sku and this package, and click_here opens
        // the bare page.
        assertEquals(STORE + "?sku=monthly_subscription&package=com.ads.control", started(d));
        d.findViewById(R.id.yearly_sub).performClick();
        assertEquals(STORE + "?sku=annual_subscription&package=com.ads.control", started(d));
        d.findViewById(R.id.click_here).performClick();
        assertEquals(STORE, started(d));

        purchase(d, "monthly_subscription");
        assertEquals("Active", text(d, R.id.month_status));
        assertEquals("Inactive", text(d, R.id.year_status));
        // A later purchase replaces the earlier one, so the monthly plan turns inactive once the
        // annual one is reported.
        purchase(d, "annual_subscription");
        assertEquals("Inactive", text(d, R.id.month_status));
        assertEquals("Active", text(d, R.id.year_status));
    }

    /** Renders a native block with ads started on ctx; only premium hides its root. */
    private static int nativeRoot(Activity a, Context ctx) {
        // Ads are started with ctx, so the billing_enabled flag is read from ctx's resources. The
        // layout goes into a holder so its root can be read back as child 0.
        AdHelpMain.getInstance().init(ctx, false);
        FrameLayout holder = new FrameLayout(a);
        a.getLayoutInflater().inflate(R.layout.layout_ad_native, holder);
        AdHelpMain.getInstance().renderPreloadedNative(0, a, holder);
        return holder.getChildAt(0).getVisibility();
    }

    @Test
    public void adsIgnorePremiumWhileBillingIsDisabledForTheApp() throws Exception {
        FeatureExplainerBillingActivityNative a = openPaywall();
        purchase(a, "monthly_subscription");
        // A context whose resources answer false only for billing_enabled and pass every other
        // boolean through.
        Context disabled = new ContextWrapper(a) {
            @Override
            public Resources getResources() {
                Resources r = super.getResources();
                return new Resources(r.getAssets(), r.getDisplayMetrics(), r.getConfiguration()) {
                    @Override
                    public boolean getBoolean(int id) {
                        return id != R.bool.billing_enabled && super.getBoolean(id);
                    }
                };
            }
        };
        List<String> ordering = AdHelpMain.ordering;
        // An empty ordering loads no network into the block, so only the premium check sets its
        // visibility. The static list is put back in finally so that later tests see the same
        // ordering.
        AdHelpMain.ordering = Collections.emptyList();
        try {
            assertEquals(View.GONE, nativeRoot(a, a));
            // With billing on, premium hides the native root; with billing off, the same premium
            // user sees it.
            assertEquals(View.VISIBLE, nativeRoot(a, disabled));
        } finally {
            AdHelpMain.ordering = ordering;
        }
    }
}
