/*
 * Acts as an activity base that holds the app back until consent is given. onCreate builds a
 * consent setup for the listed ad and analytics networks. It then asks the GDPR singleton whether
 * consent must be requested, passing itself as the callback. The library answers through
 * onConsentNeedsToBeRequested, which shows the dialog with the same stored setup, and through
 * onConsentInfoUpdate. That method either runs the Callable given to setCallback one second later
 * or shows a retry/exit alert. Retry resets the stored consent and calls setupGDPR again, so the
 * cycle repeats until valid consent exists or the activity finishes.
 */
package com.evranix;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.ads.control.AdHelpMain;
import com.ads.control.R;
import com.michaelflisar.gdprdialog.GDPR;
import com.michaelflisar.gdprdialog.GDPRConsentState;
import com.michaelflisar.gdprdialog.GDPRDefinitions;
import com.michaelflisar.gdprdialog.GDPRLocationCheck;
import com.michaelflisar.gdprdialog.GDPRSetup;
import com.michaelflisar.gdprdialog.helper.GDPRPreperationData;

import java.util.concurrent.Callable;

public class GDPRAppCompatActivity extends AppCompatActivity implements GDPR.IGDPRCallback
{
    public static String TAG = GDPRAppCompatActivity.class.getSimpleName();

    GDPRSetup gdprSetup;
    /**
     * This is the continuation to run once valid consent is present. It is read only when the
     * delayed task in proceedToNext fires, so setCallback must have been called by then.
     */
    Callable cb = null;

    private void setupGDPR()
    {
        Log.d(TAG, "setupGDPR");

        gdprSetup = new GDPRSetup(GDPRDefinitions.ADMOB, GDPRDefinitions.FAN, GDPRDefinitions.MOPUB, GDPRDefinitions.FLURRY_ANALYTICS, GDPRDefinitions.FIREBASE_ANALYTICS, GDPRDefinitions.FIREBASE_CRASH, GDPRDefinitions.FIREBASE_CLOUD_MESSAGING)
                .withPrivacyPolicy(getResources().getString(R.string.privacy_policy_url))
                .withAllowNoConsent(false)
                .withBottomSheet(true)
                .withForceSelection(true)
                .withCustomDialogTheme(R.style.DialogThemeGDPR)
                .withShortQuestion(true)
                .withLoadAdMobNetworks("pub-XXXXXXXXXXXXXXXX")
                .withNoToolbarTheme(false);

        // The request-location check is added only outside debug mode, so debug builds are
        // configured without it.
        if(!AdHelpMain.DEBUG) {
            gdprSetup = gdprSetup.withCheckRequestLocation(GDPRLocationCheck.DEFAULT_WITH_FALLBACKS);
        }

        GDPR.getInstance().checkIfNeedsToBeShown(this, gdprSetup);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupGDPR();
    }

    public void setCallback(Callable callback) {
        cb = callback;
    }

    @Override
    public void onConsentNeedsToBeRequested(GDPRPreperationData data) {
        Log.d(TAG, "onConsentNeedsToBeRequested, loc = " + data.getLocation().name());
        GDPR.getInstance().showDialog(this, gdprSetup, data.getLocation());
    }

    @Override
    public void onConsentInfoUpdate(GDPRConsentState consentState, boolean isNewState) {
        Log.d(TAG, "onConsentInfoUpdate, isNewState = " + isNewState);
        Log.d(TAG, "onConsentInfoUpdate, consentState = " + consentState.getConsent().name());

        // Automatic personal, personal or non-personal-only consent counts as valid. UNKNOWN or
        // any other state leads to the alert.
        if(GDPRHelp.hasGivenValidConsent())
        {
            proceedToNext("Valid Consent Given") ;
        }
        else
        {
            Log.d(TAG, "valid consent not given - building dialog");
            new AlertDialog.Builder(this)
                    .setTitle("GDPR Consent Needed")
                    .setMessage("GDPR Consent is needed for this app to function properly. Retry?")
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                            // Stored consent is cleared before setupGDPR builds a new setup and
                            // runs the whole check again.
                            GDPR.getInstance().resetConsent();
                            setupGDPR();
                        }
                    })

                    .setNegativeButton("Exit", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                            finish();
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
        }
    }

    void proceedToNext(String reason)
    {
        Log.d(TAG, "proceedToNext, reason = " + reason);
        // The Handler binds to the calling thread's looper and runs the callback after 1000 ms.
        // Any exception from the callback is caught and printed, including the
        // NullPointerException thrown when no callback was set.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    cb.call();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1000);

    }


}
