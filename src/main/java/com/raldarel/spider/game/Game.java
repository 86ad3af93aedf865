package com.raldarel.spider.game;

import android.os.Parcel;
import android.os.Parcelable;

import com.raldarel.spider.helper.CardRules;
import com.raldarel.spider.model.Card;
import com.raldarel.spider.model.IntArrayBundle;
import com.raldarel.spider.model.MoveAction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * One game of Spider: ten tableau columns, a stock dealt ten cards at a time and the foundation,
 * where full runs King to Ace of one suit go. Every step is logged as a MoveAction; an undone step
 * stays in the log, marked by its undo flag, so the log and the flags (RtLog) tell the whole
 * history.
 */
public class Game implements Parcelable {
    public static final int COLUMNS = 10;
    public static final int RUNS = 8;
    /**
     * Suit numbers per mode. The deck cycles through them run by run, so two suits give four runs
     * of each.
     */
    private static final int[][] SUITS = {{3}, {3, 2}, {0, 1, 2, 3}};

    private final int suitMode;
    private int time;
    private int moves;
    private int score = 500;
    private int undos;
    private final List<List<Card>> columns = new ArrayList<>();
    private final List<Card> stock = new ArrayList<>();
    private final List<Card> foundation = new ArrayList<>();
    private final List<MoveAction> log = new ArrayList<>();
    private final List<Boolean> undoFlags = new ArrayList<>();

    public static final Creator<Game> CREATOR = new Creator<Game>() {
        @Override
        public Game createFromParcel(Parcel in) {
            return new Game(in);
        }

        @Override
        public Game[] newArray(int size) {
            return new Game[size];
        }
    };

    /**
     * A new deal in suit mode 0, 1 or 2 (one, two or four suits); the same seed deals the same
     * game.
     */
    public Game(int suitMode, long seed) {
        this.suitMode = suitMode;
        List<Card> deck = new ArrayList<>();
        int[] suits = SUITS[suitMode];
        for (int i = 0; i < RUNS * 13; i++) {
            // Card i gets rank i % 13 + 1 and the suit of run i / 13. For example, i = 27 is rank
            // 2 of run 2, which is suit 3 in two-suit mode.
            deck.add(new Card(i % 13 + 1, suits[i / 13 % suits.length], i));
        }
        Collections.shuffle(deck, new Random(seed));
        for (int c = 0; c < COLUMNS; c++) {
            columns.add(new ArrayList<Card>());
        }
        // The 54 cards are dealt round robin, so columns 0 to 3 get six and the rest five. The
        // other 50 make five deals of ten.
        for (int i = 0; i < 54; i++) {
            columns.get(i % COLUMNS).add(deck.get(i));
        }
        stock.addAll(deck.subList(54, deck.size()));
        for (List<Card> column : columns) {
            // Only the last card of each column starts face up.
            column.get(column.size() - 1).setFaceUp(true);
        }
    }

    /**
     * The same deal again from its initial layout (see getLayout), as a new game.
     */
    public Game(int suitMode, IntArrayBundle layout) {
        this.suitMode = suitMode;
        List<int[]> arrays = layout.getArrays();
        // Arrays 0 to 9 are the columns and array 10 is the stock, so the bundle needs eleven
        // arrays and every column array needs at least one card.
        for (int c = 0; c <= COLUMNS; c++) {
            List<Card> cards = c < COLUMNS ? new ArrayList<Card>() : stock;
            for (int code : arrays.get(c)) {
                // This is the inverse of the code built in getLayout.
                cards.add(new Card(code % 100, code / 100 % 10, code / 1000));
            }
            if (c < COLUMNS) {
                cards.get(cards.size() - 1).setFaceUp(true);
                columns.add(cards);
            }
        }
    }

