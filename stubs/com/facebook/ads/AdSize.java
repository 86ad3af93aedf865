/*
 * Stand-in for Facebook Audience Network's banner size (com.facebook.ads.AdSize, the 5.x class
 * form). A width of -1 is the full width of the container.
 */
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(-1, 50);
    public static final AdSize BANNER_HEIGHT_90 = new AdSize(-1, 90);

    final int width;
    final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static AdSize fromWidthAndHeight(int width, int height) {
        return new AdSize(width, height);
    }
}
