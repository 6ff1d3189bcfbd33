// Stand-in for Huawei Ads Kit, which no registry here serves: a splash view that fills itself with
// a test ad titled with its ad id and a Skip button.
package com.huawei.hms.ads.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hms.ads.AdParam;

public class SplashView extends LinearLayout {
    private SplashAdDisplayListener displayListener;

    public SplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * The slogan is shown as the background, behind the ad.
     */
    public void setSloganResId(int resId) {
        setBackgroundResource(resId);
    }

    // The test ad has no logo area, media name or sound, so these four settings have no effect.
    public void setLogo(View logo) {
    }

    public void setLogoResId(int resId) {
    }

    public void setMediaNameResId(int resId) {
    }

    public void setAudioFocusType(int audioFocusType) {
    }

    public void setAdDisplayListener(SplashAdDisplayListener displayListener) {
        this.displayListener = displayListener;
    }

    /**
     * On the main looper: an empty ad id reports onAdFailedToLoad(ERROR_CODE_INVALID_REQUEST);
     * otherwise the ad fills this view, onAdLoaded and onAdShowed are reported, and its Skip
     * button (android.R.id.closeButton) removes the ad and reports onAdDismissed.
     */
    public void load(final String adId, int orientation, AdParam adParam, final SplashAdLoadListener loadListener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adId)) {
                    loadListener.onAdFailedToLoad(AdParam.ERROR_CODE_INVALID_REQUEST);
                    return;
                }
                TextView title = new TextView(getContext());
                title.setText(adId);
                Button skip = new Button(getContext());
                skip.setId(android.R.id.closeButton);
                skip.setText("Skip");
                skip.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeAllViews();
                        loadListener.onAdDismissed();
                    }
                });
                removeAllViews();
                addView(title);
                addView(skip);
                loadListener.onAdLoaded();
                displayListener.onAdShowed();
            }
        });
    }

    public interface SplashAdLoadListener {
        void onAdLoaded();

        void onAdFailedToLoad(int errorCode);

        void onAdDismissed();
    }
}
