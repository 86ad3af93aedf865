/*
 * Combines a list of interstitial units, shows the first one that succeeds, then calls
 * tryShowExcluding on every later unit; for RetryInterAd units that call may restart loading.
 * Order comes from the list itself at level NONE, or from a ranker (RecentAdRanker for ID_LEVEL,
 * TypeRanker for PROVIDER_LEVEL) that reorders a copy of the list and records the unit that was
 * shown. One shared innerListener relays every child's events unchanged to the outer listener.
 */
package com.utility.ad.interstitial;

import com.utility.ad.rank.AdRanker;
import com.utility.ad.rank.AdUnit;
import com.utility.ad.rank.RecentAdRanker;
import com.utility.ad.rank.TypeRanker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PriorityAd extends BaseAd {

    /**
     * Copied in the constructor, so later changes to the caller's list have no effect; this order
     * is the show order at level NONE.
     */
    private final List<BaseAd> ads;
    private AdRanker ranker;
    private AdEventListener listener;

    public enum PriorityLevel {
        NONE,
        ID_LEVEL,
        PROVIDER_LEVEL
    }

    /**
     * level and ranker change together in setLevel, and ranker is null exactly when level is NONE,
     * which showExcluding relies on before calling ranker.rank.
     */
    private PriorityLevel level;

    private final AdEventListener innerListener = new AdEventListener() {
        @Override
        public void onAdLoaded(BaseAd ad) {
            if (PriorityAd.this.listener != null) {
                PriorityAd.this.listener.onAdLoaded(ad);
            }
        }

        @Override
        public void onAdShown(BaseAd ad, String placementName, String placementId) {
            if (PriorityAd.this.listener != null) {
                PriorityAd.this.listener.onAdShown(ad, placementName, placementId);
            }
        }

        @Override
        public void onAdFailed(BaseAd ad) {
            if (PriorityAd.this.listener != null) {
                PriorityAd.this.listener.onAdFailed(ad);
            }
        }

        @Override
        public void onAdClicked(BaseAd ad) {
            if (PriorityAd.this.listener != null) {
                PriorityAd.this.listener.onAdClicked(ad);
            }
        }

        @Override
        public void onAdClosed(BaseAd ad) {
            if (PriorityAd.this.listener != null) {
                PriorityAd.this.listener.onAdClosed(ad);
            }
        }
    };

    public PriorityAd(List<BaseAd> ads) {
        this.ads = new ArrayList<>(ads);
        this.level = PriorityLevel.NONE;
        this.ranker = null;
    }

    @Override
    public void setListener(AdEventListener listener) {
        this.listener = listener;
        for (BaseAd ad : ads) {
            // Every child gets the same relay; for RetryInterAd children this call also resets
            // their retries and starts their first load.
            ad.setListener(innerListener);
        }
    }

    public void setLevel(PriorityLevel level) {
        this.level = level;
        switch (level) {
            case NONE:
                ranker = null;
                break;
            case ID_LEVEL:
                ranker = new RecentAdRanker();
                // Each switch of level creates a new ranker from a fresh copy of all units,
                // discarding any earlier ranker and what it recorded.
                ranker.resizeWindow(new ArrayList<AdUnit>(ads));
                break;
            case PROVIDER_LEVEL:
                ranker = new TypeRanker();
                ranker.resizeWindow(new ArrayList<AdUnit>(ads));
                break;
        }
    }

    public boolean show() {
        return showExcluding(null);
    }

    @Override
    public boolean showExcluding(AdPlatform excluded) {
        // getPlatform() is always ADP_INNER, so passing ADP_INNER as the excluded platform refuses
        // the whole group at once.
        if (excluded == getPlatform()) {
            return false;
        }

        boolean shown = false;
        if (level == PriorityLevel.NONE) {
            // For units A, B, C where A.showExcluding returns false and B's returns true, the
            // result is true, and C only gets tryShowExcluding.
            for (int i = 0; i < ads.size(); i += 1) {
                BaseAd ad = ads.get(i);
                if (!shown) {
                    if (ad.showExcluding(excluded)) {
                        shown = true;
                    }
                } else {
                    ad.tryShowExcluding(excluded);
                }
            }
        } else {
            // The ranker reorders a copy of the units on every call, and recordAd is called only
            // for the unit that actually showed.
            List<AdUnit> list = ranker.rank(new ArrayList<AdUnit>(ads));
            for (int i = 0; i < list.size(); i += 1) {
                BaseAd ad = (BaseAd)list.get(i);
                if (!shown) {
                    if (ad.showExcluding(excluded)) {
                        ranker.recordAd(ad);
                        shown = true;
                    }
                } else {
                    ad.tryShowExcluding(excluded);
                }
            }
        }

        return shown;
    }

    @Override
    public AdPlatform getPlatform() {
        return AdPlatform.ADP_INNER;
    }

    @Override
    public boolean tryShowExcluding(AdPlatform excluded) {
        if (excluded == getPlatform()) {
            return false;
        }

        boolean shown = false;
        // No short-circuit: every child is tried, and the result is true if any one of them
        // reports true.
        Iterator<BaseAd> it = ads.iterator();
        while (it.hasNext()) {
            BaseAd ad = it.next();
            if (ad.tryShowExcluding(excluded)) {
                shown = true;
            }
        }
        return shown;
    }

    @Override
    public String getName() {
        // For three units this gives "Priority Ad, count: 3".
        return String.format("Priority Ad, count: %d", ads.size());
    }

    @Override
    public String getPlacementId() {
        // The group has no placement id of its own.
        return "";
    }
}
