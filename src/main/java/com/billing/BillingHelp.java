/*
 * Manages Play subscriptions for the billing screens through one BillingClient that is created on
 * first use and then reused. Every operation that talks to the library goes through connect.
 * connect records the calling BillingEnabledActivity as the screen for callbacks, then runs the
 * operation at once when connected, or once setup finishes. Purchase results, whether pushed by
 * the library or fetched by updateSubscription, all end in handlePurchases, which saves the
 * subscription id and calls the screen's two info callbacks. subscribe needs details that
 * updateSKUDetails has already stored. isPremium needs prefs and getBenefits needs context, and
 * both of these are set only once a screen has connected.
 */
package com.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ads.control.R;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.utils.SharedPrefHelper;

import es.dmoral.toasty.Toasty;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Subscriptions through the Play billing library. The subscription the library last reported is
 * saved in shared preferences; a user is premium only while that saved subscription is set.
 */
public class BillingHelp {
    private static String TAG = BillingHelp.class.getSimpleName();
    /**
     * Product ids of the two subscriptions that updateSKUDetails queries and that subscribe
     * expects.
     */
    public static final String SKU_MONTHLY = "monthly_subscription", SKU_ANNUAL = "annual_subscription";
    /**
     * Preference file and key under which the purchased subscription id is stored.
     */
    private static final String PREF_NAME = "billing", KEY_SUBSCRIPTION = "subscription";

    private static BillingHelp instance;

    /**
     * Created in connect only while it is null, then reused by every query.
     */
    private BillingClient billingClient;
    /**
     * The application context, so the client does not hold on to the screen that created it.
     */
    private Context context;
    // The screen that receives the callbacks, purchase updates included.
    private BillingEnabledActivity activity;
    /**
     * Rebuilt on every connect and handlePurchases for the given activity; it stays null until one
     * of them has run.
     */
    private SharedPrefHelper prefs;
    /**
     * Details per sku from past queries. Entries are only added or overwritten, so a product
     * absent from a later answer keeps its older details.
     */
    private final Map<String, SkuDetails> skuDetails = new HashMap<>();

    public static BillingHelp getInstance() {
        if (instance == null) {
            instance = new BillingHelp();
        }
        return instance;
    }

    public static boolean isBillingEnabledForApp(Context ctx) {
        // Availability comes from the bool resource billing_enabled, not from the billing library.
        return ctx.getResources().getBoolean(R.bool.billing_enabled);
    }

    public void init(BillingEnabledActivity activity) {
        connect(activity, new Runnable() {
            @Override
            public void run() {
                // Only logs readiness; a failed setup still reaches this task.
                Log.d(TAG, "init done, ready = " + billingClient.isReady());
            }
        });
    }

