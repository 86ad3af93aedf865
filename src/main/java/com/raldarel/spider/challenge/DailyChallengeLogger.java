package com.raldarel.spider.challenge;

import com.c.a.b_2;

import java.util.Locale;

import org.b.a.f;

public class DailyChallengeLogger {
    /**
     * Sends one "daily-challenge:<day text>" event for the given day.
     */
    public static void logDailyChallenge(f day) {
        String text = org.b.a.b.b.a.a(day);
        // Locale.ENGLISH keeps the event text stable whatever the device language is.
        String msg = String.format(Locale.ENGLISH, "daily-challenge:%s", text);
        b_2.g(msg);
    }
}
