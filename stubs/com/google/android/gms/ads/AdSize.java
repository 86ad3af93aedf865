/*
 * Stand-in for Google Mobile Ads' banner size (com.google.android.gms.ads.AdSize). A width of -1
 * is the full width of the container; a height of -2 is chosen by the banner (50 dp here).
 */
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize LEADERBOARD = new AdSize(728, 90);
    public static final AdSize SMART_BANNER = new AdSize(-1, -2);

    final int width;
    final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
