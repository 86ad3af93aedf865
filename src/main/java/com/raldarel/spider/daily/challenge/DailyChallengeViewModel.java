/*
 * Backs a month calendar of daily challenges. loadMonth is the core. It reads the month's entries
 * from DailyChallengeRepository and picks a challenge date through pickDefaultDate. It builds day
 * cells with leading blanks and pushes year, month name, cells, navigation flags and counts into
 * LiveData. selectDate sets the month and the remembered date, and month navigation works from the
 * yearMonth field that loadMonth writes. Navigation has no effect until a load has set the flags.
 * The event LiveData objects carry one-shot requests for achievements, rankings and starting a
 * challenge.
 */
package com.raldarel.spider.daily.challenge;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.b.a.a.EventLiveData;
import com.raldarel.spider.challenge.ChallengeStats;
import com.raldarel.spider.challenge.DailyChallengeLogger;
import org.threeten.bp.LocalDate;
import org.threeten.bp.Month;
import org.threeten.bp.YearMonth;
import org.threeten.bp.format.TextStyle;

import static java.util.Objects.isNull;
import static java.util.Objects.nonNull;

public class DailyChallengeViewModel extends AndroidViewModel {

    /**
     * This carries no data; requestAchievements and requestRankings both send this same object.
     */
    private static final Object eventToken = new Object();

    public interface DayCell {
    }

    /**
     * In buildDays, SAME_DAY_CHALLENGED means the day's entry has isChallenged true. CHALLENGED
     * means an entry exists with the flag false, and NONE means the repository has no entry.
     */
    public enum ChallengeState {
        NONE, SAME_DAY_CHALLENGED, CHALLENGED
    }

    /**
     * This is a non-static inner class because selectDay reloads through the enclosing model's
     * loadMonth and its current yearMonth.
     */
    public class DayItem implements DayCell {

        private final LocalDate date;
        private final boolean selected;
        private final boolean notPast;
        private final ChallengeState state;

        private DayItem(LocalDate date, boolean selected, boolean notPast, ChallengeState state) {
            this.date = date;
            this.selected = selected;
            this.notPast = notPast;
            this.state = state;
        }

        public int getDayOfMonth() {
            return date.getDayOfMonth();
        }

        public boolean isSelected() {
            return selected;
        }

        public boolean isNotPast() {
            return notPast;
        }

        public ChallengeState getState() {
            return state;
        }

        /**
         * Passes this date as dateToSelect, so pickDefaultDate returns it unchanged; selectedDate
         * is not updated. If the model has since moved to another month, loadMonth throws because
         * the date falls outside yearMonth.
         */
        public void selectDay() {
            loadMonth(yearMonth, date);
        }
    }

    public static class EmptyDay implements DayCell {}

    /**
     * One shared padding cell is reused for every blank slot before the first day.
     */
    private static final DayCell emptyDay = new EmptyDay();

    private final MutableLiveData<Integer> countLiveData = new MutableLiveData<>();
    private final MutableLiveData<Integer> monthCountLiveData = new MutableLiveData<>();
    private final MutableLiveData<LocalDate> challengeDateLiveData = new MutableLiveData<>();
    private final MutableLiveData<String> yearLiveData = new MutableLiveData<>();
    private final MutableLiveData<String> monthLiveData = new MutableLiveData<>();
    private final MutableLiveData<List<DayCell>> daysLiveData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> canGoPreviousLiveData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> canGoNextLiveData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> hasChallengeLiveData = new MutableLiveData<>();
    private final EventLiveData<Object> achievementsEvent = new EventLiveData<>(true);
    private final EventLiveData<Object> rankingsEvent = new EventLiveData<>(true);
    private final EventLiveData<LocalDate> startChallengeEvent = new EventLiveData<>(true);

    /**
     * This is captured once when the model is created. Every past or future check and every
     * this-month check compares against this value.
     */
    private final LocalDate today = LocalDate.now();
    private final DailyChallengeRepository challengeRepository;
    private YearMonth yearMonth;
    private LocalDate selectedDate;

    public DailyChallengeViewModel(Application application) {
        super(application);
        challengeRepository = DailyChallengeRepository.getInstance();
        // The total is read once here; loadMonth refreshes only the month count.
        countLiveData.setValue(challengeRepository.countAll());
    }

