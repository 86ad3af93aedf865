/*
 * Stand-in for Google Mobile Ads' interstitial (com.google.android.gms.ads.InterstitialAd, the
 * pre-18 API), which is not served here. No paid creative is fetched: a load reports onAdLoaded on
 * the main thread, and show() opens AdActivity, a plain screen the player closes. The listener
 * hears onAdOpened when that screen opens and onAdClosed when it closes; a shown ad is used up.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private final Context context;
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * The request is ignored and the load always succeeds, unlike the real interstitial, which can
     * fail.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = true;
            if (adListener != null) {
                adListener.onAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        AdActivity.showing = this;
        context.startActivity(new Intent(context, AdActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    void opened() {
        if (adListener != null) {
            adListener.onAdOpened();
        }
    }

    void closed() {
        if (adListener != null) {
            adListener.onAdClosed();
        }
    }
}
