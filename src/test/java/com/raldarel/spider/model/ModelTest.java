/*
 * Checks how TimerStore's state moves with events and survives into new instances that read the
 * same preferences, which image name Card gives for each art style, and that a board saved with
 * GameFileStore deals the same cards again.
 */
package com.raldarel.spider.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.raldarel.spider.activity.timer.TimerStore;
import com.raldarel.spider.activity.timer.TimerStore.TimerEvent;
import com.raldarel.spider.game.Game;
import com.raldarel.spider.helper.GameFileStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules the start rests on: the clock's states, card image names, the saved deal.
 */
@RunWith(RobolectricTestRunner.class)
public class ModelTest {

    @Test
    public void theClockRunsFromTheFirstTouchUntilAPauseOrANewGame() {
        Context context = RuntimeEnvironment.getApplication();
        TimerStore timer = new TimerStore(context);
        // Resuming alone does not start the clock; only a touch does.
        timer.onEvent(TimerEvent.RESUME);
        assertFalse(timer.isRunning());
        timer.onEvent(TimerEvent.USER_TOUCH);
        assertTrue(timer.isRunning());
        timer.onEvent(TimerEvent.PAUSE);
        assertFalse(timer.isRunning());
        // A touch while paused does not restart the clock.
        timer.onEvent(TimerEvent.USER_TOUCH);
        assertFalse(timer.isRunning());
        // A new store reads the same saved state as the one that handled the events.
        assertFalse(new TimerStore(context).isRunning());
        timer.onEvent(TimerEvent.RESUME);
        assertTrue(new TimerStore(context).isRunning());
        timer.onEvent(TimerEvent.NEW_GAME);
        assertFalse(timer.isRunning());

        // A stored state the store does not know makes its constructor throw.
        context.getSharedPreferences("timer-state", Context.MODE_PRIVATE).edit().putInt("state", 7).commit();
        assertThrows(RuntimeException.class, () -> new TimerStore(context));
    }

    @Test
    public void cardImagesAreNamedBySuitRankAndArtStyle() {
        Card queen = new Card(12, 2, 0);
        Card five = new Card(5, 0, 1);
        // The name is a suit letter, the rank and the art style after an underscore; styles 2 and
        // 3 give style 1 for the 5 but not for the Queen, and style 6 gives style 1 for both.
        String[] queens = {"h12_0", "h12_1", "h12_2", "h12_3", "h12_4", "h12_5", "h12_1"};
        String[] fives = {"c5_0", "c5_1", "c5_1", "c5_1", "c5_4", "c5_5", "c5_1"};
        for (int style = 0; style <= 6; style++) {
            Card.setArtStyle(style);
            assertEquals(queens[style], queen.getImageName());
            assertEquals(fives[style], five.getImageName());
        }
        // Style -1 also falls back to style 1.
        Card.setArtStyle(-1);
        assertEquals("s1_1", new Card(1, 3, 2).getImageName());
        // A card of rank -1 is named as the card back, whatever its suit.
        assertEquals("cardback_greenpattern", new Card(-1, 3, 3).getImageName());
    }

    @Test
    public void theSavedBoardDealsTheSameGameAgain() {
        Game game = new Game(1, 99);
        // The layout is saved, and Game builds a new deal from the board loaded back.
        assertTrue(GameFileStore.saveBoard(game.getLayout()));
        Game again = new Game(1, GameFileStore.loadBoard());
        for (int c = 0; c < Game.COLUMNS; c++) {
            for (int i = 0; i < game.getColumn(c).size(); i++) {
                Card card = game.getColumn(c).get(i);
                Card same = again.getColumn(c).get(i);
                assertEquals(card.getImageName(), same.getImageName());
                assertEquals(card.getIndex(), same.getIndex());
                assertEquals(card.isFaceUp(), same.isFaceUp());
            }
        }
        // The stock's last card, position 49, matches too.
        assertEquals(game.getStock().get(49).getIndex(), again.getStock().get(49).getIndex());
    }
}
