// Stand-in for Huawei Ads Kit, which no registry here serves: an ad request.
package com.huawei.hms.ads;

public class AdParam {
    /**
     * Error code a load reports when its ad id is empty.
     */
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    public static class Builder {
        public AdParam build() {
            return new AdParam();
        }
    }
}
