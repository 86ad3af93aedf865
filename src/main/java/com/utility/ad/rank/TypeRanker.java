/*
 * Reorders ads so that platforms that appear often in recent history move to the end. recordAd
 * appends each shown ad's platform to a sliding window, and resizeWindow sizes it to twice the
 * number of distinct platforms among the candidates. rank counts platforms in the window and
 * places units whose platform appears at least twice after all the others.
 */
package com.utility.ad.rank;

import com.utility.DebugLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;

// ranking by recent history.
public class TypeRanker implements AdRanker {

    private List<AdUnit.AdPlatform> recentPlatforms;
    /**
     * Window length used until resizeWindow is called; recordAd drops the oldest platforms past
     * it.
     */
    private int windowSize = 2;

    public TypeRanker() {
        recentPlatforms = new ArrayList<>();
    }

    @Override
    public void recordAd(AdUnit ad) {
        recentPlatforms.add(ad.getPlatform());

        while (recentPlatforms.size() > windowSize) {
            recentPlatforms.remove(0);
        }
    }

    @Override
    public void resizeWindow(List<AdUnit> ads) {
        HashSet<AdUnit.AdPlatform> platformSet = new HashSet<>();
        for (AdUnit unit : ads) {
            platformSet.add(unit.getPlatform());
        }

        // With facebook and admob units the window holds 4 platforms; an empty list gives 0, and
        // the next recordAd then empties the window.
        windowSize = platformSet.size() * 2;
    }

    @Override
    public List<AdUnit> rank(List<AdUnit> ads) {
        // zero represent that it doesn't appear in recent.
        Hashtable<AdUnit.AdPlatform, Integer> appearCount = new Hashtable<>();

        for (int i = 0; i < recentPlatforms.size(); ++i) {
            AdUnit.AdPlatform platform =  recentPlatforms.get(i);
            if (appearCount.containsKey(platform)) {
                appearCount.put(platform, appearCount.get(platform) + 1);
            }else {
                appearCount.put(platform, 1);
            }
        }

        List<AdUnit> hitUnits = new ArrayList<>();
        List<AdUnit> missUnits = new ArrayList<>();

        for (int i = 0; i < ads.size(); ++i) {
            AdUnit.AdPlatform platform = ads.get(i).getPlatform();
            if (appearCount.containsKey(platform)) {
                // Counts are used unweighted here, with no position weighting as in
                // RecentAdRanker.
                int count = appearCount.get(platform);
                if (count >= 2) { // 出现这2次以上的属于hit区
                    boolean found = false;
                    // Inserts before the first hit with a higher count, keeping hits ascending and
                    // ties in input order.
                    for (int j = 0; j < hitUnits.size(); ++j) {
                        if (appearCount.get(hitUnits.get(j).getPlatform()) > count) {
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
        // A window of [FB, ADMOB, FB, FB] gives FB 3 and ADMOB 1, so [fb1, admob1, fb2] becomes
        // [admob1, fb1, fb2].
        missUnits.addAll(hitUnits);


        {
            StringBuffer log = new StringBuffer();
            for (int i = 0; i < missUnits.size(); ++i) {
                log.append(missUnits.get(i).getName());
                // Name and platform are appended with no separator between them, then the count,
                // or 0 when the platform is not in the window.
                log.append(missUnits.get(i).getPlatform());
                log.append(": ");
                if (appearCount.containsKey(missUnits.get(i).getPlatform())) {
                    log.append(appearCount.get(missUnits.get(i).getPlatform()));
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
