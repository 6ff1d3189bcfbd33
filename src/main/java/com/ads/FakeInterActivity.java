package com.ads;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ads.control.AdHelpMain;
import com.ads.control.R;

/**
 * The house interstitial that AdHelpMain opens after the last network, branded with what
 * setBrandingInfo was given. Closing it reports the interstitial dismissed and runs the queued
 * callback.
 */
public class FakeInterActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_fake_inter);
        AdHelpMain adHelpMain = AdHelpMain.getInstance();
        findViewById(R.id.fake_inter_root).setBackgroundColor(adHelpMain.app_color);
        ((TextView) findViewById(R.id.fake_inter_title)).setText(adHelpMain.app_title);
        ((ImageView) findViewById(R.id.fake_inter_icon)).setImageDrawable(adHelpMain.app_icon);
        findViewById(R.id.fake_inter_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        adHelpMain.onInterShown();
    }

    @Override
    public void finish() {
        super.finish();
        AdHelpMain.getInstance().onInterDismissed();
        AdHelpMain.getInstance().runInterCB();
    }
}
