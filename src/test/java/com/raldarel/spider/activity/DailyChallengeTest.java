/*
 * Robolectric tests that drive the daily challenge overlay of MainActivity through its buttons and
 * calendar cells, with the Play helpers starting the activity and running the main looper. The
 * overlay opens from btnDaily through openDaily, which every test uses first. cell and assertShows
 * share one rule for where a day sits in the calendar grid. The tests cover moving between months,
 * cancelling, overlays queued after the state is saved, replaying a chosen past day, a daily win
 * updating crowns, counts and the day's cell, and the sign-in request from the ranking and
 * achievement buttons.
 */
package com.raldarel.spider.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bumstudiocoltd.spidersolitaire.R;
import com.raldarel.spider.daily.challenge.DailyChallengeRepository;
import com.raldarel.spider.game.Game;
import com.raldarel.spider.game.GameSettings;
import com.raldarel.spider.model.Card;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.threeten.bp.LocalDate;
import org.threeten.bp.YearMonth;
import org.threeten.bp.format.TextStyle;
import org.valmedex.core.SettingsStore;

import java.time.Duration;
import java.util.Locale;

/**
 * The daily challenge as a player meets it: the calendar, a chosen day's deal, a won day.
 */
@RunWith(RobolectricTestRunner.class)
public class DailyChallengeTest {
    /**
     * Read once per test instance, so the month shown, the counts and the won day all come from
     * the same date.
     */
    private final LocalDate today = LocalDate.now();

