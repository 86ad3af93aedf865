/*
 * Drives the store dialog, the return reminder and the rating prompt through MainActivity under
 * Robolectric. No real store is reached: BillingHelper.setOwnedForTest marks a product as owned,
 * and the tests check the toasts and saved counts the activity leaves. The reminder test reads the
 * alarm and the notification from shadows. The rating test wins games with launch and win counts
 * written to prefs beforehand. unpaid clears the no-ads product and the ad block after each test,
 * so later tests start with ads.
 */
package com.raldarel.spider.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumstudiocoltd.spidersolitaire.R;
import com.raldarel.spider.game.GameSettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.valmedex.core.AdHelper;
import org.valmedex.core.SettingsStore;
import org.valmedex.core.billing.BillingHelper;

/**
 * The store, the reminder and the rating prompt, as a player meets them.
 */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = SettingsStore.getPrefs(app);

    @After
    public void unpaid() {
        // The product id is the package prefix plus the product name.
        BillingHelper.setOwnedForTest(MainActivity.PACKAGE + "noads", false);
        AdHelper.setAdBlocked(prefs, false);
    }

    /**
     * Opens the store, presses the given buy button, requires the store to close, and returns the
     * latest toast's text.
     */
    private String toastAfterBuying(MainActivity activity, int button) {
        activity.findViewById(R.id.btnStore).performClick();
        Dialog store = ShadowDialog.getLatestDialog();
        store.findViewById(button).performClick();
        assertFalse(store.isShowing());
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void theStoreSellsOnlyWhatTheStoreReportsPaid() {
        GameSettings settings = GameSettings.getInstance(prefs, false);
        // With no sticks a hint press opens the store.
        settings.setMagicSticks(0);
        AdHelper.setAdBlocked(prefs, false);
        // Without the store app, billing never starts.
        MainActivity activity = Play.start(null).get();
        assertEquals(activity.getString(R.string.google_play_error_try_again),
                toastAfterBuying(activity, R.id.buy_tie1));

        PackageInfo playStore = new PackageInfo();
        playStore.packageName = "com.android.vending";
        // Installing the store app's package lets billing start on the next activity start.
        shadowOf(app.getPackageManager()).installPackage(playStore);
        activity = Play.start(null).get();
        // A hint with no stick left opens the store; the purchase ends unpaid.
        activity.findViewById(R.id.btnHint).performClick();
        Dialog store = ShadowDialog.getLatestDialog();
        // The store's label shows the zero sticks in hand.
        assertEquals(activity.getString(R.string.magic_stick_label, 0),
                ((TextView) store.findViewById(R.id.store_sticks)).getText().toString());
        store.findViewById(R.id.buy_tie1).performClick();
        // An unowned product ends with the error toast and adds no sticks.
        assertEquals(activity.getString(R.string.purchasing_error_try_again),
                ShadowToast.getTextOfLatestToast());
        assertEquals(0, settings.getMagicSticks());

        // Paid sticks are added once: the purchase is consumed.
        BillingHelper.setOwnedForTest(MainActivity.PACKAGE + "tie1", true);
        assertEquals("Purchase complete. Magic sticks added: 10",
                toastAfterBuying(activity, R.id.buy_tie1));
        // The owned pack adds ten sticks; a second buy of it fails and leaves ten, so the purchase
        // was consumed.
        assertEquals(10, settings.getMagicSticks());
        assertEquals(activity.getString(R.string.purchasing_error_try_again),
                toastAfterBuying(activity, R.id.buy_tie1));
        assertEquals(10, settings.getMagicSticks());

        ViewGroup ads = activity.findViewById(R.id.adContainer);
        assertTrue(ads.getChildCount() > 0);
        BillingHelper.setOwnedForTest(MainActivity.PACKAGE + "noads", true);
        // Buying no-ads asks for a restart but sets the block and empties the banner container at
        // once.
        assertEquals(activity.getString(R.string.restart_app_rm_ads),
                toastAfterBuying(activity, R.id.buy_noads));
        assertTrue(AdHelper.isAdBlocked(prefs));
        assertEquals(0, ads.getChildCount());
    }

    @Test
    public void leavingSchedulesTheReminderWhichOpensTheBoard() throws Exception {
        ActivityController<MainActivity> controller = Play.start(null);
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager alarms = shadowOf(alarmManager);
        // Leaving the board is what schedules the reminder.
        controller.pause().stop();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
        // Five days: 5 * 24 * 3600000 = 432,000,000 ms after the elapsed-realtime clock at
        // scheduling; the equality needs that clock unmoved since then.
        assertEquals(SystemClock.elapsedRealtime() + 5 * 24 * 3600000L, alarm.getTriggerAtMs());
        // Target SDK 31+ rejects a PendingIntent without a mutability flag.
        assertTrue((shadowOf(alarm.operation).getFlags() & PendingIntent.FLAG_IMMUTABLE) != 0);

        alarmManager.cancel(alarm.operation);
        // Cancelling and then sending fires the reminder without waiting, and the final check
        // shows that firing it scheduled no new alarm.
        alarm.operation.send();
        Play.idle();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(nm).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.notification_push),
                posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(app.getString(R.string.app_name),
                posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The notification must go to the "notification" channel.
        assertEquals("notification", posted.getChannelId());
        assertTrue((shadowOf(posted.contentIntent).getFlags() & PendingIntent.FLAG_IMMUTABLE) != 0);
        // Tapping the notification opens MainActivity.
        assertEquals(MainActivity.class.getName(),
                shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
        assertNull(alarms.getNextScheduledAlarm());
    }

    /** Starts on a launch count and win total one short of those given, wins, and says if the rating dialog shows. */
    private boolean asksAfterWinning(int launches, int wins) {
        // For example, asksAfterWinning(5, 5) stores 4 and 4; the start and the win bring them to
        // 5 and 5.
        prefs.edit().putInt("LAUNCH_CNT", launches - 1).putInt("KEY_WIN_TOTAL", wins - 1).commit();
        MainActivity activity = Play.start(Play.nearlyWon()).get();
        Dialog before = ShadowDialog.getLatestDialog();
        Play.tap(activity.getCardView(activity.getGame().getColumn(1).get(0)));
        // Up to ten idles until a new dialog, the victory, replaces the one there before.
        for (int i = 0; i < 10 && ShadowDialog.getLatestDialog() == before; i++) Play.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_done).performClick();
        Play.idle();
        // The rating prompt takes the place of the ad break: no house ad opens over it.
        Dialog rating = ShadowDialog.getLatestDialog();
        TextView message = rating.findViewById(R.id.dialog_message);
        // The latest dialog is taken as the rating prompt only if its message is
        // rt_message_normal.
        if (message == null || !message.getText().toString()
                .equals(activity.getString(R.string.rt_message_normal))) return false;
        rating.findViewById(R.id.positiveButton).performClick();
        Intent opened;
        Intent last = null;
        while ((opened = shadowOf(activity).getNextStartedActivity()) != null) last = opened;
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(),
                last.getDataString());
        return true;
    }

    @Test
    public void theRatingDialogShowsOnTheNamedCountsUntilRated() {
        GameSettings.getInstance(prefs, false).setVictoryAnim(false);
        AdHelper.setAdBlocked(prefs, false);
        prefs.edit().putBoolean("rted", false).commit();
        // Six launches with five wins does not ask; five and five does, once; after that rating
        // the same counts do not ask again.
        assertFalse(asksAfterWinning(6, 5));
        assertTrue(asksAfterWinning(5, 5));
        assertFalse(asksAfterWinning(5, 5));
    }
}
