/*
 * Reorders ads so that units shown recently move toward the end. recordAd keeps a sliding window
 * of hash codes, and resizeWindow sets its length from the number of ads. rank counts each hash in
 * the window, weights the counts by list position and splits the list into misses and hits.
 */
package com.utility.ad.rank;

import com.utility.DebugLog;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

// ranking by recent history.
public class RecentAdRanker implements AdRanker {

    private List<Integer> recentHashes;
    /**
     * Window length used until resizeWindow is called; recordAd trims the oldest entries past it.
     */
    private int windowSize = 2;

    public RecentAdRanker() {
        recentHashes = new ArrayList<>();
    }

    @Override
    public void recordAd(AdUnit ad) {
        recentHashes.add(ad.hashCode());

        while (recentHashes.size() > windowSize) {
            recentHashes.remove(0);
        }
    }

    @Override
    public void resizeWindow(List<AdUnit> ads) {
        // For 4 ads the window is (4 + 1) / 2 + 4 = 6 entries; a smaller window only trims the
        // history at the next recordAd.
        windowSize = (ads.size() + 1) / 2 + ads.size();
    }

    @Override
    public List<AdUnit> rank(List<AdUnit> ads) {
        // zero represent that it doesn't appear in recent.
        Hashtable<Integer, Integer> appearCount = new Hashtable<>();

        for (int i = 0; i < recentHashes.size(); ++i) {
            int hash =  recentHashes.get(i);
            if (appearCount.containsKey(hash)) {
                appearCount.put(hash, appearCount.get(hash) + 1);
            }else {
                appearCount.put(hash, 1);
            }
        }

        // 调整位置：出现次数较多的往后移。
        List<AdUnit> hitUnits = new ArrayList<>();
        List<AdUnit> missUnits = new ArrayList<>();

        // Ads past the first half get weight 2: for 4 ads splitIndex is 2, so indexes 2 and 3
        // double their counts.
        int splitIndex = (ads.size() + 1) / 2;

        for (int i = 0; i < ads.size(); ++i) {
            int weight = 1;
            if (i + 1 > splitIndex) {
                weight = 2;
            }

            int hash = ads.get(i).hashCode();
            if (appearCount.containsKey(hash)) {
                int count = appearCount.get(hash) * weight;
                // The weighted count replaces the stored one, so later comparisons and the log use
                // it.
                appearCount.put(hash, count);

                if (count >= 2) { // 出现这2次以上的属于hit区
                    boolean found = false;
                    // Inserts before the first hit with a higher count, keeping hits in ascending
                    // order and ties in input order.
                    for (int j = 0; j < hitUnits.size(); ++j) {
                        if (appearCount.get(hitUnits.get(j).hashCode()) > count) {
                            hitUnits.add(j, ads.get(i));
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        hitUnits.add(ads.get(i));
                    }
                }else {
                    missUnits.add(ads.get(i));
                }
            }else {
                missUnits.add(ads.get(i));
            }
        }
        // Misses keep input order and all hits follow. With ads [A, B, C, D] and window [A, C, C,
        // D], A counts 1 and B is absent, so both are misses; C weighs 2 × 2 = 4 and D 1 × 2 = 2,
        // giving [A, B, D, C].
        missUnits.addAll(hitUnits);


        {
            StringBuffer log = new StringBuffer();
            for (int i = 0; i < missUnits.size(); ++i) {
                log.append(missUnits.get(i).getName());
                log.append(": ");
                // The logged count is the weighted value, or 0 when the hash is not in the window.
                if (appearCount.containsKey(missUnits.get(i).hashCode())) {
                    log.append(appearCount.get(missUnits.get(i).hashCode()));
                }else {
                    log.append("0");
                }
                log.append("; ");
            }
            DebugLog.log(log.toString());
        }
        return missUnits;
    }
}
