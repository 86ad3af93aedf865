/*
 * Checks that a reminder scheduled with NotificationHelper posts a notification each time its
 * alarm fires and schedules the next alarm until the times run out. Each alarm is cancelled before
 * its intent is delivered by hand to ShowNotification, so the next alarm looked up is the one that
 * onReceive set.
 */
package com.raldarel.spider.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * The repeats of a reminder; BillingTest covers the one the board schedules and posts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReminderTest {

    @Test
    public void theReminderRepeatsWhileTimesRemain() {
        Context context = RuntimeEnvironment.getApplication();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager alarms = shadowOf(alarmManager);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationHelper helper = new NotificationHelper(context);
        // Asks for two showings, 15000 ms apart.
        helper.schedule(helper.buildNotification("first"), 15000, 2);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // Cancelling removes the alarm from the shadow, so the next lookup finds only the one
        // onReceive schedules.
        alarmManager.cancel(alarm.operation);
        new ShowNotification().onReceive(context, shadowOf(alarm.operation).getSavedIntent());
        assertEquals(1, shadowOf(nm).size());

        alarm = alarms.getNextScheduledAlarm();
        // The clock does not move during the test, so the next alarm is exactly 15000 ms from now.
        assertEquals(SystemClock.elapsedRealtime() + 15000, alarm.getTriggerAtMs());
        Intent last = shadowOf(alarm.operation).getSavedIntent();
        // One showing is left after the first, carried in the times extra.
        assertEquals(1, last.getIntExtra(ShowNotification.extraTimes, 0));
        alarmManager.cancel(alarm.operation);
        new ShowNotification().onReceive(context, last);
        // The last showing posts without scheduling another alarm.
        assertNull(alarms.getNextScheduledAlarm());
    }
}