    /**
     * If dateToSelect is given, it has to lie in yearMonthToLoad, or this throws before any state
     * changes. yearMonth is written before the LiveData updates, so navigation and
     * DayItem.selectDay work from the month just loaded.
     */
    private void loadMonth(YearMonth yearMonthToLoad, LocalDate dateToSelect) {
        if (nonNull(dateToSelect)) {
            final YearMonth selectedMonth = YearMonth.from(dateToSelect);
            if (!selectedMonth.equals(yearMonthToLoad)) {
                throw new RuntimeException("select date not equal year month");
            }
        }
        yearMonth = yearMonthToLoad;
        final int year = yearMonth.getYear();
        final int month = yearMonth.getMonthValue();
        yearLiveData.setValue(String.valueOf(year));
        monthLiveData.setValue(Month.of(month).getDisplayName(TextStyle.SHORT, Locale.getDefault()));

        final List<ChallengeDay> daysToCheck = challengeRepository.getChallenges(year, month);
        // Keyed by date; if the repository returns two entries for one date, the later one wins.
        final Map<LocalDate, ChallengeDay> challengeDays = new HashMap<>(daysToCheck.size());
        for (ChallengeDay day : daysToCheck) {
            challengeDays.put(day.getDate(), day);
        }

        final LocalDate challengeDate = pickDefaultDate(challengeDays, year, month, dateToSelect, today, selectedDate);
        challengeDateLiveData.setValue(challengeDate);
        final List<DayCell> days = buildDays(challengeDays, year, month, challengeDate);
        daysLiveData.setValue(days);

        // Previous is allowed only while showing today's month, and next only while showing any
        // other month.
        final boolean thisMonth = today.getYear() == year && today.getMonthValue() == month;
        canGoPreviousLiveData.setValue(thisMonth);
        canGoNextLiveData.setValue(!thisMonth);

        // pickDefaultDate never returns null, since every branch ends in a given, selected or
        // computed date, so this is true after every load.
        hasChallengeLiveData.setValue(challengeDate != null);

        monthCountLiveData.setValue(challengeRepository.countForMonth(yearMonthToLoad.getYear(), yearMonthToLoad.getMonthValue()));
    }

    private List<DayCell> buildDays(Map<LocalDate, ChallengeDay> challengeDays,
                                    int year,
                                    int month,
                                    LocalDate challengeDate) {
        final int days = YearMonth.of(year, month).lengthOfMonth();
        final List<DayCell> list = new ArrayList<>();
        for (int i = 1; i <= days; i++) {
            LocalDate date = LocalDate.of(year, month, i);
            boolean isSelected = date.equals(challengeDate);
            // Today counts as not past; only later dates are false.
            boolean isNotPast = !date.isAfter(today);
            final ChallengeDay challengeDay = challengeDays.get(date);
            final ChallengeState state = challengeDay != null ?
                    (challengeDay.isChallenged() ? ChallengeState.SAME_DAY_CHALLENGED : ChallengeState.CHALLENGED) :
                    ChallengeState.NONE;
            list.add(new DayItem(date, isSelected, isNotPast, state));
        }

        // 在月初之前补齐空白格
        final int dayOfWeek = LocalDate.of(year, month, 1).getDayOfWeek().getValue();
        int pads = dayOfWeek % 7;
        for (int i = 0; i < pads; i++) {
            // Each blank is inserted at index 0 ahead of the day items; every pad is the same
            // object, so the order among them doesn't matter.
            list.add(0, emptyDay);
        }
        return list;
    }

    /**
     * 选择默认的挑战日期
     * 1. 给定了日期时，直接使用给定日期
     * 2. 已选日期与所查年月相同时，使用已选日期
     * 3. 否则从今天（本月）或月末（其他月份）往前查找未挑战过的日期，找不到时使用起点日期
     */
    private static LocalDate pickDefaultDate(Map<LocalDate, ChallengeDay> challengeDays, int year, int month, LocalDate date, LocalDate today, LocalDate selectDate) {
        if (nonNull(date)) {
            return date;
        }

        final boolean thisMonth = today.getYear() == year && today.getMonthValue() == month;
        if (isNull(selectDate)) {
            return pickDateInMonth(thisMonth, year, month, today, challengeDays);
        }

        final int y = selectDate.getYear();
        final int m = selectDate.getMonthValue();
        final boolean isWithinSelectedMonth = (year == y && month == m);

        if (isWithinSelectedMonth) {
            return selectDate;
        }

        return pickDateInMonth(thisMonth, year, month, today, challengeDays);
    }

