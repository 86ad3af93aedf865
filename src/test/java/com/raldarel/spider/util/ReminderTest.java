package com.raldarel.spider.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.bumstudiocoltd.spidersolitaire.R;
import com.raldarel.spider.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReminderTest {

    @Test
    public void scheduledReminderIsPostedAndRepeatedWhileTimesRemain() {
        Context context = RuntimeEnvironment.getApplication();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager alarms = shadowOf(alarmManager);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String text = context.getString(R.string.notification_push);

        NotificationHelper helper = new NotificationHelper(context);
        helper.schedule(helper.buildNotification(text), 15000, 2);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
        assertEquals(SystemClock.elapsedRealtime() + 15000, alarm.getTriggerAtMs());
        // Target SDK 31+ rejects a PendingIntent without a mutability flag.
        assertTrue((shadowOf(alarm.operation).getFlags() & PendingIntent.FLAG_IMMUTABLE) != 0);
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(ShowNotification.class.getName(), fired.getComponent().getClassName());

        // The receiver posts the reminder, which opens the board, and schedules the last repeat.
        alarmManager.cancel(alarm.operation);
        new ShowNotification().onReceive(context, fired);
        Notification posted = shadowOf(nm).getNotification(NotificationHelper.notificationId);
        assertEquals(text, posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(context.getString(R.string.app_name), posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("notification", posted.getChannelId());
        assertTrue((shadowOf(posted.contentIntent).getFlags() & PendingIntent.FLAG_IMMUTABLE) != 0);
        assertEquals(MainActivity.class.getName(),
                shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
        alarm = alarms.getNextScheduledAlarm();
        Intent last = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(1, last.getIntExtra(ShowNotification.extraTimes, 0));

        // The last repeat posts again and schedules nothing more.
        alarmManager.cancel(alarm.operation);
        nm.cancelAll();
        new ShowNotification().onReceive(context, last);
        assertEquals(1, shadowOf(nm).size());
        assertNull(alarms.getNextScheduledAlarm());
    }
}
