// Stand-in for Facebook Audience Network, whose served jar loads its code from a dex at run time,
// which a JVM cannot do: events of a banner or native ad.
package com.facebook.ads;

public interface AdListener {
    void onAdLoaded(Ad ad);

    void onError(Ad ad, AdError adError);

    void onLoggingImpression(Ad ad);
}
