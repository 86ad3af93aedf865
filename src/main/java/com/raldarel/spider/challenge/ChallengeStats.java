/*
 * Counts how many challenges a new user starts and completes on their install day, and reports
 * those counts to Analytics. The counts live in the "ga311" preferences, which logReturnStats
 * opens and keeps in the static prefs field. logChallengeStart and logChallengeComplete increment
 * the counters while today is the install day. On a later day, logReturnStats sends the stored
 * totals once with the number of days since install. logReturnStats must run first, because the
 * other two methods use prefs without opening it.
 */
package com.raldarel.spider.challenge;

import android.content.Context;
import android.content.SharedPreferences;

import com.c.a.Analytics;
import com.raldarel.spider.util.SpiderUtils;

import java.util.Locale;

import org.threeten.bp.Instant;
import org.threeten.bp.LocalDate;
import org.threeten.bp.ZoneId;
import org.threeten.bp.temporal.ChronoUnit;

public class ChallengeStats {

    /**
     * Set only by logReturnStats and shared by the two counting methods, so it stays null until
     * logReturnStats has run.
     */
    private static SharedPreferences prefs;

    public static void logReturnStats(Context context) {
        // Opened before the version check so that prefs is set even when this method returns
        // early.
        prefs = context.getSharedPreferences("ga311", Context.MODE_PRIVATE);
        // Users whose current version differs from their install version never send the return
        // report.
        if (SpiderUtils.getCurrentVersion() != SpiderUtils.getInstallVersion()) {
            return;
        }
        // Guards the one-time report: once the flag is written below, later launches return here.
        if (prefs.getBoolean("log_return", false)) {
            return;
        }
        LocalDate today = LocalDate.now();
        // days since install
        long days = Instant.ofEpochMilli(SpiderUtils.getInstallTime()).atZone(ZoneId.systemDefault())
                .toLocalDate().until(today, ChronoUnit.DAYS);
        // On the install day days is 0, so the report waits for a later launch; for example, an
        // install two calendar days ago gives days = 2. A negative value, from a clock moved back,
        // also returns.
        if (days <= 0) return;
        int startDay0 = prefs.getInt("count_start_day0", 0);
        int startAllDays = prefs.getInt("count_start_alldays", 0);
        int completeDay0 = prefs.getInt("count_complete_day0", 0);
        int completeAllDays = prefs.getInt("count_complete_alldays", 0);
        String log1 = String.format(Locale.ENGLISH,
                "new_user_challenge_start:%s:%d:%d", "day0", days, startDay0);
        Analytics.logEvent(log1);

        String log2 = String.format(Locale.ENGLISH,
                "new_user_challenge_start:%s:%d:%d", "alldays", days, startAllDays);
        Analytics.logEvent(log2);

        String log3 = String.format(Locale.ENGLISH,
                "new_user_challenge_complete:%s:%d:%d", "day0", days, completeDay0);
        Analytics.logEvent(log3);

        String log4 = String.format(Locale.ENGLISH,
                "new_user_challenge_complete:%s:%d:%d", "alldays", days, completeAllDays);
        Analytics.logEvent(log4);
        // Written only after all four events are sent, so a launch that returned early earlier
        // still reports later.
        prefs.edit().putBoolean("log_return", true).apply();
    }


    /**
     * Every start on the install day raises the "alldays" counter, and one whose challenge day is
     * also today raises "day0" as well. Each event is sent right away with day 0.
     */
    public static void logChallengeStart(LocalDate day) {
        LocalDate today = LocalDate.now();
        // only counted on the install day
        if (!Instant.ofEpochMilli(SpiderUtils.getInstallTime()).atZone(ZoneId.systemDefault()).toLocalDate().equals(today)) {
            return;
        }
        // For example, playing yesterday's challenge on the install day adds 1 to "alldays" only.
        if (day.equals(today)) {
            int v = prefs.getInt("count_start_day0", 0);
            v++;
            prefs.edit().putInt("count_start_day0", v).apply();
            String message = String.format(Locale.ENGLISH,
                    "new_user_challenge_start:%s:%d:%d", "day0", 0, v);
            Analytics.logEvent(message);
        }
        int v = prefs.getInt("count_start_alldays", 0);
        v++;
        prefs.edit().putInt("count_start_alldays", v).apply();
        String message = String.format(Locale.ENGLISH,
                "new_user_challenge_start:%s:%d:%d", "alldays", 0, v);
        Analytics.logEvent(message);
    }

    /**
     * Mirrors logChallengeStart for completions, using the two "complete" counters and event name.
     */
    public static void logChallengeComplete(LocalDate day) {
        LocalDate today = LocalDate.now();
        // only counted on the install day
        if (!Instant.ofEpochMilli(SpiderUtils.getInstallTime()).atZone(ZoneId.systemDefault()).toLocalDate().equals(today)) {
            return;
        }
        if (day.equals(today)) {
            int v = prefs.getInt("count_complete_day0", 0);
            v++;
            prefs.edit().putInt("count_complete_day0", v).apply();
            String message = String.format(Locale.ENGLISH,
                    "new_user_challenge_complete:%s:%d:%d", "day0", 0, v);
            Analytics.logEvent(message);
        }
        int v = prefs.getInt("count_complete_alldays", 0);
        v++;
        prefs.edit().putInt("count_complete_alldays", v).apply();
        String message = String.format(Locale.ENGLISH,
                "new_user_challenge_complete:%s:%d:%d", "alldays", 0, v);
        Analytics.logEvent(message);
    }
}
