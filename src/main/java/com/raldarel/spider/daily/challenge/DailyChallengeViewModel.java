package com.raldarel.spider.daily.challenge;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.m;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.b.a.a.a_2;
import com.raldarel.spider.challenge.ChallengeStats;
import com.raldarel.spider.challenge.DailyChallengeLogger;
import org.b.a.b.l;
import org.b.a.i;

import static java.util.Objects.isNull;
import static java.util.Objects.nonNull;

public class DailyChallengeViewModel extends AndroidViewModel {

    private static final Object eventToken = new Object();

    public interface DayCell {
    }

    public enum ChallengeState {
        NONE, SAME_DAY_CHALLENGED, CHALLENGED
    }

    /**
     * Inner class, so selectDay can reload the enclosing model's current month.
     */
    public class DayItem implements DayCell {

        private final org.b.a.f date;
        private final boolean selected;
        private final boolean notPast;
        private final ChallengeState state;

        private DayItem(org.b.a.f date, boolean selected, boolean notPast, ChallengeState state) {
            this.date = date;
            this.selected = selected;
            this.notPast = notPast;
            this.state = state;
        }

        public int getDayOfMonth() {
            return date.g();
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
         * Reloads the shown month with this day forced as the selection; it throws if the day lies
         * outside yearMonth.
         */
        public void selectDay() {
            loadMonth(yearMonth, date);
        }
    }

    public static class EmptyDay implements DayCell {}

    private static final DayCell emptyDay = new EmptyDay();

    private final m<Integer> countLiveData = new m<>();
    private final m<Integer> monthCountLiveData = new m<>();
    private final m<org.b.a.f> challengeDateLiveData = new m<>();
    private final m<String> yearLiveData = new m<>();
    private final m<String> monthLiveData = new m<>();
    private final m<List<DayCell>> daysLiveData = new m<>();
    private final m<Boolean> canGoNextLiveData = new m<>();
    private final m<Boolean> canGoPrevLiveData = new m<>();
    private final m<Boolean> hasChallengeLiveData = new m<>();
    private final a_2<Object> refreshEvent = new a_2<>(true);
    private final a_2<Object> resetEvent = new a_2<>(true);
    private final a_2<org.b.a.f> startChallengeEvent = new a_2<>(true);

    private final org.b.a.f today = org.b.a.f.a();
    private final DailyChallengeRepository challengeRepository;
    private org.b.a.m yearMonth;
    private org.b.a.f selectedDate;

    public DailyChallengeViewModel(Application application) {
        super(application);
        challengeRepository = DailyChallengeRepository.getInstance();
        countLiveData.b(challengeRepository.countAll());
    }

    /**
     * dateToSelect, when given, must fall in yearMonthToLoad; otherwise this throws before any
     * LiveData changes.
     */
    private void loadMonth(org.b.a.m yearMonthToLoad, org.b.a.f dateToSelect) {
        if (nonNull(dateToSelect)) {
            final org.b.a.m date = org.b.a.m.a((org.b.a.d.e) dateToSelect);
            if (!date.equals(yearMonthToLoad)) {
                throw new RuntimeException("select date not equal year month");
            }
        }
        yearMonth = yearMonthToLoad;
        final int year = yearMonth.a();
        final int month = yearMonth.b();
        yearLiveData.b(String.valueOf(year));
        monthLiveData.b(i.a(month).a(l.SHORT, Locale.getDefault()));

        final List<ChallengeDay> daysToCheck = challengeRepository.getChallenges(year, month);
        // Keyed by date so buildDays and findFirstFreeDate can look up each day directly.
        final Map<org.b.a.f, ChallengeDay> hashedMap = new HashMap<>(daysToCheck.size());
        for (ChallengeDay day : daysToCheck) {
            hashedMap.put(day.getDate(), day);
        }

        // Must run before buildDays, which marks the cell equal to this date as selected.
        final org.b.a.f challengeDate = pickDefaultDate(hashedMap, year, month, dateToSelect, today, selectedDate);
        challengeDateLiveData.b(challengeDate);
        final List<DayCell> days = buildDays(hashedMap, year, month, challengeDate);
        daysLiveData.b(days);

        final boolean thisMonth = today.d() == year && today.e() == month;
        canGoNextLiveData.b(thisMonth);
        canGoPrevLiveData.b(!thisMonth);

        hasChallengeLiveData.b(challengeDate != null);

        // Uses the requested month's own year and month.
        monthCountLiveData.b(challengeRepository.countForMonth(yearMonthToLoad.a(), yearMonthToLoad.b()));
    }

