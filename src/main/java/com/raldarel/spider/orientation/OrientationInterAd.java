/*
 * Interstitial ad that wraps one ad per screen orientation and routes every call to the one
 * matching its current orientation value, using OrientationRouter's dispatch. Setting a listener
 * hands the active inner ad a forwarding listener, which logs each event and passes it on to the
 * outer listener. When the orientation changes after a listener was set, the forwarding listener
 * is handed to the ad for the new orientation. Any orientation value other than landscape selects
 * the portrait ad.
 */
package com.raldarel.spider.orientation;

import android.util.Log;

import com.utility.ad.interstitial.AdEventListener;
import com.utility.ad.interstitial.BaseAd;
import com.utility.ad.rank.AdUnit.AdPlatform;

public class OrientationInterAd extends BaseAd implements OrientationRouter {
    private final BaseAd portraitAd;
    private final BaseAd landscapeAd;
    private int orientation;
    private AdEventListener listener = null;
    /**
     * Passes on the inner ad, not this wrapper, as the event source, so the outer listener sees
     * which orientation's ad fired. Events are only logged while no outer listener is set.
     */
    private final AdEventListener adListener = new AdEventListener() {
        @Override
        public void onAdLoaded(BaseAd ad) {
            Log.i("OrientationInterAd", "load ad on success: " + ad.getName());
            if (listener != null) {
                listener.onAdLoaded(ad);
            }
        }

        @Override
        public void onAdFailed(BaseAd ad) {
            Log.i("OrientationInterAd", "load ad on failure: " + ad.getName());
            if (listener != null) {
                listener.onAdFailed(ad);
            }
        }

        @Override
        public void onAdShown(BaseAd ad, String adName, String adPlacement) {
            Log.i("OrientationInterAd", "show ad: " + ad.getName());
            if (listener != null) {
                listener.onAdShown(ad, adName, adPlacement);
            }
        }

        @Override
        public void onAdClicked(BaseAd ad) {
            Log.i("OrientationInterAd", "click ad: " + ad.getName());
            if (listener != null) {
                listener.onAdClicked(ad);
            }
        }

        @Override
        public void onAdClosed(BaseAd ad) {
            Log.i("OrientationInterAd", "ad dismiss: " + ad.getName());
            if (listener != null) {
                listener.onAdClosed(ad);
            }
        }
    };
    /**
     * Set by setListener and cleared after one orientation switch reattaches the listener; it
     * decides whether setOrientation reattaches.
     */
    private boolean pendingShow = false;

    public OrientationInterAd(int orientation, BaseAd portraitAd, BaseAd landscapeAd) {
        this.portraitAd = portraitAd;
        this.landscapeAd = landscapeAd;
        this.orientation = orientation;
    }

    @Override
    public AdPlatform getPlatform() {
        return callForOrientation(portraitAd::getPlatform, landscapeAd::getPlatform);
    }

    @Override
    public String getName() {
        return callForOrientation(portraitAd::getName, landscapeAd::getName);
    }

    /**
     * Only the ad for the current orientation receives the forwarding listener; the other ad is
     * left untouched. A null outer listener still attaches the forwarding listener, so events are
     * then only logged.
     */
    @Override
    public void setListener(AdEventListener listener) {
        pendingShow = true;
        this.listener = listener;
        loadActiveAd();
    }

    private void loadActiveAd() {
        runForOrientation(this::loadPortraitAd, this::loadLandscapeAd);
    }

    private void loadPortraitAd() {
        portraitAd.setListener(adListener);
    }

    private void loadLandscapeAd() {
        landscapeAd.setListener(adListener);
    }

    @Override
    public boolean show() {
        return callForOrientation(portraitAd::show, landscapeAd::show);
    }

    private Boolean canShowLandscape(AdPlatform exPlatform) {
        return landscapeAd.showExcluding(exPlatform);
    }

    private Boolean canShowPortrait(AdPlatform exPlatform) {
        return portraitAd.showExcluding(exPlatform);
    }

    @Override
    public boolean showExcluding(AdPlatform exPlatform) {
        // Returns the active inner ad's answer; the other ad is not asked.
        return callForOrientation(() -> canShowPortrait(exPlatform),
                () -> canShowLandscape(exPlatform));
    }

    private Boolean landscapeAllows(AdPlatform exPlatform) {
        return landscapeAd.tryShowExcluding(exPlatform);
    }

    private Boolean portraitAllows(AdPlatform exPlatform) {
        return portraitAd.tryShowExcluding(exPlatform);
    }

    @Override
    public boolean tryShowExcluding(AdPlatform exPlatform) {
        return callForOrientation(() -> portraitAllows(exPlatform),
                () -> landscapeAllows(exPlatform));
    }

    @Override
    public String getPlacementId() {
        return callForOrientation(portraitAd::getPlacementId, landscapeAd::getPlacementId);
    }

    @Override
    public int getOrientation() {
        return orientation;
    }

    /**
     * Example: a switch from landscape to portrait after setListener attaches the forwarding
     * listener to the portrait ad and leaves pendingShow false. A second switch back therefore
     * does not reattach unless setListener is called again.
     */
    public void setOrientation(int orientation) {
        if (this.orientation == orientation) {
            return;
        }
        this.orientation = orientation;
        if (pendingShow) {
            // 已设置过监听时，按新方向重新加载广告
            setListener(listener);
            pendingShow = false;
        }
    }
}
