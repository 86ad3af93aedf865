/*
 * Contract for ordering ad units by a history of recently recorded ads.
 */
package com.utility.ad.rank;

import java.util.List;

public interface AdRanker {

    public void recordAd(AdUnit ad);
    public void resizeWindow(List<AdUnit> ads);
    public List<AdUnit> rank(List<AdUnit> ads);

}
