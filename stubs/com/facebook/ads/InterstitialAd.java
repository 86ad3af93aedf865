/*
 * Stand-in for Facebook Audience Network's interstitial (com.facebook.ads.InterstitialAd), which
 * is not served here. No paid creative is fetched: on the main thread a load with an empty
 * placement id fails (onError), any other reports onAdLoaded; show() opens AudienceNetworkActivity,
 * a plain screen the player closes, and the listener hears onInterstitialDisplayed and
 * onInterstitialDismissed. A shown ad is used up.
 */
package com.facebook.ads;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private final Context context;
    private final String placementId;
    private InterstitialAdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (placementId == null || placementId.isEmpty()) {
                if (adListener != null) {
                    adListener.onError(this, new AdError());
                }
                return;
            }
            loaded = true;
            if (adListener != null) {
                adListener.onAdLoaded(this);
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        AudienceNetworkActivity.showing = this;
        context.startActivity(new Intent(context, AudienceNetworkActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return true;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    void displayed() {
        if (adListener != null) {
            // The library also reports onLoggingImpression once shown; this stub never calls it or
            // onAdClicked.
            adListener.onInterstitialDisplayed(this);
        }
    }

    void dismissed() {
        if (adListener != null) {
            adListener.onInterstitialDismissed(this);
        }
    }
}
