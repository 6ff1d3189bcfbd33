// Stand-in for the consent dialog library, which no registry here serves: keeps the user's consent
// in the app's SharedPreferences, asks for the consent dialog when none is saved and shows it as a
// plain AppCompat AlertDialog. No network: the request location is worked out locally from the
// device's locale (and SIM) country.
package com.michaelflisar.gdprdialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.michaelflisar.gdprdialog.helper.GDPRPreperationData;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class GDPR {
    private static final String TAG = GDPR.class.getSimpleName();
    private static final String PREFS = "gdpr";
    private static final String KEY_CONSENT = "consent";
    private static final List<String> EEA_COUNTRIES = Arrays.asList("AT", "BE", "BG", "HR", "CY", "CZ",
            "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL", "PL",
            "PT", "RO", "SK", "SI", "ES", "SE", "IS", "LI", "NO");

    private static GDPR instance;

    private SharedPreferences prefs;
    private GDPRConsentState consentState;

    /** Answers of checkIfNeedsToBeShown and showDialog, implemented by the asking activity. */
    public interface IGDPRCallback {
        void onConsentNeedsToBeRequested(GDPRPreperationData data);

        void onConsentInfoUpdate(GDPRConsentState consentState, boolean isNewState);
    }

    public static GDPR getInstance() {
        if (instance == null)
            instance = new GDPR();

        return instance;
    }

    public void init(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        consentState = new GDPRConsentState(GDPRConsent.valueOf(prefs.getString(KEY_CONSENT, GDPRConsent.UNKNOWN.name())));
        Log.d(TAG, "init, consent = " + consentState.getConsent().name());
    }

    /** The saved consent, UNKNOWN when none is saved. */
    public GDPRConsentState getConsentState() {
        return consentState;
    }

    /**
     * With a saved consent the activity gets onConsentInfoUpdate(state, false); without one it gets
     * onConsentNeedsToBeRequested with the request location.
     */
    public <T extends Activity & IGDPRCallback> void checkIfNeedsToBeShown(T activity, GDPRSetup setup) {
        if (consentState.getConsent() != GDPRConsent.UNKNOWN) {
            activity.onConsentInfoUpdate(consentState, false);
            return;
        }
        activity.onConsentNeedsToBeRequested(new GDPRPreperationData(findLocation(activity, setup.checkRequestLocation)));
    }

    /**
     * Names the services and the privacy policy and offers personal and non-personal consent, plus
     * no consent when the setup allows it. The choice is saved and sent to
     * onConsentInfoUpdate(state, true).
     */
    public <T extends Activity & IGDPRCallback> void showDialog(T activity, GDPRSetup setup, GDPRLocation location) {
        Log.d(TAG, "showDialog, location = " + location.name());
        StringBuilder message = new StringBuilder("This app and these services use your data to show ads and to measure use:\n");
        for (GDPRNetwork network : setup.networks)
            message.append("\n").append(network.name).append(": ").append(network.link);
        message.append("\n\nPrivacy policy: ").append(setup.privacyPolicyUrl);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, setup.customDialogTheme)
                .setTitle("Your consent")
                .setMessage(message)
                .setCancelable(!setup.forceSelection)
                .setPositiveButton("Personalised ads", saveOnClick(activity, GDPRConsent.PERSONAL_CONSENT))
                .setNeutralButton("Non-personalised ads", saveOnClick(activity, GDPRConsent.NON_PERSONAL_CONSENT_ONLY));
        if (setup.allowNoConsent)
            builder.setNegativeButton("No consent", saveOnClick(activity, GDPRConsent.NO_CONSENT));
        builder.show();
    }

    public void resetConsent() {
        prefs.edit().remove(KEY_CONSENT).apply();
        consentState = new GDPRConsentState(GDPRConsent.UNKNOWN);
    }

    private DialogInterface.OnClickListener saveOnClick(final IGDPRCallback callback, final GDPRConsent consent) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                prefs.edit().putString(KEY_CONSENT, consent.name()).apply();
                consentState = new GDPRConsentState(consent);
                callback.onConsentInfoUpdate(consentState, true);
            }
        };
    }

    /** Local only: the locale's country, with DEFAULT_WITH_FALLBACKS else the SIM's; none is unknown. */
    private GDPRLocation findLocation(Context context, GDPRLocationCheck check) {
        if (check == null)
            return GDPRLocation.UNDEFINED;
        String country = Locale.getDefault().getCountry();
        if (TextUtils.isEmpty(country) && check == GDPRLocationCheck.DEFAULT_WITH_FALLBACKS)
            country = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimCountryIso();
        if (TextUtils.isEmpty(country) || EEA_COUNTRIES.contains(country.toUpperCase(Locale.ROOT)))
            return GDPRLocation.IN_EAA_OR_UNKNOWN;
        return GDPRLocation.NOT_IN_EAA;
    }
}
