/*
 * Wraps two interstitial units and delegates every call to whichever one the Selector, built from
 * showMode, picks at call time through getActive(). Events reach the outer listener through
 * innerListener, which drops load and failure events from any unit that is not active when the
 * event arrives. setListener attaches innerListener only to the unit that is active at that call.
 */
package com.utility.ad.interstitial;

import com.utility.ad.rank.Selector;

public class FallbackAd extends BaseAd {

    private final Selector selector;
    private final BaseAd primary;
    private final BaseAd fallback;
    private boolean hasListener = false;
    private AdEventListener listener = null;

    /**
     * Load and failure events from a unit that is no longer active are dropped; clicks, closes and
     * shows always pass through.
     */
    private final AdEventListener innerListener = new AdEventListener() {
        @Override
        public void onAdLoaded(BaseAd ad) {
            // getActive() is evaluated again for every event, so the same unit's events can pass
            // or be dropped depending on the selector's choice at that moment.
            if (ad != getActive()) {
                return;
            }
            if (FallbackAd.this.listener != null) {
                FallbackAd.this.listener.onAdLoaded(ad);
            }
        }

        @Override
        public void onAdShown(BaseAd baseAd, String placementName, String placementId) {
            if (FallbackAd.this.listener != null) {
                FallbackAd.this.listener.onAdShown(baseAd, placementName, placementId);
            }
        }

        @Override
        public void onAdFailed(BaseAd ad) {
            if (ad != getActive()) {
                return;
            }
            if (FallbackAd.this.listener != null) {
                FallbackAd.this.listener.onAdFailed(ad);
            }
        }

        @Override
        public void onAdClicked(BaseAd ad) {
            if (FallbackAd.this.listener != null) {
                FallbackAd.this.listener.onAdClicked(ad);
            }
        }

        @Override
        public void onAdClosed(BaseAd ad) {
            if (FallbackAd.this.listener != null) {
                FallbackAd.this.listener.onAdClosed(ad);
            }
        }
    };

    /**
     * showMode only configures the selector; both units are kept for the whole lifetime.
     */
    public FallbackAd(int showMode, BaseAd primary, BaseAd fallback) {
        this.primary = primary;
        this.fallback = fallback;
        this.selector = new Selector(showMode);
    }

    private void attachListener() {
        getActive().setListener(innerListener);
    }

    @Override
    public void setListener(AdEventListener listener) {
        hasListener = true;
        this.listener = listener;
        // When the active unit is a RetryInterAd, its setListener also starts a load, so this
        // begins loading only the currently chosen unit.
        attachListener();
    }

    @Override
    public boolean show() {
        return getActive().show();
    }

    @Override
    public boolean showExcluding(AdPlatform excluded) {
        return getActive().showExcluding(excluded);
    }

    @Override
    public AdPlatform getPlatform() {
        // Platform, name and placement id all come from the active unit, so they can change
        // whenever the selector switches between the two units.
        return getActive().getPlatform();
    }

    @Override
    public boolean tryShowExcluding(AdPlatform excluded) {
        return getActive().tryShowExcluding(excluded);
    }

    @Override
    public String getName() {
        return getActive().getName();
    }

    @Override
    public String getPlacementId() {
        return getActive().getPlacementId();
    }

    public BaseAd getActive() {
        // Two suppliers wrap the primary and fallback units; Selector.choose returns one of their
        // results according to the showMode given to the constructor.
        return selector.choose(new Selector.Supplier<BaseAd>() {
            @Override
            public BaseAd get() {
                return getPrimaryAd();
            }

            public BaseAd getPrimaryAd() {
                return primary;
            }
        }, new Selector.Supplier<BaseAd>() {
            @Override
            public BaseAd get() {
                return getFallbackAd();
            }

            public BaseAd getFallbackAd() {
                return fallback;
            }
        });
    }
}
