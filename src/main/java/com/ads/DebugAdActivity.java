/*
 * A debug screen that lists the ad unit IDs for each network in AdHelpMain.ordering and offers
 * buttons that drive the AdHelpMain singleton. These buttons show an interstitial, render a
 * preloaded banner or native ad, clear the banner area, or open the exit dialog. onCreate sets the
 * layout first, then fills the list, then wires every button, so every lookup below depends on
 * that layout.
 */
package com.ads;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ads.control.AdHelpMain;
import com.ads.control.R;

import java.util.Collections;
import java.util.concurrent.Callable;

public class DebugAdActivity extends AppCompatActivity {
    /**
     * Log tag equal to the class's simple name, "DebugAdActivity".
     */
    public static String TAG = DebugAdActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before any findViewById call below, which would otherwise find no views.
        setContentView(R.layout.layout_debug_ads);

        // One TextView per entry of AdHelpMain.ordering (none while it is null), added in that
        // order, so the screen follows the list's order.
        for (String network : AdHelpMain.ordering == null ? Collections.<String>emptyList() : AdHelpMain.ordering) {
            Log.d(TAG, "network = "+network);
            TextView textView = new TextView(this);
            String text = "\n\nnetwork = " + network;

            // A string switch throws NullPointerException on a null entry, and a name matching no
            // case keeps just its header, for example "\n\nnetwork = OTHER". For "FAN", three
            // lines follow the header: inter, banner and native.
            switch (network) {
                case "ADMOB":
                    text += "\nAPP ID = " + getResources().getString(R.string.admob_app_id);
                    text += "\ninter = " + getResources().getString(R.string.google_inter);
                    text += "\nbanner = " + getResources().getString(R.string.google_banner);
                    text += "\nnative = " + getResources().getString(R.string.google_native);
                    text += "\nnative banner = " + getResources().getString(R.string.google_native_banner);
                    break;
                case "FAN":
                    text += "\ninter = " + getResources().getString(R.string.fb_inter);
                    text += "\nbanner = " + getResources().getString(R.string.fb_banner);
                    text += "\nnative = " + getResources().getString(R.string.fb_native);
                    break;
                case "MOPUB":
                    text += "\ninter = " + getResources().getString(R.string.mopub_inter);
                    text += "\nbanner = " + getResources().getString(R.string.mopub_banner);
                    text += "\nnative = " + getResources().getString(R.string.mopub_native);
                    break;
                // This case lists native banner before banner, the reverse of the ADMOB case.
                case "ADMANAGER":
                    text += "\ninter = " + getResources().getString(R.string.admanager_inter);
                    text += "\nnative banner = " + getResources().getString(R.string.admanager_native_banner);
                    text += "\nbanner = " + getResources().getString(R.string.admanager_banner);
                    text += "\nnative = " + getResources().getString(R.string.admanager_native);
                    break;
            }

            textView.setText(text);
            // The container is looked up again on every pass, and addView appends, so the text
            // views keep the list's order.
            LinearLayout linearLayout = findViewById(R.id.ordering_container);
            linearLayout.addView(textView);
        }

        findViewById(R.id.show_inter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callable does nothing and returns null, so nothing follows the interstitial
                // here. The false flag and the "debug" string are passed on unchanged.
                AdHelpMain.getInstance().showInterstitial(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        return null;
                    }
                },false,"debug");
            }
        });

        findViewById(R.id.show_banner).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes index 0, this activity and the rootAdView container. AdHelpMain decides
                // what index 0 selects.
                AdHelpMain.getInstance().renderPreloadedBanner(0, DebugAdActivity.this, findViewById(R.id.rootAdView));
            }
        });

        findViewById(R.id.hide_banner).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only clears the views in banner_container and leaves AdHelpMain untouched, so
                // show_banner can render again.
                LinearLayout linearLayout = findViewById(R.id.banner_container);
                linearLayout.removeAllViews();
            }
        });

        findViewById(R.id.show_native).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdHelpMain.getInstance().renderPreloadedNative(0, DebugAdActivity.this, findViewById(R.id.rootNativeAdView));
            }
        });

        findViewById(R.id.show_exit_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callable is the step run after the dialog. It closes this screen, and if
                // AdHelpMain never calls it, the activity stays open.
                AdHelpMain.getInstance().showExitDialog(DebugAdActivity.this, new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        // This calls the enclosing activity's finish, because the anonymous
                        // Callable has no finish of its own.
                        finish();
                        return null;
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "on destory");
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Keeps the default back behaviour, with no ad or dialog shown.
        super.onBackPressed();
    }
}