    /**
     * Makes activity the current screen, then runs task once the client's connection attempt has
     * finished, whatever its outcome (a query on a client that is not ready reports an error).
     */
    private void connect(BillingEnabledActivity activity, final Runnable task) {
        // Set first, so purchase updates go to this screen even when the client already exists.
        this.activity = activity;
        prefs = new SharedPrefHelper(PREF_NAME, activity);
        // The listener reads the activity field when an update arrives, so updates reach the
        // latest screen rather than the one that built the client.
        if (billingClient == null) {
            context = activity.getApplicationContext();
            billingClient = BillingClient.newBuilder(context).setListener(new PurchasesUpdatedListener() {
                @Override
                public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
                    BillingHelp.this.activity.onPurchasesUpdated(billingResult, list);
                }
            }).enablePendingPurchases().build();
        }
        // When already connected, the task runs at once on the caller's thread.
        if (billingClient.isReady()) {
            task.run();
            return;
        }
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                Log.d(TAG, "onBillingSetupFinished, code = " + billingResult.getResponseCode());
                task.run();
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A disconnect is only logged; the next connect call sees isReady false and starts
                // a new connection.
                Log.d(TAG, "onBillingServiceDisconnected");
            }
        });
    }

    /**
     * Queries the two subscriptions, then calls the activity's onSKUDetailsAvailable.
     */
    public void updateSKUDetails(final BillingEnabledActivity activity) {
        connect(activity, new Runnable() {
            @Override
            public void run() {
                SkuDetailsParams params = SkuDetailsParams.newBuilder().setType(BillingClient.SkuType.SUBS)
                        .setSkusList(Arrays.asList(SKU_MONTHLY, SKU_ANNUAL)).build();
                billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                        Log.d(TAG, "onSkuDetailsResponse, code = " + billingResult.getResponseCode());
                        // list can be null when the query fails. The activity is still called, and
                        // getSKUDetails then returns only what earlier queries stored.
                        if (list != null) {
                            for (SkuDetails details : list) {
                                skuDetails.put(details.getSku(), details);
                            }
                        }
                        activity.onSKUDetailsAvailable();
                    }
                });
            }
        });
    }

    public SkuDetails getSKUDetails(String id) {
        return skuDetails.get(id);
    }

    /**
     * Starts the purchase flow of subscription id; its result comes to the activity's
     * onPurchasesUpdated.
     */
    public void subscribe(final BillingEnabledActivity activity, String id) {
        // Switches the callback screen without connecting, so this relies on an earlier connect
        // having created billingClient.
        this.activity = activity;
        SkuDetails details = getSKUDetails(id);
        // Example: before updateSKUDetails has answered, details is null, no flow is launched, and
        // the error toast shows. The same toast shows for any launch code other than OK.
        BillingResult result = details == null ? null
                : billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(details).build());
        if (result == null || result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            Log.d(TAG, "cannot subscribe to " + id);
            Toasty.error(activity, "Subscription is not available right now").show();
        }
    }

    /**
     * Reads the active subscription from the billing library and saves it. When the library
     * cannot answer, the saved subscription stays.
     */
    public void updateSubscription(final BillingEnabledActivity activity) {
        connect(activity, new Runnable() {
            @Override
            public void run() {
                billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                        Log.d(TAG, "onQueryPurchasesResponse, code = " + billingResult.getResponseCode());
                        // Fetched purchases take the same path as pushed updates, so a restored
                        // subscription is saved and acknowledged the same way.
                        handlePurchases(activity, billingResult, list);
                    }
                });
            }
        });
    }

    /**
     * Saves the subscription of the purchased (not pending) purchases in list, acknowledging
     * them, then tells the activity. Only an OK result changes the saved subscription.
     */
    void handlePurchases(BillingEnabledActivity activity, BillingResult billingResult, List<Purchase> list) {
        // Any other code, or a null list, skips the save, but the two screen callbacks below still
        // run.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
            String subscription = null;
            for (Purchase purchase : list) {
                if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                    continue;
                }
                // The first sku of each purchased entry is taken, and the last such entry in list
                // wins. Example: [monthly PURCHASED, annual PENDING] saves monthly_subscription.
                subscription = purchase.getSkus().get(0);
                // Acknowledging is asynchronous and its outcome is only logged.
                if (!purchase.isAcknowledged()) {
                    acknowledge(purchase);
                }
            }
            // Rebuilt from the given activity so that prefs is non-null for this save and for
            // later reads.
            prefs = new SharedPrefHelper(PREF_NAME, activity);
            // An OK result with no purchased entry writes null, which SharedPreferences treats as
            // removing the key, so isPremium becomes false. commit writes synchronously, so the
            // callbacks below already see the new value.
            prefs.getEditor().putString(KEY_SUBSCRIPTION, subscription).commit();
        }
        activity.onSubscriptionInfoAvailable();
        activity.onSubscriptionInfoSaved();
    }

    /**
     * Play refunds a subscription that is not acknowledged within three days.
     */
    private void acknowledge(Purchase purchase) {
        AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
        billingClient.acknowledgePurchase(params, new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                // A failed acknowledgement is only logged. It is tried again the next time
                // handlePurchases sees the purchase unacknowledged.
                Log.d(TAG, "onAcknowledgePurchaseResponse, code = " + billingResult.getResponseCode());
            }
        });
    }

    /**
     * The saved subscription id, or null when there is none (or no billing screen has run yet).
     */
    public String getSubscriptionType() {
        return prefs == null ? null : prefs.getPref().getString(KEY_SUBSCRIPTION, null);
    }

    public boolean isPremium() {
        // Any saved id counts, whether monthly or annual.
        return getSubscriptionType() != null;
    }

    public String[] getBenefits() {
        // context is set only by connect, so this needs a billing screen to have connected first.
        return context.getResources().getStringArray(R.array.billing_benefits);
    }

    public void openFeatureExplainer(Activity activity) {
        activity.startActivity(new Intent(activity, FeatureExplainerBillingActivityNative.class));
    }

    public void showPreviousPurchases(Activity activity) {
        activity.startActivity(new Intent(activity, PurchaseHistoryActivity.class));
    }
}
