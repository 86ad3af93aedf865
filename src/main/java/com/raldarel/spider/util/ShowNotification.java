/*
 * Receives the alarm broadcast set up by NotificationHelper, posts the carried notification and
 * logs an event; while repeats remain it builds a fresh notification with the push text and
 * schedules it with the same delay.
 */
package com.raldarel.spider.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bumstudiocoltd.spidersolitaire.R;
import org.valmedex.core.EventLogger;

/**
 * BroadcastReceiver that displays a scheduled {@link Notification} and, while
 * repeats remain, schedules the next one with the same delay.
 */
public class ShowNotification extends BroadcastReceiver {

    public static String extraId = "notification-id";
    public static String extraNotification = "notification";
    public static String extraTimes = "notification-times";
    public static String extraDelay = "notification-delay";

    @Override
    public void onReceive(Context context, Intent intent) {
        int id = intent.getIntExtra(extraId, 0);
        // A missing count defaults to 1, which drops to 0 here, so nothing is rescheduled. A
        // schedule with 3 posts the original, then chains 2 and 1, three notifications in all.
        int restTimes = intent.getIntExtra(extraTimes, 1);
        restTimes--;
        long delay = intent.getLongExtra(extraDelay, 0);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = intent.getParcelableExtra(extraNotification);
        nm.notify(id, notification);
        EventLogger.logEvent("Push notification");

        if (restTimes > 0 && delay > 0) {
            NotificationHelper helper = new NotificationHelper(context);
            Notification newNotification = helper.buildNotification(context.getString(R.string.notification_push));
            helper.schedule(newNotification, delay, restTimes);
        }
    }
}
