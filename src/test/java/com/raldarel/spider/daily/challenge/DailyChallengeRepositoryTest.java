/*
 * Checks that DailyChallengeRepositoryImpl keeps each recorded day with the date it was played on,
 * and that the counts, the month lists and a second repository built afterwards all read the same
 * days back.
 */
package com.raldarel.spider.daily.challenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.threeten.bp.LocalDate;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DailyChallengeRepositoryTest {
    @Test
    public void recordsWonDaysCountsThemAndKeepsThemInTheDailyFile() {
        LocalDate today = LocalDate.of(2024, 3, 15);
        DailyChallengeRepository repository = new DailyChallengeRepositoryImpl();
        // The second argument is the day of play; only a day recorded on its own date comes back
        // as challenged.
        repository.recordResult(today, today);
        repository.recordResult(LocalDate.of(2024, 3, 2), today);
        // Recording the same day again adds nothing: four calls leave three days.
        repository.recordResult(LocalDate.of(2024, 3, 2), today);
        repository.recordResult(LocalDate.of(2024, 1, 31), today);

        assertTrue(repository.isPlayed(LocalDate.of(2024, 3, 2)));
        assertFalse(repository.isPlayed(LocalDate.of(2024, 3, 3)));
        assertEquals(3, repository.countAll());
        // March holds the 2nd and the 15th; February has no record and counts 0.
        assertEquals(2, repository.countForMonth(2024, 3));
        assertEquals(1, repository.countForMonth(2024, 1));
        assertEquals(0, repository.countForMonth(2024, 2));

        // A new repository reads the daily file back: the days, in order, and which were won on the day.
        DailyChallengeRepository reloaded = new DailyChallengeRepositoryImpl();
        assertEquals(3, reloaded.countAll());
        List<ChallengeDay> march = reloaded.getChallenges(2024, 3);
        // Within a month the days come back in date order, the 2nd before the 15th, not in the
        // order they were recorded.
        assertEquals(LocalDate.of(2024, 3, 2), march.get(0).getDate());
        // The 2nd was recorded on the 15th, so it is not marked as won on the day.
        assertFalse(march.get(0).isChallenged());
        assertEquals(today, march.get(1).getDate());
        assertTrue(march.get(1).isChallenged());
        assertEquals(LocalDate.of(2024, 1, 31), reloaded.getChallenges(2024, 1).get(0).getDate());
    }
}
