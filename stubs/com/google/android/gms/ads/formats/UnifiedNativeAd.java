/*
 * Stand-in for Google Mobile Ads' unified native ad
 * (com.google.android.gms.ads.formats.UnifiedNativeAd): the assets an ad carries, any of which
 * may be null, and the listener an AdLoader hands a loaded ad to.
 */
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {
    public abstract String getHeadline();

    public abstract String getBody();

    public abstract NativeAd.Image getIcon();

    public abstract String getAdvertiser();

    public abstract Double getStarRating();

    public abstract String getStore();

    public abstract String getPrice();

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
