package com.raldarel.spider.daily.challenge;

import com.raldarel.spider.helper.GameFileStore;
import com.raldarel.spider.model.NameListBundle;

import java.util.HashSet;
import java.util.Set;

import org.threeten.bp.LocalDate;

/**
 * The crowns: the days won in the daily challenge, as the daily file holds them.
 */
public class CrownCounter {
    private final Set<LocalDate> crowns = new HashSet<>();

    public CrownCounter() {
        NameListBundle daily = GameFileStore.loadDaily();
        // Without a daily file the set stays empty.
        if (daily == null) return;
        for (String key : daily.getNames()) {
            LocalDate day = DailyChallengeRepositoryImpl.parseKey(key);
            // Keys that do not parse are skipped, and a day listed twice counts once.
            if (day != null) crowns.add(day);
        }
    }

    public Set<LocalDate> getCrowns() {
        return crowns;
    }
}
