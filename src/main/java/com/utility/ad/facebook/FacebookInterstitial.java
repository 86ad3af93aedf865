/*
 * Adapts an Audience Network interstitial to the retrying interstitial base class. Listener
 * callbacks forward close, failure, load, click and display events to the base class. After each
 * successful load, a Handler task schedules a reload one hour later. The displayed flag is set
 * while the ad is on screen and makes loadAd return early, so no reload replaces an ad that is
 * being shown.
 */
package com.utility.ad.facebook;

import android.content.Context;
import android.os.Handler;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.flurry.android.FlurryAgent;
import com.utility.ad.interstitial.RetryInterAd;
import com.utility.ad.rank.AdUnit;

import java.util.HashMap;

public class FacebookInterstitial extends RetryInterAd {

    private final InterstitialAd interstitialAd;

    /**
     * True between the display and dismiss callbacks; loadAd returns early while it is set.
     */
    private boolean displayed = false;

    /* package */ FacebookInterstitial(Context context, String placementId) {
        interstitialAd = new InterstitialAd(context, placementId);
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDismissed(Ad ad) {
                displayed = false;
                onAdClosed(FacebookInterstitial.this);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                onAdFailed(FacebookInterstitial.this);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                FacebookInterstitial.this.onAdLoaded(FacebookInterstitial.this);
                // Removing before posting keeps at most one pending reload; 3600000 ms is one hour
                // after each successful load.
                handler.removeCallbacks(reloadTask);
                handler.postDelayed(reloadTask, 3600000);
            }

            @Override
            public void onAdClicked(Ad ad) {
                FacebookInterstitial.this.onAdClicked(FacebookInterstitial.this);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                displayed = true;
                onAdShown(FacebookInterstitial.this, "facebook", ad.getPlacementId());
            }
        });

        reloadTask = new Runnable() {
            @Override
            public void run() {
                // Goes through loadAd, so a timer that fires while the ad is on screen does
                // nothing, and no new reload is posted until the next load succeeds.
                loadAd();
            }
        };

        // new Handler() binds to the constructing thread's Looper, so reload tasks run on that
        // thread.
        handler = new Handler();
    }

    @Override
    public boolean show() {
        // When the base class's showIfReady returns false, the SDK is never asked to show.
        if (!showIfReady()) {
            return false;
        }
        return interstitialAd.show();
    }


    @Override
    public AdUnit.AdPlatform getPlatform() {
        return AdUnit.AdPlatform.ADP_FACEBOOK;
    }

    @Override
    public String getName() {
        return "facebook";
    }

    @Override
    public String getPlacementId() {
        return interstitialAd.getPlacementId();
    }

    @Override
    protected void loadAd() {
        if (displayed) {
            return;
        }
        // Cancels any pending reload so that an explicit load and the hourly timer do not both
        // request.
        handler.removeCallbacks(reloadTask);

        interstitialAd.loadAd();
        HashMap<String, String> params = new HashMap<>();
        params.put("id", getPlacementId());
        FlurryAgent.logEvent("InterAdRequest", params);
    }

    @Override
    protected boolean isLoaded() {
        return interstitialAd.isAdLoaded();
    }

    private Handler handler;
    private Runnable reloadTask;
}
