/*
 * Screen that only inflates activity_purchase_history on top of the billing base activity; no
 * views are filled or wired here.
 */
package com.billing;

import android.os.Bundle;
import android.webkit.WebView;

import com.ads.control.R;

public class PurchaseHistoryActivity extends BillingEnabledActivity implements BillingUpdateListener {
    private static String TAG = PurchaseHistoryActivity.class.getSimpleName();

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_history);

    }

}
