/*
 * Base for ad units: each reports a name, a placement id and a platform from the enum below, which
 * the rankers use to compare ads.
 */
package com.utility.ad.rank;

public abstract class AdUnit {

    public abstract String getName();
    public abstract AdPlatform getPlatform();
    public abstract String getPlacementId();

    public enum AdPlatform {
        ADP_INNER,
        ADP_SELF,
        ADP_ADMOB,
        ADP_ADMOB_NATIVE,
        ADP_FACEBOOK,
        ADP_CHARTBOOST,
        ADP_MOPUB,
        ADP_ADCLONY,
        ADP_VUNGLE,
        ADP_APPLOVIN,
        ADP_UNITY,
    }
}
