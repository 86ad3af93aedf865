/*
 * Robolectric tests of play on the board through MainActivity: the first deal and its layout, tap
 * moves with undo, a refused drag, dealing from the stock, paid and automatic hints, resuming a
 * saved game, and a win. smallGame builds a tiny known position so that each move has one clear
 * outcome. settings() gives access to the GameSettings that the activity reads, so a test can set
 * options before or during play. Play.start and the other Play helpers start the activity with a
 * given game, or a fresh one for null, and deliver touches and looper time.
 */
package com.raldarel.spider.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bumstudiocoltd.spidersolitaire.R;
import com.raldarel.spider.game.Game;
import com.raldarel.spider.game.GameSettings;
import com.raldarel.spider.helper.GameFileStore;
import com.raldarel.spider.model.Card;
import com.raldarel.spider.model.PileGroup;
import com.raldarel.spider.util.SpiderUtils;
import com.raldarel.spider.view.CardDesktop;
import com.raldarel.spider.view.CardView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.valmedex.core.AppContext;
import org.valmedex.core.SettingsStore;

import java.time.Duration;

/**
 * Play on the board, as a player does it.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static GameSettings settings() {
        return GameSettings.getInstance(SettingsStore.getPrefs(RuntimeEnvironment.getApplication()), false);
    }

    /** A five of spades over a face-down card, a six of hearts to go onto, a king to refuse it. */
    private Game smallGame(Card five, Card hidden, Card six) {
        // The five rests on a face-down card. Columns 2 to 9 each hold one king, so no column is
        // empty and the stock may deal.
        Game game = Play.empty();
        game.getColumn(0).add(hidden);
        game.getColumn(0).add(five);
        game.getColumn(1).add(six);
        for (int c = 2; c < Game.COLUMNS; c++) game.getColumn(c).add(Play.card(13, c % 4, true));
        // 20 face-down cards cycle through ranks 1 to 13, enough for exactly two deals of ten.
        for (int i = 0; i < 20; i++) game.getStock().add(Play.card(i % 13 + 1, 0, false));
        return game;
    }

    @Test
    public void startsOnANewDealShownOnTheBoard() {
        MainActivity activity = Play.start(null).get();
        Game game = activity.getGame();
        CardDesktop board = activity.findViewById(R.id.board);
        // One view for each of the 104 cards, plus 12 others (the ten column spots, foundation and
        // stock) and one more.
        assertEquals(104 + 12 + 1, board.getChildCount());
        CardView top = activity.getCardView(game.getColumn(0).get(5));
        CardView below = activity.getCardView(game.getColumn(0).get(4));
        // Cards of a column step down the board, and later columns sit further right.
        assertTrue(top.getTop() > below.getTop());
        assertTrue(activity.getCardView(game.getColumn(3).get(0)).getLeft() > top.getLeft());
        assertEquals(RuntimeEnvironment.getApplication(), AppContext.getContext());
        assertEquals(43, SpiderUtils.getInstallVersion());
        // The first start records an install time greater than 0 and install version 43.
        assertTrue(SpiderUtils.getInstallTime() > 0);
    }

    /** The card turned up flips, and flips back with the undo. */
    @Test
    public void aTapMovesTheRunAndUndoTakesItBack() {
        // Frames come as the clock goes, so that the flips are seen on their way.
        ShadowChoreographer.setPaused(true);
        Card five = Play.card(5, 3, true);
        Card hidden = Play.card(9, 1, false);
        Card six = Play.card(6, 2, true);
        settings().setTapMove(true);
        MainActivity activity = Play.start(smallGame(five, hidden, six)).get();
        CardView fiveView = activity.getCardView(activity.getGame().getColumn(0).get(1));
        CardView hiddenView = activity.getCardView(activity.getGame().getColumn(0).get(0));
        int sixLeft = activity.getCardView(activity.getGame().getColumn(1).get(0)).getLeft();

        Play.press(fiveView);
        // The smallest scale X sampled over 500 ms is below 0.5, which shows the card turning
        // edge-on, and the card ends at full width.
        assertTrue(Play.range(hiddenView, View.SCALE_X, 500)[0] < 0.5f);
        assertEquals(1, hiddenView.getScaleX(), 0);
        Game game = activity.getGame();
        // The five now lies on the six and sits at the six's left. The card under it has turned
        // face up, and one move is counted.
        assertEquals(2, game.getColumn(1).size());
        assertEquals(sixLeft, fiveView.getLeft());
        assertTrue(game.getColumn(0).get(0).isFaceUp());
        assertEquals(1, game.getMoves());

        activity.findViewById(R.id.btnUndo).performClick();
        assertTrue(Play.range(hiddenView, View.SCALE_X, 500)[0] < 0.5f);
        assertEquals(1, hiddenView.getScaleX(), 0);
        assertEquals(2, game.getColumn(0).size());
        assertFalse(game.getColumn(0).get(0).isFaceUp());
        // Undo puts the five back and turns the card face down again. The status line then
        // contains 498.
        assertTrue(((TextView) activity.findViewById(R.id.status)).getText().toString()
                .contains("498"));
    }

    @Test
    public void aRefusedDragSlidesBackAndTheStockDeals() {
        MainActivity activity = Play.start(smallGame(Play.card(5, 3, true),
                Play.card(9, 1, false), Play.card(6, 2, true))).get();
        Game game = activity.getGame();
        CardView fiveView = activity.getCardView(game.getColumn(0).get(1));
        int left = fiveView.getLeft();
        int top = fiveView.getTop();
        // The five is dragged right by three columns, each a card width plus a 6 px gap, so it
        // lands on column 3. That column's king refuses it.
        Play.drag(fiveView, 3 * (activity.getCardWidthPx() + 6), 0);
        assertEquals(left, fiveView.getLeft());
        assertEquals(top, fiveView.getTop());
        assertEquals(2, game.getColumn(0).size());

        // The board holds the ten column spots, the foundation, then the stock.
        CardView stock = (CardView) ((CardDesktop) activity.findViewById(R.id.board)).getChildAt(11);
        // One deal puts a card on each of the ten columns: the stock falls from 20 to 10 and
        // column 0 grows from 2 to 3.
        Play.tap(stock);
        assertEquals(10, game.getStock().size());
        assertEquals(3, game.getColumn(0).size());
        assertEquals(View.VISIBLE, activity.getCardView(game.getColumn(4).get(1)).getVisibility());

        // With column 9 empty, the stock refuses to deal, so its size stays at 10 and a toast
        // explains why.
        game.getColumn(9).clear();
        Play.tap(stock);
        assertEquals(10, game.getStock().size());
        assertEquals(activity.getString(R.string.can_not_deal), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aHintSpendsAStickAndGlowsUntilTheNextTouch() {
        Card five = Play.card(5, 3, true);
        Card six = Play.card(6, 2, true);
        MainActivity activity = Play.start(smallGame(five, Play.card(9, 1, false), six)).get();
        GameSettings settings = settings();
        // Two sticks go in before the hint. The hint spends one and selects both cards of its
        // move.
        settings.setMagicSticks(2);
        Game game = activity.getGame();

        activity.findViewById(R.id.btnHint).performClick();
        assertTrue(activity.isHintRunning());
        assertTrue(game.getColumn(0).get(1).isSelected());
        assertTrue(game.getColumn(1).get(0).isSelected());
        assertEquals(1, settings.getMagicSticks());

        // Any touch, here on a column 4 card, ends the hint and clears the glow.
        Play.tap(activity.getCardView(game.getColumn(4).get(0)));
        assertFalse(activity.isHintRunning());
        assertFalse(game.getColumn(0).get(1).isSelected());
    }

    @Test
    public void withAutoHintAFreeHintShowsAfterHalfAMinuteWithoutAMove() {
        GameSettings settings = settings();
        settings.setMagicSticks(2);
        // With auto hint off, 31 quiet seconds bring no hint.
        settings.setAutoHint(false);
        MainActivity activity = Play.start(smallGame(Play.card(5, 3, true),
                Play.card(9, 1, false), Play.card(6, 2, true))).get();
        Play.tap(activity.getCardView(activity.getGame().getColumn(4).get(0)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertFalse(activity.isHintRunning());

        // After auto hint is turned on, 25 seconds are not enough but 31 are. That hint costs no
        // stick.
        settings.setAutoHint(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25));
        assertFalse(activity.isHintRunning());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(activity.isHintRunning());
        assertEquals(2, settings.getMagicSticks());
    }

    @Test
    public void aRestartGoesOnWithTheSavedGame() {
        ActivityController<MainActivity> first = Play.start(null);
        Game game = first.get().getGame();
        // The deal moves ten cards out, so the stock falls from 50 to 40, and the tap starts the
        // clock.
        assertTrue(game.deal());
        // The clock runs from the first touch; after the restart it goes on a second later.
        Play.tap(first.get().getCardView(game.getColumn(0).get(0)));
        int moves = game.getMoves();
        // The destroyed activity leaves its game saved, and the next start with null restores it.
        first.pause().stop().destroy();

        MainActivity again = Play.start(null).get();
        assertEquals(moves, again.getGame().getMoves());
        assertEquals(game.getTime(), again.getGame().getTime());
        assertEquals(40, again.getGame().getStock().size());
        assertEquals(game.getColumn(2).get(5).getImageName(),
                again.getGame().getColumn(2).get(5).getImageName());
        // The restored game keeps its undo history, so undoing the deal brings the stock back to
        // 50.
        assertTrue(again.getGame().undo());
        assertEquals(50, again.getGame().getStock().size());
    }

    /** The button bar slides away at a win and back with the next deal. */
    @Test
    public void aWonGameShowsTheVictoryDialog() {
        settings().setVictoryAnim(false);
        MainActivity activity = Play.start(Play.nearlyWon()).get();
        PileGroup before = GameFileStore.loadStats();
        // Stored statistics may be absent before the first win, so the win count starts from 0.
        int wins = before == null ? 0 : before.getThirdPile().getWins();
        Play.tap(activity.getCardView(activity.getGame().getColumn(1).get(0)));
        assertTrue(activity.isGameOver());
        View bar = activity.findViewById(R.id.bar);
        // At the win, the bar slides down to the height of the root view, which puts it off
        // screen.
        assertEquals(bar.getRootView().getHeight(), bar.getY(), 0);
        assertEquals(wins + 1, GameFileStore.loadStats().getThirdPile().getWins());
        for (int i = 0; i < 10 && ShadowDialog.getLatestDialog() == null; i++) Play.idle();

        Dialog victory = ShadowDialog.getLatestDialog();
        assertNotNull(victory);
        // The victory dialog shows 1 move, a score of 599 and a time of 0:00.
        assertEquals("1", ((TextView) victory.findViewById(R.id.tv_moves)).getText().toString());
        assertEquals("599", ((TextView) victory.findViewById(R.id.tv_score)).getText().toString());
        assertEquals("0:00", ((TextView) victory.findViewById(R.id.tv_time)).getText().toString());
        // Done leaves the bar down until the looper runs. The new deal then brings the bar back to
        // no offset and a full stock of 50.
        victory.findViewById(R.id.btn_done).performClick();
        assertEquals(bar.getRootView().getHeight(), bar.getY(), 0);
        Play.idle();
        assertEquals(0, bar.getTranslationY(), 0);
        assertFalse(activity.isGameOver());
        assertEquals(50, activity.getGame().getStock().size());
    }
}