    private List<DayCell> buildDays(Map<org.b.a.f, ChallengeDay> challengeDays,
                                    int year,
                                    int month,
                                    org.b.a.f challengeDate) {
        // Creates one cell per day, numbered 1 to the month's length, before any padding is added.
        final int days = org.b.a.m.a(year, month).e();
        final List<DayCell> list = new ArrayList<>();
        for (int i = 1; i <= days; i++) {
            org.b.a.f date = org.b.a.f.a(year, month, i);
            boolean isSelected = date.equals(challengeDate);
            boolean isNotPast = !date.b(today);
            final ChallengeDay challengeDay = challengeDays.get(date);
            final ChallengeState state = challengeDay != null ?
                    (challengeDay.isChallenged() ? ChallengeState.SAME_DAY_CHALLENGED : ChallengeState.CHALLENGED) :
                    ChallengeState.NONE;
            list.add(new DayItem(date, isSelected, isNotPast, state));
        }

        // 在月初之前补齐空白格
        final int dayOfWeek = org.b.a.f.a(year, month, 1).i().a();
        // A value of 7 gives 0 pads; each pad is inserted at the front, so the first day shifts
        // right by that many cells.
        int round = dayOfWeek % 7;
        for (int i = 0; i < round; i++) {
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
    private static org.b.a.f pickDefaultDate(Map<org.b.a.f, ChallengeDay> challengeDays, int year, int month, org.b.a.f date, org.b.a.f today, org.b.a.f selectDate) {
        if (nonNull(date)) {
            return date;
        }

        final boolean thisMonth = today.d() == year && today.e() == month;
        if (isNull(selectDate)) {
            return pickDateInMonth(thisMonth, year, month, today, challengeDays);
        }

        final int y = selectDate.d();
        final int m = selectDate.e();
        final boolean isWithinSelectedMonth = (year == y && month == m);

        if (isWithinSelectedMonth) {
            return selectDate;
        }

        return pickDateInMonth(thisMonth, year, month, today, challengeDays);
    }

    private static org.b.a.f pickDateInMonth(boolean thisMonth, int year, int month, org.b.a.f today, Map<org.b.a.f, ChallengeDay> challengeDays) {
        if (thisMonth) {
            final org.b.a.f freeDate = findFirstFreeDate(today, challengeDays);
            return isNull(freeDate) ? today : freeDate;
        } else {
            final org.b.a.f lastDate = org.b.a.f.a(year, month, org.b.a.m.a(year, month).e());
            final org.b.a.f firstFreeDate = findFirstFreeDate(lastDate, challengeDays);
            return nonNull(firstFreeDate) ? firstFreeDate : lastDate;
        }
    }

    /**
     * Walks backwards from fromDate and returns the first date with no entry in challengeDays. It
     * gives up and returns null once the previous date's month (e()) differs, so it never leaves
     * the month.
     */
    private static org.b.a.f findFirstFreeDate(org.b.a.f fromDate, Map<org.b.a.f, ChallengeDay> challengeDays) {
        org.b.a.f date = fromDate;
        while (nonNull(date)) {
            if (!challengeDays.containsKey(date)) {
                return date;
            } else {
                final org.b.a.f prev = date.g(1L);
                if (prev.e() == date.e()) {
                    date = prev;
                } else {
                    date = null;
                }
            }
        }
        return null;
    }

    public LiveData<org.b.a.f> getChallengeDate() {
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

    public LiveData<Boolean> getCanGoNext() {
        return canGoNextLiveData;
    }

    public LiveData<Boolean> getCanGoPrev() {
        return canGoPrevLiveData;
    }

    public LiveData<Boolean> getHasChallenge() {
        return hasChallengeLiveData;
    }

    public LiveData<Object> getRefreshEvent() {
        return refreshEvent;
    }

    public LiveData<Object> getResetEvent() {
        return resetEvent;
    }

    public LiveData<org.b.a.f> getStartChallengeEvent() {
        return startChallengeEvent;
    }

    public void selectDate(org.b.a.f date) {
        selectedDate = date;
        // With a null date the view falls back to today's month, and selectedDate becomes null.
        yearMonth = org.b.a.m.a(isNull(date) ? today : date);
        loadMonth(yearMonth, null);
    }

    public void goToNextMonth() {
        final Boolean canGoNext = canGoNextLiveData.a();
        // Does nothing until loadMonth has set the flag at least once.
        if (!nonNull(canGoNext) || !canGoNext) return;
        final org.b.a.m target = yearMonth.c(1);
        loadMonth(target, null);
    }

    public void goToPrevMonth() {
        final Boolean canGoPrev = canGoPrevLiveData.a();
        if (!nonNull(canGoPrev) || !canGoPrev) return;
        final org.b.a.m target = yearMonth.b(1);
        loadMonth(target, null);
    }

    public void requestRefresh() {
        refreshEvent.b(eventToken);
    }

    public void requestReset() {
        resetEvent.b(eventToken);
    }

    /**
     * Throws when no challenge date has been chosen; the log and stat calls run before the event
     * is posted.
     */
    public void startChallenge() {
        org.b.a.f date = challengeDateLiveData.a();
        if (isNull(date)) {
            throw new NullPointerException("challenge date == null");
        }
        DailyChallengeLogger.logDailyChallenge(date);
        ChallengeStats.logChallengeStart(date);
        startChallengeEvent.b(date);
    }

    public void clearChallengeDate() {
        startChallengeEvent.b(org.b.a.f.a);
    }
}
