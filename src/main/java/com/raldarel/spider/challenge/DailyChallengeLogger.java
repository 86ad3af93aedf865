/*
 * Sends one Analytics event naming a challenge date.
 */
package com.raldarel.spider.challenge;

import com.c.a.Analytics;

import java.util.Locale;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

public class DailyChallengeLogger {
    public static void logDailyChallenge(LocalDate day) {
        // ISO_LOCAL_DATE gives the year-month-day form, so the event text is "daily-challenge:"
        // followed by that date.
        String text = DateTimeFormatter.ISO_LOCAL_DATE.format(day);
        String msg = String.format(Locale.ENGLISH, "daily-challenge:%s", text);
        Analytics.logEvent(msg);
    }
}
