/*
 * Drives MainActivity under Robolectric through its ad breaks and checks the banner, the
 * interstitial, the house ad and the ad block. Each test starts a game one tap from winning
 * (Play.nearlyWon) or presses a hint, then reads what the break did in one of three places: an
 * AdActivity intent on the application's started-activity queue, a dialog from ShadowDialog, or
 * the events the FlurryAgent shadow recorded. setUp resets the preferences, the launch count and
 * the event list, so each test begins with ads allowed and five magic sticks. It also moves the
 * black-screen detector, a static singleton that outlives a test, onto this test's Application.
 */
package com.raldarel.spider.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumstudiocoltd.spidersolitaire.R;
import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryEventRecordStatus;
import com.google.android.gms.ads.AdActivity;
import com.google.android.gms.ads.AdView;
import com.raldarel.spider.game.Game;
import com.raldarel.spider.game.GameSettings;
import com.sytefen.screen.black.detector.BlackScreenDetector;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.valmedex.core.AdHelper;
import org.valmedex.core.LaunchCounter;
import org.valmedex.core.SettingsStore;

/**
 * Ads as a player meets them: the banner under the board, an interstitial or the house ad at the
 * breaks, none once ads are bought off. Flurry's events are read through a shadow.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = AdsTest.ShadowFlurry.class)
public class AdsTest {
    /**
     * Package the house ad points to: the store link it opens ends with this id, and installing a
     * package of this name sends the breaks back to the interstitial.
     */
    private static final String PROMO = "com.bum.mahjongcountry";

    @Implements(FlurryAgent.class)
    public static class ShadowFlurry {
        /**
         * Static, so it spans tests; setUp clears it, and tests clear it again just before a step
         * whose events they compare in full.
         */
        static final List<String> events = new ArrayList<>();

        @Implementation
        protected static FlurryEventRecordStatus logEvent(String event) {
            events.add(event);
            // Reports the event as recorded, as a successful call would.
            return FlurryEventRecordStatus.kFlurryEventRecorded;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The preferences the tests write before starting an activity, and read back afterwards.
     */
    private final SharedPreferences prefs = SettingsStore.getPrefs(app);

    @Before
    public void setUp() {
        ShadowFlurry.events.clear();
        // Ads on, whatever a purchase in another test left.
        AdHelper.setAdBlocked(prefs, false);
        // At zero a break starts the interstitial; the tests that want the house ad raise it to 4.
        LaunchCounter.setLaunchCount(0);
        // The house-ad test expects a click on the house ad to take this from zero to one.
        prefs.edit().putInt("RECOMMEND_TIME", 0).commit();
        // Without the victory animation the win dialog follows after a few idles, which goOn
        // relies on.
        GameSettings.getInstance(prefs, false).setVictoryAnim(false);
        // With sticks in hand a hint press is a paid hint break; with none it opens the store
        // instead (see BillingTest).
        GameSettings.getInstance(prefs, false).setMagicSticks(5);
        // The detector watches the first Application of the run, and hears the activities of
        // earlier tests; each test has its own Application and activity.
        Application.ActivityLifecycleCallbacks detector =
                ReflectionHelpers.getStaticField(BlackScreenDetector.class, "instance");
        ((List<?>) ReflectionHelpers.getField(detector, "listeners")).clear();
        // Removing it first means the register below adds it to this Application exactly once.
        app.unregisterActivityLifecycleCallbacks(detector);
        app.registerActivityLifecycleCallbacks(detector);
    }

    /** Taps the winning Ace and closes the victory dialog: the next deal is an ad break. */
    private void winAndGoOn(MainActivity activity) {
        // Column 1's first card is the Ace that finishes the last run of the nearly won game.
        Play.tap(activity.getCardView(activity.getGame().getColumn(1).get(0)));
        goOn();
    }

    /** Closes the victory dialog once it shows. */
    private void goOn() {
        Dialog victory = null;
        // The dialog may come only after several posted steps, so this idles up to ten times; if
        // none shows, the click below fails on null.
        for (int i = 0; i < 10 && victory == null; i++) {
            Play.idle();
            victory = ShadowDialog.getLatestDialog();
        }
        // Closing the victory dialog is what starts the break.
        victory.findViewById(R.id.btn_done).performClick();
        Play.idle();
    }

    /** The ad screen the last break started, or null. */
    private Intent startedAd() {
        // Drains the queue in order and returns the first AdActivity intent, so any other intents
        // before it are used up and lost.
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (AdActivity.class.getName().equals(intent.getComponent().getClassName())) return intent;
        }
        return null;
    }

    @Test
    public void theBannerShowsUnderTheBoardAndNoAdShowsOnceTheyAreBlocked() {
        // Four launches would allow the house ad, so its absence below shows the block holds.
        LaunchCounter.setLaunchCount(4);
        ActivityController<MainActivity> controller = Play.start(Play.nearlyWon());
        MainActivity activity = controller.get();
        ViewGroup container = activity.findViewById(R.id.adContainer);
        AdView banner = (AdView) container.getChildAt(0);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(banner.getHeight() > 0);
        // The banner's container starts at or below the board's bottom edge.
        assertTrue(container.getTop() >= activity.findViewById(R.id.board).getBottom());

        // As a no-ads purchase leaves it (BillingTest buys one): no break shows an ad, not even
        // the house ad that the launch count would allow, and the next start has no banner.
        AdHelper.setAdBlocked(prefs, true);
        winAndGoOn(activity);
        assertNull(startedAd());
        // No llRec, the house ad's link, in the latest dialog: the house ad did not show.
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.llRec));
        controller.pause().stop().destroy();
        // A fresh start with the block set adds no banner at all.
        activity = Play.start(null).get();
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.adContainer)).getChildCount());
    }

    @Test
    public void afterAFinishedGameAnInterstitialShowsAndCloses() {
        MainActivity activity = Play.start(Play.nearlyWon()).get();
        winAndGoOn(activity);
        ShadowFlurry.events.clear();
        // Robolectric does not launch the started screen, so the test builds it from the intent
        // the break left.
        ActivityController<AdActivity> ad = Robolectric.buildActivity(AdActivity.class, startedAd()).setup();
        assertEquals(Arrays.asList("google-ad-detect-show", "begin mob ad",
                "MOB_INTER_ID:ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"), ShadowFlurry.events);
        // Three seconds of the main looper let the detector's delayed check run; normal ad content
        // must not be reported black.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertFalse(ShadowFlurry.events.contains("google-ad-detect-black"));

        ViewGroup screen = ad.get().findViewById(android.R.id.content);
        ((ViewGroup) screen.getChildAt(0)).getChildAt(0).performClick();
        assertTrue(ad.get().isFinishing());
        ad.pause().stop().destroy();
        // Lets the main activity resume before the next break.
        Play.idle();

        // The next break, a paid hint, is logged as one; a black ad screen is told.
        ShadowFlurry.events.clear();
        // With sticks in hand this hint is a break; its events also close the record of the
        // previous ad.
        activity.findViewById(R.id.btnHint).performClick();
        Play.idle();
        ad = Robolectric.buildActivity(AdActivity.class, startedAd()).setup();
        assertTrue(ShadowFlurry.events.containsAll(Arrays.asList("end mob ad", "hint ad")));
        View black = new View(ad.get());
        black.setBackgroundColor(Color.BLACK);
        // An all-black content view is what the check after three seconds must report.
        ad.get().setContentView(black);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(ShadowFlurry.events.contains("google-ad-detect-black"));
    }

    /**
     * A turn goes on with the same game on cards for the new width; the ads follow it. A turn
     * while the victory plays ends it as a touch does.
     */
    @Test
    public void aTurnedScreenKeepsTheGameOnTheNewWidthAndItsAds() {
        GameSettings.getInstance(prefs, false).setOrientation("0");
        ActivityController<MainActivity> controller = Play.start(Play.nearlyWon());
        MainActivity activity = controller.get();
        Game game = activity.getGame();
        RuntimeEnvironment.setQualifiers("+land");
        // The change is delivered to the running activity; the assertSame checks below require
        // that it was not recreated and kept its Game.
        controller.configurationChange();
        Play.idle();
        assertSame(activity, controller.get());
        assertSame(game, activity.getGame());
        // Expected card width, with integer steps left to right; for example a 1200-pixel board
        // over 10 columns gives 120 * 11 / 12 = 110.
        int cardWidth = activity.findViewById(R.id.board).getWidth() / Game.COLUMNS * 11 / 12;
        assertEquals(cardWidth, activity.getCardView(game.getColumn(0).get(0)).getCardBitmap().getWidth());
        // The turn keeps exactly one banner.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.adContainer)).getChildCount());

        GameSettings.getInstance(prefs, false).setVictoryAnim(true);
        // Paused frames hold the victory animation mid-flight when the turn comes.
        ShadowChoreographer.setPaused(true);
        Play.tap(activity.getCardView(game.getColumn(1).get(0)));
        // No dialog yet while the victory plays.
        assertNull(activity.findViewById(R.id.dialogContainer));
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        // The turn ended the animation at once and showed the victory dialog.
        assertNotNull(activity.findViewById(R.id.dialogContainer));
        // Frames run again so goOn's idles can proceed.
        ShadowChoreographer.setPaused(false);
        goOn();
        Intent started = startedAd();
        assertTrue(started != null);

        // An ad screen turned before its check is checked as it is now, not as the one it replaced.
        ActivityController<AdActivity> ad = Robolectric.buildActivity(AdActivity.class, started).setup();
        View black = new View(ad.get());
        black.setBackgroundColor(Color.BLACK);
        ad.get().setContentView(black);
        // Lets the ad screen's posted work run before the turn.
        Play.idle();
        RuntimeEnvironment.setQualifiers("+land");
        ad.configurationChange();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // The black view belonged to the screen before the turn; three seconds later the check
        // must not report it.
        assertFalse(ShadowFlurry.events.contains("google-ad-detect-black"));
    }

    @Test
    public void theHouseAdComesFirstUntilItsAppIsInstalled() {
        LaunchCounter.setLaunchCount(4);
        ActivityController<MainActivity> controller = Play.start(Play.nearlyWon());
        // With a launch count of four this hint break shows the house ad instead of starting
        // AdActivity.
        controller.get().findViewById(R.id.btnHint).performClick();
        Play.idle();
        assertNull(startedAd());
        Dialog house = ShadowDialog.getLatestDialog();
        assertTrue(house.isShowing());
        assertTrue(ShadowFlurry.events.contains("MOB_INTER_ID:RecommendAd"));
        // A click on the link closes the dialog, counts one in RECOMMEND_TIME and opens a VIEW
        // intent for PROMO's store page.
        house.findViewById(R.id.llRec).performClick();
        assertFalse(house.isShowing());
        assertEquals(1, prefs.getInt("RECOMMEND_TIME", 0));
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith("id=" + PROMO));

        Play.tap(controller.get().getCardView(controller.get().getGame().getColumn(0).get(0)));
        controller.get().findViewById(R.id.btnHint).performClick();
        Play.idle();
        house = ShadowDialog.getLatestDialog();
        assertTrue(house.isShowing());
        // Closing with ivClose leaves RECOMMEND_TIME at one; only the link click counts.
        house.findViewById(R.id.ivClose).performClick();
        assertFalse(house.isShowing());
        assertEquals(1, prefs.getInt("RECOMMEND_TIME", 0));

        // Once the recommended app is there, the breaks go back to the interstitial.
        PackageInfo promo = new PackageInfo();
        promo.packageName = PROMO;
        promo.applicationInfo = new ApplicationInfo();
        promo.applicationInfo.packageName = PROMO;
        // The shadow package manager now reports PROMO as installed, which the next start sees.
        shadowOf(app.getPackageManager()).installPackage(promo);
        controller.pause().stop().destroy();
        MainActivity activity = Play.start(null).get();
        activity.findViewById(R.id.btnHint).performClick();
        Play.idle();
        // With the recommended app present the same kind of break starts the interstitial.
        assertTrue(startedAd() != null);
    }
}
