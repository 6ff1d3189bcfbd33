/*
 * Shows which subscription is active. Creation asks BillingHelp for a subscription update.
 * onSubscriptionInfoSaved then reads the subscription type, colours the monthly and yearly status
 * labels and wires three buttons that open Google Play subscription pages through ACTION_VIEW
 * intents.
 */
package com.billing;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ads.control.R;

public class SubscriptionDetailsActivity extends BillingEnabledActivity implements BillingUpdateListener {
    private static String TAG = SubscriptionDetailsActivity.class.getSimpleName();

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_details);

        refreshView();
    }

    /**
     * Only requests the update; the labels and buttons change later, when onSubscriptionInfoSaved
     * runs.
     */
    private void refreshView() {
        BillingHelp.getInstance().updateSubscription(this);
    }

    @Override
    public void onSubscriptionInfoSaved() {
        // Overrides without calling super, so only this screen's handling runs; each call sets the
        // three listeners again, replacing the earlier ones.
        Log.d(TAG, "onSubscriptionInfoSaved");
        String subscription = BillingHelp.getInstance().getSubscriptionType();
        TextView monthStatus = findViewById(R.id.month_status);
        TextView yearStatus = findViewById(R.id.year_status);


        findViewById(R.id.monthly_sub).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens Play's subscription page for the monthly id, with this app's package name
                // as the package query parameter.
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/account/subscriptions?sku="
                                + "monthly_subscription" + "&package=" + getPackageName()));
                startActivity(intent);
            }
        });

        findViewById(R.id.yearly_sub).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/account/subscriptions?sku="
                                + "annual_subscription" + "&package=" + getPackageName()));
               startActivity(intent);
            }
        });

        // Only the two known ids change the labels: "annual_subscription" makes the year label a
        // green "Active" and the month label a red "Inactive". Null or any other value leaves both
        // labels as the layout defines them.
        if (subscription != null) {
            switch (subscription) {
                case "monthly_subscription":
                    monthStatus.setText("Active");
                    monthStatus.setTextColor(getResources().getColor(R.color.green));
                    yearStatus.setText("Inactive");
                    yearStatus.setTextColor(getResources().getColor(R.color.red));
                    break;
                case "annual_subscription":
                    yearStatus.setText("Active");
                    yearStatus.setTextColor(getResources().getColor(R.color.green));
                    monthStatus.setText("Inactive");
                    monthStatus.setTextColor(getResources().getColor(R.color.red));
                    break;
            }

        }



        findViewById(R.id.click_here).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the general Play subscriptions list, with no sku or package filter.
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/account/subscriptions"));
               startActivity(intent);
            }
        });

    }

    /**
     * Empty override: this screen does nothing on this callback, and super is not called.
     */
    @Override
    public void onSubscriptionInfoAvailable() {

    }

}
