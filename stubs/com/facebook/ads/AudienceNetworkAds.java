// Stand-in for Facebook Audience Network, whose served jar loads its code from a dex at run time,
// which a JVM cannot do: the SDK entry point.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    /**
     * The stand-in serves test ads made from each request without any network, so there is
     * nothing to set up.
     */
    public static void initialize(Context context) {
    }
}