    protected Game(Parcel in) {
        // Fields are read in exactly the order writeToParcel writes them, so a change must be made
        // on both sides.
        suitMode = in.readInt();
        time = in.readInt();
        moves = in.readInt();
        score = in.readInt();
        undos = in.readInt();
        for (int c = 0; c < COLUMNS; c++) {
            columns.add(in.createTypedArrayList(Card.CREATOR));
        }
        stock.addAll(in.createTypedArrayList(Card.CREATOR));
        foundation.addAll(in.createTypedArrayList(Card.CREATOR));
        log.addAll(in.createTypedArrayList(MoveAction.CREATOR));
        // Until setUndoFlags brings the saved flags, nothing read back can be undone.
        for (int i = 0; i < log.size(); i++) {
            undoFlags.add(true);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The undo flags are not written here: they are saved apart, in RtLog.
        dest.writeInt(suitMode);
        dest.writeInt(time);
        dest.writeInt(moves);
        dest.writeInt(score);
        dest.writeInt(undos);
        for (List<Card> column : columns) {
            dest.writeTypedList(column);
        }
        dest.writeTypedList(stock);
        dest.writeTypedList(foundation);
        dest.writeTypedList(log);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The initial layout of this deal: the ten columns, then the stock, each card as index * 1000
     * + suit * 100 + rank.
     * Only meaningful before the first step.
     */
    public IntArrayBundle getLayout() {
        ArrayList<int[]> arrays = new ArrayList<>();
        for (int c = 0; c <= COLUMNS; c++) {
            List<Card> cards = c < COLUMNS ? columns.get(c) : stock;
            int[] codes = new int[cards.size()];
            for (int i = 0; i < codes.length; i++) {
                Card card = cards.get(i);
                // Rank stays below 100 and suit below 10, so the parts never overlap. Index 57,
                // suit 2, rank 12 gives 57212.
                codes[i] = card.getIndex() * 1000 + card.getSuit() * 100 + card.getRank();
            }
            arrays.add(codes);
        }
        IntArrayBundle bundle = new IntArrayBundle();
        bundle.setArrays(arrays);
        return bundle;
    }

    /**
     * One flag per logged action, true where it was undone; a restored game takes them from
     * RtLog. Flags that do not fit the log are ignored.
     */
    public void setUndoFlags(List<Boolean> flags) {
        if (flags != null && flags.size() == log.size()) {
            undoFlags.clear();
            undoFlags.addAll(flags);
        }
    }

    public List<Boolean> getUndoFlags() {
        // This is the live list, not a copy.
        return undoFlags;
    }

    public List<Card> getColumn(int column) {
        return columns.get(column);
    }

    public int getColumnOf(Card card) {
        for (int c = 0; c < COLUMNS; c++) {
            if (columns.get(c).contains(card)) return c;
        }
        // Cards in the stock or the foundation are in no column.
        return -1;
    }

    public List<Card> getStock() {
        return stock;
    }

    public List<Card> getFoundation() {
        return foundation;
    }

    /**
     * The run from this card to the end of its column, or null when it may not be dragged: the
     * card is face down, off the tableau, or the cards below it are not one suit in descending
     * rank.
     */
    public ArrayList<Card> getCardsFrom(Card card) {
        int c = getColumnOf(card);
        if (c < 0 || !card.isFaceUp()) return null;
        List<Card> column = columns.get(c);
        ArrayList<Card> run = new ArrayList<>(column.subList(column.indexOf(card), column.size()));
        // Each card must be one rank below the one before it and of its suit. A single card always
        // passes.
        for (int i = 1; i < run.size(); i++) {
            if (!CardRules.isNextRankSameSuit(run.get(i - 1), run.get(i))) return null;
        }
        return run;
    }

    /**
     * Whether the run starting with this card may go onto the given column: onto a card one rank
     * higher of any suit, or onto an empty column.
     */
    public boolean canMove(Card card, int to) {
        int from = getColumnOf(card);
        if (from < 0 || from == to || getCardsFrom(card) == null) return false;
        List<Card> target = columns.get(to);
        // An empty column takes a run starting with any rank.
        return target.isEmpty() || CardRules.isNextRank(target.get(target.size() - 1), card);
    }

    /**
     * The best column for the run starting with this card, or -1: a card of the same suit one rank
     * higher first, then any card one rank higher, then an empty column.
     */
    public int getBestTarget(Card card) {
        int best = -1;
        int bestRank = 0;
        for (int to = 0; to < COLUMNS; to++) {
            if (!canMove(card, to)) continue;
            List<Card> target = columns.get(to);
            int rank = target.isEmpty() ? 1
                    : target.get(target.size() - 1).getSuit() == card.getSuit() ? 3 : 2;
            // Same suit scores 3, another suit 2 and an empty column 1. The comparison is strict,
            // so on a tie the lowest column wins.
            if (rank > bestRank) {
                best = to;
                bestRank = rank;
            }
        }
        return best;
    }

    /**
     * A move worth making as a hint, {column, index in it, target column}, or null when there is
     * none: the longest run of each column onto a card one rank higher, unless the run already
     * lies on one and the target is not of its suit; onto an empty column only when no such move
     * is left.
     */
    public int[] findHint() {
        int[] fallback = null;
        for (int from = 0; from < COLUMNS; from++) {
            List<Card> column = columns.get(from);
            if (column.isEmpty()) continue;
            int start = column.size() - 1;
            // Walk up to the top of the longest face-up same-suit run at the column's end.
            while (start > 0 && column.get(start - 1).isFaceUp()
                    && CardRules.isNextRankSameSuit(column.get(start - 1), column.get(start))) {
                start--;
            }
            Card card = column.get(start);
            int to = getBestTarget(card);
            // Skip when there is no target, or when a whole column would move into an empty one,
            // which changes nothing.
            if (to < 0 || columns.get(to).isEmpty() && start == 0) continue;
            List<Card> target = columns.get(to);
            // The run is the longest of its suit, so a face-up card one rank higher above it must
            // be of another suit. Moving then gains only when the target is of the run's suit.
            boolean placed = start > 0 && column.get(start - 1).isFaceUp()
                    && CardRules.isNextRank(column.get(start - 1), card) && (target.isEmpty()
                    || target.get(target.size() - 1).getSuit() != card.getSuit());
            int[] hint = {from, start, to};
            // A move onto a card returns at once. The first useful move onto an empty column waits
            // as the fallback.
            if (!columns.get(to).isEmpty() && !placed) return hint;
            if (fallback == null && !placed) fallback = hint;
        }
        return fallback;
    }

    /**
     * Moves the run starting with this card onto the given column; false, changing nothing, when
     * that is not allowed.
     */
    public boolean move(Card card, int to) {
        if (!canMove(card, to)) return false;
        int from = getColumnOf(card);
        List<Card> source = columns.get(from);
        int index = source.indexOf(card);
        // The run is copied before the source range is cleared, since the subList is a view of the
        // column.
        List<Card> run = new ArrayList<>(source.subList(index, source.size()));
        source.subList(index, source.size()).clear();
        columns.get(to).addAll(run);
        // The card is turned up before recording, so the action knows to turn it down again on
        // undo.
        boolean turned = turnUp(from);
        record(new MoveAction(MoveAction.ActionType.ACTION_MOVE, MoveAction.Position.POS_TABEAU,
                MoveAction.Position.POS_TABEAU, from, to, run.size(), -1, turned));
        countMove();
        // This comes after record, so a collected run and its turn-up follow the move in the log
        // and undo reverses them first.
        collectRun(to);
        return true;
    }

    /**
     * Whether the stock can deal: it has cards left and no column is empty.
     */
    public boolean canDeal() {
        if (stock.isEmpty()) return false;
        for (List<Card> column : columns) {
            if (column.isEmpty()) return false;
        }
        return true;
    }

    /**
     * Deals one face-up card from the stock onto each column; false when canDeal refuses.
     */
    public boolean deal() {
        if (!canDeal()) return false;
        for (List<Card> column : columns) {
            // Cards are taken from the end of the stock, and reverse puts them back in the same
            // order.
            Card card = stock.remove(stock.size() - 1);
            card.setFaceUp(true);
            column.add(card);
        }
        record(new MoveAction(MoveAction.ActionType.ACTION_MOVE, MoveAction.Position.POS_STOCK,
                MoveAction.Position.POS_TABEAU, -1, -1, COLUMNS));
        countMove();
        for (int c = 0; c < COLUMNS; c++) {
            collectRun(c);
        }
        return true;
    }

    public boolean canUndo() {
        // True while any action is not yet undone. A game read from a parcel has none until
        // setUndoFlags.
        return undoFlags.contains(false);
    }

    /**
     * Takes back the last step the player made, with the runs it sent to the foundation and the
     * cards those turned up. Counts as a move.
     */
    public boolean undo() {
        if (!canUndo()) return false;
        MoveAction action;
        // Foundation moves and turn-ups are logged automatically after a step, so undo keeps going
        // until it has reversed the player's own move or deal.
        do {
            int i = undoFlags.lastIndexOf(false);
            undoFlags.set(i, true);
            action = log.get(i);
            reverse(action);
        } while (action.getTo() == MoveAction.Position.POS_FOUNDATION
                || action.getActionType() == MoveAction.ActionType.ACTION_FACEUP);
        undos++;
        countMove();
        return true;
    }

    public boolean isWon() {
        // All 104 cards, eight runs of 13.
        return foundation.size() == RUNS * 13;
    }

    /**
     * Counts one second of play.
     */
    public void tick() {
        time++;
    }

    public int getTime() {
        return time;
    }

    public int getMoves() {
        return moves;
    }

    /**
     * 500 at the deal, one less per move or undo, 100 more per run sent to the foundation.
     */
    public int getScore() {
        return score;
    }

    /**
     * The number of steps taken back in this game, which the statistics add up.
     */
    public int getUndoCount() {
        return undos;
    }

    public int getSuitMode() {
        return suitMode;
    }

    public boolean isOneSuit() {
        return suitMode == 0;
    }

    public boolean isTwoSuits() {
        return suitMode == 1;
    }

    public boolean isFourSuits() {
        return suitMode == 2;
    }

    private void countMove() {
        moves++;
        score--;
    }

    private void record(MoveAction action) {
        log.add(action);
        undoFlags.add(false);
    }

    private boolean turnUp(int column) {
        List<Card> cards = columns.get(column);
        if (cards.isEmpty() || cards.get(cards.size() - 1).isFaceUp()) return false;
        cards.get(cards.size() - 1).setFaceUp(true);
        return true;
    }

    /**
     * Sends a full run King to Ace of one suit at the end of the column to the foundation, and
     * turns up the card it leaves on top.
     */
    private void collectRun(int column) {
        List<Card> cards = columns.get(column);
        int start = cards.size() - 13;
        // Only the last 13 cards count. They must start with a face-up King and be one suit in
        // descending order, which ends them at an Ace.
        if (start < 0 || cards.get(start).getRank() != 13 || !cards.get(start).isFaceUp()
                || getCardsFrom(cards.get(start)) == null) {
            return;
        }
        // This is a view of the column, so clearing it after copying removes the run from the
        // column.
        List<Card> run = cards.subList(start, cards.size());
        foundation.addAll(run);
        run.clear();
        score += 100;
        record(new MoveAction(MoveAction.ActionType.ACTION_MOVE, MoveAction.Position.POS_TABEAU,
                MoveAction.Position.POS_FOUNDATION, column, foundation.size() / 13 - 1, 13));
        // The turn-up is recorded after the foundation move, so undo turns the card down before
        // bringing the run back.
        if (turnUp(column)) {
            record(new MoveAction(MoveAction.ActionType.ACTION_FACEUP,
                    MoveAction.Position.POS_TABEAU, MoveAction.Position.POS_TABEAU, column, column,
                    1));
        }
    }

    private void reverse(MoveAction action) {
        if (action.getActionType() == MoveAction.ActionType.ACTION_FACEUP) {
            List<Card> cards = columns.get(action.getFromIndex());
            cards.get(cards.size() - 1).setFaceUp(false);
        } else if (action.getFrom() == MoveAction.Position.POS_STOCK) {
            // Going from the last column first leaves the stock ending with column 0's card, as it
            // was before the deal.
            for (int c = COLUMNS - 1; c >= 0; c--) {
                List<Card> column = columns.get(c);
                Card card = column.remove(column.size() - 1);
                card.setFaceUp(false);
                stock.add(card);
            }
        } else if (action.getTo() == MoveAction.Position.POS_FOUNDATION) {
            // The foundation is a stack, so undo brings back the latest run, which is the one this
            // action sent.
            List<Card> run = foundation.subList(foundation.size() - 13, foundation.size());
            columns.get(action.getFromIndex()).addAll(run);
            run.clear();
            score -= 100;
        } else {
            List<Card> source = columns.get(action.getFromIndex());
            // Turn the source's top card down before the run lands on it. Afterwards the top would
            // be a card of the run.
            if (action.isTurnFaceUp()) {
                source.get(source.size() - 1).setFaceUp(false);
            }
            List<Card> target = columns.get(action.getToIndex());
            // The moved run is the last count cards of the target, since every later action has
            // already been reversed.
            List<Card> run = target.subList(target.size() - action.getCount(), target.size());
            source.addAll(run);
            run.clear();
        }
    }
}
