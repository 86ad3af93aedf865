/*
 * Loads a Google native ad in the background and shows it full-screen through
 * GoogleNativeInterstitialAdActivity. loadAd, called by the RetryInterAd base, stores the
 * delivered ad, and isLoaded reports whether one is stored. show passes the stored ad to the
 * activity along with this object as callback. The activity's onShown and onDismissed calls are
 * then forwarded to the base class.
 */
package com.utility.ad.googlenative;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.utility.ad.AdConfig;
import com.utility.ad.interstitial.RetryInterAd;
import com.utility.ad.rank.AdUnit;

public class GoogleNativeInterstitialAd extends RetryInterAd implements GoogleNativeInterstitialAdActivity.InterstitialCallback {
    private final Context context;
    private final String placementId;

    /**
     * Assigned only by loadAd's native callback and never cleared here, so after one successful
     * load it stays set and each later load replaces it.
     */
    private UnifiedNativeAd nativeAd = null;

    GoogleNativeInterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    private AdRequest buildAdRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();
        for (String deviceId : AdConfig.testDeviceIds) {
            builder.addTestDevice(deviceId);
        }
        return builder.build();
    }

    private final AdListener adListener = new AdListener() {
        @Override
        public void onAdClicked() {
            GoogleNativeInterstitialAd.this.onAdClicked(GoogleNativeInterstitialAd.this);
        }

        @Override
        public void onAdLoaded() {
            GoogleNativeInterstitialAd.this.onAdLoaded(GoogleNativeInterstitialAd.this);
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            // Failure is reported through onAdFailed on the base class; nativeAd keeps any earlier
            // ad.
            onAdFailed(GoogleNativeInterstitialAd.this);
        }
    };

    @Override
    public boolean show() {
        // The base class decides readiness first; only then is the activity launched, and its
        // launch result becomes the return value.
        if (!showIfReady()) return false;
        return GoogleNativeInterstitialAdActivity.launch(context, nativeAd, this);
    }

    @Override
    public AdUnit.AdPlatform getPlatform() {
        return AdUnit.AdPlatform.ADP_ADMOB_NATIVE;
    }

    @Override
    public String getName() {
        return "google-native";
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    @Override
    protected void loadAd() {
        new AdLoader.Builder(context, placementId)
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                        GoogleNativeInterstitialAd.this.nativeAd = nativeAd;
                    }
                })
                .withAdListener(adListener).build().loadAd(buildAdRequest());
    }

    @Override
    protected boolean isLoaded() {
        return nativeAd != null;
    }

    @Override
    public void onShown() {
        // Reports the show with this class's name and placement, the same values getName and
        // getPlacementId return.
        onAdShown(this, "google-native", placementId);
    }

    @Override
    public void onDismissed() {
        onAdClosed(this);
    }
}
