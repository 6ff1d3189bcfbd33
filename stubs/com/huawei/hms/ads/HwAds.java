// Stand-in for Huawei Ads Kit, which no registry here serves: the SDK entry point.
package com.huawei.hms.ads;

import android.content.Context;

public class HwAds {
    /**
     * The stand-in serves test ads made from each request without any network, so there is
     * nothing to set up.
     */
    public static void init(Context context) {
    }
}
