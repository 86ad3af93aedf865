/*
 * Base for interstitial units that reload themselves. setListener resets the retry state and
 * starts the first load, a close triggers a new load, and a failure schedules a retry 30 s later
 * on a Handler. At most maxRetries retries are made; after that retriesExhausted blocks automatic
 * retries until showIfReady or tryShowExcluding finds nothing loaded and starts a new cycle.
 * Subclasses supply loadAd and isLoaded and route their SDK callbacks into the AdEventListener
 * methods here.
 */
package com.utility.ad.interstitial;

import android.os.Handler;

import com.flurry.android.FlurryAgent;
import com.utility.DebugLog;
import com.utility.ad.AdConfig;

import java.util.HashMap;
import java.util.Map;

abstract public class RetryInterAd extends BaseAd implements AdEventListener {
    private int maxRetries = 3;
    /**
     * Counts loads made by the retry runnable since the last success or reset, and is compared
     * against maxRetries.
     */
    private int retryCount = 0;
    /**
     * While true, a pending retry reschedules itself every 30 s without loading.
     */
    private boolean retryPaused = false;
    /**
     * Set when a retry run finds retryCount already at maxRetries; a successful load or
     * resetRetries clears it.
     */
    private boolean retriesExhausted;
    /**
     * Non-null while a retry is pending, so repeated failures schedule only one runnable; new
     * Handler() binds to the calling thread's Looper, so onAdFailed must run on a thread that has
     * one.
     */
    private Handler retryHandler;
    protected AdEventListener listener;

    protected abstract void loadAd();

    protected abstract boolean isLoaded();

    private void logEvent(String event) {
        // Events are sent to Flurry only when AdConfig.place is not -1.
        if (AdConfig.place != -1) {
            Map<String, String> eventParams = new HashMap<>();
            eventParams.put("id", getPlacementId());
            eventParams.put("place", String.valueOf(AdConfig.place));
            FlurryAgent.logEvent(event, eventParams);
        }
    }

    private void resetRetries() {
        retriesExhausted = false;
        retryCount = 0;
    }

    /**
     * Reports whether an ad can be shown now; as a side effect, when nothing is loaded and retries
     * are exhausted, it resets the state and starts a fresh load.
     */
    public final boolean showIfReady() {
        if(isLoaded()){
            return true ;
        }else {
            if(retriesExhausted) {
                resetRetries();
                loadAd();
            }
            return false ;
        }
    }

    @Override
    public void onAdLoaded(BaseAd ad) {
        if (listener != null)
            listener.onAdLoaded(ad);
        // A success clears the retry state, so the next failure begins a full new cycle of
        // retries.
        retriesExhausted = false;
        retryCount = 0;
    }

    @Override
    public void onAdShown(BaseAd ad, String placementName, String placementId) {
        if (listener != null)
            listener.onAdShown(ad, placementName, placementId);
    }

    @Override
    public final void setListener(AdEventListener listener) {
        this.listener = listener;
        resetRetries();
        loadAd();
    }

    @Override
    public final boolean showExcluding(AdPlatform excluded) {
        if (excluded == getPlatform()) {
            return false;
        }
        return show();
    }

    @Override
    public void onAdFailed(BaseAd ad) {
        if (listener != null)
            listener.onAdFailed(ad);

        // Trace: a failure at 0 s schedules a run at 30 s, which loads with retryCount 1; further
        // failures lead to loads with counts 2 and 3, and the next run finds 3 not below 3, resets
        // the count and sets retriesExhausted without loading.
        if (retryHandler != null) {
            return;
        }

        retryHandler = new Handler();
        retryHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // After exhaustion a later failure still posts a run, but that run ends here
                // without loading; only showIfReady or setListener restarts the cycle.
                if (retriesExhausted) {
                    retryHandler = null;
                    return;
                }

                if (retryPaused) {
                    // The same runnable is re-posted and retryHandler stays non-null, so no second
                    // retry is scheduled while paused.
                    retryHandler.postDelayed(this, 30000);
                    return;
                }


                boolean shouldContinue = retryCount < maxRetries;
                if (shouldContinue) {
                    retryCount++;
                    loadAd();
                    DebugLog.log(String.format("InterAD retry load %d times, desc %s", retryCount, getName()));
                } else {
                    retryCount = 0;
                    retriesExhausted = true;
                    DebugLog.log(String.format("InterAD retry load final, desc %s", getName()));
                }
                // Cleared after each run so that the next failure can schedule a new retry.
                retryHandler = null;
            }
        }, 30000);
    }

    @Override
    public final boolean tryShowExcluding(AdPlatform excluded) {
        if (excluded == getPlatform()) {
            return false;
        }

        return showIfReady();
    }

    @Override
    public void onAdClicked(BaseAd ad) {
        if (listener != null)
            listener.onAdClicked(ad);
        logEvent("InterAdClick");
    }

    @Override
    public void onAdClosed(BaseAd ad) {
        // The next load starts before the owner is told of the close, so a replacement ad is
        // already being requested when the listener runs.
        loadAd();
        if (listener != null)
            listener.onAdClosed(ad);
    }

}
