// Stand-in for Facebook Audience Network, whose served jar loads its code from a dex at run time,
// which a JVM cannot do: why a load failed.
package com.facebook.ads;

public class AdError {
    /**
     * Error code a load reports when its placement id is empty.
     */
    public static final int INVALID_PLACEMENT_ERROR_CODE = 1;

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