    /**
     * Example: if today is the 15th and the 15th and 14th have entries, this month gives the 13th.
     * If every day from the 1st to the 15th has an entry, it falls back to today. Other months
     * search the same way from their last day.
     */
    private static LocalDate pickDateInMonth(boolean thisMonth, int year, int month, LocalDate today, Map<LocalDate, ChallengeDay> challengeDays) {
        if (thisMonth) {
            final LocalDate freeDate = findFirstFreeDate(today, challengeDays);
            return isNull(freeDate) ? today : freeDate;
        } else {
            final LocalDate lastDate = LocalDate.of(year, month, YearMonth.of(year, month).lengthOfMonth());
            final LocalDate firstFreeDate = findFirstFreeDate(lastDate, challengeDays);
            return nonNull(firstFreeDate) ? firstFreeDate : lastDate;
        }
    }

    /**
     * Walks backwards from fromDate and returns the first date with no entry in challengeDays. It
     * gives up and returns null once the previous date's month (getMonthValue()) differs, so it
     * never leaves the month.
     */
    private static LocalDate findFirstFreeDate(LocalDate fromDate, Map<LocalDate, ChallengeDay> challengeDays) {
        LocalDate date = fromDate;
        while (nonNull(date)) {
            if (!challengeDays.containsKey(date)) {
                return date;
            } else {
                final LocalDate prev = date.minusDays(1L);
                if (prev.getMonthValue() == date.getMonthValue()) {
                    date = prev;
                } else {
                    date = null;
                }
            }
        }
        return null;
    }

    public LiveData<LocalDate> getChallengeDate() {
        return challengeDateLiveData;
    }

    public LiveData<String> getYear() {
        return yearLiveData;
    }

    public LiveData<String> getMonth() {
        return monthLiveData;
    }

    public LiveData<Integer> getCount() {
        return countLiveData;
    }

    public LiveData<Integer> getMonthCount() {
        return monthCountLiveData;
    }

    public LiveData<List<DayCell>> getDays() {
        return daysLiveData;
    }

    public LiveData<Boolean> getCanGoPrevious() {
        return canGoPreviousLiveData;
    }

    public LiveData<Boolean> getCanGoNext() {
        return canGoNextLiveData;
    }

    public LiveData<Boolean> getHasChallenge() {
        return hasChallengeLiveData;
    }

    public LiveData<Object> getAchievementsEvent() {
        return achievementsEvent;
    }

    public LiveData<Object> getRankingsEvent() {
        return rankingsEvent;
    }

    public LiveData<LocalDate> getStartChallengeEvent() {
        return startChallengeEvent;
    }

    /**
     * A null date shows today's month. The remembered selectedDate is reused by pickDefaultDate
     * whenever a later load lands on its month.
     */
    public void selectDate(LocalDate date) {
        selectedDate = date;
        yearMonth = YearMonth.from(isNull(date) ? today : date);
        loadMonth(yearMonth, null);
    }

    public void goToPreviousMonth() {
        final Boolean canGoPrevious = canGoPreviousLiveData.getValue();
        // A null value means loadMonth hasn't run yet, so the call does nothing.
        if (!nonNull(canGoPrevious) || !canGoPrevious) return;
        final YearMonth target = yearMonth.minusMonths(1);
        loadMonth(target, null);
    }

    public void goToNextMonth() {
        final Boolean canGoNext = canGoNextLiveData.getValue();
        if (!nonNull(canGoNext) || !canGoNext) return;
        final YearMonth target = yearMonth.plusMonths(1);
        loadMonth(target, null);
    }

    public void requestAchievements() {
        achievementsEvent.setValue(eventToken);
    }

    public void requestRankings() {
        rankingsEvent.setValue(eventToken);
    }

    /**
     * The challenge date has to be loaded first. It is logged to both loggers before the event is
     * emitted.
     */
    public void startChallenge() {
        LocalDate date = challengeDateLiveData.getValue();
        if (isNull(date)) {
            throw new NullPointerException("challenge date == null");
        }
        DailyChallengeLogger.logDailyChallenge(date);
        ChallengeStats.logChallengeStart(date);
        startChallengeEvent.setValue(date);
    }

    public void clearChallengeDate() {
        // Emits LocalDate.MIN rather than null, so observers get a non-null value on this event.
        startChallengeEvent.setValue(LocalDate.MIN);
    }
}
