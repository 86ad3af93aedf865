/*
 * Stand-in for Facebook Audience Network's ad interface (com.facebook.ads.Ad), which is not served
 * here: what every ad unit, banner or interstitial, tells its listener about itself.
 */
package com.facebook.ads;

public interface Ad {
    String getPlacementId();
}
