package com.raldarel.spider.model;

/**
 * What the victory dialog shows of a won game; time is in seconds.
 */
public class GameResult {
    private final int moves;
    private final int score;
    private final int time;
    private final int topScore;

    /**
     * Immutable: all four values are fixed here, so a changed result needs a new instance.
     */
    public GameResult(int moves, int score, int time, int topScore) {
        this.moves = moves;
        this.score = score;
        this.time = time;
        this.topScore = topScore;
    }

    public int getMoves() {
        return moves;
    }

    public int getScore() {
        return score;
    }

    public int getTime() {
        return time;
    }

    public int getTopScore() {
        return topScore;
    }
}
