package com.raldarel.spider.daily.challenge;

import org.b.a.f;

/**
 * Pairs a day with its challenged flag; both values are fixed once constructed.
 */
public class ChallengeDay {

    private final f date;
    private final boolean challenged;

    public ChallengeDay(f date, boolean challenged) {
        this.date = date;
        this.challenged = challenged;
    }

    public f getDate() {
        return date;
    }

    public boolean isChallenged() {
        return challenged;
    }
}
