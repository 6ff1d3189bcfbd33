// Stand-in for Facebook Audience Network, whose served jar loads its code from a dex at run time,
// which a JVM cannot do: what every ad is.
package com.facebook.ads;

public interface Ad {
    String getPlacementId();

    /**
     * Releases the ad; a destroyed ad reports no more events.
     */
    void destroy();
}
