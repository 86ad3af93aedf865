/*
 * An unchangeable pair of a calendar date and a flag. DailyChallengeViewModel uses the flag to
 * decide between the two challenged states of a day.
 */
package com.raldarel.spider.daily.challenge;

import org.threeten.bp.LocalDate;

public class ChallengeDay {

    private final LocalDate date;
    private final boolean challenged;

    public ChallengeDay(LocalDate date, boolean challenged) {
        this.date = date;
        this.challenged = challenged;
    }

    public LocalDate getDate() {
        return date;
    }

    public boolean isChallenged() {
        return challenged;
    }
}
