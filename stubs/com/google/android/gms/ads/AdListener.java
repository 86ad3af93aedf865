/*
 * Stand-in for Google Mobile Ads' ad event listener (com.google.android.gms.ads.AdListener), which
 * is not served here. The callers subclass it and override the events they want; the rest do
 * nothing.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdClicked() {
    }
}
