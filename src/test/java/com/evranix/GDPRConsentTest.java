/*
 * Runs the consent flow of GDPRAppCompatActivity and its billing variant. Each test sets up
 * GDPRHelp, builds an activity whose callback counts its runs, then answers the dialog through its
 * buttons. A consent saved in the "gdpr" preferences decides whether a dialog appears; once
 * consent is given, the callback runs one second later. consentRules checks the three consent
 * predicates for every GDPRConsent value.
 */
package com.evranix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.michaelflisar.gdprdialog.GDPRConsent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class GDPRConsentTest {
    /**
     * Static because the nested activity classes share the one COUNT callable; setUp zeroes it for
     * each test.
     */
    static int calls;

    static final Callable<Void> COUNT = new Callable<Void>() {
        public Void call() {
            calls++;
            return null;
        }
    };

    public static class App extends GDPRAppCompatActivity {
        @Override
        public void onCreate(Bundle state) {
            // The callback is in place before the base class's creation runs.
            setCallback(COUNT);
            super.onCreate(state);
        }
    }

    public static class BillingApp extends GDPRAppCompatActivityWithBilling {
        @Override
        public void onCreate(Bundle state) {
            setCallback(COUNT);
            super.onCreate(state);
        }
    }

    Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        calls = 0;
    }

    /** Starts the app as it does: consent library set up first, then the activity. */
    <T extends android.app.Activity> T start(Class<T> type) {
        // GDPRHelp is set up before the activity is built, the same order the app uses.
        GDPRHelp.getInstance().init(ctx, false);
        T activity = Robolectric.buildActivity(type).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static AlertDialog latest() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void click(int button) {
        latest().getButton(button).performClick();
        idle();
    }

    /** Saves a consent as a previous run of the app would have left it. */
    void saved(GDPRConsent consent) {
        // commit() writes at once, so the next init already reads this consent. The value stored
        // is the enum's name.
        ctx.getSharedPreferences("gdpr", Context.MODE_PRIVATE).edit().putString("consent", consent.name()).commit();
    }

    /** Dialog handling moves the clock a few ms, so "a second later" is checked as not by 0.9 s, by 1 s. */
    void assertCallbackRunsOneSecondLater() {
        // Nothing may run within 0.9 s, and the callback must have run by 1 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertEquals(0, calls);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1, calls);
    }

    @Test
    public void firstStartAsksConsent_thenLaterStartSkipsDialog() {
        start(App.class);
        assertTrue(latest().isShowing());
        // The neutral button gives non-personal consent. On the second start the shown-dialog
        // count stays the same, so no dialog appears and the callback still follows one second
        // later.
        click(DialogInterface.BUTTON_NEUTRAL); // non-personal consent
        assertFalse(latest().isShowing());
        assertCallbackRunsOneSecondLater();

        calls = 0;
        int dialogs = ShadowDialog.getShownDialogs().size();
        start(App.class);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertCallbackRunsOneSecondLater();
    }

    @Test
    public void billingActivityRunsSameConsentFlow() {
        start(BillingApp.class);
        click(DialogInterface.BUTTON_POSITIVE); // personal consent
        assertCallbackRunsOneSecondLater();
        assertTrue(GDPRHelp.hasGivenValidConsent());
    }

    @Test
    public void refusedConsent_exitFinishes_retryAsksAgain() {
        // A saved refusal brings up a dialog whose negative button reads "Exit", and that button
        // finishes the activity.
        saved(GDPRConsent.NO_CONSENT);
        App app = start(App.class);
        assertEquals("Exit", latest().getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        click(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(app.isFinishing());

        app = start(App.class);
        // Retry resets the consent to unknown and shows the consent dialog again. Accepting it
        // then leads to the usual delayed callback.
        click(DialogInterface.BUTTON_POSITIVE); // Retry
        assertTrue(GDPRHelp.getInstance().hasNotGivenConsent());
        assertTrue(latest().isShowing()); // the consent dialog again
        click(DialogInterface.BUTTON_POSITIVE);
        assertCallbackRunsOneSecondLater();
        assertFalse(app.isFinishing());
    }

    @Test
    public void consentRules() {
        // Valid consent means a personal, automatic personal or non-personal-only consent.
        // Legitimate interest means a personal consent or UNKNOWN. Consent counts as not given
        // only for UNKNOWN.
        for (GDPRConsent consent : GDPRConsent.values()) {
            saved(consent);
            GDPRHelp.getInstance().init(ctx, false);
            boolean personal = consent == GDPRConsent.PERSONAL_CONSENT || consent == GDPRConsent.AUTOMATIC_PERSONAL_CONSENT;
            assertEquals(consent.name(), personal || consent == GDPRConsent.NON_PERSONAL_CONSENT_ONLY, GDPRHelp.hasGivenValidConsent());
            assertEquals(consent.name(), personal || consent == GDPRConsent.UNKNOWN, GDPRHelp.isLegitimateInterest());
            assertEquals(consent.name(), consent == GDPRConsent.UNKNOWN, GDPRHelp.getInstance().hasNotGivenConsent());
        }
    }
}
