/*
 * Drives Game directly: the seeded deal, moving runs, a finished run going to the foundation,
 * dealing from the stock, undo and hints, then saving and loading a game and the statistics
 * through GameFileStore. Most tests start from Play.empty and add face-up cards with run, so each
 * position is exact, and cards from Play.card get indexes from one shared counter.
 */
package com.raldarel.spider.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.raldarel.spider.activity.Play;
import com.raldarel.spider.helper.GameFileStore;
import com.raldarel.spider.model.Card;
import com.raldarel.spider.model.Pile;
import com.raldarel.spider.model.PileGroup;
import com.raldarel.spider.model.RtLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
    /** Puts face-up cards from the given rank down to the lowest onto a column, all of one suit. */
    private void run(Game game, int column, int from, int to, int suit) {
        // From 6 down to 5, for example, adds the 6 and then the 5, so the lower rank ends on top.
        for (int rank = from; rank >= to; rank--) game.getColumn(column).add(Play.card(rank, suit, true));
    }

    @Test
    public void dealsTenColumnsAndAStockFromTheSeed() {
        Game game = new Game(1, 42);
        int[] suits = new int[4];
        for (int c = 0; c < Game.COLUMNS; c++) {
            List<Card> column = game.getColumn(c);
            // Columns 0 to 3 get six cards and the other six get five: 4 × 6 + 6 × 5 = 54, which
            // with the 50 in the stock makes 104.
            assertEquals(c < 4 ? 6 : 5, column.size());
            for (int i = 0; i < column.size(); i++) {
                // Only the top card of each column is face up.
                assertEquals(i == column.size() - 1, column.get(i).isFaceUp());
                suits[column.get(i).getSuit()]++;
            }
        }
        assertEquals(50, game.getStock().size());
        for (Card card : game.getStock()) suits[card.getSuit()]++;
        // With the first argument 1, all 104 cards are of suits 2 and 3, 52 each.
        assertArrayEquals(new int[]{0, 0, 52, 52}, suits);
        assertEquals(500, game.getScore());
        // The same two arguments give the same deal, card for card.
        assertEquals(new Game(1, 42).getColumn(3).get(2).getIndex(), game.getColumn(3).get(2).getIndex());
    }

    @Test
    public void movesARunOfOneSuitOntoTheNextRankOrAnEmptyColumn() {
        Game game = Play.empty();
        Card hidden = Play.card(13, 0, false);
        game.getColumn(0).add(hidden);
        run(game, 0, 6, 5, 3);
        Card six = game.getColumn(0).get(1);
        game.getColumn(1).add(Play.card(7, 2, true));
        game.getColumn(2).add(Play.card(9, 1, true));
        game.getColumn(3).add(Play.card(8, 1, true));
        game.getColumn(3).add(Play.card(7, 3, true));

        // There is no movable run from a face-down card, nor from the 8 of suit 1, which has a 7
        // of another suit on it.
        assertNull(game.getCardsFrom(hidden));
        assertNull(game.getCardsFrom(game.getColumn(3).get(0)));
        // The 9 is not one rank above the 6, so the move fails and column 0 keeps all three cards.
        assertFalse(game.move(six, 2));
        assertEquals(3, game.getColumn(0).size());

        // The target only needs the next rank up, whatever its suit; moving the run uncovers the
        // King, which turns face up.
        assertTrue(game.move(six, 1));
        assertEquals(3, game.getColumn(1).size());
        assertTrue(hidden.isFaceUp());
        assertEquals(1, game.getMoves());
        assertEquals(499, game.getScore());

        // The 7 of suit 3 goes onto the empty column 4.
        assertTrue(game.move(game.getColumn(3).get(1), 4));
        assertEquals(1, game.getColumn(4).size());
        // For the 6 of suit 3, column 4, with a 7 of the same suit on top, is the best target,
        // ahead of the 7 of suit 2 it is lying on.
        assertEquals(4, game.getBestTarget(game.getColumn(1).get(1)));

        assertTrue(game.undo());
        // Two undos take back both moves in reverse order, and the uncovered King turns face down
        // again.
        assertTrue(game.undo());
        assertEquals(3, game.getColumn(0).size());
        assertFalse(hidden.isFaceUp());
        assertEquals(2, game.getColumn(3).size());
        assertEquals(2, game.getUndoCount());
        // With nothing left to take back, undo returns false and the undo count stays at 2.
        assertFalse(game.undo());

        // A run lying on another suit is worth a hint onto its own suit.
        game = Play.empty();
        game.getColumn(0).add(Play.card(8, 2, true));
        game.getColumn(0).add(Play.card(7, 3, true));
        game.getColumn(1).add(Play.card(8, 3, true));
        // The hint reads as source column, position in that column and target column: the 7 at
        // position 1 of column 0 goes onto the 8 of its own suit in column 1.
        assertArrayEquals(new int[]{0, 1, 1}, game.findHint());
    }

    @Test
    public void aFullRunGoesToTheFoundationAndEightWin() {
        Game game = Play.empty();
        // Seven complete runs of suit 3 already lie in the foundation, Ace up to King each time.
        for (int i = 0; i < 7 * 13; i++) game.getFoundation().add(Play.card(i % 13 + 1, 3, true));
        Card hidden = Play.card(4, 1, false);
        game.getColumn(0).add(hidden);
        run(game, 0, 13, 2, 3);
        Card ace = Play.card(1, 3, true);
        game.getColumn(1).add(ace);
        game.getColumn(2).add(Play.card(5, 0, true));

        // The Ace completes King to Ace in column 0; the run leaves for the foundation, leaving
        // only the hidden 4, and the eighth run wins.
        assertTrue(game.move(ace, 0));
        assertEquals(1, game.getColumn(0).size());
        assertTrue(hidden.isFaceUp());
        assertTrue(game.isWon());
        // The score goes from 500 to 599, and the undo below brings it to 498, below the starting
        // 500.
        assertEquals(599, game.getScore());

        assertTrue(game.undo());
        assertFalse(game.isWon());
        assertFalse(hidden.isFaceUp());
        assertEquals(13, game.getColumn(0).size());
        assertEquals(ace, game.getColumn(1).get(0));
        assertEquals(498, game.getScore());
        // After the undo the hint is the same move again: the Ace at position 0 of column 1 onto
        // column 0.
        assertArrayEquals(new int[]{1, 0, 0}, game.findHint());
    }

    @Test
    public void dealingIsRefusedWhileAColumnIsEmptyAndUndoTakesItBack() {
        Game game = new Game(0, 7);
        // The stock's last card ends up on top of column 0, so a deal gives its cards out from the
        // end of the list.
        Card last = game.getStock().get(game.getStock().size() - 1);
        assertTrue(game.canDeal());
        assertTrue(game.deal());
        // One deal takes ten cards, one per column: 50 leaves 40.
        assertEquals(40, game.getStock().size());
        assertEquals(last, game.getColumn(0).get(game.getColumn(0).size() - 1));
        assertTrue(last.isFaceUp());

        assertTrue(game.undo());
        assertEquals(50, game.getStock().size());
        assertFalse(last.isFaceUp());
        assertEquals(6, game.getColumn(0).size());

        // With column 5 empty the deal is refused and the stock keeps its 50 cards.
        game.getColumn(5).clear();
        assertFalse(game.deal());
        assertEquals(50, game.getStock().size());
    }

    @Test
    public void aSavedGameComesBackWithItsUndoFlags() {
        Game game = new Game(2, 3);
        assertTrue(game.deal());
        assertTrue(game.undo());
        assertTrue(game.deal());
        game.tick();
        assertTrue(GameFileStore.saveGame(game));
        // The undo history is saved apart from the game, as RtLog's undo flags.
        assertTrue(GameFileStore.saveRtLog(new RtLog(), game.getUndoFlags()));

        Game loaded = GameFileStore.loadGame();
        // A loaded game cannot undo until its flags are set from the saved RtLog.
        assertFalse(loaded.canUndo());
        loaded.setUndoFlags(GameFileStore.loadRtLog().getUndoFlags());
        assertEquals(game.getMoves(), loaded.getMoves());
        // The single tick before saving comes back as a time of 1.
        assertEquals(1, loaded.getTime());
        assertEquals(40, loaded.getStock().size());
        for (int c = 0; c < Game.COLUMNS; c++) {
            assertEquals(game.getColumn(c).size(), loaded.getColumn(c).size());
        }
        // Deal, undo, deal leaves one deal in the history, so exactly one undo works and puts the
        // ten cards back in the stock.
        assertTrue(loaded.undo());
        assertEquals(50, loaded.getStock().size());
        assertFalse(loaded.undo());
    }

    @Test
    public void statisticsKeepRecordsAndAverages() {
        PileGroup stats = new PileGroup();
        Pile pile = stats.getSecondPile();
        // Each win's time, moves and score come back as new records, or 0 where no record is set;
        // the first win sets all three.
        assertArrayEquals(new int[]{300, 120, 400}, pile.updateRecords(300, 120, 400, 2));
        // Longer, with more moves and a lower score, the second win sets none.
        assertArrayEquals(new int[]{0, 0, 0}, pile.updateRecords(500, 130, 390, 1));
        // Only the 100 is a record, the new shortest time.
        assertArrayEquals(new int[]{100, 0, 0}, pile.updateRecords(100, 150, 380, 0));
        pile.setLosses(4);
        assertTrue(GameFileStore.saveStats(stats));

        Pile loaded = GameFileStore.loadStats().getSecondPile();
        assertEquals(3, loaded.getWins());
        assertEquals(4, loaded.getLosses());
        assertEquals(100, loaded.getShortestWinTime());
        assertEquals(500, loaded.getLongestWinTime());
        // The average time is (300 + 500 + 100) / 3 = 300, and the undo count is the sum of the
        // last arguments, 2 + 1 + 0 = 3.
        assertEquals(300, loaded.getAverageWinTime());
        assertEquals(120, loaded.getFewestWinMoves());
        assertEquals(150, loaded.getMostWinMoves());
        assertEquals(3, loaded.getUndoCount());
        assertEquals(400, loaded.getHighestScore());
        // clear resets the piles, so the second pile's wins drop back to 0.
        stats.clear();
        assertEquals(0, stats.getSecondPile().getWins());
    }
}
