package com.billing;

import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

/**
 * Base of the billing screens. BillingHelp reports to the current one of these, and hands its
 * purchase updates here.
 */
public class BillingEnabledActivity extends AppCompatActivity implements BillingUpdateListener, PurchasesUpdatedListener {
    private static String TAG = BillingEnabledActivity.class.getSimpleName();

    @Override
    public void onSubscriptionInfoAvailable() {
        Log.d(TAG, "onSubscriptionInfoAvailable");
    }

    @Override
    public void onSKUDetailsAvailable() {
        Log.d(TAG, "onSKUDetailsAvailable");
    }

    @Override
    public void onSubscriptionInfoSaved() {
        Log.d(TAG, "onSubscriptionInfoSaved");
    }

    /**
     * A completed purchase is saved by BillingHelp, which then calls this screen's
     * onSubscriptionInfoAvailable and onSubscriptionInfoSaved.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        Log.d(TAG, "onPurchasesUpdated, code = " + billingResult.getResponseCode());
        BillingHelp.getInstance().handlePurchases(this, billingResult, list);
    }
}
