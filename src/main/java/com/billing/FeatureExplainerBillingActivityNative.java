/*
 * Shows a subscription offer screen. On creation it asks BillingHelp for SKU details;
 * onSKUDetailsAvailable then fills the monthly and annual price labels, wires the card clicks to
 * BillingHelp.subscribe and lists the benefits BillingHelp returns. Each resume asks BillingHelp
 * to update subscription info, and onSubscriptionInfoSaved switches between the purchase cards and
 * the manage card according to isPremium. The BillingHelp singleton is the shared state that every
 * callback reads, and both callbacks post their view work through runOnUiThread. A popup menu
 * behind the billing_options view offers contact, restore, manage and history actions.
 */
package com.billing;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.ads.control.R;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.utils.UtilsApp;

import es.dmoral.toasty.Toasty;

import java.util.List;

public class FeatureExplainerBillingActivityNative extends BillingEnabledActivity implements PopupMenu.OnMenuItemClickListener {
    private static String TAG = FeatureExplainerBillingActivityNative.class.getSimpleName();
    WebView webView;


    @Override
    protected  void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feature_explainer_native);
        // The popup is anchored to the tapped view, so it appears next to the billing_options
        // control.
        findViewById(R.id.billing_options).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopup(v);
            }
        });
        // Starts the SKU lookup. The price labels and all card, manage and close click listeners
        // are set only in populatePricingInfo, which runs only from onSKUDetailsAvailable, so
        // until then the layout's text shows and the cards do nothing on tap.
        BillingHelp.getInstance().updateSKUDetails(this);
    }
    /**
     * Inflates actions_billing into a new PopupMenu on each tap; this activity is the item
     * listener, so every choice lands in onMenuItemClick.
     */
    public void showPopup(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.actions_billing, popup.getMenu());
        popup.setOnMenuItemClickListener(this);
        popup.show();
    }


    /**
     * Premium users see only manage_card; everyone else sees year_card and mo_card with
     * manage_card gone. The work is wrapped in runOnUiThread because it touches views and is
     * reached from the onSubscriptionInfoSaved callback; runOnUiThread runs the block at once when
     * already on the UI thread.
     */
    private void refreshButtons() {
        Log.d(TAG, "refreshButtons");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //hide or show the purchase buttons
                boolean isPremium = BillingHelp.getInstance().isPremium();
                if (isPremium) {
                    Log.d(TAG, "is premium");
                    findViewById(R.id.manage_card).setVisibility(View.VISIBLE);
                    findViewById(R.id.year_card).setVisibility(View.GONE);
                    findViewById(R.id.mo_card).setVisibility(View.GONE);
                } else {
                    Log.d(TAG, "is non premium user");
                    findViewById(R.id.year_card).setVisibility(View.VISIBLE);
                    findViewById(R.id.mo_card).setVisibility(View.VISIBLE);
                    findViewById(R.id.manage_card).setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    protected void onResume() {
        // Subscription info is requested on every resume, before super.onResume; the cards are
        // toggled only later, when onSubscriptionInfoSaved calls refreshButtons.
        Log.d(TAG, "onResume");
        // Get latest billing info
        BillingHelp.getInstance().updateSubscription(this);
        super.onResume();
    }

    @Override
    public void onSubscriptionInfoAvailable() {
        Log.d(TAG, "onSubscriptionInfoAvailable");
        super.onSubscriptionInfoAvailable();
    }

    @Override
    public void onSKUDetailsAvailable() {
        // Base handling runs first through super, then the screen is filled from the SKU details
        // now held by BillingHelp.
        Log.d(TAG, "onSKUDetailsAvailable");
        super.onSKUDetailsAvailable();
        populatePricingInfo();

    }

    private void populatePricingInfo() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "updating the screen with SKU Details");

                //estimated local price of the SKU
                String str;
                // A null result leaves pricing_mo as the layout defines it. Otherwise the store
                // price string gets a period suffix, so a price of "$4.99" is shown as
                // "$4.99/month".
                SkuDetails skuDetails = BillingHelp.getInstance().getSKUDetails("monthly_subscription");
                if (skuDetails != null) {
                    str = skuDetails.getPrice() + "/month";
                    ((TextView) findViewById(R.id.pricing_mo)).setText(str);
                }

                // The listener is set even when no details were found, so the card still starts a
                // purchase for the hard-coded monthly id.
                findViewById(R.id.mo_card).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BillingHelp.getInstance().subscribe(FeatureExplainerBillingActivityNative.this, "monthly_subscription");
                    }
                });

                // Same pattern as the monthly card, with the annual id and a "/year" suffix.
                SkuDetails sd = BillingHelp.getInstance().getSKUDetails("annual_subscription");
                if (sd != null) {
                    str = sd.getPrice() + "/year";
                    ((TextView) findViewById(R.id.pricing_yr)).setText(str);
                }

                findViewById(R.id.year_card).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BillingHelp.getInstance().subscribe(FeatureExplainerBillingActivityNative.this, "annual_subscription");
                    }
                });

                findViewById(R.id.manage_card).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(FeatureExplainerBillingActivityNative.this, SubscriptionDetailsActivity.class);
                        startActivity(intent);

                    }
                });

                // Rows are appended to features_list without clearing it, so each run of this
                // method adds one row per benefit string.
                for (String s : BillingHelp.getInstance().getBenefits()) {
                    Log.d(TAG, "benefit = " + s);
                    // Inflating with a null parent drops the row root's own layout params, so the
                    // LinearLayout's default params apply.
                    View rowView = getLayoutInflater().inflate(R.layout.item_benefit, null);
                    ((TextView)rowView.findViewById(R.id.benefit_desc)).setText(s);

                    LinearLayout layout = findViewById(R.id.features_list);
                    layout.addView(rowView);
                }

                // Close goes through onBackPressed, so it behaves like the system back key.
                findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
            }
        });

    }
    @Override
    public void onSubscriptionInfoSaved() {
        // Re-evaluates which cards are visible once subscription info has been saved.
        Log.d(TAG, "onSubscriptionInfoSaved");
        super.onSubscriptionInfoSaved();
        refreshButtons();

    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        // Adds only logging to the base handling; card visibility changes only through
        // onSubscriptionInfoSaved.
        Log.d(TAG, "onPurchasesUpdated");
        super.onPurchasesUpdated(billingResult, list);

    }


    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Dispatches on menu id; an id not listed falls through and nothing happens.
        int id = item.getItemId();
        if (id  == R.id.action_contact_us) {
            // Opens a support message to the configured feedback address, with a subject built as
            // "[<app short name>] : Support for Pro Version".
            UtilsApp.ContactUs(this,
                    getResources().getString(R.string.email_feedback),
                    "[" + getResources().getString(R.string.app_short_name) + "] : Support for Pro Version",
                    "Dear Developers,...."
            );

        } else if (id == R.id.action_restore_purchase) {
            // Restore makes the same subscription request that onResume makes; the toast only
            // announces it.
            Toasty.info(getApplicationContext(), "Restoring purchases...").show();
            BillingHelp.getInstance().updateSubscription(this);
        }  else if (id == R.id.action_manage_subscription) {
            Intent intent = new Intent(this, SubscriptionDetailsActivity.class);
            startActivity(intent);
        }  else if (id == R.id.action_purchase_history) {
            BillingHelp.getInstance().showPreviousPurchases(this);
        }
        // Returning false reports the item to the PopupMenu as not handled, even after an action
        // has run.
        return false;
    }

}
