/*
 * Callbacks an ad unit raises to its owner for load, show, failure, click and close, each carrying
 * the unit that raised it.
 */
package com.utility.ad.interstitial;

public interface AdEventListener {
    void onAdLoaded(BaseAd ad);

    void onAdShown(BaseAd ad, String placementName, String placementId);

    void onAdFailed(BaseAd ad);

    void onAdClicked(BaseAd ad);

    void onAdClosed(BaseAd ad);
}
