package com.raldarel.spider.daily.challenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.threeten.bp.LocalDate;
import org.threeten.bp.YearMonth;
import org.threeten.bp.format.TextStyle;

import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class DailyChallengeViewModelTest {
    private final LocalDate today = LocalDate.now();

    @Test
    public void opensOnThisMonthGoesToLastMonthAndBackAndKeepsPastDaysPlayable() {
        DailyChallengeViewModel model = new DailyChallengeViewModel(RuntimeEnvironment.getApplication());
        YearMonth thisMonth = YearMonth.from(today);
        YearMonth lastMonth = thisMonth.minusMonths(1);

        model.selectDate(null);
        assertShows(model, thisMonth);
        assertTrue(model.getCanGoNext().getValue());
        assertFalse(model.getCanGoPrev().getValue());

        // The "last month" arrow calls goToNextMonth; only this month and last month are reachable.
        model.goToNextMonth();
        assertShows(model, lastMonth);
        assertFalse(model.getCanGoNext().getValue());
        assertTrue(model.getCanGoPrev().getValue());
        model.goToNextMonth();
        assertShows(model, lastMonth);

        model.goToPrevMonth();
        assertShows(model, thisMonth);
    }

    /** The month's name and year, blank cells up to its first weekday (Sunday first), then its days. */
    private void assertShows(DailyChallengeViewModel model, YearMonth month) {
        assertEquals(String.valueOf(month.getYear()), model.getYear().getValue());
        assertEquals(month.getMonth().getDisplayName(TextStyle.SHORT, Locale.getDefault()), model.getMonth().getValue());
        List<DailyChallengeViewModel.DayCell> cells = model.getDays().getValue();
        int blanks = month.atDay(1).getDayOfWeek().getValue() % 7;
        assertEquals(blanks + month.lengthOfMonth(), cells.size());
        for (int i = 0; i < blanks; i++) {
            assertTrue(cells.get(i) instanceof DailyChallengeViewModel.EmptyDay);
        }
        for (int day = 1; day <= month.lengthOfMonth(); day++) {
            DailyChallengeViewModel.DayItem item = (DailyChallengeViewModel.DayItem) cells.get(blanks + day - 1);
            assertEquals(day, item.getDayOfMonth());
            // Today and past days can be played, future days cannot.
            assertEquals(month.atDay(day).compareTo(today) <= 0, item.isNotPast());
        }
    }
}
