package com.utility.ad.admob;

import android.content.Context;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.utility.DebugLog;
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
            public void c() {
                GoogleInterstitialAd.this.onAdClosed(GoogleInterstitialAd.this);
            }

            public void a() {
                GoogleInterstitialAd.this.onAdLoaded3(GoogleInterstitialAd.this);
            }

            // Forwards the load details with "google" as placement name and interstitial.a() as
            // the placement id.
            @Override
            public void b() {
                GoogleInterstitialAd.this.onAdLoadedWithInfo(GoogleInterstitialAd.this, "google", interstitial.a());
            }

            // The error code is dropped; every failure goes to the retry logic the same way.
            public void onAdFailedToLoad(int errorCode) {
                GoogleInterstitialAd.this.onAdFailed(GoogleInterstitialAd.this);
            }

            public void d() {
                GoogleInterstitialAd.this.onAdClicked3(GoogleInterstitialAd.this);
            }
        });
    }

    private AdRequest onShown() {
        AdRequest.Builder customBuilder = new AdRequest.Builder();
        for (String deviceId : com.utility.ad.AdConfig.deviceIds) {
            customBuilder.b(deviceId);
        }
        return customBuilder.a();
    }

    /**
     * Shows only when already loaded; otherwise showIfReady may start a new load and this returns
     * false.
     */
    @Override
    public boolean show() {
        if (showIfReady()) {
            interstitial.c();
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
        return interstitial.a();
    }

    /**
     * Called on listener attach, on close and on each retry, so one request event is logged per
     * attempt.
     */
    @Override
    protected void loadAd() {
        interstitial.loadAd(onShown());
        Map<String, String> eventParams = new HashMap();
        eventParams.put("id", getPlacementId());
        FlurryAgent.logEvent("InterAdRequest", eventParams);
        DebugLog.log(String.format("reload inter ad, decs: %s", getName()));
    }

    @Override
    protected boolean isLoaded() {
        return interstitial.b();
    }
}
