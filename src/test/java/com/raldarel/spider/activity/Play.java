package com.raldarel.spider.activity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.util.Property;
import android.view.MotionEvent;
import android.view.View;

import com.raldarel.spider.game.Game;
import com.raldarel.spider.helper.GameFileStore;
import com.raldarel.spider.model.Card;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * Test support: starts MainActivity as the launcher does, from a saved game when a test lays one
 * out, and touches its cards as a finger would.
 */
public class Play {
    /**
     * Each card made here takes the next index, so cards made within one test run never share an
     * index.
     */
    private static int next = 500;

    public static ActivityController<MainActivity> start(Game saved) {
        // Written before the activity is built, so its start finds this game instead of dealing
        // one.
        if (saved != null) GameFileStore.saveGame(saved);
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller;
    }

    /** Runs what is due on the main looper, then half a second more (slides, flips). */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    public static Card card(int rank, int suit, boolean faceUp) {
        Card card = new Card(rank, suit, next++);
        card.setFaceUp(faceUp);
        return card;
    }

    /** A game with nothing on the board: the test lays out its own cards. */
    public static Game empty() {
        Game game = new Game(2, 1);
        // Every column and the stock are emptied, so only the cards a test adds are in play.
        for (int c = 0; c < Game.COLUMNS; c++) game.getColumn(c).clear();
        game.getStock().clear();
        return game;
    }

    /**
     * One move from the win: seven runs in the foundation, spades King to 2 in the first column and
     * the Ace of spades alone in the second; tapping that Ace wins.
     */
    public static Game nearlyWon() {
        Game game = empty();
        // Ranks run King to Ace thirteen at a time and the suit is i / 26, giving two runs each of
        // suits 0, 1 and 2 and one of suit 3 (i = 27 gives the Queen of suit 1).
        for (int i = 0; i < 7 * 13; i++) game.getFoundation().add(card(13 - i % 13, i / 26, true));
        for (int rank = 13; rank >= 2; rank--) game.getColumn(0).add(card(rank, 3, true));
        game.getColumn(1).add(card(1, 3, true));
        return game;
    }

    public static void tap(View view) {
        press(view);
        idle();
    }

    /** Touches the view and lets go, and goes on at once. */
    public static void press(View view) {
        // Press does not idle, so whatever the touch queues has not run when it returns.
        touch(view, MotionEvent.ACTION_DOWN, 10, 10);
        touch(view, MotionEvent.ACTION_UP, 10, 10);
    }

    /** The least and the most a property of the view shows over the next milliseconds. */
    public static float[] range(View view, Property<View, Float> property, int millis) {
        // Both ends start at the current value, so a property that never moves comes back twice.
        float[] seen = {property.get(view), property.get(view)};
        // Sampled every 10 ms; a span that is not a multiple of 10 rounds up (25 ms gives three
        // steps).
        for (int t = 0; t < millis; t += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            seen[0] = Math.min(seen[0], property.get(view));
            seen[1] = Math.max(seen[1], property.get(view));
        }
        return seen;
    }

    /** Drags the view by (dx, dy) pixels and lets go. */
    public static void drag(View view, int dx, int dy) {
        int x = view.getLeft() + 10;
        int y = view.getTop() + 10;
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_MOVE, x + dx, y + dy);
        MotionEvent up = MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,
                x + dx, y + dy, 0);
        // Only the move carries the offset; the up event is put back at (10, 10) whatever dx and
        // dy are.
        up.setLocation(10, 10);
        view.dispatchTouchEvent(up);
        idle();
    }

    private static void touch(View view, int action, int x, int y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }
}