    /**
     * The click only asks for the overlay, and idling the main looper lets it be added before the
     * caller looks up its views. The same activity is returned so that calls can be chained.
     */
    private static MainActivity openDaily(MainActivity activity) {
        activity.findViewById(R.id.btnDaily).performClick();
        Play.idle();
        return activity;
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The calendar cell of a day of the month shown. */
    private static View cell(MainActivity activity, YearMonth month, int day) {
        // The grid starts on Sunday. ISO day values run from 1 (Monday) to 7 (Sunday), so % 7
        // gives how many blank cells come before day 1. A month starting on a Wednesday (3) puts
        // day 1 at position 3 and day 15 at position 17.
        RecyclerView calendar = activity.findViewById(R.id.rvCalendar);
        return calendar.findViewHolderForAdapterPosition(
                month.atDay(1).getDayOfWeek().getValue() % 7 + day - 1).itemView;
    }

    /**
     * Checks the short month name in the default locale, the year, and an item count of blank lead
     * cells plus days. A 30-day month starting on a Sunday (7 % 7 = 0) gives 30 items. Each day
     * cell must then carry its number and be enabled only when it is not after today.
     */
    private static void assertShows(MainActivity activity, YearMonth month) {
        assertEquals(month.getMonth().getDisplayName(TextStyle.SHORT, Locale.getDefault()),
                text(activity, R.id.tvCurrentMonth));
        assertEquals(String.valueOf(month.getYear()), text(activity, R.id.tvCurrentYear));
        RecyclerView calendar = activity.findViewById(R.id.rvCalendar);
        assertEquals(month.atDay(1).getDayOfWeek().getValue() % 7 + month.lengthOfMonth(),
                calendar.getAdapter().getItemCount());
        for (int day = 1; day <= month.lengthOfMonth(); day++) {
            View cell = cell(activity, month, day);
            assertEquals(String.valueOf(day),
                    ((TextView) cell.findViewById(R.id.myImageViewText)).getText().toString());
            assertEquals(!month.atDay(day).isAfter(LocalDate.now()), cell.isEnabled());
        }
    }

    @Test
    public void theCalendarOpensOnThisMonthGoesToLastMonthAndBack() {
        // Tapping the top card of the first column starts the clock, so the next steps can see the
        // overlay stop it.
        MainActivity activity = Play.start(null).get();
        Play.tap(activity.getCardView(activity.getGame().getColumn(0).get(5)));
        assertTrue(activity.timerStore.isRunning());
        openDaily(activity);
        assertTrue(activity.isInputDisabled());
        assertFalse(activity.timerStore.isRunning());
        YearMonth thisMonth = YearMonth.from(today);
        assertShows(activity, thisMonth);

        activity.findViewById(R.id.ivLastMonth).performClick();
        Play.idle();
        assertShows(activity, thisMonth.minusMonths(1));
        // Only this month and last month can be shown.
        assertFalse(activity.findViewById(R.id.ivLastMonth).isEnabled());
        activity.findViewById(R.id.ivLastMonth).performClick();
        assertShows(activity, thisMonth.minusMonths(1));
        activity.findViewById(R.id.ivNextMonth).performClick();
        Play.idle();
        assertShows(activity, thisMonth);

        // Cancel must undo everything the overlay did: the calendar view is gone, input and the
        // clock are back, and no daily game has been chosen.
        activity.findViewById(R.id.tvCancel).performClick();
        Play.idle();
        assertNull(activity.findViewById(R.id.rvCalendar));
        assertFalse(activity.isInputDisabled());
        assertTrue(activity.timerStore.isRunning());
        assertFalse(activity.isDailyChallenge());
    }

    /** A calendar asked to go, and one asked to come, after the state is saved. */
    @Test
    public void overlaysWaitingForTheSavedStateAreDroppedWithTheDestroyedScreen() {
        // Once the instance state is saved, the dismiss and the second open cannot be carried out
        // and must wait. Destroying the activity then has to drop both.
        ActivityController<MainActivity> controller = Play.start(null);
        MainActivity activity = openDaily(controller.get());
        controller.pause().stop().saveInstanceState(new Bundle());
        ((OverlayFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.dialogContainer)).dismissOverlay();
        openDaily(activity);
        controller.destroy();
        Play.idle();
        // Nothing is left retrying every 100 ms for the destroyed screen.
        Duration next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime();
        // A zero time is taken as an empty queue. Any task still queued must lie further off than
        // one 100 ms retry.
        assertTrue(next.isZero() || next.toMillis() > SystemClock.uptimeMillis() + 100);
    }

    @Test
    public void aChosenPastDayDealsItsGameAndTheSameGameAgain() {
        MainActivity activity = openDaily(Play.start(null).get());
        // Day 15 of last month exists in every month and is always in the past, so its cell is
        // enabled.
        YearMonth lastMonth = YearMonth.from(today).minusMonths(1);
        activity.findViewById(R.id.ivLastMonth).performClick();
        Play.idle();
        cell(activity, lastMonth, 15).performClick();
        Play.idle();
        activity.findViewById(R.id.tvPlayDaily).performClick();
        Play.idle();
        assertTrue(activity.isDailyChallenge());
        Game first = activity.getGame();

        // The calendar opens on the day in play; playing it again deals the same cards.
        openDaily(activity);
        assertTrue(cell(activity, lastMonth, 15).findViewById(R.id.myImageViewText).isSelected());
        activity.findViewById(R.id.tvPlayDaily).performClick();
        Play.idle();
        // A fresh Game object is dealt, yet deal() shows the same cards in the same places as the
        // first.
        assertNotEquals(first, activity.getGame());
        assertEquals(deal(first), deal(activity.getGame()));
    }

    /**
     * Joins the image names of each column from bottom to top, then the stock, separated by
     * spaces. Equal strings mean the same cards in the same positions. Whether a card is face up
     * is not part of the string.
     */
    private static String deal(Game game) {
        StringBuilder cards = new StringBuilder();
        for (int c = 0; c < Game.COLUMNS; c++) {
            for (Card card : game.getColumn(c)) cards.append(card.getImageName()).append(' ');
        }
        for (Card card : game.getStock()) cards.append(card.getImageName()).append(' ');
        return cards.toString();
    }

    @Test
    public void winningTheDailyChallengeMarksTheDayAndRaisesTheCounts() {
        GameSettings.getInstance(SettingsStore.getPrefs(RuntimeEnvironment.getApplication()), false)
                .setVictoryAnim(false);
        DailyChallengeRepository repository = DailyChallengeRepository.getInstance();
        // The counts are read before the win, so the test expects a rise of one from whatever is
        // already stored.
        int total = repository.countAll();
        int month = repository.countForMonth(today.getYear(), today.getMonthValue());
        SettingsStore.getPrefs(RuntimeEnvironment.getApplication()).edit()
                .putLong("daily_date", today.toEpochDay()).commit();
        MainActivity activity = Play.start(Play.nearlyWon()).get();
        assertTrue(activity.isDailyChallenge());
        int crowns = activity.getCrownCounter().getCrowns().size();

        // This is the one tap that Play.nearlyWon leaves to finish the game.
        Play.tap(activity.getCardView(activity.getGame().getColumn(1).get(0)));
        assertTrue(activity.isGameOver());
        // A win ends daily mode and adds today to the crowns.
        assertFalse(activity.isDailyChallenge());
        assertTrue(activity.getCrownCounter().getCrowns().contains(today));
        assertTrue(activity.getCrownCounter().getCrowns().size() > crowns);

        openDaily(activity);
        assertEquals(activity.getString(R.string.daily_total_win_cnt_label, total + 1),
                text(activity, R.id.dailyWinTotalCnt));
        assertEquals(activity.getString(R.string.daily_month_win_cnt_label, month + 1),
                text(activity, R.id.dailyWinMonthCnt));
        // A won day's cell shows its image in place of its number.
        View day = cell(activity, YearMonth.from(today), today.getDayOfMonth());
        assertEquals(View.VISIBLE, day.findViewById(R.id.myImageView).getVisibility());
        assertEquals(View.GONE, day.findViewById(R.id.myImageViewText).getVisibility());
    }

    @Test
    public void rankingsAndAchievementsWithoutSignInStartTheSignIn() {
        MainActivity activity = openDaily(Play.start(null).get());
        // Neither button has a signed-in account, so each one starts the Google sign-in intent for
        // a result.
        for (int button : new int[] {R.id.ivDailyRank, R.id.ivDailyAchievement}) {
            activity.findViewById(button).performClick();
            ShadowActivity.IntentForResult started =
                    shadowOf(activity).getNextStartedActivityForResult();
            assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", started.intent.getAction());
            // The fragment's request code 2 (sign-in) in the low bits of the activity's.
            assertEquals(2, started.requestCode & 0xffff);
        }
    }
}
