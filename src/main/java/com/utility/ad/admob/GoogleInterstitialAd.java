/*
 * Adapts an AdMob InterstitialAd to RetryInterAd. The SDK listener forwards each callback into the
 * inherited handlers, so a load failure starts the base class's delayed retry and a close triggers
 * a reload. loadAd() builds a request with the configured test devices and logs a Flurry
 * "InterAdRequest" event and a debug line. show() displays the interstitial only when
 * showIfReady() reports it loaded.
 */
package com.utility.ad.admob;

import android.content.Context;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.utility.DebugLog;
import com.utility.ad.AdConfig;
import com.utility.ad.interstitial.RetryInterAd;

import java.util.HashMap;
import java.util.Map;

/**
 * 全屏广告
 */
public class GoogleInterstitialAd extends RetryInterAd {

    private final InterstitialAd interstitial;

    /* package */ GoogleInterstitialAd(final Context context, final String id) {
        interstitial = new InterstitialAd(context);
        interstitial.setAdUnitId(id);
        interstitial.setAdListener(new AdListener() {
            public void onAdClosed() {
                GoogleInterstitialAd.this.onAdClosed(GoogleInterstitialAd.this);
            }

            public void onAdLoaded() {
                GoogleInterstitialAd.this.onAdLoaded(GoogleInterstitialAd.this);
            }

            // Reports the show with "google" as placement name and interstitial.getAdUnitId() as
            // the placement id.
            @Override
            public void onAdOpened() {
                GoogleInterstitialAd.this.onAdShown(GoogleInterstitialAd.this, "google", interstitial.getAdUnitId());
            }

            // The errorCode is dropped, so every failure is handled the same way by
            // RetryInterAd.onAdFailed.
            public void onAdFailedToLoad(int errorCode) {
                GoogleInterstitialAd.this.onAdFailed(GoogleInterstitialAd.this);
            }

            public void onAdClicked() {
                GoogleInterstitialAd.this.onAdClicked(GoogleInterstitialAd.this);
            }
        });
    }

    private AdRequest buildAdRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();
        for (String deviceId : AdConfig.testDeviceIds) {
            builder.addTestDevice(deviceId);
        }
        return builder.build();
    }

    @Override
    public boolean show() {
        // When nothing is loaded, showIfReady returns false and may restart loading, so
        // interstitial.show() is never called on an ad that is not loaded.
        if (showIfReady()) {
            interstitial.show();
            return true;
        }
        return false;
    }

    @Override
    public AdPlatform getPlatform() {
        return AdPlatform.ADP_ADMOB;
    }

    @Override
    public String getName() {
        return "google";
    }

    @Override
    public String getPlacementId() {
        return interstitial.getAdUnitId();
    }

    @Override
    protected void loadAd() {
        interstitial.loadAd(buildAdRequest());
        Map<String, String> eventParams = new HashMap();
        eventParams.put("id", getPlacementId());
        FlurryAgent.logEvent("InterAdRequest", eventParams);
        DebugLog.log(String.format("reload inter ad, decs: %s", getName()));
    }

    @Override
    protected boolean isLoaded() {
        // Reads the SDK's loaded flag; showIfReady uses it to decide whether show() proceeds.
        return interstitial.isLoaded();
    }
}
