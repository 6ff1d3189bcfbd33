/*
 * Consent-gated start of the ad library: GDPRHelp is initialised before the superclass onCreate,
 * then a callback goes to setCallback, and that callback's log line says it runs once consent is
 * valid. The callback points AdHelpMain at this activity and gives it branding. It then
 * initialises AdHelpMain, loads the interstitial from level 0 and shows it with a nested callback
 * that opens DebugAdActivity when the interstitial ends.
 */
package com.example.app;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.ads.DebugAdActivity;
import com.ads.control.AdHelpMain;
import com.ads.control.R;
import com.evranix.GDPRAppCompatActivityWithBilling;
import com.evranix.GDPRHelp;

import java.util.concurrent.Callable;

/**
 * An app's first activity, using the library as an app does: consent (with billing) first, then
 * the ads, then an interstitial whose callback opens the debug screen.
 */
public class ExampleActivity extends GDPRAppCompatActivityWithBilling {

    /**
     * Prints to standard output with a fixed prefix, so that ExampleStart's run reads as one trace
     * of steps.
     */
    static void step(String what) {
        System.out.println("[example] " + what);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        GDPRHelp.getInstance().init(getApplicationContext(), true);
        super.onCreate(savedInstanceState);
        setCallback(new Callable<Void>() {
            @Override
            public Void call() {
                step("consent is valid, starting the ads");
                AdHelpMain adHelpMain = AdHelpMain.getInstance();
                adHelpMain.setCurrentActivity(ExampleActivity.this);
                // FakeInterActivity paints these three values as its root background colour, title
                // text and icon.
                adHelpMain.setBrandingInfo(getString(R.string.app_name), ContextCompat.getDrawable(ExampleActivity.this, R.drawable.icon), Color.rgb(21, 101, 192));
                adHelpMain.init(ExampleActivity.this, true);
                step("ordering = " + AdHelpMain.ordering);
                // Level 0 is where the walk begins; a level that fails to load asks AdHelpMain for
                // level + 1 through VendorAdHelp.onInterLoadFailed.
                adHelpMain.loadInter(0, "example start");
                adHelpMain.showInterstitial(new Callable<Void>() {
                    @Override
                    public Void call() {
                        step("interstitial over, opening the debug screen");
                        startActivity(new Intent(ExampleActivity.this, DebugAdActivity.class));
                        return null;
                    }
                }, false, "example start");
                return null;
            }
        });
    }
}
