// Stand-in for Facebook Audience Network, whose served jar loads its code from a dex at run time,
// which a JVM cannot do: a full-width banner that fills with a test ad showing its
// placement id.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout implements Ad {
    private final String placementId;
    private final AdSize adSize;
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * On the main looper: an empty placement id fails with INVALID_PLACEMENT_ERROR_CODE; otherwise
     * the banner fills and reports loaded, and an impression once it is attached to a window.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(placementId)) {
                    listener.onError(AdView.this, new AdError(AdError.INVALID_PLACEMENT_ERROR_CODE, "empty placement id"));
                    return;
                }
                TextView title = new TextView(getContext());
                title.setText(placementId);
                removeAllViews();
                addView(title, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (adSize.getHeight() * getResources().getDisplayMetrics().density)));
                listener.onAdLoaded(AdView.this);
                // A view's own queue runs only once it is attached.
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onLoggingImpression(AdView.this);
                        }
                    }
                });
            }
        });
    }

    /**
     * Empties the banner and drops the listener, so it reports nothing more.
     */
    @Override
    public void destroy() {
        removeAllViews();
        listener = null;
    }
}
