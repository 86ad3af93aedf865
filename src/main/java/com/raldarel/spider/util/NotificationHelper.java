/*
 * Builds app notifications and schedules their delivery through AlarmManager: schedule packs the
 * notification, its id, remaining repeat count and delay into a broadcast for ShowNotification,
 * which posts it and may call back into this class to chain the next one. buildNotification makes
 * sure the notification channel exists on Android 8 and above before building.
 */
package com.raldarel.spider.util;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;

import com.bumstudiocoltd.spidersolitaire.R;
import com.raldarel.spider.activity.MainActivity;

/**
 * Helper class for scheduling and building notifications.
 */
public class NotificationHelper {
    /**
     * Every scheduled notification carries the current value, so each post replaces the one shown
     * before instead of stacking.
     */
    public static int notificationId = 1;
    private Context context;

    public NotificationHelper(Context context) {
        this.context = context;
    }

    /**
     * Schedules a notification to be shown after {@code delay} milliseconds,
     * repeated {@code restTimes} times in total.
     */
    public void schedule(Notification notification, long delay, int restTimes) {
        Intent notificationIntent = new Intent(context, ShowNotification.class);
        notificationIntent.putExtra(ShowNotification.extraId, notificationId);
        notificationIntent.putExtra(ShowNotification.extraNotification, notification);
        notificationIntent.putExtra(ShowNotification.extraTimes, restTimes);
        notificationIntent.putExtra(ShowNotification.extraDelay, delay);

        // Request code 0 and an Intent that differs only in extras resolve to the same
        // PendingIntent, so FLAG_UPDATE_CURRENT rewrites its extras and the new alarm replaces any
        // pending one; newer Android releases require the mutability flag to be stated.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Elapsed realtime keeps counting in deep sleep and ignores wall-clock changes, and the
        // WAKEUP type wakes the device to deliver.
        long futureInMillis = SystemClock.elapsedRealtime() + delay;
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // API 23 and up needs setExactAndAllowWhileIdle to fire during Doze; on 19 to 22 plain set
        // became inexact, so setExact keeps the timing.
        if (Build.VERSION.SDK_INT >= 23) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    futureInMillis, pendingIntent);
        } else if (Build.VERSION.SDK_INT >= 19) {
            alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    futureInMillis, pendingIntent);
        } else {
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    futureInMillis, pendingIntent);
        }
    }

    /**
     * Builds a notification that opens the main activity when tapped.
     */
    public Notification buildNotification(String message) {
        createChannel(context);
        Intent intent = new Intent(context, MainActivity.class);
        String contentTitle = context.getResources().getString(R.string.app_name);
        return new NotificationCompat.Builder(context, "notification").setContentTitle(contentTitle).
                setContentText(message)
                .setSmallIcon(R.mipmap.ic)
                .setTicker(context.getText(R.string.notification_ticker))
                .setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE)).build();

    }

    private void createChannel(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
            return;
        String channelId = "notification";

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel notificationChannel = new NotificationChannel(channelId, channelId,
                NotificationManager.IMPORTANCE_DEFAULT);
        notificationManager.createNotificationChannel(notificationChannel);
    }
}
