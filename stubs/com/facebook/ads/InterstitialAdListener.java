/*
 * Stand-in for Facebook Audience Network's interstitial listener
 * (com.facebook.ads.InterstitialAdListener): the ad listener plus the screen opening and closing.
 */
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
