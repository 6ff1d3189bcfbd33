// Stand-in for Facebook Audience Network, whose served jar loads its code from a dex at run time,
// which a JVM cannot do: a banner height in dp; banners take the full width.
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);

    private final int height;

    public AdSize(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }
}
