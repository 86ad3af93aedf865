/*
 * Keeps the win statistics of one suit mode and lets them pass through an Android Parcel.
 * updateRecords folds one won game into the counters and reports which records it broke. Losses
 * are not counted here: a caller stores the total through setLosses. The Parcel constructor and
 * writeToParcel must handle the same nine ints in the same order.
 */
package com.raldarel.spider.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The statistics of one suit mode. Times are in seconds; a record of 0 means none is set yet.
 */
public class Pile implements Parcelable {
    private int wins;
    private int losses;
    private int shortestWinTime;
    private int longestWinTime;
    /**
     * Running sum of every win time; it is kept only so getAverageWinTime can divide it by wins.
     */
    private int totalWinTime;
    private int fewestWinMoves;
    private int mostWinMoves;
    /**
     * Sum of the undos of won games only, since updateRecords is the only place that adds to it.
     */
    private int undoCount;
    private int highestScore;

    /**
     * Android uses this to rebuild a Pile from a Parcel through the protected constructor below.
     */
    public static final Creator<Pile> CREATOR = new Creator<Pile>() {
        @Override
        public Pile createFromParcel(Parcel in) {
            return new Pile(in);
        }

        @Override
        public Pile[] newArray(int size) {
            return new Pile[size];
        }
    };

    public Pile() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected Pile(Parcel in) {
        // All nine fields are ints, so a change in this order would not fail: each value would
        // land in the wrong field.
        wins = in.readInt();
        losses = in.readInt();
        shortestWinTime = in.readInt();
        longestWinTime = in.readInt();
        totalWinTime = in.readInt();
        fewestWinMoves = in.readInt();
        mostWinMoves = in.readInt();
        undoCount = in.readInt();
        highestScore = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(wins);
        dest.writeInt(losses);
        dest.writeInt(shortestWinTime);
        dest.writeInt(longestWinTime);
        dest.writeInt(totalWinTime);
        dest.writeInt(fewestWinMoves);
        dest.writeInt(mostWinMoves);
        dest.writeInt(undoCount);
        dest.writeInt(highestScore);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void clear() {
        // Zeroing the record fields puts them back to the "none set yet" state, so the next win
        // sets each one.
        wins = losses = shortestWinTime = longestWinTime = totalWinTime = 0;
        fewestWinMoves = mostWinMoves = undoCount = highestScore = 0;
    }

    /**
     * Records a won game, undos being the number of moves taken back in it. Returns {time, moves,
     * score}, each non-zero only where it sets a new record (shortest time, fewest moves, highest
     * score).
     */
    public int[] updateRecords(int time, int moves, int score, int undos) {
        int[] records = new int[3];
        wins++;
        totalWinTime += time;
        undoCount += undos;
        // The zero test lets the first win always set the record, e.g. shortest 0 and time 95 give
        // shortest 95 and records[0] = 95.
        if (shortestWinTime == 0 || time < shortestWinTime) {
            shortestWinTime = time;
            records[0] = time;
        }
        // No zero test is needed here, because the max of 0 and the time is the time.
        longestWinTime = Math.max(longestWinTime, time);
        if (fewestWinMoves == 0 || moves < fewestWinMoves) {
            fewestWinMoves = moves;
            records[1] = moves;
        }
        mostWinMoves = Math.max(mostWinMoves, moves);
        // highestScore starts at 0, so a score of 0 or less never counts as a record and
        // records[2] stays 0.
        if (score > highestScore) {
            highestScore = score;
            records[2] = score;
        }
        return records;
    }

    public int getWins() {
        return wins;
    }

    public int getLosses() {
        return losses;
    }

    /**
     * Overwrites the count rather than adding to it.
     */
    public void setLosses(int losses) {
        this.losses = losses;
    }

    public int getShortestWinTime() {
        return shortestWinTime;
    }

    public int getLongestWinTime() {
        return longestWinTime;
    }

    public int getAverageWinTime() {
        // Integer division rounds down, e.g. a total of 250 seconds over 3 wins gives 83. With no
        // wins it returns 0 instead of dividing by zero.
        return wins == 0 ? 0 : totalWinTime / wins;
    }

    public int getFewestWinMoves() {
        return fewestWinMoves;
    }

    public int getMostWinMoves() {
        return mostWinMoves;
    }

    public int getUndoCount() {
        return undoCount;
    }

    public int getHighestScore() {
        return highestScore;
    }
}
